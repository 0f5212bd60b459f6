/*
 * SeekBar-based slider that lives in a vertical SliderLayout, above a RelativeLayout holding
 * optional left and right text labels. Setters only record skins, thumb images, offsets, sizes and
 * value settings in fields. attachToLayout adds the views once and then calls refreshState, which
 * rebuilds the thumb state list, padding, progress drawable and labels, then nudges progress so
 * the bar redraws. The bar's raw progress runs from 0 to maxValue, while values seen by callers
 * are shifted by valueOffset and snapped to keyIncrement. On API 23 and above, the platform's own
 * progress and background layers are captured so that layers without a skin fall back to them.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

public class TrackView extends SeekBar implements FlexWidget3{
    /**
     * Android Gravity combinations, e.g. 19 is LEFT (3) | CENTER_VERTICAL (16) and 85 is BOTTOM
     * (80) | RIGHT (5).
     */
    public static final int GRAVITY_LEFT_CENTER_VERTICAL = 19;
    public static final int GRAVITY_RIGHT_CENTER_VERTICAL = 21;
    public static final int GRAVITY_CENTER = 17;
    public static final int GRAVITY_TOP_CENTER = 49;
    public static final int GRAVITY_TOP_LEFT = 51;
    public static final int GRAVITY_TOP_RIGHT = 53;
    public static final int GRAVITY_BOTTOM_CENTER = 81;
    public static final int GRAVITY_BOTTOM_LEFT = 83;
    public static final int GRAVITY_BOTTOM_RIGHT = 85;
    
    private static final int GRAVITY_CENTER_HORIZONTAL = 1;
    /**
     * Platform progress layer captured on API 23+, used when no progress skin gives a drawable.
     */
    private Drawable progressLayer;
    /**
     * Platform background layer captured on API 23+, used when no secondary skin gives a drawable.
     */
    private Drawable backgroundLayer;
    TouchListener touchListener;
    private SkinStyle progressSkin = null; 
    private SkinStyle secondarySkin = null; 
    /**
     * Last composed progress drawable, reused by applyProgressDrawable until a skin setter sets
     * drawableDirty.
     */
    private Drawable composedProgress = null; 
    private Drawable thumbNormal = null;
    private Drawable thumbPressed = null;
    /**
     * -1 means no explicit offset: updatePadding then computes side padding itself and updateThumb
     * skips setThumbOffset.
     */
    private int thumbOffset;
    private SliderLayout sliderLayout = null;
    private RelativeLayout labelContainer = null;        
    private TextView rightLabel = null;
    private TextView leftLabel = null;
    private SkinStyle leftLabelSkin = null;
    private SkinStyle rightLabelSkin = null;
    private Drawable rightLabelBackground = null;
    private Drawable leftLabelBackground = null;
    /**
     * Added to raw progress in getValue and subtracted from initialProgress in syncProgress.
     */
    private int valueOffset = 0;
    private int maxValue;
    /**
     * Step between selectable values; 1 or less means no snapping.
     */
    private int keyIncrement = 1;
    private int initialProgress = 0; 
    /**
     * Params of the outer container within its parent, changed by the slider width, height, weight
     * and gravity setters.
     */
    private LinearLayout.LayoutParams sliderParams;
    /**
     * Params of this bar inside the container, used when attachSlider adds it.
     */
    private LinearLayout.LayoutParams trackParams;
    private RelativeLayout.LayoutParams labelContainerParams;
    private boolean drawableDirty = false;
    /**
     * Base padding from setPaddingRect, to which updatePadding adds the thumb margin.
     */
    private Rect paddingRect = new Rect(0, 0, 0, 0);
    /**
     * Makes attachToLayout run its setup only once.
     */
    private boolean layoutApplied = false;
    /**
     * On API 23+, created on the first compose and then reused with its layers swapped in place.
     */
    private LayerDrawable layerDrawable;
    /**
     * Height in pixels that the centred layer drawable gives each layer; default 20dp.
     */
    private int layerInset = SkinStyle.dpToPx(20);
    int edgeInset;
    /**
     * 1dp on left and right, applied to PaddedDrawable label backgrounds.
     */
    private Rect backgroundInsets;
    private StateListDrawable thumbStateDrawable;
    /**
     * Lets syncProgress tell an explicit initial progress of 0 or less apart from no initial
     * progress at all.
     */
    private boolean hasInitialProgress;
    
    @SuppressWarnings("deprecation")
    public TrackView(KonyMain context) {
        super(context);
        thumbOffset = -1;
        edgeInset = SkinStyle.dpToPx(1);
        backgroundInsets = new Rect(edgeInset, 0, edgeInset, 0);
        hasInitialProgress = false;
        
        // The container returned by getContainerView; this bar is added to it only in
        // attachSlider.
        sliderLayout = new SliderLayout(this,context);

        labelContainer  = new RelativeLayout(context);
        sliderLayout.setOrientation(LinearLayout.VERTICAL);
        sliderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);

        trackParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        buildLabels();
        
        // Finds the LayerDrawable behind the default progress drawable, either directly or as the
        // first LayerDrawable child of a StateListDrawable, so its progress and background layers
        // can be reused.
        if(KonyMain.sdkLevel >= 23) {
            Drawable progressDrawable = this.getProgressDrawable();
            LayerDrawable seekbarBackground = null;
            if(progressDrawable instanceof LayerDrawable) {
                seekbarBackground = (LayerDrawable) progressDrawable;
            } else if(progressDrawable instanceof StateListDrawable) {
                StateListDrawable stateDrawable = (StateListDrawable) progressDrawable;
                DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) stateDrawable.getConstantState();
                Drawable[] children = state.getChildren();
                if(children != null && children.length > 0) {
                    for(int i=0;i<children.length;i++) {
                        Drawable drawable = children[i];
                        if(drawable instanceof LayerDrawable) {
                            seekbarBackground = (LayerDrawable)drawable;
                            break;
                        }
                    }
                }
            }

            if(seekbarBackground != null) {
                progressLayer =  seekbarBackground.findDrawableByLayerId(android.R.id.progress);
                backgroundLayer = seekbarBackground.findDrawableByLayerId(android.R.id.background);
            }
        }

        if (KonyMain.sdkLevel >= 21) {
            SplitTrackUtil.setSplitTrack(this, false);
        }
    }
    
    /**
     * Rebuilds the thumb as a StateListDrawable from thumbPressed and thumbNormal, copying the old
     * thumb's bounds so the thumb keeps its place. If neither image is set, the bar keeps its
     * current thumb.
     */
    private void updateThumb() {
        Rect existingBounds = null;
        if(thumbStateDrawable != null) {
            existingBounds = thumbStateDrawable.getBounds();
        }
        thumbStateDrawable = new StateListDrawable();
        if (thumbPressed != null) {
            // Pressed, selected and focused states all use the pressed image.
            thumbStateDrawable.addState(PRESSED_ENABLED_WINDOW_FOCUSED_STATE_SET, thumbPressed);
            thumbStateDrawable.addState(SELECTED_WINDOW_FOCUSED_STATE_SET, thumbPressed);
            thumbStateDrawable.addState(FOCUSED_WINDOW_FOCUSED_STATE_SET,  thumbPressed);
        }
        if (thumbNormal != null) {
            // The empty state set matches any state, and StateListDrawable picks the first match,
            // so this entry must be added after the pressed entries.
            thumbStateDrawable.addState(EMPTY_STATE_SET, thumbNormal);
        }
        if (thumbNormal != null || thumbPressed != null) {
            if(existingBounds != null) {
                thumbStateDrawable.setBounds(existingBounds);
            }
            this.setThumb(thumbStateDrawable);
            if(thumbOffset > -1) {
                this.setThumbOffset(thumbOffset);
            }
            // Starts in the empty state, so the normal image shows until the view next updates its
            // drawable state.
            thumbStateDrawable.setState(EMPTY_STATE_SET);
        }
    }
    
    /**
     * Reuses composedProgress when no skin changed since the last compose, and otherwise rebuilds
     * it from the current skins. If neither skin gives a drawable, any earlier composedProgress is
     * applied again, and drawableDirty is cleared either way.
     */
    private void applyProgressDrawable() {
        if ( composedProgress != null && !drawableDirty) {
            setProgressDrawable(composedProgress);
            return;
        }

        Drawable progressDrawable = null;
        if (progressSkin != null) {
            progressDrawable = progressSkin.getCombinedDrawable();
        }
        Drawable secondaryDrawable = null;
        if (secondarySkin != null) {
            secondaryDrawable = secondarySkin.getCombinedDrawable();
        }
        if (progressDrawable != null || secondaryDrawable != null) {
            composedProgress = composeProgressDrawable(progressDrawable, secondaryDrawable);
        }

        if (composedProgress != null) {
            setProgressDrawable(composedProgress);
        }
        drawableDirty = false;
    }
    
    /**
     * Creates empty labels pinned to the container's left and right edges; releaseResources hides
     * each one while its text is empty.
     */
    private void buildLabels(){
        leftLabel = new TextView(this.getContext());
        rightLabel = new TextView(this.getContext());
        leftLabel.setText("");
        rightLabel.setText("");
        RelativeLayout.LayoutParams leftParams =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        RelativeLayout.LayoutParams rightParams =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        leftLabel.setLayoutParams(leftParams);
        rightLabel.setLayoutParams(rightParams);
        
        labelContainer.addView(leftLabel);
        labelContainer.addView(rightLabel);
        
    }

    /**
     * Builds the progress drawable from the given progress and background drawables.
     *
     * @param progressDrawable The progress drawable
     * @param bufferedDrawable The background drawable
     * @return The composed drawable
     */
    private Drawable composeProgressDrawable(Drawable progressDrawable, Drawable bufferedDrawable) {
        if(KonyMain.sdkLevel >= 23) {
            // A skin's progress image is wrapped in a ClipDrawable clipped from the left, so the
            // level the bar sets reveals it in proportion to progress; without a skin the captured
            // platform layer is used.
            Drawable combineDrawable = progressDrawable == null ?  progressLayer : new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            Drawable secondaryDrawable = bufferedDrawable == null ? backgroundLayer : bufferedDrawable;
            if(layerDrawable == null ) {
                // The same drawable fills both the progress and secondaryProgress layers, and the
                // ids let the bar find each layer.
                layerDrawable = new CenteredLayerDrawable(new Drawable[]{secondaryDrawable, combineDrawable, combineDrawable}, layerInset);
                layerDrawable.setId(0, android.R.id.background);
                layerDrawable.setId(1, android.R.id.progress);
                layerDrawable.setId(2,  android.R.id.secondaryProgress);
            } else {
                layerDrawable.setDrawableByLayerId(android.R.id.progress, combineDrawable);
                layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, combineDrawable);
                layerDrawable.setDrawableByLayerId(android.R.id.background, secondaryDrawable);
            }
            return layerDrawable;
        } else {
            // Below API 23, SeekBarDrawable combines the current progress drawable with both skins
            // and the layer inset.
            return new SeekBarDrawable(this.getProgressDrawable(), progressDrawable, bufferedDrawable, layerInset);
        }
    }
    
    
    /**
     * With no explicit thumb offset, widens left and right padding beyond paddingRect so the thumb
     * is not clipped at the ends. The margin is |thumbWidth / 2 - getThumbOffset()| when a normal
     * thumb exists, else getThumbOffset(). Example: a 40px thumb with offset 8 adds 12px on each
     * side.
     */
    private void updatePadding() {
        if(thumbOffset > -1) {
            return;
        }
        
        int leftPadding =  paddingRect.left;
        int rightPadding =  paddingRect.right;
        int topPadding = paddingRect.top;
        int bottomPadding =  paddingRect.bottom;
        
        int offset =0;
        if(thumbNormal != null) {
            int thumbWidth = thumbNormal.getIntrinsicWidth();
            offset = Math.abs(((thumbWidth/ 2 ) - getThumbOffset()));
        } else {
            offset = getThumbOffset();
        }
        
        setPadding(leftPadding+offset, topPadding, rightPadding+offset, bottomPadding);        
    }
    
    // ************************************* API IMPL **********************************************//
    
    @Override
    public String getLabel() {
        return "KonySeekBar";
    }
    
    /**
     * A non-null description is set and, on API 16+, marks the view important for accessibility.
     * Null marks it unimportant on API 16+ or clears the description on older levels. At API 3 and
     * below nothing changes.
     */
    public void setAccessibilityDescription(String description) {
        if (KonyMain.sdkLevel > 3) {
            if (description != null) {
                this.setContentDescription(description);
                if (KonyMain.sdkLevel >= 16) {
                    this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            } else {
                if (KonyMain.sdkLevel >= 16) {
                    this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    this.setContentDescription("");
                }
            }
        }
    }

    public void setInteractive(boolean enabled) {
        this.setFocusable(enabled);
        this.setEnabled(enabled);
    }

    /**
     * Clears the callbacks of the composed progress drawable and both thumb images so they no
     * longer hold this view, and drops the touch listener.
     */
    public void releaseDrawables() {
        if (composedProgress != null) {
            composedProgress.setCallback(null);
        }
        if(thumbNormal != null){
            thumbNormal.setCallback(null);
        }
        if(thumbPressed != null){
            thumbPressed.setCallback(null);
        }
        touchListener=null;
    }
    
    public void attachSlider() {
        // Adding only when the bar is not yet a child keeps repeated calls from adding it twice.
        // The bar goes first and the labels below it, then progress is synced.
        if (sliderLayout.indexOfChild(this) == -1) {
            labelContainer.setLayoutParams(labelContainerParams);
            sliderLayout.addView(this, trackParams);
            sliderLayout.addView(labelContainer);
            syncProgress();
        }
    }
    
    public void refreshSliderLayout() {
        // Setting the same params again makes the container request a fresh layout after
        // refreshState.
        refreshState();
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        if (params != null) {
            sliderLayout.setLayoutParams(params);
        }
    }

    public void refreshState() {
        // Thumb and padding come first, then releaseResources applies the progress drawable and
        // label styling.
        updateThumb();
        updatePadding();
        releaseResources();

        // Move the progress by one step and back
        int progress = getProgress();
        // Stepping one away and back leaves progress where it was but still fires progress
        // updates, so new drawables draw at the right level. At max it steps down first, because
        // setProgress clamps to max.
        if (progress == getMax()) {
            setProgress(progress - 1);
            setProgress(progress + 1);
        } else {
            setProgress(getProgress() + 1);
            setProgress(getProgress() - 1);        
        }    
    }
    
    /**
     * Sets the bar from initialProgress minus valueOffset, clamped into 0..maxValue, or to
     * maxValue / 2 when no initial progress was given.
     */
    public void syncProgress() {
        int targetProgress = 0;
        
        if (keyIncrement <= 1) { 
            if (initialProgress > 0) {
                // Example: initialProgress 30, valueOffset 10 and maxValue 100 give 20. A negative
                // result falls through to setProgress(0) at the end.
                int rawProgress = initialProgress - valueOffset;
                if (rawProgress <= maxValue && rawProgress >= 0) {
                    targetProgress = rawProgress;
                    setProgress(targetProgress);
                    return;
                } else if (rawProgress > maxValue) {
                    targetProgress = getMax();
                    setProgress(targetProgress);
                    return;
                }
            }else {
                // Reached when initialProgress is 0 or less, so an explicit value can go negative
                // here and setProgress clamps it to 0.
                targetProgress = hasInitialProgress ? initialProgress - valueOffset : maxValue / 2;
                setProgress(targetProgress);
                return;
            }
        }else{
            if (hasInitialProgress) {
                int rawProgress = initialProgress - valueOffset;
                if (rawProgress >= 0) {
                    targetProgress = rawProgress > maxValue ? maxValue : rawProgress;
                }
            } else {
                targetProgress = maxValue / 2;
            }
            if (targetProgress > 0) {
                // Rounds to the nearest step. Example: 17 with increment 5 gives round(3.4) * 5 =
                // 15; with no initial value and maxValue 100 it gives 50.
                targetProgress = Math.round((float)targetProgress / keyIncrement) * this.keyIncrement;
            }
        }
        setProgress(targetProgress);
    }

    public void attachToLayout() {
        // Later calls return at once, so later size changes must go through the slider setters.
        if(layoutApplied) {
            return;
        }
        attachSlider();
        refreshState();
        sliderLayout.setLayoutParams(sliderParams);
        layoutApplied = true;
    }
    
    /**
     * Applies the progress drawable, then shows, styles and backgrounds each label that has text,
     * and hides the empty ones.
     */
    @Override
    public void releaseResources() {
        applyProgressDrawable();
        
        if(leftLabel.getText().equals("")){
            leftLabel.setVisibility(View.GONE);
        }
        else{
            if(leftLabelSkin!=null){
                leftLabelSkin.applyTextAppearance(leftLabel);
            }
            
            // PaddedDrawable backgrounds get backgroundInsets before being set.
            if(leftLabelBackground instanceof PaddedDrawable)
            {
                ((PaddedDrawable)leftLabelBackground).applyPadding(backgroundInsets);
            }
            leftLabel.setBackgroundDrawable(leftLabelBackground);
            leftLabel.setVisibility(View.VISIBLE);
        }
        
        if(rightLabel.getText().equals("")){
            rightLabel.setVisibility(View.GONE);
        }
        else{
            if(rightLabelSkin!=null){
                rightLabelSkin.applyTextAppearance(rightLabel);
            }
            if(rightLabelBackground instanceof PaddedDrawable)
            {
                ((PaddedDrawable)rightLabelBackground).applyPadding(backgroundInsets);
            }
            rightLabel.setBackgroundDrawable(rightLabelBackground);
            rightLabel.setVisibility(View.VISIBLE);
        }
    }
    
    //---SETTERS AND GETTERS-------------------------------------------------
    public void setSliderWeight(float weight) {
        // Width 0 with a weight lets a LinearLayout parent share space by weight. Unlike the width
        // and height setters, this does not apply the params to the container.
        sliderParams.width = 0;
        sliderParams.weight = weight;
    }
    public void setSliderWidth(int width) {
        this.sliderParams.width = width;
        sliderLayout.setLayoutParams(sliderParams);
    }
    public void setSliderHeight(int height) {
        this.sliderParams.height = height;
        sliderLayout.setLayoutParams(sliderParams);
    }
    public View getContainerView() {
        return sliderLayout;
    }
    public void setKeyIncrement(int increment){
        keyIncrement = increment;
        // The keyboard step matches the increment that syncProgress and getValue snap to.
        setKeyProgressIncrement(increment); // Keyboard support
    }

    public void setMaxValue(int _maxValue){
        // Kept apart from the bar's max because syncProgress and getMaxValue read this field.
        maxValue = _maxValue;
        this.setMax(_maxValue);
    }
    
    public int getValue(){
        // Snap the progress down to a multiple of the key increment
        int progress = this.getProgress();
        
        // Integer division floors to a step. Example: progress 17, increment 5 and offset 10 give
        // 15 + 10 = 25.
        if (keyIncrement > 1) {
            progress = (progress / keyIncrement) * keyIncrement; 
        }
        return progress + valueOffset;
    }
    
    public int getMaxValue(){
        return maxValue;
    }
    public int getKeyIncrement(){
        return keyIncrement;
    }
    
    public void setProgressSkin(SkinStyle progressSkin){
        this.progressSkin = progressSkin;
        // drawableDirty makes the next applyProgressDrawable recompose instead of reusing
        // composedProgress.
        drawableDirty = true;
    }
    public void setThumbNormal(Object thumbnormal){
        Drawable thumb = null;
        // A non-empty String goes to SkinStyle.resolveImage; anything else, including an empty
        // string, goes to toBitmapDrawable. The image takes effect at the next updateThumb.
        if(thumbnormal instanceof String && !((String)thumbnormal).equalsIgnoreCase("")) {
            thumb = SkinStyle.resolveImage((String)thumbnormal);
        } else {
            thumb=SkinStyle.toBitmapDrawable(thumbnormal);
        }
        this.thumbNormal = thumb;
    }
    public void setThumbPressed(Object thumbpressed){
        Drawable thumb = null;
        // Same resolution as setThumbNormal, for the pressed, selected and focused states.
        if(thumbpressed instanceof String && !((String)thumbpressed).equalsIgnoreCase("")) {
            thumb = SkinStyle.resolveImage((String)thumbpressed);
        } else {
            thumb=SkinStyle.toBitmapDrawable(thumbpressed);
        }
        this.thumbPressed = thumb;
    }
    public void setSecondarySkin(SkinStyle secondarySkin){
        // drawableDirty forces a recompose with the new background skin.
        this.secondarySkin = secondarySkin;
        drawableDirty = true;
    }
    public void setTouchListener(TouchListener listener){
        touchListener=listener;
    }    
    
    public void setValueOffset(int offset){
        valueOffset = offset;
    }
    
    public void setThumbOffsetValue(int offset) {
        // Any value above -1 turns off automatic padding in updatePadding and is passed to
        // setThumbOffset in updateThumb.
        this.thumbOffset = offset;
    }
    
    public int getValueOffset() {
        return this.valueOffset;
    }    

    public void setInitialProgress(int progress){
        initialProgress = progress;
        // The flag makes syncProgress use this value even when it is 0 or negative.
        hasInitialProgress = true;
    }    
    
    public void setLeftLabelText(String text){
        // Whether the label is shown is decided at the next releaseResources.
        leftLabel.setText(text);
    }
    
    public void setRightLabelText(String text){
        rightLabel.setText(text);
    }
    
    public void setSliderGravity(int gravity){
        // Sets both the container's gravity within its parent and the gravity of its own children.
        sliderParams.gravity=gravity;
        sliderLayout.setGravity(gravity);
        
    }
    
    public void setLeftLabelSkin(SkinStyle leftLabelSkin) {
        this.leftLabelSkin = leftLabelSkin;
        // Keeps the skin's drawable for state true as the label background; a null skin clears
        // both.
        this.leftLabelBackground = leftLabelSkin != null ? leftLabelSkin.getDrawableForState(true): null;
    }
    
    public void setRightLabelSkin(SkinStyle rightLabelSkin) {
        this.rightLabelSkin = rightLabelSkin;
        this.rightLabelBackground = rightLabelSkin != null ? rightLabelSkin.getDrawableForState(true): null;
    }
    
    /**
     * Expects at least four values, ordered left, top, right, bottom; updatePadding reads them.
     */
    public void setPaddingRect(int[] padding) {
        paddingRect.left = padding[0];
        paddingRect.top = padding[1];
        paddingRect.right = padding[2];
        paddingRect.bottom = padding[3];
    }
    
    public void setLayerInset(int inset) {
        // Taken in dp and stored in pixels; read when composeProgressDrawable creates its layer
        // drawable.
        this.layerInset =  SkinStyle.dpToPx(inset);
    }
    
    public void setInsets(int[] insets) {
        int top = insets[0];
        int right = insets[1];
        int bottom = insets[2];
        int left = insets[3];
        // The array order is top, right, bottom, left; InsetApplier gets the whole array together
        // with the container and its params.
        InsetApplier.applyInsets(insets, sliderLayout, sliderParams);
    }
    public void setSliderVisibility(int visibility) {
        // Acts on the container, so the bar and its labels show or hide together.
        sliderLayout.setVisibility(visibility);
    }

    public void setSliderVisible(boolean visible) {
        // false maps to GONE, so the hidden slider takes no layout space.
        sliderLayout.setVisibility(visible ? View.VISIBLE: View.GONE);        
    }
}
