/*
 * Runs one blur pass: it loads the source bitmap into the wrapper's processor, blurs it with the
 * stored radius, hands the result to the callback, then advances the wrapper's rotating state
 * counter and cleans up the processor.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;

class BlurTask implements Runnable {
    final VulkanWrapper blurrer;
    final Bitmap source;
    final float radius;
    final BitmapCallback callback;

    BlurTask(VulkanWrapper wrapper, Bitmap bitmap, float f, BitmapCallback bitmapCallback) {
        this.blurrer = wrapper;
        this.source = bitmap;
        this.radius = f;
        this.callback = bitmapCallback;
    }

    @Override
    public void run() {
        VulkanWrapper.getProcessor(this.blurrer).configureInputAndOutput(this.source, 2);
        Bitmap result = VulkanWrapper.getProcessor(this.blurrer).blur(this.radius, 0);
        this.callback.onBitmapReady(result);
        VulkanWrapper wrapper = this.blurrer;
        // The counter wraps modulo getMaxState, so with a maximum of 3 it cycles 0, 1, 2, 0.
        VulkanWrapper.setState(wrapper, (VulkanWrapper.getState(wrapper) + 1) % VulkanWrapper.getMaxState(this.blurrer));
        VulkanWrapper.getProcessor(this.blurrer).cleanup();
        VulkanWrapper.available = false;
    }
}
