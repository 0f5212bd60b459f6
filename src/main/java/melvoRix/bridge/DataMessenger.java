/*
 * Keeps position state for a segmented collection view and reports a finished move to a pending
 * script function. replaceRange stores three positions, and setRange acts on an action code. Code
 * 0 captures the start index path, and code 1 moves an item in the adapter. Code 2 resolves the
 * end index path from the stored requestIndex, updates the view's selected section and row, and
 * posts both paths in a Message. Code 2 needs code 0 and replaceRange to have run first, or a path
 * stays null and nothing is sent.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

class DataMessenger implements TextRangeSource {
    final SegmentCollectionView bridge;
    private int seqId;
    private int rowIndex;
    private int requestIndex;
    private int[] firstRange;
    private int[] secondRange;

    DataMessenger(SegmentCollectionView bridge) {
        this.bridge = bridge;
        // A value of -1 means no position is recorded, and getSelectionStart reports it as such.
        this.seqId = -1;
        this.rowIndex = -1;
        this.requestIndex = -1;
        this.firstRange = null;
        this.secondRange = null;
    }

    @Override
    public int getSelectionStart() {
        return this.seqId;
    }

    @Override
    public boolean isValidPosition(int position) {
        int[] indexPath = SegmentCollectionView.getStateOf(this.bridge).getSectionAndRow(position);
        // A path whose row is -1 names only a section, so it is not a valid position.
        return indexPath != null && indexPath[1] != -1;
    }

    @Override
    public void setRange(int action, int from, int to) {
        switch(action) {
            case 0:
                this.firstRange = SegmentCollectionView.getStateOf(this.bridge).getSectionAndRow(from);
                break;
            case 1:
                SegmentCollectionView.getAdapterOf(this.bridge).moveItem(from, to);
                break;
            case 2:
                // seqId is reset before the early returns below, so getSelectionStart gives -1
                // even when nothing is reported.
                this.seqId = -1;
                this.secondRange = SegmentCollectionView.getStateOf(this.bridge).getSectionAndRow(this.requestIndex);
                // If either index path is missing, the selection is left unchanged and no message
                // is sent.
                if (this.firstRange == null || this.secondRange == null) {
                    return;
                }

                SegmentCollectionView.getStateOf(this.bridge).selectedSection = this.secondRange[0];
                SegmentCollectionView.getStateOf(this.bridge).selectedRow = this.secondRange[1];
                // The selection is still updated when no pending function exists; only the
                // notification is skipped.
                if (SegmentCollectionView.getPendingDataOf(this.bridge) == null) {
                    return;
                }

                // Index path of the start position
                LuaTable fromTable = new LuaTable(2, 0);
                fromTable.setTable(SegmentCollectionView.getSectionIndexKey(), CommonUtil.wz(this.firstRange[0]));
                // The item key is left out when the row is -1. For example, firstRange {2, -1}
                // gives a table that holds only section 2.
                if (this.firstRange[1] != -1) {
                    fromTable.setTable(SegmentCollectionView.getItemIndexKey(), CommonUtil.wz(this.firstRange[1]));
                }

                // Index path of the end position
                LuaTable toTable = new LuaTable(2, 0);
                toTable.setTable(SegmentCollectionView.getSectionIndexKey(), CommonUtil.wz(this.secondRange[0]));
                if (this.secondRange[1] != -1) {
                    toTable.setTable(SegmentCollectionView.getItemIndexKey(), CommonUtil.wz(this.secondRange[1]));
                }

                Message message = Message.obtain();
                // The handler reads what = 1 together with the key0, key1 and key2 entries, which
                // hold the bridge, the start path and the end path.
                message.what = 1;
                message.obj = (Function)SegmentCollectionView.getPendingDataOf(this.bridge);
                Bundle bundle = new Bundle(3);
                bundle.putSerializable("key0", this.bridge);
                bundle.putSerializable("key1", fromTable);
                bundle.putSerializable("key2", toTable);
                message.setData(bundle);
                KonyMain.getActContext();
                KonyMain.uz().sendMessage(message);
        }

    }

    @Override
    public void replaceRange(int seqId, int rowIndex, int requestIndex) {
        this.seqId = seqId;
        this.rowIndex = rowIndex;
        this.requestIndex = requestIndex;
    }
}
