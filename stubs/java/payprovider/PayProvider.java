/*
 * Stands in for the payment provider (WeChat Pay) the pay screen hands a non-zero amount to; the
 * real one can't be had here. Every payment answers UNPAID. Only a test's own call to
 * approveNextPayment() lets the next payment answer PAID; nothing in the app calls it. It keeps the
 * amount of each trade it took, and the server stand-in asks it whether a trade was paid for an
 * amount, as the app's server asks the provider; the server's reset clears that record.
 */
package payprovider;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class PayProvider {

	public static final int UNPAID = 0;
	public static final int PAID = 1;

	private static boolean approveNext;
	/** Trade number -> the amount (yuan) paid for it. */
	private static final Map<String, String> paidTrades = new HashMap<String, String>();

	private PayProvider() {
	}

	/** Asks the payer to pay the amount (yuan) for the trade number; PAID or UNPAID. */
	public static synchronized int pay(String outTradeNo, String amount) {
		boolean paid = approveNext;
		approveNext = false;
		if (paid) {
			paidTrades.put(outTradeNo, amount);
		}
		return paid ? PAID : UNPAID;
	}

	/** Whether a payment of this amount (yuan) for this trade number went through. */
	public static synchronized boolean isPaid(String outTradeNo, int amount) {
		String paid = paidTrades.get(outTradeNo);
		return paid != null && new BigDecimal(paid).compareTo(BigDecimal.valueOf(amount)) == 0;
	}

	/** Forgets the trades taken and an approval not yet used. */
	public static synchronized void reset() {
		paidTrades.clear();
		approveNext = false;
	}

	/** For tests: the next payment goes through. */
	public static synchronized void approveNextPayment() {
		approveNext = true;
	}
}
