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
        if (this.item.animationTable != null) {
            Object table = this.item.animationTable.getTable("definition");
            Object table2 = this.item.animationTable.getTable("callbacks");
            Object luaValue = this.item.animationTable.getTable("config");
            this.item.widget.setAnimation(table, luaValue, table2, false);
            this.item.widget.applyAnimationButDontStart();
            WidgetLayoutHelper animationObject = this.item.widget.getAnimationObject();
            if (animationObject != null) {
                CssItemAnimator.setAnimator(this.owner, (ValueAnimator) animationObject.getDefaultValue());
                CssItemAnimator.getAnimator(this.owner).addListener(animationEndRemover);
                this.animator = AnimationUtil.buildAnimator(luaValue, animationObject);
                return;
            }
            return;
        }
        CssItemAnimator.setAnimator(this.owner, null);
        this.owner.finishAnimation(this);
    }

    @Override
    void recycle() {
        if (this.animator instanceof ObjectAnimator) {
            ((ObjectAnimator) this.animator).cancel();
        } else if (this.animator instanceof AnimatorSet) {
            AnimationUtil.cancelAll((WidgetLayoutHelper[]) this.animator);
        }
    }
}
