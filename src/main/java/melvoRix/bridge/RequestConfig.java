package melvoRix.bridge;

/**
 * Request settings of the map services: whether direction requests go through the shared
 * HttpRequestManager or through their own connection thread.
 */
class RequestConfig {
    static boolean useHttpManager;
}
