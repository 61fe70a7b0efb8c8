package Easygame.yl2.main;

/**
 * Stand-in for the operator's SMS billing. It sends nothing and always answers unpaid, so every
 * paid prompt behaves as if declined. Only test code sets {@link #paid}.
 */
public final class SmsSender {
	/** Set by tests only. */
	public static boolean paid = false;

	public static boolean send() {
		return paid;
	}
}
