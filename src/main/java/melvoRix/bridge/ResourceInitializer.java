package melvoRix.bridge;

/**
 * A check of the protection layer that FileLibrary's execute runs after PayloadLoader.runPending(),
 * before it dispatches (as SecurityInit in SslHelper); the code names nothing for it to run.
 */
public class ResourceInitializer {

    public static void initialize() {
    }
}
