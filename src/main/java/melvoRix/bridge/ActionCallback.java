/*
 * Declares a single no-argument callback that an implementer runs when an action fires.
 */
package melvoRix.bridge;

public interface ActionCallback {
	void onAction();
}
