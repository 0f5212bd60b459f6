package melvoRix.bridge;

/**
 * Told when a widget animation started with LuaWidget.setAnimationNow starts and ends.
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
