package melvoRix.bridge;

/**
 * The settings of the form on screen. The entry follows the current form: when another form
 * comes up, it gets an entry of its own.
 */
final class FormRegistry {
    private static WidgetController form;
    private static FormRegistry entry;

    private final FormSettings settings = new FormSettings();

    /** The entry of the form on screen, or null while no form is on screen. */
    static synchronized FormRegistry current() {
        WidgetController current = WidgetController.current();
        if (current == null) {
            return null;
        }
        if (current != form) {
            form = current;
            entry = new FormRegistry();
        }
        return entry;
    }

    FormSettings getSettings() {
        return this.settings;
    }
}
