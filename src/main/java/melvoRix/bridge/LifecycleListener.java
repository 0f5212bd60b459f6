/*
 * Callbacks for keyboard, soft input, back key and layout refresh events.
 */
package melvoRix.bridge;

public interface LifecycleListener {

    void onKeyboardShown();

    void onSoftInputShown();

    void onBackKeyDown();

    void onKeyboardHidden();

    void refreshLayout();
}
