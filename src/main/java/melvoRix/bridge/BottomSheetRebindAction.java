/*
 * When rebound, asks the owning bottom sheet to dispatch its hide-progress step, passing that
 * sheet's collapsed callback.
 */
package melvoRix.bridge;

class BottomSheetRebindAction implements Rebindable {
   final BottomSheetWidget owner;

   BottomSheetRebindAction(BottomSheetWidget owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void rebind() {
      BottomSheetWidget sheet = this.owner;
      BottomSheetWidget.dispatchHideProgress(sheet, BottomSheetWidget.getCollapsedCallback(sheet));
   }
}
