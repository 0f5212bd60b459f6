package melvoRix.bridge;

/**
 * A check of the protection layer that a library's execute runs after PayloadLoader.runPending(),
 * before it dispatches (as SecurityInit in SslHelper); the code names nothing for it to run.
 */
public class EnvironmentGuard {

    public static void check() {
    }
}
