package melvoRix.bridge;

class PermissionResultCallback extends ExtendedPermissionCallback {
   final RuntimePermissionLibrary library;
   final CallbackListener callback;

   PermissionResultCallback(RuntimePermissionLibrary library, CallbackListener callback) {
      super();
      this.library = library;
      this.callback = callback;
   }

   @Override
   public void onPermissionsResult(String[] permissions, int[] results) {
      super.onPermissionsResult(permissions, results);
   }

   @Override
   public void onRequestResult(int result) {
      if (result == 50002) {
         this.callback.onComplete();
      } else {
         if (result == 50004) {
            this.callback.onStatus(EventDispatcher.CODE_NEVER_ASK_AGAIN, "Permission Denied for ACCESS_BACKGROUND_LOCATION with Don't Ask Again");
         } else {
            this.callback.onStatus(EventDispatcher.CODE_DENIED, EventDispatcher.MESSAGE_DENIED);
         }

      }
   }
}
