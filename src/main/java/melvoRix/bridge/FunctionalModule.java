package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.vmintf.KonyJavaScriptVM;

/**
 * One functionalModule entry of functionalModules.xml (read by ModuleConfigParser): its name, whether
 * it loads on start-up, its init function, the modules it depends on, its script files and views.
 */
class FunctionalModule {
   private static final String TAG = "KonyFunctionalModules";
   // the error code handed to the module's error callback when it fails to load
   static final int LOAD_FAILED = 1251;
   private final String name;
   private final boolean required;
   private final String init;
   private String[] dependentModules = new String[0];
   private String[] jsModules = new String[0];
   private String[] views = new String[0];

   FunctionalModule(String name, boolean loadOnStartUp, String init) {
      this.name = name;
      this.required = loadOnStartUp;
      this.init = init;
   }

   String getName() {
      return this.name;
   }

   boolean isRequired() {
      return this.required;
   }

   void setDependentModules(String[] dependentModules) {
      this.dependentModules = dependentModules;
   }

   void setJsModules(String[] jsModules) {
      this.jsModules = jsModules;
   }

   void setViews(String[] views) {
      this.views = views;
   }

   /**
    * Loads the modules this one depends on, then its script files; the listener (may be null) hears
    * of success (onWarning) or of the failure (onEvent).
    */
   boolean loadWith(ErrorListener listener) {
      for (String dependency : this.dependentModules) {
         if (dependency.length() == 0 || FunctionalModules.isLoaded(dependency)) {
            continue;
         }
         if (!FunctionalModules.load(dependency)) {
            fail(listener, "Failed to load dependent module '" + dependency + "'");
            return false;
         }
      }
      try {
         if (this.jsModules.length > 0) {
            KonyJavaScriptVM.uz(this.name, this.jsModules, null);
         }
      } catch (Exception e) {
         fail(listener, "Failed to load module '" + this.name + "': " + e.getMessage());
         return false;
      }
      KonyApplication.getLogger().logToNative(0, TAG, "Module '" + this.name + "' loaded.");
      if (listener != null) {
         listener.onWarning(this.name);
      }
      return true;
   }

   private void fail(ErrorListener listener, String message) {
      KonyApplication.getLogger().logToNative(0, TAG, message);
      if (listener != null) {
         listener.onEvent(this.name, LOAD_FAILED, message);
      }
   }
}
