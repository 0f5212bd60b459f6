package melvoRix.bridge;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * The script side of a button: its click handler is stored under CLICK_KEY
 * (ButtonClickListener2 raises it). Its view can be zoomed by pinching (ZoomScaleListener): the
 * zoom state below is kept here, and the view shows the content through matrix.
 */
public class ButtonWidget extends SingleViewWidget {

    public static final String CLICK_KEY = "click";

    /** A scale set while no gesture ran; taken over at the start of the next pinch. -1 is none. */
    float pendingScale = -1.0f;
    float scale = 1.0f;
    float minScale = 1.0f;
    float maxScale = 4.0f;
    /** Size of the view. */
    float width;
    float height;
    /** Size of the content at scale 1. */
    float contentWidth;
    float contentHeight;
    final Matrix matrix = new Matrix();
    /** 0 none, 1 drag, 2 zoom. */
    int touchMode = 0;

    public ButtonWidget(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
        super(basicConfig);
        super.init(basicConfig, layoutConfig, platformConfig);
    }

    /** The button's view, built from the table the first time and after each backup. */
    @Override
    protected View buildView() {
        KonyMain context = KonyMain.getActivityContext();
        if (context == null) {
            return null;
        }
        KonyButton button = new KonyButton(context);
        button.setText(Objects.toString(text(super.getTable(ATTR_WIDGET_LABEL)), ""));
        button.setOnClickListener(new ButtonClickListener2(this));
        return button;
    }

    /** The text set after the view is built goes to the button. */
    @Override
    protected void applyAttribute(String key, Object value) {
        if (ATTR_WIDGET_LABEL.equals(key) && this.Qz instanceof KonyButton) {
            ((KonyButton) this.Qz).setText(Objects.toString(text(value), ""));
        }
    }

    @Override
    public String getType() {
        return KonyButton.TYPE_NAME;
    }

    void invalidateView() {
        if (this.Qz != null) {
            this.Qz.invalidate();
        }
    }

    /**
     * Called after matrix has been scaled by factor around the pivot: moves the content back so
     * that, along each side, it stays inside the view where it is smaller than the view and covers
     * the view where it is larger, and shows the matrix on the view.
     */
    static void applyZoom(ButtonWidget widget, float factor, float pivotX, float pivotY) {
        float[] values = new float[9];
        widget.matrix.getValues(values);
        float fixX = fixTranslation(values[Matrix.MTRANS_X], widget.width, widget.contentWidth * widget.scale);
        float fixY = fixTranslation(values[Matrix.MTRANS_Y], widget.height, widget.contentHeight * widget.scale);
        if (fixX != 0 || fixY != 0) {
            widget.matrix.postTranslate(fixX, fixY);
        }
        if (widget.Qz instanceof ImageView) {
            ((ImageView) widget.Qz).setImageMatrix(widget.matrix);
        }
    }

    private static float fixTranslation(float translation, float viewSize, float contentSize) {
        float min;
        float max;
        if (contentSize <= viewSize) {
            min = 0;
            max = viewSize - contentSize;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (translation < min) {
            return min - translation;
        }
        if (translation > max) {
            return max - translation;
        }
        return 0;
    }
}
