/*
 * A thread whose run passes a fixed call code to handleCall; only a code whose remainder is 4246
 * prepares ExitHandler and wakes one thread waiting on ExitHandler's monitor.
 */
package melvoRix.bridge;

class MonitorNotifyThread extends Thread {
    private java.lang.Object handleCall(int sign1, java.lang.Object... params){
        switch (sign1%(LazyKeyHolder.getKey()^0x318826d3)){
            case 4246: {
                synchronized (ExitHandler.monitor()) {
                    ExitHandler.prepare();
                    // notify is only legal while holding this monitor's lock; prepare runs inside
                    // the same block, so the woken waiter, which must reacquire the lock, sees its
                    // effects.
                    ExitHandler.monitor().notify();
                }
                return null;
            }
        }
        return null;
    }

    public java.lang.Object dispatchCall(int sign, java.lang.Object... params) {
        return handleCall(sign, params);
    }

    @Override
    public void run(){
        handleCall(318701);
    }
}
