/*
 * Builds and recycles the add animation of a RecyclerView item on behalf of a CssItemAnimator.
 * bindItem reads three tables from the holder's skin data and hands them to the holder's click
 * listener, which prepares an animation without starting it. It then stores that animation's
 * default value on the owner as its animator, attaches the end remover to it, and keeps the
 * animator that AnimatorUtil builds. When there is no skin data or no animation object, the
 * owner's animator is cleared and the item is reported finished at once. recycle cancels whatever
 * animator was built.
 */
package melvoRix.bridge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

class AddAnimationCallback extends AddAnimation {
    final CssItemAnimator owner;

    AddAnimationCallback(CssItemAnimator cssItemAnimator, RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        this.owner = cssItemAnimator;
    }

    @Override
    void bindItem(AnimationEndRemover animationEndRemover) {
        if (this.holder.skinData != null) {
            Object table = this.holder.skinData.getTable("definition");
            Object table2 = this.holder.skinData.getTable("callbacks");
            Object luaValue = this.holder.skinData.getTable("config");
            // The tables are passed as definition, config, callbacks, so the config table goes
            // second even though it is read third.
            this.holder.clickListener.setAnimation(table, luaValue, table2, false);
            this.holder.clickListener.applyAnimationButDontStart();
            WidgetLayoutHelper animationObject = this.holder.clickListener.getAnimationObject();
            if (animationObject != null) {
                // The owner's animator has to be set before the next line, which reads it back to
                // add the end remover.
                CssItemAnimator.setAnimator(this.owner, (ValueAnimator) animationObject.getDefaultValue());
                CssItemAnimator.getAnimator(this.owner).addListener(animationEndRemover);
                this.animator = AnimatorUtil.applyAnimation(luaValue, animationObject);
                return;
            }
        }
        // Without skin data or an animation object, the owner is left with no animator and
        // finishAnimation is called straight away, so the item completes without animating.
        CssItemAnimator.setAnimator(this.owner, null);
        this.owner.finishAnimation(this);
    }

    @Override
    void recycle() {
        // Only ObjectAnimator and AnimatorSet instances are cancelled; null or any other animator
        // type is left as it is.
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        } else if (this.animator instanceof AnimatorSet) {
            ((AnimatorSet) this.animator).cancel();
        }
    }
}
