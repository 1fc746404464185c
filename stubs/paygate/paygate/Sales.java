package paygate;

class Sales {
	static void install(Paygate g) {
	}
}
