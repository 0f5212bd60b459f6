/*
 * Declares what a container widget needs from the view hosting its children. This covers adding,
 * inserting, attaching, detaching, updating and removing child views, and scrolling with its
 * scroll-bar and fading-edge flags. It also covers normal and focus skins, background, size,
 * visibility, orientation, and mode and option settings. Behavior belongs to each implementation.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

/**
 * Host of the views shown by a container widget.
 *
 */
public interface LayoutHost {

    /**
     * Has the same parameter list as insertView.
     */
    void addView(View view, int index, ViewGroup.LayoutParams params);

    /**
     * Adds the view at the end of the content.
     */
    void addContentView(View view);

    void animateTo(long offset, long duration, boolean animated);

    void attachView(View view, int index);

    void clear();

    ViewGroup getContainer();

    ViewGroup getParentContainer();

    void removeView(View view);

    void reset();

    /**
     * Takes the same FlexLayoutParams type as setFlexParams.
     */
    void setAdapter(FlexLayoutParams adapter);

    void setCancelable(boolean cancelable);

    void setClickable2(boolean clickable);

    void setEditable(boolean editable);

    void setEventListener(StatusCallback listener);

    void setHeader(View header);

    void setLoading(boolean loading);

    void setMode(int mode);

    void setOrientation(int orientation);

    void setPosition(int position);

    void setRenderer(StateStore renderer);

    /**
     * This is one of three separately declared scroll switches, along with setScrollEnabled and
     * setScrollingEnabled; each implementation defines how they differ.
     */
    void setScrollable(boolean scrollable);

    void setScrollEnabled(boolean enabled);

    void setSize(int width, int height);

    void setTimeout(long timeout);

    void setVisible(boolean visible);

    void updateView(View view, ViewGroup.LayoutParams params);

    void setFlexParams(FlexLayoutParams params);

    void setFadingEdgesEnabled(boolean fadingEdge);

    void insertView(View child, int index, ViewGroup.LayoutParams params);

    void setScrollingEnabled(boolean enabled);

    void addViewWithParams(View view, ViewGroup.LayoutParams params);

    void setFocusSkin(SkinStyle style);

    void applyBackground();

    void setHorizontalScrollBarFlag(boolean enabled);

    void setOptions(int options);

    void setFlexMode(int mode);

    int getHeightCompat();

    void setScaleUnit(long unit);

    void scrollToBeginning();

    void setNormalSkin(SkinStyle style);

    void setNativeMode(boolean nativeMode);

    void detachView(View view);

    void setVerticalScrollBarFlag(boolean enabled);

    void setSelectionEnabled(boolean enabled);

    void scrollToEndEdge();

    boolean isReverseOrder();
}
