/*
 * Stands in for the payment provider (WeChat Pay) the pay screen hands a non-zero amount to; the
 * real one can't be had here. Every payment answers UNPAID. Only a test's own call to
 * approveNextPayment() lets the next payment answer PAID; nothing in the app calls it. The server
 * stand-in asks it which trade numbers were paid, as the app's server asks the provider.
 */
package payprovider;

import java.util.HashSet;
import java.util.Set;

public final class PayProvider {

	public static final int UNPAID = 0;
	public static final int PAID = 1;

	private static boolean approveNext;
	private static final Set<String> paidTrades = new HashSet<String>();

	private PayProvider() {
	}

	/** Asks the payer to pay the amount (yuan) for the trade number; PAID or UNPAID. */
	public static synchronized int pay(String outTradeNo, String amount) {
		boolean paid = approveNext;
		approveNext = false;
		if (paid) {
			paidTrades.add(outTradeNo);
		}
		return paid ? PAID : UNPAID;
	}

	/** Whether a payment for this trade number went through. */
	public static synchronized boolean isPaid(String outTradeNo) {
		return paidTrades.contains(outTradeNo);
	}

	/** For tests: the next payment goes through. */
	public static synchronized void approveNextPayment() {
		approveNext = true;
	}
}
