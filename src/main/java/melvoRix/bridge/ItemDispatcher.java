/*
 * Posts a widget template's handler when its item is selected in an ImageWidget's layout.
 * handleEvent finds the selected view's position among the ItemHost tabs, while initialize takes
 * the position directly. Both post only if the template is not yet marked dirty, then set dirty,
 * so repeated selections post nothing more. The handler travels to the KonyMain handler as a
 * message.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.ArrayList;

class ItemDispatcher implements ViewBinder
{
    final ImageWidget holder;
    
    ItemDispatcher(final ImageWidget holder) {
        this.holder = holder;
    }
    
    /**
     * Message what=1 carries the handler function as obj and the holder widget in a one-entry
     * bundle under key0.
     */
    private void postCallback(final Function obj) {
        final Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = obj;
        final Bundle data = new Bundle(1);
        data.putSerializable("key0", this.holder);
        obtain.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(obtain);
    }
    
    @Override
    public void handleEvent(final SelectableView selectableView) {
        // The tab position doubles as the template index, so tabs and templates must be in the
        // same order; a view not found among the tabs is ignored.
        final ArrayList<SelectableView> views = ((ItemHost)this.holder.layoutView).getTabs();
        int i = 0;
        while (i < views.size()) {
            if (!views.get(i).equals(selectableView)) {
                ++i;
                continue;
            }
            final WidgetTemplate widgetTemplate = this.holder.templates.get(i);
            // the handler is posted only the first time
            if (!widgetTemplate.dirty) {
                widgetTemplate.dirty = true;
                if (widgetTemplate.handler != null) {
                    this.postCallback(widgetTemplate.handler);
                }
            }
            break;
        }
    }
    
    @Override
    public void initialize(final int n) {
        // n is used with no bounds check and must be a valid template index.
        final WidgetTemplate widgetTemplate = this.holder.templates.get(n);
        if (!widgetTemplate.dirty) {
            widgetTemplate.dirty = true;
            if (widgetTemplate.handler != null) {
                this.postCallback(widgetTemplate.handler);
            }
        }
    }
}
