package billing;

/**
 * Stand-in for the in-app billing service. There is no store behind it: every purchase answers
 * UNPAID, unless a test has called setPaid(true).
 */
public class BillingService {
	public static final int PAID = 1;
	public static final int UNPAID = 0;

	private static boolean sPaid = false;

	/**
	 * For tests only; no main code calls it.
	 */
	public static void setPaid(boolean pPaid) {
		sPaid = pPaid;
	}

	public int purchase(int pPack) {
		return sPaid ? PAID : UNPAID;
	}
}
