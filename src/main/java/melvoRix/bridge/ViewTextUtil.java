package melvoRix.bridge;

/**
 * Turns drawing of the on/off text of a switch on or off.
 */
public final class ViewTextUtil {
    public static void setTextVisible(KonySwitch view, boolean showText) {
        view.setShowText(showText);
    }
}
