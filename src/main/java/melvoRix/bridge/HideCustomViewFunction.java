/*
 * Callable from the script runtime: each call, whatever the event arguments, asks the host to hide
 * its custom view and returns null.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;

class HideCustomViewFunction extends Function {
    final CustomViewHost host;
    HideCustomViewFunction(CustomViewHost host) {
        this.host = host;
    }

    @Override
    public synchronized Object[] execute(Object[] eventObject) throws Exception {
        this.host.onHideCustomView();
        return null;
    }
}
