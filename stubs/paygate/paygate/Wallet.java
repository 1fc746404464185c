package paygate;

class Wallet {
	static void install(Paygate g) {
	}
	static String bank(String card) { return null; }
}
