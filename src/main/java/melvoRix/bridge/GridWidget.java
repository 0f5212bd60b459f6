package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * The image widget, whose overlay widgets the Image2 library (LuaVm) adds and removes, each with
 * this widget as its parent. Its view is a ContainerWidget in its cell (measured through that first
 * child, WidgetLayoutNode), showing the image set under IMAGE: a name, a URL or an image object.
 */
public class GridWidget extends SingleViewWidget {
    public static final String IMAGE = "image";

    /** The overlay widgets, in the order they were added. */
    protected final ArrayList<LuaWidget> overlayWidgets = new ArrayList<>();
    private ContainerWidget imageView;

    public GridWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, IMAGE);
    }

    @Override
    protected View buildView() {
        this.imageView = new ContainerWidget(KonyMain.getActContext());
        this.imageView.build();
        applyAttribute(IMAGE, super.getTable(IMAGE));
        return this.imageView.getCellView();
    }

    @Override
    protected void applyAttribute(String key, Object value) {
        if (key == IMAGE) {
            this.imageView.setImage(value != LuaNil.nil ? value : null);
        }
    }

    @Override
    public String getType() {
        return JSLibraryRegistry.Image2LibraryName;
    }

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
