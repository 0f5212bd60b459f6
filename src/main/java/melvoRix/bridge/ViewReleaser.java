package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/** Lets go of a form's view once its page transition has ended. */
final class ViewReleaser {
    /** Stops the animations of the form's view; the view stays where it is. */
    static void release(LuaWidget form) {
        if (form != null) {
            form.cleanAnimations(false);
        }
    }
}
