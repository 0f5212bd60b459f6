package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The AR renderer widget: its view is an ArAnchorView, which hosts the AR fragment and keeps the
 * anchors by title. Only the methods that its script library KonyWebLibrary calls are written so
 * far; each hands the call to the view.
 */
public abstract class WebController extends LuaWidget {
    /** The view that renders the anchors. */
    ArAnchorView arView;

    /** Places the anchor that the table describes, at the position that it gives. */
    public void setItem(LuaTable anchor) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        this.arView.loadAnchorFromTable(anchor, ArAnchorView.MODE_NONE);
    }

    /** Places the anchor that the table describes and hosts it as a cloud anchor. */
    public void remove(LuaTable anchor) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        this.arView.loadAnchorFromTable(anchor, ArAnchorView.MODE_RESOLVE_BY_ID);
    }

    /** Resolves the cloud anchor that the table names and places its model there. */
    public void put(LuaTable anchor) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        this.arView.loadAnchorFromTable(anchor, ArAnchorView.MODE_HOSTED);
    }

    /** Removes the anchors whose titles the table lists. */
    public void setOptions(LuaTable titles) {
        this.arView.removeAnchors(titles.list);
    }

    /** Tracks the images of the list; the handler hears the outcome. */
    public void setCallback(Vector images, Function handler) {
        this.arView.loadAugmentedImages(images, handler);
    }

    /** Removes every anchor; the AR fragment leaves on the UI thread. */
    public void clear() {
        this.arView.clearAnchors();
    }

    /** Removes the AR fragment now and forgets the anchors. */
    public void stop() {
        this.arView.clearAnchorsAndFragment();
    }

    /** Adds the AR fragment again, on the UI thread. */
    public void refresh() {
        this.arView.requestRefresh();
    }
}
