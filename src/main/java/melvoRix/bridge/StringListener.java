package melvoRix.bridge;

public interface StringListener {

	/**
	 * Reports some text.
	 *
	 * @param str
	 *            the String
	 */
	void onString(String str);
}
