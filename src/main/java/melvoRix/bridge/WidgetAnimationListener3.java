/*
 * Callback interface with one method for the start and one for the end of a widget animation.
 */
package melvoRix.bridge;

public interface WidgetAnimationListener3 {
    void onWidgetAnimationEnd();

    void onWidgetAnimationStart();
}
