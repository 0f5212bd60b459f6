package melvoRix.bridge;

/**
 * The network settings that the HTTP connections read when their classes load: response
 * compression, the keep-alive value published as a system property, request logging, the size of
 * the response cache in megabytes, the timeouts in seconds (-1 keeps the connection's default) and
 * the extra client header. Nothing in this code configures them, so they stay at their defaults.
 */
public class NetworkConfig {
    private static boolean compressionEnabled = false;
    private static Boolean keepAlive = Boolean.TRUE;
    private static boolean debugEnabled = true;
    private static long cacheSize = 10L;
    private static int connectTimeout = -1;
    private static int readTimeout = -1;
    private static boolean customHeaderEnabled = false;

    public static boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public static boolean hasConnectionProperty() {
        return keepAlive != null;
    }

    public static Boolean getConnectionPropertyValue() {
        return keepAlive;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static long getCacheSize() {
        return cacheSize;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static boolean isCustomHeaderEnabled() {
        return customHeaderEnabled;
    }
}
