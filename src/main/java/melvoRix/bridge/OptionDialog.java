/*
 * Dialog for a map widget that shows body text beside a vertical column of two clickable icons,
 * both wired to one click listener. Both constructors create every view on the widget's context
 * rather than the dialog's, then call initializeComponents, which styles the views, builds a
 * RelativeLayout with the body left of the icon column and sets it as the content. The public
 * title, body and right icon views stay open to callers for their text and images.
 */
package melvoRix.bridge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OptionDialog extends Dialog {
    private static final int DEFAULT_STYLE = 1;

    // Inner fields
    final HuaweiMapWidget host;
    /**
     * The widget this dialog belongs to; its context creates every child view.
     */
    public TextView titleView;
    public TextView bodyView;
    private RelativeLayout container;
    public ImageView rightIcon;
    private ImageView cancelIcon;
    private View.OnClickListener clickListener;

    /**
     * The widget is cast to AbstractMapView for its context, so any widget that is not one throws
     * ClassCastException here.
     */
    public OptionDialog(HuaweiMapWidget widget, Context context) {
        super(context);
        this.host = widget;

        // Initialize views with context
        this.titleView = new TextView(((AbstractMapView)widget).context);
        this.bodyView = new TextView(((AbstractMapView)widget).context);
        this.container = new RelativeLayout(((AbstractMapView)widget).context);
        this.rightIcon = new ImageView(((AbstractMapView)widget).context);
        this.cancelIcon = new ImageView(((AbstractMapView)widget).context);
        // One listener instance handles both icons and receives this dialog, so it must tell the
        // icons apart by the view it is given.
        this.clickListener = new ActionDialogClickListener(this);

        // Standard setup
        initializeComponents();
    }

    /**
     * Same build as the two-argument constructor, with a theme resource passed on to Dialog.
     */
    public OptionDialog(HuaweiMapWidget widget, Context context, int theme) {
        super(context, theme);
        this.host = widget;

        // Initialize views with context
        this.titleView = new TextView(((AbstractMapView)widget).context);
        this.bodyView = new TextView(((AbstractMapView)widget).context);
        this.container = new RelativeLayout(((AbstractMapView)widget).context);
        this.rightIcon = new ImageView(((AbstractMapView)widget).context);
        this.cancelIcon = new ImageView(((AbstractMapView)widget).context);
        this.clickListener = new ActionDialogClickListener(this);

        // Standard setup
        initializeComponents();
    }

    private void initializeComponents() {
        // Set dialog properties
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Initialize title view - smaller bold text
        titleView.setTextSize(10);
        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // 0xFEFFFFFF is ARGB white with alpha 0xFE, almost fully opaque.
        titleView.setTextColor(0xFEFFFFFF);

        // Initialize body view
        bodyView.setTextSize(14);
        bodyView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        bodyView.setTextColor(0xFEFFFFFF);
        // Vertical centering keeps short body text level with the taller icon column.
        bodyView.setGravity(Gravity.CENTER_VERTICAL);

        // Set icons
        rightIcon.setImageDrawable(SkinStyle.resolveImage("ic_map_righticon.png"));
        cancelIcon.setImageDrawable(SkinStyle.resolveImage("ic_map_cancelicon.png"));

        // Set padding
        int padding = SkinStyle.dpToPx(4);
        cancelIcon.setPadding(padding, padding, padding, padding);
        int rightPadding = SkinStyle.dpToPx(4);
        rightIcon.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);

        // Make icons clickable
        rightIcon.setClickable(true);
        cancelIcon.setClickable(true);

        // Set click listeners
        rightIcon.setOnClickListener(clickListener);
        cancelIcon.setOnClickListener(clickListener);

        // Set container properties
        int containerPadding = SkinStyle.dpToPx(4);
        container.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);

        // Create container background
        PaintDrawable background = new PaintDrawable(0xFFCCCCCC);
        background.setCornerRadius(4.0f);
        container.setBackgroundDrawable(background);

        // Create right layout container
        LinearLayout rightLayout = new LinearLayout(((AbstractMapView)host).context);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        // Order of addView sets the vertical order: cancel icon on top, right icon below it.
        rightLayout.addView(cancelIcon);
        rightLayout.addView(rightIcon);

        // Configure layout for right side
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Id 1 is what the body's LEFT_OF rule points at, so the two must stay in step.
        rightLayout.setId(1);

        // Configure body view
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bodyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // With both ALIGN_PARENT_LEFT and LEFT_OF set, a WRAP_CONTENT body is measured only within
        // the space between the left edge and the icon column.
        bodyParams.addRule(RelativeLayout.LEFT_OF, 1);
        bodyView.setLayoutParams(bodyParams);

        // Apply layout parameters
        rightLayout.setLayoutParams(rightLayoutParams);

        // Build view hierarchy
        container.addView(bodyView);
        container.addView(rightLayout);

        // Set content
        setContentView(container);
    }
}
