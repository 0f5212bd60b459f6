/*
 * A Runnable that, when run, passes the flag captured at construction to target.applyFlag,
 * deferring the call to whoever executes it.
 */
package melvoRix.bridge;

class DeferredFlagCall implements Runnable {
    final WidgetController target;
    final boolean  flag;

    DeferredFlagCall(WidgetController target, boolean flag){
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run(){
        target.applyFlag(flag);
    }
}
