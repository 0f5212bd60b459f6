/*
 * Static pass-through that sets a label widget's accessibility-heading flag.
 */
package melvoRix.bridge;

public final class AccessibilityHelper2 {
    public static void setAccessibilityHeading(LabelWidget labelWidget, boolean flag) {
        labelWidget.setAccessibilityHeading(flag);
    }

}
