/*
 * Gives source a fresh cloneId, then passes source and target to WidgetCloner.createClone with
 * source's controller. When updateModel is set and source has a controller, a GestureWidget
 * without a payload receives target as its payload. The controller is rebound through MvcUtils if
 * hasToUpdateModelDataAndEnableControllerClone is set. refreshControllers runs whenever
 * updateModel is set.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetCloneTask2 implements Runnable {

    final LuaWidget source;
    final LuaWidget target;
    final boolean updateModel;

    WidgetCloneTask2(LuaWidget source, LuaWidget target, boolean updateModel) {
        this.source = source;
        this.target = target;
        this.updateModel = updateModel;
    }

    @Override
    public void run() {
        this.source.setTable("cloneId", WidgetCloner.newCloneId());
        LuaWidget widget = this.source;
        WidgetCloner.createClone(widget, this.target, false, widget.controller);
        if (this.updateModel) {
            if (this.source.controller != null) {
                LuaWidget sourceWidget = this.source;
                if ((sourceWidget instanceof GestureWidget) && ((GestureWidget) sourceWidget).getPayload() == null) {
                    ((GestureWidget) this.source).setPayload(this.target);
                }
                if (this.source.hasToUpdateModelDataAndEnableControllerClone) {
                    MvcUtils.bindController(this.source);
                }
            }
            WidgetCloner.refreshControllers(this.source);
        }
    }
}
