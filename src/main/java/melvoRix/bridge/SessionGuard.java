package melvoRix.bridge;

/**
 * A check of the protection layer that a library's execute runs after PayloadLoader.runPending(),
 * before it dispatches (as SecurityInit in SslHelper); the code names nothing for it to run.
 */
public class SessionGuard {

    public static void check() {
    }

    /**
     * Whether the guard holds calls back (RemoteDebugClient then sends no widget data); it holds
     * nothing back, as check() finds nothing to stop.
     */
    public static boolean isBlocked() {
        return false;
    }
}
