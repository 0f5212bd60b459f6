package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * The widget whose overlay widgets the Image2 library adds and removes. Only what LuaVm calls is
 * written so far: the list of overlay widgets, each with this widget as its parent.
 */
public abstract class GridWidget extends LuaWidget {
    /** The overlay widgets, in the order they were added. */
    protected final ArrayList<LuaWidget> overlayWidgets = new ArrayList<>();

    /**
     * Adds the overlay widgets of the call; the first input is this widget, each other input is a
     * widget or a list table of widgets. A widget that is already an overlay moves to the end.
     */
    public void addWidgets(Object[] inputs) {
        for (LuaWidget widget : widgetsOf(inputs)) {
            synchronized (this) {
                LuaWidget parent = widget.getParent();
                if (parent != null && parent != this) {
                    widget.removeFromParent();
                }
                this.overlayWidgets.remove(widget);
                this.overlayWidgets.add(widget);
                widget.setParent(this);
            }
        }
    }

    /** Removes the overlay widgets of the call, given as addWidgets takes them. */
    public void removeWidgets(Object[] inputs) {
        for (LuaWidget widget : widgetsOf(inputs)) {
            synchronized (this) {
                if (this.overlayWidgets.remove(widget) && widget.getParent() == this) {
                    widget.setParent(null);
                }
            }
        }
    }

    private static ArrayList<LuaWidget> widgetsOf(Object[] inputs) {
        ArrayList<LuaWidget> widgets = new ArrayList<>();
        for (int i = 1; i < inputs.length; i++) {
            Object item = inputs[i];
            if (item instanceof LuaWidget) {
                widgets.add((LuaWidget) item);
            } else if (item instanceof LuaTable) {
                for (Object widget : ((LuaTable) item).list.toArray()) {
                    if (widget instanceof LuaWidget) {
                        widgets.add((LuaWidget) widget);
                    }
                }
            }
        }
        return widgets;
    }
}
