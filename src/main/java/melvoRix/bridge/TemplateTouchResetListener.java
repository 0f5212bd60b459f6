/*
 * On a gesture result, climbs the parent chain to the outermost GestureWidget and sets its
 * hasTemplateTouch_Dolayout_Registered field to null. The reset therefore lands at the top of a
 * nested widget tree, not on the widget that reported.
 */
package melvoRix.bridge;

class TemplateTouchResetListener implements GestureWidgetListener {
    final ContextHost host;

    TemplateTouchResetListener(ContextHost host) {
        this.host = host;
    }

    @Override
    public void onResult(GestureWidget type) {
        // walk up to the outermost gesture widget
        while(type.getParent() instanceof GestureWidget) {
            type = (GestureWidget)type.getParent();
        }

        type.hasTemplateTouch_Dolayout_Registered = null;
    }
}
