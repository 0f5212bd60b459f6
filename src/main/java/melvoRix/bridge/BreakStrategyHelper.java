/*
 * Passes a line-break strategy value straight through to the rich text view's setter.
 */
package melvoRix.bridge;

public final class BreakStrategyHelper {
	public static void setBreakStrategy(RichTextView textView, int breakStrategy) {
		textView.setBreakStrategy(breakStrategy);
	}
}
