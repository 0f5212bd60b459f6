/*
 * When the owner signals done, hides its progress using the settled callback read at that moment.
 */
package melvoRix.bridge;

class LifecycleAdapter implements DoneCallback {
    final BottomSheetWidget owner;

    LifecycleAdapter(BottomSheetWidget owner){
        this.owner = owner;
    }

    @Override
    public void onDone() {
        BottomSheetWidget.dispatchHideProgress(owner,BottomSheetWidget.getSettledCallback(owner));
    }
}
