package melvoRix.bridge;

/**
 * Where the script debugger of a remote session is: the host of the debug server (null when the
 * session runs in development mode on the device) and whether development mode is on.
 */
public class DebugEndpoint {
    private static volatile String host;
    private static volatile boolean devMode;

    public static void configure(String debugHost, boolean isDevMode) {
        host = debugHost;
        devMode = isDevMode;
    }
}
