package melvoRix.bridge;

/**
 * A script evaluation in a browser widget whose string result goes to a script callback (through
 * StringCallbackAdapter). Only the state that the adapter reads is written so far.
 */
class InputController {

	/** The pending evaluation. */
	final Pending state = new Pending();

	/** The widget that the script runs in and the callback that waits for its result. */
	static class Pending {
		InputField target;
		/** The script callback; null once the result is delivered. */
		Object callback;
	}
}
