/*
 * Binds an animation to a list item. Depending on the holder's position, it takes the definition,
 * callbacks and config tables from the row data or the widget data. It hands them to the holder's
 * click listener without starting anything, then applies the config to the resulting animation
 * object. The animator it produces is kept so recycle can cancel it, and the adapter is either
 * notified or asked to cancel this binder.
 */
package melvoRix.bridge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

class AnimatedItemBinder extends BaseViewHolder {
    final CssItemAnimator adapter;

    AnimatedItemBinder(CssItemAnimator cssAnimator, RecyclerView.ViewHolder holder) {
        super(holder);
        this.adapter = cssAnimator;
    }

    @Override
    void bindItem(AnimationEndRemover remover) {
        Object cfg, anim, cbs;
        // Position 0 reads from rowData and position 2 from widgetData; any other position, or
        // data that is null, sends three nulls on.
        if (this.holder.position != 0 || this.holder.rowData == null) {
            if (this.holder.position != 2 || this.holder.widgetData == null) {
                cfg = null;
                anim = null;
                cbs = null;
            } else {
                cfg = this.holder.widgetData.getTable("definition");
                cbs = this.holder.widgetData.getTable("callbacks");
                anim = this.holder.widgetData.getTable("config");
            }
        } else {
            cfg = this.holder.rowData.getTable("definition");
            cbs = this.holder.rowData.getTable("callbacks");
            anim = this.holder.rowData.getTable("config");
        }
        // The arguments go in the order definition, config, callbacks, which is not the order the
        // tables were read above.
        this.holder.clickListener.setAnimation(cfg, anim, cbs, false);
        this.holder.clickListener.applyAnimationButDontStart();
        // The view is made fully opaque before the animation is applied, whatever alpha it had
        // before.
        this.holder.itemView.setAlpha(1.0f);
        WidgetLayoutHelper w = this.holder.clickListener.getAnimationObject();
        if (w != null) {
            ((ValueAnimator) w.getDefaultValue()).addListener(remover);
            this.animator = AnimatorUtil.applyAnimation(anim, w);
            // The adapter gets code 2 for the widget position and code 0 for every other position,
            // including 0.
            if (this.holder.position != 2) {
                this.adapter.notifyCallback(this.holder, 0);
            } else {
                this.adapter.notifyCallback(this.holder, 2);
            }
        } else {
            // With no animation object, nothing is stored and the adapter's cancelAnimation runs
            // with this binder instead.
            this.adapter.cancelAnimation(this);
        }
    }

    @Override
    void recycle() {
        // Only these two animator types are cancelled; any other stored value, null included, is
        // left as it is.
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        } else if (this.animator instanceof AnimatorSet) {
            ((AnimatorSet) this.animator).cancel();
        }
    }
}
