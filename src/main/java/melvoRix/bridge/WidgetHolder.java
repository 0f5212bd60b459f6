/*
 * Adapts a GestureWidget to ViewHolderCallback by forwarding cleanup, view lookup and readiness to
 * it.
 */
package melvoRix.bridge;

import android.view.View;

class WidgetHolder implements ViewHolderCallback {
    final ImageWidget parent;
    GestureWidget widget;

    public WidgetHolder(ImageWidget parent, GestureWidget widget) {
        this.parent = parent;
        this.widget = widget;
    }

    @Override
    public void cleanup() {
        this.widget.cleanup();
    }

    @Override
    public View getView() {
        return this.widget.getWidget();
    }

    @Override
    public boolean isReady() {
        // Readiness here simply means the widget is currently nested-scrolling.
        return this.widget.isNestedScrolling();
    }
}
