/*
 * Forwards each animated float to BottomSheetWidget.dispatchSlidingProgress. The owner's sliding
 * callback is looked up again on every change.
 */
package melvoRix.bridge;

class ViewAnimatorListener implements FloatCallback {

    final BottomSheetWidget owner;

    ViewAnimatorListener(BottomSheetWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onFloatChanged(float animatedValue) {
        BottomSheetWidget owner = this.owner;
        BottomSheetWidget.dispatchSlidingProgress(owner, BottomSheetWidget.getSlidingCallback(owner), animatedValue);
    }
}
