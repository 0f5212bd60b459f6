package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A host whose pages sit in a view pager that scripts can keep from being swiped
 * (SwipeBlockingViewPager). The pager sits in the host's root layout, the view that is handed to
 * the parent. A view pager reports no selection for the page it starts on, so the host hands page
 * 0 to onPageSelected itself once the pager is shown (PageSelectRunnable). Only the members that
 * its pager, pages and tasks use are written so far.
 */
public class LayoutHostB implements ViewPager.OnPageChangeListener {

    /** The root layout: the view handed to the parent, holding the pager. */
    private final LinearLayout layoutView;
    private final ViewPager viewPager;
    /** The page last reported as selected, -1 while none was. */
    int selectedPage = -1;

    public LayoutHostB(Context context) {
        this.layoutView = new LinearLayout(context);
        this.viewPager = new SwipeBlockingViewPager(this, context);
        this.viewPager.setOnPageChangeListener(this);
        this.layoutView.addView(this.viewPager, new LinearLayout.LayoutParams(-1, -1));
        this.viewPager.post(new PageSelectRunnable(this));
    }

    static ViewPager getViewPager(LayoutHostB host) {
        return host.viewPager;
    }

    static LinearLayout getLayoutView(LayoutHostB host) {
        return host.layoutView;
    }

    /** The view that stands for the host in its parent. */
    static View resolveView(LayoutHostB host) {
        return host.layoutView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** Keeps the selected page and lays the host out again for it, as pages differ in size. */
    @Override
    public void onPageSelected(int position) {
        this.selectedPage = position;
        this.layoutView.post(new HostLayoutRequestTask(this));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
