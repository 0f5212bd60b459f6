package melvoRix.bridge;

/**
 * A static wrapper that sets whether a KonySwitch shows its text.
 */
public final class ShowTextHelper {
   public static void setShowText(KonySwitch view, boolean showText) {
      view.setShowText(showText);
   }
}
