package melvoRix.bridge;

/**
 * Bridge — Insets field access.
 */
public final class InsetsAccessor {
    public static int left(android.graphics.Insets insets) {
        return insets.left;
    }
}
