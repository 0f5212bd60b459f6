/*
 * Follows one row move in a segment and reports where the row started and where it ended up.
 * restoreState records the operation code and the request id. applyState then handles the steps: 0
 * captures the source position, 1 moves the row, and 2 reads the destination. Step 2 also copies
 * the destination into the owner's indices and, when a refresh function is set, posts both
 * positions to it through the main handler.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

class ResultSender implements FlowController {
    final RecyclerSegUI owner;

    private int lastOp = -1;

    private int prevKey = -1;

    private int requestId = -1;

    private int[] pendingRow = null;

    private int[] currentRow = null;

    ResultSender(RecyclerSegUI segment) {
        this.owner = segment;
    }

    @Override
    public int getCurrentState() {
        return this.lastOp;
    }

    @Override
    public boolean hasState(int state) {
        int[] stateArr = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(state);
        // A position counts only if its row index is set, because -1 marks an entry with no row.
        return (stateArr != null && stateArr[1] != -1);
    }

    @Override
    public void applyState(int state, int sectionId, int rowId) {
        switch (state) {
            case 0:
                this.pendingRow = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(sectionId);
                break;
            case 1:
                this.owner.moveRow(sectionId, rowId);
                break;
            case 2:
                // Clearing lastOp first means getCurrentState reports -1 even when one of the
                // early returns below is taken.
                this.lastOp = -1;
                this.currentRow = RecyclerSegUI.getSegmentState(this.owner).getPositionIndices(this.requestId);
                // If either position is missing there is nothing to report, and the owner's
                // section and row indices stay as they were.
                if (this.pendingRow == null || this.currentRow == null)
                    return;
                this.owner.sectionIndex = this.currentRow[0];
                this.owner.rowIndex = this.currentRow[1];
                if (RecyclerSegUI.getPendingRefresh(this.owner) == null)
                    return;
                LuaTable prevItem = new LuaTable(2, 0);
                prevItem.setTable(RecyclerSegUI.getSectionIndexKey(), CommonUtil.wz(this.pendingRow[0]));
                // A row of -1 is left out, so the table then holds only the section key.
                if (this.pendingRow[1] != -1)
                    prevItem.setTable(RecyclerSegUI.getRowIndexKey(), CommonUtil.wz(this.pendingRow[1]));
                LuaTable currentItem = new LuaTable(2, 0);
                currentItem.setTable(RecyclerSegUI.getSectionIndexKey(), CommonUtil.wz(this.currentRow[0]));
                if (this.currentRow[1] != -1)
                    currentItem.setTable(RecyclerSegUI.getRowIndexKey(), CommonUtil.wz(this.currentRow[1]));
                Message msg = Message.obtain();
                // The handler receives what = 1 with the refresh function as obj, and reads its
                // arguments from the bundle: key0 is the segment, key1 the source position and
                // key2 the destination.
                msg.what = 1;
                msg.obj = (Function) RecyclerSegUI.getPendingRefresh(this.owner);
                Bundle bundle = new Bundle(3);
                bundle.putSerializable("key0", this.owner);
                bundle.putSerializable("key1", prevItem);
                bundle.putSerializable("key2", currentItem);
                msg.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(msg);
                break;
        }
    }

    @Override
    public void restoreState(int state, int sectionId, int rowId) {
        this.lastOp = state;
        this.prevKey = sectionId;
        this.requestId = rowId;
    }
}
