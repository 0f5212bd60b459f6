/*
 * Lists widget kinds; fromName maps an exact constant name to one.
 */
package melvoRix.bridge;

public enum WidgetType2 {
    BOX, LABEL, BUTTON, IMAGE, IMAGE2, RICHTEXT, TEXTFIELD2, LINE, FLEX;

    /**
     * Enum.valueOf throws IllegalArgumentException for unknown names and NullPointerException for
     * null.
     */
    public static WidgetType2 fromName(String name){
        return Enum.valueOf(WidgetType2.class,name);
    }
}
