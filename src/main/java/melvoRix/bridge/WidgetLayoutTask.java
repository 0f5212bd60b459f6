/*
 * Runnable that acts only when the owner's Fz equals LuaWidget.KONY_WIDGET_RESTORE. It then hands
 * the owner's canvas view the shapes returned by ShapeCanvasWidget.getShapesById and requests a
 * new layout pass.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class WidgetLayoutTask implements Runnable {

    final ShapeCanvasWidget owner;

    WidgetLayoutTask(final ShapeCanvasWidget carouselWidget) {
        this.owner = carouselWidget;
    }

    @Override
    public void run() {


        if ((((LuaWidget)this.owner).Fz) == LuaWidget.KONY_WIDGET_RESTORE) {
            ShapeCanvasWidget.getCanvasView(this.owner).setShapes(ShapeCanvasWidget.getShapesById(this.owner));
            ShapeCanvasWidget.getCanvasView(this.owner).requestLayout();
        }

    }
}
