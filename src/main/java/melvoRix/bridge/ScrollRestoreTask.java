package melvoRix.bridge;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvavo.api.ui.LuaWidget;

/**
 * Scrolls the owner's layout manager to the stored position when the widget is in the restored state.
 */
class ScrollRestoreTask implements Runnable {
    final BridgeHost owner;
    final int offset;
    final int[] position;

    ScrollRestoreTask(BridgeHost instance, int[] pos, int o) {
        owner = instance;
        position = pos;
        offset = o;
    }

    @Override
    public void run() {
        if (((LuaWidget) owner).Fz == LuaWidget.KONY_WIDGET_RESTORE)
            ((LinearLayoutManager) BridgeHost.getLayoutManager(owner)).scrollToPositionWithOffset(position[0], offset);
    }
}
