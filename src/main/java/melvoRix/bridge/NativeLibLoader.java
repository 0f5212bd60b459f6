package melvoRix.bridge;

/**
 * Convenient access to the Android {@link Runtime#loadLibrary} helper.
 */
public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    public static void loadLibrary2(String name) {
        Runtime.getRuntime().loadLibrary(name);
    }
}
