/*
 * Interface extending FlexWidget3 with operations for visibility, mode, reset and enabled state.
 */
package melvoRix.bridge;

public interface ControlHandler extends FlexWidget3 {
	public void setVisible(boolean _visible);
	public void setMode(int _mode);
	public void reset();
	public boolean isEnabled2();
}
