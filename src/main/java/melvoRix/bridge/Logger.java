package melvoRix.bridge;

/**
 * The runtime's logger, as the code that only writes to it sees it. KonyApplication.rz() and
 * KonyApplication.getLogger() hand out a NativeLogger, which is every one of the logger names.
 * Levels: 0 debug, 1 trace, 2 error, 3 warning, 4 info, 5 notice, 6 fatal (KonyLogger2).
 */
public interface Logger {
	void logToNative(int level, String tag, String message);
}
