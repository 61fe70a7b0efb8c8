package unnamed;

/** Wrapper class for int type. */
public final class IntHolder {
	/**
	 * Mutable and public so callers can share one instance to pass an int back; starts at 0.
	 */
	public int value = 0;
}
