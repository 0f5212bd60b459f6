/*
 * Contract for one calendar cell: callers set paddings, margins, colours, text styles and a label
 * with its selected date, switch highlight, enabled state and visibility, and reach the backing
 * Android view through getView. It also extends SheetResultCallback.
 */
package melvoRix.bridge;

import android.view.View;

public interface CalendarCell extends SheetResultCallback {
  public void setPaddings(int[] paddings);
  public void setMargins(int[] margins);
  public void setBold(boolean flag);
  public void setTextStyles(SkinStyle normalStyle, SkinStyle disabledStyle, SkinStyle selectedStyle);
  public void setLabel(String text, int selectDate);

  void resetStyle();
  void setTextSize(float sz);

  public void invalidateCell();

  public int[] getPaddings();

  public void setGravity2(int gravity);

  public void cleanup();

  public void setHighlight(boolean isHighlighted);

  public void setEnabledState(boolean flag);

  public void setText2(String text);

  public void setTextColor(int color);

  public void setColors(int[] colors);

  public void setHeight(int sz);

  public void setVisible(boolean isVisible);
  public void reset();

  public void clearSelection();

  public View getView();

  public void show();

}
