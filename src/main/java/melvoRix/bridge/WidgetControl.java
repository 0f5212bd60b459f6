/*
 * Declares the operations a UI widget exposes, covering text, selection, visibility, focus, range
 * and bounds, listeners and lifecycle steps such as show, hide, expand, collapse and cleanup. It
 * also groups integer codes for modes, states, layouts, directions, alignment and selection.
 */
package melvoRix.bridge;

import android.view.View;

public interface WidgetControl
{

	/**
	 * Fields in an interface are implicitly public, static and final, so these codes are shared
	 * constants and are not stored per instance.
	 */
	public int MODE_SINGLE = 2;
	public int STATE_CLOSED = 8;
	public int STATE_LOADING = 5;
	public int STATE_PAUSED = 3;
	public int MODE_MULTI = 7;
	public String DATE_PATTERN = "dd/MM/yyyy";


	public int STATE_ARCHIVED = 9;
	public int LAYOUT_GRID = 6;
	public int DIRECTION_HORIZONTAL = 1;
	public int ALIGN_START = 2;
	public int LAYOUT_LIST = 3;
	/**
	 * Values repeat across groups: DIRECTION_VERTICAL, LAYOUT_LIST and STATE_PAUSED are all 3, so
	 * a number alone does not say which group it belongs to.
	 */
	public int DIRECTION_VERTICAL = 3;
	public int LAYOUT_FLOW = 4;
	public int ALIGN_CENTER = 1;
	public int SELECTION_SINGLE = 1;
	public int ALIGN_END = 2;

	public void setIndices(int[] indices);

	public void setEnabled(boolean enabled);

	public void setAlignment(int alignment);

	public void setPadding3(int horizontal, int vertical);

	public void setColor(int first, int second, int third);

	public void setText3(String text);

	public void reset2();

	public void setDirection(int direction);

	public void setGesture(TouchListener listener);

	public void setRange(int start, int end, int step);

	public void setBounds(int first, int second, int third);

	public void setCallback(SkinStyle style);

	public void hide();

	public void setSelection(int selection);

	public int getSelection();

	public void setChecked(boolean checked);

	public String getText2();

	public void show();

	public void setHint(String hint);

	public void setScale(float scale);

	public void setTitle(String title);

	public void setFocusable2(boolean focusable);

	public void refresh();

	public void setListener(StateStore store);

	public void clearContent();

	public void cleanup();

	public void clear();

	public View getView();

	public int getCount();

	public void setValue(Object value);

	public void setOffset(float x, float y);

	public boolean isFocused();

	public void setEventHandler(CancelListener2 handler);

	public void collapse();

	public void setVisible2(boolean visible);

	public void expand();

	public void setOrder(int[] order);

	void setOnClick(SkinStyle style);

	void setHeight(int height);

	void requestFocus2();

	void setMaxLength(int maxLength);

	int getMaxLength();

	View getParentView();

	void setObserver(OnToggleListener listener);

	void update();
}
