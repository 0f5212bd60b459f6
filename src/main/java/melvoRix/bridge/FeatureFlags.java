package melvoRix.bridge;

/** Feature switches that the integrity checks read, at plain defaults. */
public class FeatureFlags {

    public static boolean isActive() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }
}
