package melvoRix.bridge;

/** Set on by AppBootstrap2 when the app's properties carry the debug key. */
public class TraceSupport {
    static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }
}
