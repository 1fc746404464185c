package paygate;

class Life {
	static final String[] FACE_VALUES = {"50","100"};
	static void install(Paygate g) {
	}
}
