/*
 * When the widget's Fz equals LuaWidget.KONY_WIDGET_RESTORE, reloads the widget's shapes into its
 * canvas view and requests a new layout.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

class RestoreRunnable implements Runnable {

	final ShapeCanvasWidget widget;

	RestoreRunnable(ShapeCanvasWidget canvasWidget) {
		this.widget = canvasWidget;
	}

	@Override
	public void run() {
		if (((LuaWidget) widget).Fz == LuaWidget.KONY_WIDGET_RESTORE) {
			ShapeCanvasWidget
					.getCanvasView(widget)
					.setShapes(ShapeCanvasWidget.getShapesById(widget));
			// The layout request follows setShapes so the view is measured again with the reloaded
			// shapes.
			ShapeCanvasWidget.getCanvasView(widget).requestLayout();
		}
	}
}
