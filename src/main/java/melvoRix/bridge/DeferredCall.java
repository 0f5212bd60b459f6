/*
 * Packages a library, a call name and its arguments into a Runnable. The dispatch through
 * LuaDispatchLibrary.dispatchFrom happens only when run() is called, on whichever thread runs it.
 */
package melvoRix.bridge;

class DeferredCall implements Runnable {
    final LuaDispatchLibrary library;
    final Object[] args;
    final String name;

    DeferredCall(LuaDispatchLibrary library, String name, Object[] args) {
        this.library = library;
        this.name = name;
        this.args = args;
    }

    @Override
    public void run() {
        LuaDispatchLibrary.dispatchFrom(this.library, this.name, this.args);
    }
}
