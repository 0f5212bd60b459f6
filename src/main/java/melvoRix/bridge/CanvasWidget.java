/*
 * A View that paints a skin background and then a set of named drawables onto its canvas.
 * setCanvasModel derives the background from a SkinStyle, while setShapes and clearWidgets replace
 * or empty the drawables. onLayout hands every drawable the view's measured size. onDraw paints
 * the background, then the drawables in the map's insertion order. When the background is a
 * PaddedDrawable, the drawables are clipped to its path. The TimeRange getters return the cached
 * CanvasWidth and CanvasHeight values.
 */
package melvoRix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solvavo.android.KonyApplication;

import java.util.LinkedHashMap;

public class CanvasWidget extends View implements TimeRange, FlexWidget3 {
    protected Drawable background;
    protected SkinStyle canvasModel;
    public final static String TAG_NAME = "KonyCanvas";
    /**
     * Keeps insertion order, so drawing follows the order of the map last given to setShapes; it
     * is created in the constructor and never null.
     */
    private LinkedHashMap<String, BaseDrawable> widgetsByName;

    public CanvasWidget(Context context) {
        super(context);
        this.widgetsByName = new LinkedHashMap<String, BaseDrawable>();
    }

    @Override
    public long getStartTime() {
        return ResourceReader.getCachedLong("CanvasWidth");
    }

    @Override
    public long getEndTime() {
        return ResourceReader.getCachedLong("CanvasHeight");
    }

    @Override
    public String getLabel() {
        return TAG_NAME;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (background != null) {
            // Bounds are reset on every draw to the measured size, so the background follows size
            // changes without a separate hook.
            background.setBounds(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            background.draw(canvas);
            // The clip is applied after the background is drawn, so it limits only the shapes
            // drawn next; if clipPath throws, the message is logged and the shapes still draw
            // without the clip.
            if (background instanceof PaddedDrawable) {
                Path clippingPath = ((PaddedDrawable) background).getClipPath();
                try {
                    canvas.clipPath(clippingPath);
                } catch (Exception e) {
                    KonyApplication.rz().Wcz(0, TAG_NAME, "" + e.getMessage());
                }
            }
        }
        if (widgetsByName.size() > 0) {
            for (BaseDrawable widgetDrawable : widgetsByName.values()) {
                widgetDrawable.draw(canvas);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int canvasWidth = this.getMeasuredWidth();
        int canvasHeight = this.getMeasuredHeight();
        if (widgetsByName.size() > 0) {
            for (BaseDrawable widgetDrawable : widgetsByName.values()) {
                // Each shape is measured against the whole canvas size, not against the left, top,
                // right and bottom passed to this method.
                widgetDrawable.measure(canvasWidth, canvasHeight);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * A null model sets the background to null, so onDraw then skips both the background and the
     * clipping step.
     */
    public void setCanvasModel(SkinStyle canvasModel) {
        this.canvasModel = canvasModel;
        if (this.canvasModel != null) {
            this.background = this.canvasModel.getCombinedDrawable();
            // Turns on path clipping on the same drawable object that onDraw later asks for its
            // clip path.
            if (background instanceof PaddedDrawable) {
                ((PaddedDrawable) background).setPathClipping(true);
            }
        } else {
            this.background = null;
        }
    }

    /**
     * Copies the entries into the view's own map, so adding or removing entries in the passed map
     * later does not change what is drawn; no redraw is requested here.
     */
    public void setShapes(LinkedHashMap<String, BaseDrawable> widgets) {
        this.widgetsByName.clear();
        this.widgetsByName.putAll(widgets);
    }

    public void clearWidgets() {
        this.widgetsByName.clear();
    }

}
