/*
 * A cover-flow page view that maps the generic widget interfaces onto CoverFlowBase. Skins passed
 * to the various node methods are kept in fields, and the listeners and page layout parameters are
 * held for later use. Selection moves through scrollToIndex. The selected index is updated by
 * setSize through the item indexer, by scroll notifications and by detachView. When auto scroll is
 * on, onAttachedToWindow scrolls back to that index. The page layout parameters are created in the
 * constructor, edited by setHeight and setBounds, and applied to the view once by clearState.
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solvavo.android.KonyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class CoverFlowView extends CoverFlowBase implements LayoutController, ViewWidget, TimeRange, FlexWidget3 {
    /**
     * State indicating the widget is selected
     */
    public static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
    /**
     * State indicating the widget is enabled (able to receive input and produce output).
     */
    public static final int[] STATE_ENABLED = new int[] { android.R.attr.state_enabled };
    /**
     * State indicating the widget is pressed
     */
    public static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
    /**
     * State indicating the widget has focus
     */
    public static final int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
    protected static final String TAG_NAME = "KonySegUICoverFlow";
    public int itemWidth = -2;
    public int itemHeight = -2;
    private SkinStyle headerSkin;
    private SkinStyle footerSkin;
    private SkinStyle normalSkin;
    private SkinStyle focusSkin;
    private FlagListener pageListener;
    private AppSettings itemIndexer;
    /**
     * -1 means no selection, and onAttachedToWindow skips restoring any negative index.
     */
    private int selectedIndex = -1;
    private int[] margins = new int[4];
    private LinearLayout.LayoutParams pageLayoutParams;
    private boolean laidOut = false;
    /**
     * Set through setClipped. It only controls whether the selection is restored when the view is
     * attached.
     */
    private boolean autoScroll = true;
    TouchListener touchListener;

    public CoverFlowView(final Context context, boolean isDynamicHeightSeg) {
        super(context);

        // Dynamic-height segments fill the parent in both directions. Otherwise the page height is
        // fixed at 160 dp, converted to pixels by SkinStyle.dpToPx.
        this.pageLayoutParams = isDynamicHeightSeg ?
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                :
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SkinStyle.dpToPx(160));
    }

    @Override
    public void setColumnWidths(int[] propertyValue) {
        // Values are copied in order from index 0. More than four values throw
        // ArrayIndexOutOfBoundsException, and with fewer values the remaining entries keep their
        // old contents.
        for (int i = 0; i < propertyValue.length; i++) {
            margins[i] = (propertyValue[i]);
        }
    }

    @Override
    public void setClipped(boolean isClipped) {
        autoScroll = isClipped;
    }

    @Override
    public void insertNode(SkinStyle widget) {
        // A null skin clears the background.
        Drawable background = (widget != null ? widget.getCombinedDrawable() : null);
        this.setBackgroundDrawable(background);
    }

    @Override
    public void setListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setSize(int w, int h) {
        // Without an indexer, the selection is reset to -1 and nothing scrolls. Otherwise the
        // indexer turns the (w, h) pair into an index, which is stored and scrolled to with the
        // flag true.
        if (this.itemIndexer == null) {
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = this.itemIndexer.indexAt(w, h);
            scrollToIndex(this.selectedIndex, true);
        }
    }

    @Override
    public void setOffset(int padding_left, int padding_top) {
        // The padding pair is used as the coordinates for setSize, so it chooses the selection in
        // the same way.
        this.setSize(padding_left, padding_top);
    }

    @Override
    public void removeNode(SkinStyle widget) {
        this.normalSkin = widget;
    }

    @Override
    public void moveNode(SkinStyle widget) {

    }

    @Override
    public void selectItem() {
    }

    @Override
    public void bindNode(SkinStyle widget) {
        this.headerSkin = widget;
    }

    @Override
    public void replaceNode(SkinStyle widget) {
        this.footerSkin = widget;
    }

    @Override
    public void cleanup() {
        this.touchListener = null;
        this.clearDisappearingChildren();
    }

    @Override
    public void clearState() {
        // apply the page layout params only once
        if (this.laidOut)
            return;

        // The view keeps this same params object, so later edits made by setHeight and setBounds
        // act on what is applied here. The laidOut flag stops the parameters from being reapplied.
        this.setLayoutParams(pageLayoutParams);
        this.laidOut = true;
    }

    @Override
    public void computeSize() {
    }

    @Override
    public void setAlpha(int index) {
    }

    @Override
    public void setAttributes(LinkedHashMap<Integer, Object> map) {
    }

    /**
     * Call this method to set page width. Pass the dp value for the relative layout.
     *
     * @param width
     */
    public void setPageWidthDp(int width) throws Throwable {
        // Resolves a class and a no-argument method by name through reflection and invokes the
        // method on the view's context. The result must be a Resources instance, and only its
        // display density is used.
        Context context = getContext();
        // look up the class and the method by name through reflection
        short key = (short) (LazyKeyHolder.getKey() ^ 0x3458);
        int[] codePoints = new int[23];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            codePoints[length] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (key + key + length));
            length++;
        }
        Class<?> contextClass = Class.forName(new String(codePoints, 0, length));
        Class[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2d51)), parameterTypes);
        Object result;
        try {
            method.setAccessible(true);
            // setAccessible is called before invoking. The InvocationTargetException is unwrapped
            // so callers see the invoked method's own exception, which is why the method declares
            // Throwable.
            result = method.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Resources resources = (Resources) result;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = width * metrics.density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 101 dp at density
        // 1.5 gives 151.5, plus 0.5 gives 152.0, so 152 px.
        int widthPx = (int) (px + 0.5f);
        setPageWidthPx(widthPx);
    }

    public void setItemIndexer(AppSettings indexer) {
        this.itemIndexer = indexer;
    }

    public void selectPage(int index) {
        // The view takes focus from touch before scrolling. The scroll flag is false here, unlike
        // the true used by setSize.
        requestFocusFromTouch();
        scrollToIndex(index, false);
    }

    public void setPageAdapter(BaseAdapter aa) {
        super.setAdapter(aa);
    }

    /**
     * Called on page scroll; stores the selected page and notifies the page listener.
     */
    public void notifyPageScrolled(int lastPage, int currentPage, int swipeFlow, boolean swipeDone) {
        // The stored selection is swipeFlow, not currentPage. The listener receives the last and
        // current pages and whether the swipe finished.
        this.selectedIndex = swipeFlow;
        if (pageListener != null) {
            pageListener.onFlagChanged(lastPage, currentPage, swipeDone);
        }
    }

    @Override
    public void applyProperties(FlagListener listener) {
        this.pageListener = listener;
    }

    public void resetPages() {
        // Do nothing.
    }

    /**
     * Sets the focus skin
     *
     * @param focusSkin
     */
    public void setFocusSkin(SkinStyle focusSkin) {
        this.focusSkin = focusSkin;
    }

    /**
     * Returns the default skin
     */
    public SkinStyle getDefaultSkin() {
        return null;
    }

    /**
     * Returns the focus skin
     */
    public SkinStyle getFocusSkin() {
        return this.focusSkin;
    }

    /**
     * Sets the focus skin.
     */
    @Override
    public void addNode(SkinStyle widget) {
        // addNode and setFocusSkin write the same field, so the later of the two calls wins.
        this.focusSkin = widget;
    }

    /**
     * Return normal skin
     */
    public SkinStyle getNormalSkin() {
        return this.normalSkin;
    }

    /**
     * Return header skin
     */
    public SkinStyle getHeaderSkin() {
        return this.headerSkin;
    }

    /**
     * Return footer skin
     */
    public SkinStyle getFooterSkin() {
        return this.footerSkin;
    }

    @Override
    public String getLabel() {
        return TAG_NAME;
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
        // GONE is used when disabled, so the view also gives up its layout space.
        this.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setGravity3(int alignV) {
        // alignV is passed straight to setVisibility, so it has to be one of the View visibility
        // constants.
        setVisibility(alignV);
    }

    @Override
    public void setMargins(int marginTop, int marginBottom) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void setContextMenuListener(ContextMenuListener contextMenuListener) {
    }

    @Override
    public void setHeight(int height) {
        // The height goes into the shared params object, and HeightRunnable is posted to run after
        // the current message on the view's thread.
        this.pageLayoutParams.height = height;
        post(new HeightRunnable(this));
    }

    @Override
    public void setBounds(int[] pageMargins) {
        // Each margin is logged first. The array then needs at least four entries, read as left,
        // top, right and bottom; a shorter array throws.
        for (int i = 0; i < pageMargins.length; i++) {
            KonyApplication.rz().Wcz(0, "KonySegUICoverFlow", "PageView margin = " + pageMargins[i]);
        }
        this.pageLayoutParams.leftMargin = pageMargins[0];
        this.pageLayoutParams.topMargin = pageMargins[1];
        this.pageLayoutParams.rightMargin = pageMargins[2];
        this.pageLayoutParams.bottomMargin = pageMargins[3];
    }

    @Override
    public void setLabel(String title) {
    }

    @Override
    public void setTag(String hint) {
    }

    @Override
    public void resetLayout() {

    }

    @Override
    public void attachView(View child) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getParentView() {
        return this;
    }

    @Override
    public void detachView(View view) {
        // The view's tag must be a Spacing, and its top value becomes the selected index. Any
        // other tag type throws ClassCastException, and a null tag throws NullPointerException.
        this.selectedIndex = ((Spacing) view.getTag()).top;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // restore last selected cover flow
        if (!this.autoScroll || 0 > selectedIndex) return;

        selectPage(selectedIndex);
    }

    @Override
    public void flushLayout() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The listener sees every intercepted event but has no effect on whether the event is
        // intercepted.
        if (touchListener != null)
            touchListener.onTouch(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public int getDisplayMode() {
        return 0;
    }

    @Override
    public int getMeasuredHeight2() {
        return this.selectedIndex;
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("");
    }

    @Override
    public int getScrollOffset() {
        return this.getMeasuredHeight();
    }

    @Override
    public void setMenuItem(MenuItemData menuItem) {

    }

    /**
     * Package-level static accessor for the private page layout parameters.
     */
    static LinearLayout.LayoutParams getPageLayoutParams (CoverFlowView src) {
        return src.pageLayoutParams;
    }
}
