/*
 * Declares one callback, onFinished, which takes no arguments and returns nothing.
 */
package melvoRix.bridge;

public interface CompletionListener {
	public void onFinished();

}
