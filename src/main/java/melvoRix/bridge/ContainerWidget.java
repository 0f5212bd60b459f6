package melvoRix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The image view of the image cells and rows: shows an image given by name or URL (URLs are
 * downloaded by {@link ImageLoadTask}, a few at a time, the others wait in a queue), sits in a
 * weighted cell of a data grid row, and can be dragged and pinched while zoomed
 * ({@link ImageMatrixTouchListener}).
 */
public class ContainerWidget extends ImageView {

    /** Downloads that run at the same time; the others wait in the queue. */
    private static final int MAX_RUNNING = 3;
    private static final float MAX_ZOOM = 4f;

    private static final Queue<ImageLoadTask> pendingTasks = new LinkedList<>();
    /** Downloads running. */
    private static int retryCount;

    // ----- the image -----
    private String source;
    /** 1 idle, 2 waiting in the queue, 3 downloading. */
    private int loadState = 1;
    private boolean useCache = true;
    private boolean imageLoaded;
    private byte[] imageBytes;
    private ScaledBitmapDrawable loadedDrawable;
    private Bitmap bitmap;
    private ScaledBitmapDrawable drawable;
    private ImageHolder currentImage;
    private int targetWidth;
    private int targetHeight;

    // ----- the cell -----
    private final LinearLayout cellView;
    private final LinearLayout.LayoutParams cellParams;

    // ----- dragging and zooming -----
    final PointF lastPoint = new PointF();
    final PointF startPoint = new PointF();
    /** 0 none, 1 dragging. */
    int touchState;
    final Matrix imageMatrix = new Matrix();
    /** The view's content size. */
    float xBound;
    float yBound;
    float zoom = 1f;
    /** The image's size as drawn at zoom 1. */
    float xScale;
    float yScale;
    private float scrollX;
    private float scrollY;
    private final ScaleGestureDetector gestureDetector;

    public ContainerWidget(Context context) {
        super(context);
        this.cellView = new LinearLayout(context);
        this.cellParams = new LinearLayout.LayoutParams(-2, -1);
        this.gestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                factor = newZoom / zoom;
                zoom = newZoom;
                setScaleType(ScaleType.MATRIX);
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                constrainMatrix();
                return true;
            }
        });
    }

    // ----- the download queue -----

    /** Startup: no download waits and none runs. */
    public static void setup() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
        retryCount = 0;
    }

    static Queue<ImageLoadTask> getPendingTasks() {
        return pendingTasks;
    }

    static int getRetryCount() {
        return retryCount;
    }

    static void setRetryCount(int count) {
        retryCount = count;
    }

    // ----- accessors of the loading tasks -----

    static boolean shouldLoadFromNetwork(ContainerWidget widget) {
        return widget.useCache;
    }

    static void setImageLoaded(ContainerWidget widget, boolean loaded) {
        widget.imageLoaded = loaded;
    }

    static void setImageBytes(ContainerWidget widget, byte[] bytes) {
        widget.imageBytes = bytes;
    }

    static void setImageDrawable(ContainerWidget widget, ScaledBitmapDrawable drawable) {
        widget.loadedDrawable = drawable;
    }

    static void setCurrentImage(ContainerWidget widget, ImageHolder image) {
        widget.currentImage = image;
    }

    static int imageWidthOf(ContainerWidget widget) {
        return widget.getTargetWidthOrSize(true);
    }

    static int imageHeightOf(ContainerWidget widget) {
        return widget.getTargetWidthOrSize(false);
    }

    static int getTargetWidth(ContainerWidget widget) {
        return widget.getTargetWidthOrSize(true);
    }

    static int getTargetHeight(ContainerWidget widget) {
        return widget.getTargetWidthOrSize(false);
    }

    /** The size that an image is scaled to; -1 (the screen's, BitmapLoader) while the view has none. */
    private int getTargetWidthOrSize(boolean width) {
        int size;
        if (width) {
            size = this.targetWidth > 0 ? this.targetWidth : this.getWidth();
        } else {
            size = this.targetHeight > 0 ? this.targetHeight : this.getHeight();
        }
        return size > 0 ? size : -1;
    }

    static Bitmap getResources(ContainerWidget widget) {
        return widget.bitmap;
    }

    static void setBitmap(ContainerWidget widget, Bitmap bitmap) {
        widget.bitmap = bitmap;
    }

    static void setDrawable(ContainerWidget widget, ScaledBitmapDrawable drawable) {
        widget.drawable = drawable;
    }

    /** Shows the drawable decoded last. */
    static void refresh(ContainerWidget widget) {
        widget.showImage(widget.drawable);
    }

    static ScaleGestureDetector getGestureDetector(ContainerWidget widget) {
        return widget.gestureDetector;
    }

    static View getTouchTarget(ContainerWidget widget) {
        return widget;
    }

    /** Adds a drag step to the distance the image was moved. */
    static void applyScroll(ContainerWidget widget, float dx, float dy) {
        widget.scrollX += dx;
        widget.scrollY += dy;
    }

    // ----- the image -----

    public String getImageSource() {
        return this.source;
    }

    public int getLoadState() {
        return this.loadState;
    }

    public void setLoadState(int state) {
        this.loadState = state;
    }

    /** The image of the cell: a URL is downloaded, a name is read from the application. */
    public void setText(String image) {
        this.source = image;
        this.imageLoaded = false;
        this.imageBytes = null;
        this.loadedDrawable = null;
        if (image == null) {
            showImage(null);
            return;
        }
        if (image.startsWith("http://") || image.startsWith("https://")) {
            ImageLoadTask task = new ImageLoadTask(this);
            if (retryCount < MAX_RUNNING) {
                retryCount++;
                this.loadState = 3;
                task.execute(new String[]{});
            } else {
                this.loadState = 2;
                synchronized (pendingTasks) {
                    pendingTasks.add(task);
                }
            }
        } else {
            ImageHolder holder = new ImageHolder(this, image);
            this.currentImage = holder;
            showImage(holder.getDrawable());
        }
    }

    /** The image of an image widget: a name or URL as setText takes it, else an image object or a drawable. */
    public void setImage(Object image) {
        if (image == null || image instanceof String) {
            setText((String) image);
            return;
        }
        this.source = null;
        ImageHolder holder = new ImageHolder(this, image);
        this.currentImage = holder;
        showImage(holder.getDrawable());
    }

    /** The download finished: shows what it brought, on the main thread. */
    public void applyLoadedImage() {
        this.loadState = 1;
        Drawable result = this.loadedDrawable;
        if (this.imageLoaded && this.imageBytes != null) {
            Bitmap decoded = BitmapFactory.decodeByteArray(this.imageBytes, 0, this.imageBytes.length);
            if (decoded != null) {
                int width = getTargetWidthOrSize(true);
                int height = getTargetWidthOrSize(false);
                if (width > 0 && height > 0) {
                    decoded = BitmapLoader.scaleBitmap(decoded, width, height);
                }
                this.bitmap = decoded;
                this.drawable = new ScaledBitmapDrawable(decoded);
                result = this.drawable;
            }
            this.imageBytes = null;
        }
        showImage(result);
    }

    private void showImage(Drawable image) {
        this.setImageDrawable(image);
        if (image != null) {
            fitImage(image);
        }
        this.invalidate();
    }

    /** The sizes the drag and zoom work with: the image fitted into the view, at zoom 1. */
    private void fitImage(Drawable image) {
        this.xBound = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        this.yBound = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        if (width <= 0 || height <= 0 || this.xBound <= 0 || this.yBound <= 0) {
            this.xScale = width;
            this.yScale = height;
            return;
        }
        float scale = Math.min(this.xBound / width, this.yBound / height);
        this.xScale = width * scale;
        this.yScale = height * scale;
        this.zoom = 1f;
        this.scrollX = 0f;
        this.scrollY = 0f;
        this.imageMatrix.setScale(scale, scale);
        this.imageMatrix.postTranslate((this.xBound - this.xScale) / 2f, (this.yBound - this.yScale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.targetWidth = w;
        this.targetHeight = h;
        if (this.getDrawable() != null) {
            fitImage(this.getDrawable());
        }
    }

    /** A drag step, cut to what the image sticks out of the view on that axis. */
    float clampDelta(float delta, float bound, float size) {
        if (size <= bound) {
            return 0f;
        }
        float slack = size - bound;
        return Math.max(-slack, Math.min(slack, delta));
    }

    /** Moves the image back so that it covers the view, or stays inside it when smaller. */
    void constrainMatrix() {
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        float fixX = constrain(values[Matrix.MTRANS_X], this.xBound, this.zoom * this.xScale);
        float fixY = constrain(values[Matrix.MTRANS_Y], this.yBound, this.zoom * this.yScale);
        if (fixX != 0f || fixY != 0f) {
            this.imageMatrix.postTranslate(fixX, fixY);
        }
    }

    private static float constrain(float translation, float bound, float size) {
        float min;
        float max;
        if (size <= bound) {
            min = 0f;
            max = bound - size;
        } else {
            min = bound - size;
            max = 0f;
        }
        if (translation < min) {
            return min - translation;
        }
        if (translation > max) {
            return max - translation;
        }
        return 0f;
    }

    // ----- the cell -----

    /** The cell's weight in its row. */
    public void setStartIndex(int weight) {
        this.cellParams.width = 0;
        this.cellParams.weight = weight;
    }

    /** The gravity of the image in its cell. */
    public void setLength(int gravity) {
        this.cellParams.gravity = gravity;
        this.cellView.setGravity(gravity);
    }

    /** Puts the image into its cell. */
    public void build() {
        if (this.getParent() != null) {
            return;
        }
        this.cellView.addView(this, new LinearLayout.LayoutParams(-2, -2));
        this.cellView.setLayoutParams(this.cellParams);
        this.cellView.setTag(this);
    }

    public View getCellView() {
        return this.cellView;
    }

    public void refreshLayout() {
        this.requestLayout();
    }

    /** A row's selection changed: the image takes its drawable state again. */
    public void refreshState(int position) {
        this.refreshDrawableState();
        this.invalidate();
    }

    /** The row is no longer selected: the text read out is the row's hint. */
    public void invokeToggleCallback(String hint) {
        this.setSelected(false);
        applyAccessibilityText(hint);
    }

    public void applyAccessibilityText(String text) {
        this.setContentDescription(text);
    }

    // ----- release -----

    public void releaseBackground() {
        this.setBackground(null);
    }

    /** The cell's row goes away: the image and any download waiting for it are dropped. */
    public void clearContent() {
        synchronized (pendingTasks) {
            pendingTasks.removeIf(task -> task.controller == this);
        }
        dispose();
    }

    public void dispose() {
        Drawable shown = this.getDrawable();
        if (shown != null) {
            shown.setCallback(null);
        }
        this.setImageDrawable(null);
        this.drawable = null;
        this.loadedDrawable = null;
        this.bitmap = null;
        this.imageBytes = null;
        this.currentImage = null;
    }
}
