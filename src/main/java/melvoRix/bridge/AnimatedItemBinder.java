package melvoRix.bridge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one animated list item to the animation described by its data table and hands the
 * resulting animator to the adapter.
 */
class AnimatedItemBinder extends BaseViewHolder {
    final CssItemAnimator adapter;

    AnimatedItemBinder(CssItemAnimator cssAnimator, RecyclerView.ViewHolder holder) {
        super(holder);
        this.adapter = cssAnimator;
    }

    @Override
    void bindItem(AnimationEndRemover remover) {
        // State 0 reads the primary data and state 2 the alternate data; any other state, or a
        // null table, leaves all three null.
        Object cfg, anim, cbs;
        if (this.item.state != 0 || this.item.data == null) {
            if (this.item.state != 2 || this.item.alternateData == null) {
                cfg = null;
                anim = null;
                cbs = null;
            } else {
                cfg = this.item.alternateData.getTable("definition");
                cbs = this.item.alternateData.getTable("callbacks");
                anim = this.item.alternateData.getTable("config");
            }
        } else {
            cfg = this.item.data.getTable("definition");
            cbs = this.item.data.getTable("callbacks");
            anim = this.item.data.getTable("config");
        }
        // The animation is prepared but not started, so the adapter decides when it runs.
        this.item.animationHelper.setAnimation(cfg, anim, cbs, false);
        this.item.animationHelper.applyAnimationButDontStart();
        // Alpha is reset to fully opaque before the animation takes over the view.
        this.item.itemView.setAlpha(1.0f);
        WidgetLayoutHelper w = this.item.animationHelper.getAnimationObject();
        if (w != null) {
            ((ValueAnimator) w.getDefaultValue()).addListener(remover);
            this.animator = AnimatorUtil.createAnimator(anim, w);
            // The adapter is told 0 for every state except 2, which reports 2.
            if (this.item.state != 2) {
                this.adapter.notifyCallback(this.item, 0);
            } else {
                this.adapter.notifyCallback(this.item, 2);
            }
        } else {
            // With no animation object to run, the adapter drops this binder.
            this.adapter.cancelAnimation(this);
        }
    }

    @Override
    void recycle() {
        // Recycling cancels whichever animator kind was stored; any other value is left as it is.
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        } else if (this.animator instanceof AnimatorSet) {
            AnimatorUtil.cancelAll((WidgetLayoutHelper[]) this.animator);
        }
    }
}
