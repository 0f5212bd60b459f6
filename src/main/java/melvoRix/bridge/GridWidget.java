package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * The image widget, whose overlay widgets the Image2 library (LuaVm) adds and removes, each with
 * this widget as its parent. Its view is a FlexLayout whose header (its first child, through which
 * WidgetLayoutNode measures it) is a ContainerWidget showing the image set under IMAGE: a name, a URL
 * or an image object; the overlays' views lie over it at their flex positions (GridRefreshTask).
 */
public class GridWidget extends SingleViewWidget {
    public static final String IMAGE = "image";
    /** The key of the script's function that WidgetChangeNotifier calls with this widget, a text and a flag. */
    static final String HANDLER_TARGET = "handlerTarget";

    /** The overlay widgets, in the order they were added. */
    protected final ArrayList<LuaWidget> overlayWidgets = new ArrayList<>();
    private ContainerWidget imageView;
    private Helper helper;

    /** The image widget's layout: the image fills it as its header, the overlays' views come after. */
    static final class Helper {
        private final FlexLayout layout;

        Helper(FlexLayout layout) {
            this.layout = layout;
        }

        /** The header takes the whole layout. */
        void attachHeader(View header) {
            FlexLayoutParams params = new FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.widthValue = SizeUnits.toSizeValue(100.0, SizeUnits.UNIT_PERCENT);
            params.heightValue = SizeUnits.toSizeValue(100.0, SizeUnits.UNIT_PERCENT);
            header.setLayoutParams(params);
        }

        /**
         * Takes the view out of the layout it is in, so that the layout adds it on top of the others,
         * and has the layouts from this one up (a flex layout measures its children only then) measure again.
         */
        void attachView(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            for (ViewParent parent = this.layout; parent != null; parent = parent.getParent()) {
                if (parent instanceof FlexLayout) {
                    FlexLayout.setNeedsMeasure((FlexLayout) parent, true);
                }
            }
        }

        ViewGroup getLayout() {
            return this.layout;
        }
    }

    public GridWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        init(basicConfig, layoutConfig, platformConfig, IMAGE);
    }

    @Override
    protected View buildView() {
        this.imageView = new ContainerWidget(KonyMain.getActContext());
        FlexLayout layout = new FlexLayout(KonyMain.getActContext());
        if (isParentTypeFlex()) {
            setFlexLayoutParams();
        }
        layout.setFlexParams(this.flexParams != null ? this.flexParams
                : new FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.helper = new Helper(layout);
        new GridHeaderTask(this, this.imageView).run();
        applyAttribute(IMAGE, super.getTable(IMAGE));
        synchronized (this) {
            for (LuaWidget widget : this.overlayWidgets) {
                showOverlay(widget);
            }
        }
        return this.helper.getLayout();
    }

    static Helper helperOf(GridWidget grid) {
        return grid.helper;
    }

    static Helper getHelper(GridWidget grid) {
        return grid.helper;
    }

    static Function getHandlerTarget(GridWidget grid) {
        Object target = grid.getTable(HANDLER_TARGET);
        return target instanceof Function ? (Function) target : null;
    }

    /** Puts the overlay's view over the image at its flex position, on the main thread. */
    private void showOverlay(LuaWidget widget) {
        widget.setFlexLayoutParams();
        KonyMain.yb(new GridRefreshTask(this, widget.getWidget(), widget));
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
                if (this.helper != null) {
                    showOverlay(widget);
                }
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
                View view = widget.Qz;
                if (this.helper != null && view != null && view.getParent() == this.helper.getLayout()) {
                    KonyMain.yb(() -> this.helper.attachView(view));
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
