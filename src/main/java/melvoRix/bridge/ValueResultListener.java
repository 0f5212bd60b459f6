package melvoRix.bridge;

/**
 * Hears the boolean result of an asynchronous web view call (whether Safe Browsing took the
 * allowlist).
 */
public interface ValueResultListener {
    void onValueResult(boolean result);
}
