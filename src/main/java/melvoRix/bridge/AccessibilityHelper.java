/*
 * Forwards a heading flag to a label widget's accessibility heading setting.
 */
package melvoRix.bridge;

public final class AccessibilityHelper {
	public static void setHeading(LabelWidget wg, boolean isHeading) {
		wg.setAccessibilityHeading(isHeading);
	}
}
