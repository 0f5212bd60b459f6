/*
 * Callback interface with one method receiving a boolean on/off state.
 */
package melvoRix.bridge;

public interface OnToggleListener {
	void onToggle(boolean isOn);
}
