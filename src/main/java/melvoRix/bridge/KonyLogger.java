package melvoRix.bridge;

/** The runtime's logger as the libraries and skins see it; see Logger. */
public interface KonyLogger extends Logger {
	void log(int level, String tag, String message);
}
