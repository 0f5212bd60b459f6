package melvoRix.bridge;

/**
 * Called by a library's execute before it dispatches, where other libraries run a hidden static
 * initializer by reflection (ScriptLibrary, VideoLibrary); the code names nothing for it to run.
 */
public class EnvironmentGuard {

    public static void check() {
    }
}
