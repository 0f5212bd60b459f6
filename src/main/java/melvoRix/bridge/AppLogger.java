package melvoRix.bridge;

/** The runtime's logger as the script libraries and tables see it; see Logger. */
public interface AppLogger extends Logger {
	void log(int level, String tag, String message);

	void logDebugDirect(int level, String tag, String message);
}
