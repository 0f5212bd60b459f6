/*
 * Builds a small map dialog: a light gray rounded panel with a message on the left and a vertical
 * column holding a cancel icon above a right icon. Both constructors create the same child views
 * from the owner's context and then call buildLayout; the second also passes a theme id to Dialog.
 * Both icons share one DialogClickListener3 instance, and the title view is styled here but not
 * added to the panel.
 */
package melvoRix.bridge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MapInfoDialog extends Dialog {
	final KonyMapV2View2 owner;

	public TextView titleView;
	public TextView messageView;
	private RelativeLayout container;
	public ImageView rightIcon;
	private ImageView cancelIcon;
	private View.OnClickListener clickListener;
	private final static int layoutId = 1;

	public MapInfoDialog(KonyMapV2View2 owner, Context context) {
		super(context);
		this.owner = owner;
		// Child views are created with the owner's context, not with the context given to Dialog.
		this.titleView = new TextView(owner.context);
		this.messageView = new TextView(owner.context);
		this.container = new RelativeLayout(owner.context);
		this.rightIcon = new ImageView(owner.context);
		this.cancelIcon = new ImageView(owner.context);
		this.clickListener = new DialogClickListener3(this);
		buildLayout();
	}

	public MapInfoDialog(KonyMapV2View2 owner, Context context, int i) {
		super(context, i);
		this.owner = owner;
		this.titleView = new TextView(owner.context);
		this.messageView = new TextView(owner.context);
		this.container = new RelativeLayout(owner.context);
		this.rightIcon = new ImageView(owner.context);
		this.cancelIcon = new ImageView(owner.context);
		this.clickListener = new DialogClickListener3(this);
		buildLayout();
	}

	private void buildLayout() {
		// Tapping outside the panel or pressing back dismisses the dialog.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		titleView.setTextSize(10);
		titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		titleView.setTextColor(-16777217);
		messageView.setTextSize(14);
		messageView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		messageView.setTextColor(-16777217);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		this.rightIcon.setImageDrawable(SkinStyle.resolveImage("ic_map_righticon.png"));
		cancelIcon.setImageDrawable(SkinStyle.resolveImage("ic_map_cancelicon.png"));
		// Each padding here is 4 dp converted to pixels by SkinStyle.dpToPx, while the corner
		// radius below is a raw pixel value.
		int px = SkinStyle.dpToPx(4);
		cancelIcon.setPadding(px, px, px, px);
		px = SkinStyle.dpToPx(4);
		this.rightIcon.setPadding(px, px, px, px);
		this.rightIcon.setClickable(true);
		cancelIcon.setClickable(true);
		this.rightIcon.setOnClickListener(clickListener);
		cancelIcon.setOnClickListener(clickListener);

		px = SkinStyle.dpToPx(4);
		container.setPadding(px, px, px, px);
		PaintDrawable pd = new PaintDrawable(Color.LTGRAY);
		pd.setCornerRadius(4);
		container.setBackgroundDrawable(pd);
		LinearLayout actionButtonContainer = new LinearLayout(((AbstractMapView) this.owner).context);
		actionButtonContainer.setOrientation(LinearLayout.VERTICAL);
		actionButtonContainer.addView(cancelIcon);
		actionButtonContainer.addView(this.rightIcon);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The column needs this id so the message's LEFT_OF rule can find it; without a matching
		// id the message would not be kept clear of the icons.
		actionButtonContainer.setId(layoutId);
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Together with ALIGN_PARENT_LEFT this confines the message between the panel's left edge
		// and the icon column.
		messageParams.addRule(RelativeLayout.LEFT_OF, layoutId);
		messageView.setLayoutParams(messageParams);
		actionButtonContainer.setLayoutParams(rllp);
		container.addView(messageView);
		container.addView(actionButtonContainer);
		setContentView(container);
	}
}
