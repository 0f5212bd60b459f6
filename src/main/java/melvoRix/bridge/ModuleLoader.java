package melvoRix.bridge;

/**
 * A loader that the start-up (AppBootstrap2) calls before a stage; the code names no native library
 * for it (the names of the runtime's libraries are hidden), so there is nothing for it to load.
 */
public class ModuleLoader {

    public static void load() {
    }
}
