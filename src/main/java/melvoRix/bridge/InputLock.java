package melvoRix.bridge;

/**
 * Whether touch input to the flex layouts is held off; nothing holds it yet, so it reads the
 * plain default.
 */
final class InputLock {
    static boolean locked = false;

    static boolean isLocked() {
        return locked;
    }
}
