/*
 * Sets a loaded image as the layout's normal background and then reapplies the background. Failed
 * and cancelled loads do nothing, so the current background stays.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;

class ImageLoadCallback implements ImageCallback {
    final BoxLayout owner;

    ImageLoadCallback(BoxLayout layout) {
        this.owner = layout;
    }

    @Override
    public void onLoaded(String url, Drawable drawable) {
        BoxLayout.setNormalBackground(this.owner, drawable);
        this.owner.applyBackground();
    }

    @Override
    public void onLoadFailed(String url) {
    }

    @Override
    public void onLoadCancelled(String url) {
    }
}
