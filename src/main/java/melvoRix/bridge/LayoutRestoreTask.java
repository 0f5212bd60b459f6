/*
 * Runnable that, when the host's Fz equals LuaWidget.KONY_WIDGET_RESTORE, reloads the host's
 * shapes into its canvas view and then asks that view to lay out again.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class LayoutRestoreTask implements Runnable
{
    final ShapeCanvasWidget host;
    
    LayoutRestoreTask(final ShapeCanvasWidget host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        if (((LuaWidget)this.host).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            ShapeCanvasWidget.getCanvasView(this.host).setShapes(ShapeCanvasWidget.getShapesById(this.host));
            ShapeCanvasWidget.getCanvasView(this.host).requestLayout();
        }
    }
}
