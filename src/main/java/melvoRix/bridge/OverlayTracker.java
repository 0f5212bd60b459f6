package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlay widgets (bottom sheets) that are on screen, in the order they were shown.
 * One instance serves the application.
 */
class OverlayTracker {
    private static OverlayTracker instance;

    private final List<LuaWidget> shown = new ArrayList<LuaWidget>();

    static synchronized OverlayTracker getInstance() {
        if (instance == null) {
            instance = new OverlayTracker();
        }
        return instance;
    }

    synchronized void onShown(LuaWidget overlay) {
        shown.remove(overlay);
        shown.add(overlay);
    }

    synchronized void onHidden(LuaWidget overlay) {
        shown.remove(overlay);
    }
}
