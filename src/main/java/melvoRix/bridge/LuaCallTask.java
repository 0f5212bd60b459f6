/*
 * Runnable that, when run, calls LuaVm.runOverlay with the stored VM, method name and parameters,
 * then passes the result to LuaVm.storeResult for that VM.
 */
package melvoRix.bridge;

class LuaCallTask implements Runnable {

    final String methodName;

    final LuaVm vm;

    final Object[] params;

    LuaCallTask(LuaVm vm, String methodName,  Object[] params) {
        this.vm = vm;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public void run() {
        LuaVm.storeResult(vm, LuaVm.runOverlay(vm, methodName, params));
    }

}
