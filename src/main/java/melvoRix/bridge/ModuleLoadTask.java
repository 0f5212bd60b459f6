/*
 * Handles a request to load a named module. If the module is already loaded, the success callback
 * is posted. If it is registered but not yet loaded, it is loaded with both callbacks wrapped in a
 * ScriptCallbackAdapter. Otherwise the error callback is posted with code 1250.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;

class ModuleLoadTask implements Runnable {
    final String moduleName;
    final Function successCallback;
    final Function errorCallback;

    ModuleLoadTask(String moduleName, Function successCallback, Function errorCallback) {
        this.moduleName = moduleName;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        if (FunctionalModules.isLoaded(this.moduleName)) {
            FunctionalModules.postCallback(this.moduleName, this.successCallback);
        } else {
            // A null lookup means no module is registered under this name, which leads to the 1250
            // error.
            FunctionalModule fm = (FunctionalModule)FunctionalModules.getModules().get(this.moduleName);
            if (fm != null) {
                FunctionalModules.loadInternal(fm, new ScriptCallbackAdapter(this.successCallback, this.errorCallback));
            } else {
                FunctionalModules.postErrorCallback(this.moduleName, this.errorCallback, 1250, "Invalid module name specified");
            }
        }

    }
}
