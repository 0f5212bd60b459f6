package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

/**
 * Posted by ShapeCanvasWidget.clearShapes: hands the emptied shape map to the canvas view and
 * lays it out again, so no shape is drawn any more.
 */
class ShapesClearedTask implements Runnable {

    final ShapeCanvasWidget owner;

    ShapesClearedTask(ShapeCanvasWidget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (((LuaWidget) this.owner).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
            ShapeCanvasWidget.getCanvasView(this.owner).setShapes(ShapeCanvasWidget.getShapesById(this.owner));
            ShapeCanvasWidget.getCanvasView(this.owner).requestLayout();
        }
    }
}
