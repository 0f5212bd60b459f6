package melvoRix.bridge;

/**
 * Told when a widget animation started with LuaWidget.setAnimationNow starts and ends.
 */
public interface AnimationListener {
    default void onAnimationStart() {
    }

    void onAnimationEnd();

    /** The animation was cancelled before its end; a listener that does nothing then keeps this. */
    default void onAnimationCancel() {
    }
}
