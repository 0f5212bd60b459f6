/*
 * Holds one AnimationConfig, which is null until setConfig stores one; getConfig returns whatever
 * was last set.
 */
package melvoRix.bridge;

public class AnimationHolder {
    AnimationConfig config = null;

    public void setConfig(AnimationConfig animationConfig) {
        this.config = animationConfig;
    }

    public AnimationConfig getConfig() {
        return this.config;
    }
}
