/*
 * Removes one listener from KonyMain on a background thread after a one-second pause. AndroidUtil
 * supplies the scan listener through setListener and then calls start.
 */
package com.torredex.androidutilqrcode.wrapper;

import android.util.Log;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.KonyActivityLifeCycleListener;

/**
 * A shared thread, made anew once its last run has ended, that unregisters the scan listener
 * shortly after the result has been delivered.
 */
public class ThreadUnRegisterListener extends Thread {

    private static ThreadUnRegisterListener thread;

    private KonyActivityLifeCycleListener listener;

    @Override
    public void run() {
        try {

            Log.e("AndroidUtil", "antes de detener");
            Log.e("AndroidUtil", "antes de detener");

            ThreadUnRegisterListener threadUnRegisterListener=ThreadUnRegisterListener.getInstance();

            // sleep is static, so this pauses whichever thread is executing run for 1000 ms before
            // the removal.
            threadUnRegisterListener.sleep(1000);

            Log.e("AndroidUtil", "deteniendo");
            Log.e("AndroidUtil", "deteniendo");

            KonyMain.removeActivityLifeCycleListener(listener);
            listener = null;

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public static ThreadUnRegisterListener getInstance(){

        // A finished thread cannot be restarted, so a new one is made once the old one has
        // terminated. While a run is still sleeping, the same instance is returned, and calling
        // start on it again throws IllegalThreadStateException.
        if(thread==null || thread.getState()==Thread.State.TERMINATED){
            thread=new ThreadUnRegisterListener();
        }
        return thread;

    }

    public void setListener(KonyActivityLifeCycleListener listener){
        this.listener=listener;
    }

}
