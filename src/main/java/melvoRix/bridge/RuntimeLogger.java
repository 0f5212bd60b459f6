package melvoRix.bridge;

/** The runtime's logger as the VM error reporting sees it; see Logger. */
public interface RuntimeLogger extends Logger {
	void log(int level, String tag, String message);
}
