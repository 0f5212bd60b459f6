/*
 * Adapts a host pager widget's rows into ViewPager pages, each page being a row widget wrapped in
 * a TwoDScrollView that instantiateItem returns and that isViewFromObject matches by identity.
 * Pages removed by destroyItem are cached by row priority unless the host's data-loaded flag is
 * set, and instantiateItem rebinds a cached page before it builds a new one. While that flag is
 * set, getItemPosition reports every page as changed, and finishUpdate clears the flag once the
 * pager has finished updating. A PageTag on each inner row view holds the row's offset, length,
 * position, gesture widget and backgrounds, which onClick, the visibility check and cleanupWidgets
 * read back.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

public class WidgetPagerAdapter extends TabPagerAdapter implements View.OnClickListener {
    /**
     * Shared by every page's row view, and attached only when the host's selectionMode is 1 or 2.
     */
    AccessibilityDelegateCompat accessibilityDelegate;
    private AppSettings settings;
    /**
     * Maps a row's priority to its detached TwoDScrollView page, so that page can be reused
     * instead of rebuilt.
     */
    private HashMap detachedItems;
    /**
     * The last ViewGroup passed to instantiateItem, which cleanupWidgets walks to reach the
     * attached pages.
     */
    ViewGroup container;

    final PagerWidget host;

    public WidgetPagerAdapter(PagerWidget pagerWidget) {
        // requireNonNull throws at once if the host has no pager, rather than failing later inside
        // the superclass.
        super(Objects.requireNonNull(PagerWidget.getPager(pagerWidget)));
        this.detachedItems = new HashMap();
        this.host = pagerWidget;
        this.settings = pagerWidget.indexMapper;
        this.accessibilityDelegate = new WidgetAccessibilityDelegate(this);
    }

    /**
     * Reads the row range stored in the view's tag and asks the host whether that range is
     * selected; the view must carry a PageTag.
     */
    private boolean isViewVisible(View v) {
        Spacing pageTag = (PageTag) v.getTag();
        return host.isRowSelected(pageTag.start, pageTag.end);
    }

    /**
     * Static entry point that lets other classes in this package run the private visibility check.
     */
    static boolean checkViewVisible(WidgetPagerAdapter pagerAdapter, View v) {
        return pagerAdapter.isViewVisible(v);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // A page is cached only when the data-loaded flag is off; after a data reload its row
        // mapping may be stale, so the page is simply dropped.
        if (!PagerWidget.isDataLoaded(host)) {
            LoadState row = this.host.getRowByIndex(i);
            if (row != null) {
                this.detachedItems.put(row.priority, obj);
            }
        }
        viewGroup.removeView((View) obj);
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        // Runs at the end of each pager update, so a reload forces page recreation for one update
        // pass only.
        PagerWidget.setDataLoaded(host, false);
    }

    @Override
    public int getCount() {
        if (((SegmentedUiBase) this.host).rows == null) {
            return 0;
        }
        // With filtering on, hidden rows are subtracted, for example 10 rows with 3 hidden give a
        // count of 7.
        return this.host.filtered ? ((SegmentedUiBase) this.host).rows.size() - this.host.hiddenRows.size() : ((SegmentedUiBase) this.host).rows.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        if (PagerWidget.isDataLoaded(host)) {
            // -2 is PagerAdapter.POSITION_NONE, which makes the pager destroy and recreate every
            // page after a reload.
            return -2;
        }
        // Otherwise the page keeps the position stored in its inner view's tag by instantiateItem.
        return ((Spacing) (PageTag) ((ViewGroup) obj).getChildAt(0).getTag()).top;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        this.container = viewGroup;
        LoadState row = this.host.getRowByIndex(i);
        ExtendedRowHolder extendH = (ExtendedRowHolder) row.data;
        Hashtable props = ((WidgetRecord) extendH).props.map;
        BackgroundHolder b = extendH.second;
        // Removing the entry means a cached page is never handed out twice.
        TwoDScrollView twoDSC_h = (TwoDScrollView) this.detachedItems.remove(row.priority);
        StateListDrawable drawable;
        StateListDrawable drawable2;
        View view;
        PageTag pageTag;
        if (twoDSC_h != null) {
            // reuse a page that was detached earlier
            twoDSC_h.scrollTo(0, 0);
            pageTag = (PageTag) twoDSC_h.getChildAt(0).getTag();
            GestureWidget gW = pageTag.gestures;
            gW.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, ((WidgetRecord) extendH).handlers);
            this.host.bindWidget(gW, props, ((WidgetRecord) extendH).widget);
            viewGroup.addView(twoDSC_h);
            view = twoDSC_h.getChildAt(0);
            drawable = pageTag.normalDrawable;
            drawable2 = pageTag.focusedDrawable;
        } else {
            // The host becomes the widget's payload only if the widget has a controller-name table
            // and no payload yet.
            if (((WidgetRecord) extendH).widget != null && ((WidgetRecord) extendH).widget.getTable("_konyControllerName") != LuaNil.nil && ((WidgetRecord) extendH).widget.getPayload() == null) {
                ((WidgetRecord) extendH).widget.setPayload(this.host);
            }
            GestureWidget gW2 = (GestureWidget) ((WidgetRecord) extendH).widget.createChildView(this.host, this.settings.lazyLoad);
            // Touch flags are computed once per widget, while hasTemplateTouch_Dolayout_Registered
            // is still null, and stored on the row; the touch host is set up whenever the row's
            // cancelled flag is true.
            if (gW2 instanceof FlexWidget) {
                if (gW2.hasTemplateTouch_Dolayout_Registered == null) {
                    Boolean[] touchFlags = WidgetCloner.getTouchFlags(gW2);
                    row.loaded = touchFlags[0];
                    row.cancelled = touchFlags[1];
                }
                if (row.cancelled) {
                    WidgetCloner.setupTouchHost(gW2, this.host);
                }
            }
            gW2.setTable(LuaWidget.ATTR_WIDGET_ACCESSIBILITY_CONFIG, ((WidgetRecord) extendH).handlers);
            this.host.bindWidget(gW2, props, ((WidgetRecord) extendH).widget);
            view = gW2.getWidget();
            view.setOnClickListener(this);
            if (this.host.selectionMode == 1 || this.host.selectionMode == 2) {
                ViewCompat.setAccessibilityDelegate(view, this.accessibilityDelegate);
            }
            // The scroll view wrapper is the object returned to the pager, so destroyItem removes
            // it and isViewFromObject compares against it.
            twoDSC_h = new TwoDScrollView(KonyMain.getActContext());
            twoDSC_h.setScrollContainer(true);
            twoDSC_h.setScrollMode(2);
            twoDSC_h.setLayoutParams(new ViewPager.LayoutParams());
            twoDSC_h.addView(view);
            viewGroup.addView(twoDSC_h);
            pageTag = new PageTag(this);
            pageTag.gestures = gW2;
            // The tag sits on the inner view, so other methods reach it through
            // getChildAt(0).getTag().
            view.setTag(pageTag);
            SkinStyle borderStyle;
            if (b != null && b.borderStyle != null) {
                borderStyle = b.borderStyle;
            } else {
                // Without a border style from the row's holder, the pager's remove skin serves as
                // the normal background.
                borderStyle = PagerWidget.getPager(this.host).getRemoveSkin();
            }
            SkinStyle alternateSkin = PagerWidget.getPager(this.host).getBindSkin();
            SkinStyle pressedSkin = PagerWidget.getPager(this.host).getAddSkin();
            SkinStyle selectedSkin = PagerWidget.getPager(this.host).getReplaceSkin();
            Drawable normalDrawable = borderStyle != null ? borderStyle.getCombinedDrawable() : null;
            Drawable alternateDrawable = alternateSkin != null ? alternateSkin.getCombinedDrawable() : null;
            Drawable pressedDrawable = pressedSkin != null ? pressedSkin.getCombinedDrawable() : null;
            Drawable selectedDrawable = selectedSkin != null ? selectedSkin.getCombinedDrawable() : null;
            // A state list is built when any of the normal, pressed or selected drawables exists;
            // the alternate drawable is not part of this check.
            if (normalDrawable == null && pressedDrawable == null && selectedDrawable == null) {
                drawable = null;
            } else {
                // A StateListDrawable uses the first matching state, so the default entry must
                // come last; pressed and focused fall back to the pressed drawable when there is
                // no selected one.
                drawable = new StateListDrawable();
                drawable.addState(CarouselView.STATE_SELECTED, pressedDrawable);
                drawable.addState(CarouselView.STATE_PRESSED, selectedDrawable != null ? selectedDrawable : pressedDrawable);
                drawable.addState(CarouselView.STATE_FOCUSED, selectedDrawable != null ? selectedDrawable : pressedDrawable);
                drawable.addState(CarouselView.STATE_DEFAULT, normalDrawable);
                pageTag.normalDrawable = drawable;
            }
            // background used for odd rows
            if (alternateDrawable != null) {
                drawable2 = new StateListDrawable();
                drawable2.addState(CarouselView.STATE_SELECTED, pressedDrawable);
                drawable2.addState(CarouselView.STATE_PRESSED, selectedDrawable != null ? selectedDrawable : pressedDrawable);
                drawable2.addState(CarouselView.STATE_FOCUSED, selectedDrawable != null ? selectedDrawable : pressedDrawable);
                drawable2.addState(CarouselView.STATE_DEFAULT, alternateDrawable);
                pageTag.focusedDrawable = drawable2;
            } else {
                drawable2 = null;
            }
        }
        ((Spacing) pageTag).start = row.offset;
        ((Spacing) pageTag).end = row.length;
        ((Spacing) pageTag).top = i;
        // Odd positions use the alternate background when it exists: position 3 gets drawable2 and
        // position 4 gets drawable.
        if (drawable2 != null && i % 2 != 0) {
            view.setBackgroundDrawable(drawable2);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        if (b != null) {
            view.setClickable(b.visible);
        } else {
            view.setClickable(true);
        }
        if (PagerWidget.isWrapAround(this.host) && b != null && b.enabled) {
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 0 is AUTO, so the row view is hidden from
            // accessibility only under wrap-around with the holder's enabled flag set.
            view.setImportantForAccessibility(2);
        } else {
            view.setImportantForAccessibility(0);
        }
        // Restores the selected look when this page is recreated at the adapter's selected index.
        if (this.selectable && this.selectedIndex == i) {
            view.setSelected(true);
            selectView(view);
        } else {
            view.setSelected(false);
        }
        if (this.host.selectionMode == 1 || this.host.selectionMode == 2) {
            if (b != null) {
                // The holder's view is filled from the host's pending view only once; the pending
                // view is then cleared so it cannot be given to another row.
                if (b.view == null) {
                    b.view = this.host.pendingView;
                }
            } else {
                b = this.host.createHolder(((WidgetRecord) extendH).props);
                extendH.second = b;
            }
            this.host.pendingView = null;
            ImageView imageView = (ImageView) b.view;
            if (imageView != null) {
                String text = this.title;
                // A row whose failed flag is set gets the subtitle as its accessibility text
                // instead of the title.
                if (row.failed) {
                    text = this.subtitle;
                }
                if (imageView instanceof ContainerWidget) {
                    ((ContainerWidget) imageView).applyAccessibilityText(text);
                }
            }
        }
        if (view instanceof FlexLayout) {
            FlexLayout flexLayout = (FlexLayout) view;
            flexLayout.setCompactMode(true);
            // Compact flex rows are fixed to the container's measured height, so each page fills
            // the pager vertically.
            flexLayout.setFixedSize(viewGroup.getMeasuredHeight());
        }
        if (pageTag.gestures.gestureActive) {
            // Controller events are rebound on each instantiation, covering both new and reused
            // pages.
            WidgetCloner.bindControllerEvents(pageTag.gestures, pageTag.gestures.controller);
        }

        return twoDSC_h;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the inner row view, whose tag holds the range and position set in
        // instantiateItem.
        Spacing pageTag = (Spacing) view.getTag();
        int start = pageTag.start;
        int end = pageTag.end;
        int position = pageTag.top;
        boolean toggled = this.host.toggleRowSelection(start, end);
        if (this.host.selectionMode == 1 || this.host.selectionMode == 2) {
            ImageView imageView;
            // In mode 1 the previously selected row's accessibility text is reset to the title
            // before the clicked row's text is updated.
            if (this.host.selectionMode == 1 && this.selectedIndex >= 0) {
                imageView = (ImageView) ((ExtendedRowHolder) this.host.getRowByIndex(this.selectedIndex).data).second.view;
                if (imageView instanceof ContainerWidget) {
                    ((ContainerWidget) imageView).applyAccessibilityText(this.title);
                }

            }
            imageView = (ImageView) ((ExtendedRowHolder) this.host.getRowByIndex(position).data).second.view;
            String str = this.title;
            // The clicked row reads the subtitle when the toggle reports it selected, otherwise
            // the title.
            if (toggled) {
                str = this.subtitle;
            }
            if (imageView instanceof ContainerWidget) {
                ((ContainerWidget) imageView).applyAccessibilityText(str);
            }


        }
        this.selectedIndex = position;
        // 1 is AccessibilityEvent.TYPE_VIEW_CLICKED, sent before listeners are told through
        // onPageSelected.
        view.sendAccessibilityEvent(1);
        onPageSelected(view, start, end, toggled);
    }

    public ArrayList<LuaWidget> getWidgetList() {
        return null;
    }

    public void cleanupWidgets() {
        ArrayList<LuaWidget> widgetList = null;
        // Cached pages are cleaned first, then the pages still attached to the container, and the
        // widgets of both are collected into a single list.
        for (Object obj : this.detachedItems.keySet()) {
            GestureWidget gW = ((PageTag) ((ViewGroup) this.detachedItems.get(obj)).getChildAt(0).getTag()).gestures;
            gW.cleanup();
            // Only widgets with a created script clone have their controller destroyed and are
            // passed to detachWidgets; the list is created on the first such widget.
            if (gW.isJsObjectCloneCreated()) {
                ArrayList<LuaWidget> arrayList;
                if (gW.controller != null) {
                    MvcUtils.destroyController(gW.getTable("_konyControllerName"));
                }
                if (widgetList == null) {
                    arrayList = new ArrayList<>();
                } else {
                    arrayList = widgetList;
                }
                arrayList.add(gW);
                widgetList = arrayList;
            }
        }
        if (this.container != null) {
            int childCount = this.container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                PageTag pageTag = (PageTag) ((ViewGroup) this.container.getChildAt(i)).getChildAt(0).getTag();
                // Attached children are skipped when their inner view has no PageTag.
                if (pageTag != null) {
                    GestureWidget gW2 = pageTag.gestures;
                    gW2.cleanup();
                    if (gW2.isJsObjectCloneCreated()) {
                        ArrayList<LuaWidget> arrayList2;
                        if (gW2.controller != null) {
                            MvcUtils.destroyController(gW2.getTable("_konyControllerName"));
                        }
                        if (widgetList == null) {
                            arrayList2 = new ArrayList<>();
                        } else {
                            arrayList2 = widgetList;
                        }
                        arrayList2.add(gW2);
                        widgetList = arrayList2;
                    }
                }
            }
        }
        if (widgetList != null) {
            CommonUtil.detachWidgets(this.host, widgetList);
        }
        // Clearing the cache last makes later instantiateItem calls build fresh pages instead of
        // reusing cleaned ones.
        this.detachedItems.clear();
    }
}
