/*
 * Lists widget kinds, and fromName maps an exact constant name to its value.
 */
package melvoRix.bridge;

public enum WidgetType {
  BOX, LABEL, BUTTON, IMAGE, IMAGE2, RICHTEXT, TEXTFIELD2, LINE, FLEX, TEXTAREA2, CALENDER, SLIDER, PICKERVIEW, SWITCH, LISTBOX;
  
  public static WidgetType fromName(String name) {
    // Names must match exactly, case included. An unknown name throws IllegalArgumentException and
    // null throws NullPointerException.
    return (WidgetType)Enum.valueOf(WidgetType.class, name);
  }
}
