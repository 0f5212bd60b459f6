package melvoRix.bridge;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

/**
 * Indicator of one tab when the tab host uses its own skins: the tab's image above its name,
 * on the host's state background (normal, pressed and selected skins), at the host's tab height.
 */
class TabIndicatorView extends LinearLayout {
    final TabHostHolder owner;
    private ImageView iconView;
    private TextView titleView;

    TabIndicatorView(TabHostHolder owner, Context context, TabContentFactory tab) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        Object data = TabContentFactory.getData(tab);
        Drawable icon = (data instanceof String)
                ? KonyMain.getActContext().Iz((String) data)
                : SkinStyle.toBitmapDrawable(data);
        if (icon != null) {
            this.iconView = new ImageView(context);
            this.iconView.setImageDrawable(icon);
            addView(this.iconView);
        }
        this.titleView = new TextView(context);
        this.titleView.setId(android.R.id.title);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setText(TabContentFactory.getTabName(tab));
        if (owner.bold) {
            this.titleView.setTypeface(null, Typeface.BOLD);
        }
        addView(this.titleView);
        setBackgroundDrawable(TabHostHolder.stateDrawableOf(owner));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(TabHostHolder.tabHeightOf(this.owner), MeasureSpec.EXACTLY));
    }

    /** Drops the drawables so the host's skins can be released. */
    void release() {
        setBackgroundDrawable(null);
        if (this.iconView != null) {
            this.iconView.setImageDrawable(null);
        }
    }
}
