package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * Loads the shapes of a map off the main thread (AbstractMapView.loadShapes starts it on its own
 * thread): their data tables are collected into one table, which TableUpdateRunnable hands to the
 * map's listener on the main thread. A null position comes after the shapes were cleared, so its
 * table is empty.
 */
class MapLoadTask implements Runnable {
    final AbstractMapView parent;
    final String position;

    MapLoadTask(AbstractMapView parent, String position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        LuaTable table = new LuaTable();
        // a copy, as the main thread may replace or change the list meanwhile
        for (WidgetData shape : new ArrayList<WidgetData>(this.parent.getShapes())) {
            table.add(shape.getDataTable());
        }
        this.parent.post(new TableUpdateRunnable(this, table));
    }
}
