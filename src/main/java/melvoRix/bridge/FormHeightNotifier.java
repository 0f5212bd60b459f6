package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Internal observer that updates the form height and dispatches it to all registered listeners.
 */
class FormHeightNotifier implements FormHeightListener {
    final AnimationHelper registry;

    /** @param registry the AnimationHelper to which this notifier reports */
    FormHeightNotifier(AnimationHelper registry) {
        this.registry = registry;
    }

    /**
     * Updates the form height and notifies all registered listeners.
     * @param formHeight is the form height
     */
    @Override
    public void onFormHeightChanged(int formHeight) {
        // The height is written to the shared static field before notifying, so every observer
        // reads the same new value and later readers see it too.
        LuaWidget.Tj = formHeight;
        // The copy-on-write list lets an observer register or unregister during this loop without
        // a ConcurrentModificationException; such changes show from the next call.
        for (FormHeightObserver formHeightObserver : (CopyOnWriteArrayList<FormHeightObserver>) AnimationHelper.getFormHeightObservers(this.registry)) {
            formHeightObserver.onFormHeightChanged(LuaWidget.Tj);
        }
    }
}
