package melvoRix.bridge;

/**
 * Settings of a form that its text fields read. While the keyboard is deferred, a text field that
 * takes the focus opens the keyboard only if its editor asks for it.
 */
final class FormSettings {
    private boolean keyboardDeferred;

    boolean isKeyboardDeferred() {
        return this.keyboardDeferred;
    }
}
