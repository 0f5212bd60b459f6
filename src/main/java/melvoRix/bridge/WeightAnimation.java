package melvoRix.bridge;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.solvavo.api.ui.LuaWidget;

public class WeightAnimation extends Animation implements AnimationConfig {

    private LuaWidget widget;
    private float fromWeight;
    private float toWeight;
    private Interpolator interpolator;
    private Interpolator mappedInterpolator;

    public WeightAnimation(LuaWidget widget, float fromWeight, float toWeight) {
        this.fromWeight = fromWeight;
        this.toWeight = toWeight;
        this.widget = widget;
    }

    @Override
    public long getStartDelay() {
        return getStartOffset();
    }

    @Override
    public Animation createAnimation() {
        return this;
    }

    @Override
    public void applyInterpolator(Interpolator i){
        this.interpolator = i;
        if(i instanceof LinearInterpolator){
            mappedInterpolator = new ReverseInterpolator();
        } else if (i instanceof AccelerateInterpolator){
            mappedInterpolator = new DecelerateInterpolator();
        } else if (i instanceof DecelerateInterpolator){
            mappedInterpolator = new AccelerateInterpolator();
        } else if (i instanceof ReverseInterpolator){
            mappedInterpolator = new LinearInterpolator();
        } else if (i instanceof AccelerateDecelerateInterpolator){
            mappedInterpolator = new OscillatingInterpolator();
        } else {
            mappedInterpolator = new ReverseInterpolator();
        }
    }

    @Override
    public Interpolator getAppliedInterpolator(){
        return interpolator;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        widget.setWeight(fromWeight + (interpolatedTime * (toWeight-fromWeight)));
    }

    @Override
    public Interpolator getDefaultInterpolator(){
        return this.mappedInterpolator;
    }

    @Override
    public void setStartDelay(long delay) {
        this.setStartOffset(delay);

    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
