/*
 * Stands in for the payment provider (WeChat Pay) the pay screen hands a non-zero amount to; the
 * real one can't be had here. Every payment answers UNPAID. Only a test's own call to
 * approveNextPayment() lets the next payment answer PAID; nothing in the app calls it.
 */
package payprovider;

public final class PayProvider {

	public static final int UNPAID = 0;
	public static final int PAID = 1;

	private static boolean approveNext;

	private PayProvider() {
	}

	/** Asks the payer to pay the amount (yuan) for the trade number; PAID or UNPAID. */
	public static synchronized int pay(String outTradeNo, String amount) {
		boolean paid = approveNext;
		approveNext = false;
		return paid ? PAID : UNPAID;
	}

	/** For tests: the next payment goes through. */
	public static synchronized void approveNextPayment() {
		approveNext = true;
	}
}
