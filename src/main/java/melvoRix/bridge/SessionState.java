package melvoRix.bridge;

/**
 * The state of the remote debugging session that RemoteDebugClient keeps, from INITIAL on. It also
 * keeps the script context that the application stores when it exits.
 */
public enum SessionState {
	INITIAL,
	DEFAULT,
	DIRECT,
	CONNECTED,
	ACTIVE,
	MODE_ONE,
	MODE_TWO;

	private static volatile Object storedContext;

	/** Keeps the script context that an exit leaves behind. */
	public static void store(Object context) {
		storedContext = context;
	}

}
