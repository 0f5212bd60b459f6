package melvoRix.bridge;

import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.Vector;

/**
 * The AR renderer widget, as the engine builds it from its basic, layout and platform tables: its
 * view is an ArAnchorView under the widget's id, which hosts the AR fragment and keeps the anchors
 * by title. The view is refreshed (the fragment added) when it is shown and its anchors cleared
 * (the fragment removed) when the widget lets it go. Its script library KonyWebLibrary calls the
 * methods below; each hands the call to the view.
 */
public class WebController extends SingleViewWidget {
    /** The view that renders the anchors. */
    ArAnchorView arView;

    public WebController(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        super(basicConfig);
        super.init(basicConfig, layoutConfig, platformConfig);
    }

    @Override
    protected View buildView() {
        KonyMain context = KonyMain.getActivityContext();
        if (context == null) {
            return null;
        }
        this.arView = new ArAnchorView(context);
        this.arView.setViewName(getID());
        this.arView.requestRefresh();
        return this.arView;
    }

    @Override
    public void cleanup() {
        if (this.arView != null) {
            this.arView.clearAnchors();
        }
        super.cleanup();
    }

    @Override
    public String getType() {
        return JSLibraryRegistry.ArRendererLibraryName;
    }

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
