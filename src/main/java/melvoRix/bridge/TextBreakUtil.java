package melvoRix.bridge;

/**
 * Applies a text break strategy to a label widget.
 */
public final class TextBreakUtil {
    public static void applyBreakStrategy(LabelWidget label, int breakStrategyInt) {
        label.setBreakStrategy(breakStrategyInt);
    }
}
