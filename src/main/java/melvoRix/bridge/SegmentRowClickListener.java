/*
 * Lua-callable row-click callback for a RecyclerSegUI. It records the clicked section and row on
 * the segment. Then, if an onRowClick handler is set, it may trigger haptic feedback, reports a
 * touch event and calls the handler with the same argument array.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class SegmentRowClickListener extends Function
{
    final RecyclerSegUI segment;
    
    SegmentRowClickListener(final RecyclerSegUI segment) {
        this.segment = segment;
    }
    
    @Override
    public Object[] execute(final Object[] args) throws Exception {
        final int sectionIndex = (int)args[1];
        final int rowIndex = (int)args[2];
        ((Boolean)args[3]).booleanValue();
        // The indices are stored before the handler lookup, so they update even when no handler is
        // set.
        this.segment.sectionIndex = sectionIndex;
        this.segment.rowIndex = rowIndex;
        final Object handler = RecyclerSegUI.access$2200(this.segment, RecyclerSegUI.KEY_ON_ROW_CLICK);
        if (handler != LuaNil.nil) {
            if (this.segment.enableHapticFeedback && ((LuaWidget)this.segment).Qz != null) {
                ((LuaWidget)this.segment).Qz.performHapticFeedback(0);
            }
            // The handler receives the caller's own array, with slots 1 and 2 replaced by the
            // CommonUtil.wz results.
            args[1] = CommonUtil.wz(sectionIndex);
            args[2] = CommonUtil.wz(rowIndex);
            this.segment.reportUIEvent("Touch", "Segment_onRowClick");
            ((Function)handler).execute(args);
        }
        return null;
    }
}
