/*
 * Callback contract handing implementers a message string with a boolean state.
 */
package melvoRix.bridge;

public interface BooleanStateListener {
	void onStateChanged(String message, boolean state);
}
