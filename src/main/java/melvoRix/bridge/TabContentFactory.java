/*
 * Builds the content view for one tab of a tab host. createTabContent takes the content builder's
 * view and wraps it in a MeasuringLayout. It adds an outer scrollable TwoDScrollView when the host
 * fills height, has its height overridden, or had a show requested before the builder was ready.
 * It then lets the host's binder, if any, initialize this tab's index. setContentBuilder must be
 * called first, because createTabContent uses the builder directly.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyMain;

public class TabContentFactory implements TabHost.TabContentFactory {
    ViewHolderCallback contentBuilder;
    final TabHostHolder host;
    private String tabId;
    private String tabName;
    private Object data;
    private int index;

    TabContentFactory(TabHostHolder tabHostHolder, String str, String str2, Object obj, int i) {
        this.host = tabHostHolder;
        this.tabId = str;
        this.tabName = str2;
        this.data = obj;
        this.index = i;
    }

    /**
     * Static accessors let same-package code read the private fields.
     */
    static String getTabName(TabContentFactory z) {
        return z.tabName;
    }

    static Object getData(TabContentFactory z) {
        return z.data;
    }

    static String getTabId(TabContentFactory z) {
        return z.tabId;
    }

    public void setContentBuilder(ViewHolderCallback viewHolderCallback) {
        this.contentBuilder = viewHolderCallback;
    }

    @Override
    public View createTabContent(String tag) {
        View view = this.contentBuilder.getView();
        ViewGroup group = new MeasuringLayout(this, KonyMain.getActivityContext());
        group.addView(view);
        if (this.host.fillHeight || TabHostHolder.heightOverriddenOf(this.host) || (this.host.showRequested && !this.contentBuilder.isReady())) {
            TwoDScrollView twoDScrollView = new TwoDScrollView(KonyMain.getActContext());
            twoDScrollView.setScrollContainer(true);
            twoDScrollView.setScrollMode(2);
            twoDScrollView.setLayoutParams(new ViewPager.LayoutParams());
            twoDScrollView.addView(group);
            group = twoDScrollView;
        }
        if (this.host.binder != null) {
            this.host.binder.initialize(this.index);
        }
        return group;
    }

    public String getTabIdentifier() {
        return this.tabId;
    }
}
