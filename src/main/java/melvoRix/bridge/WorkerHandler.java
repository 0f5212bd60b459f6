/*
 * Handler bound to a given Looper. Messages with what 1 or 7 go to KonyMain.fz().uqz. For what 6,
 * pending what-1 messages whose obj is the same object are removed. Other codes, and any exception
 * thrown while handling, are ignored.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.api.worker.WorkerThread;

public class WorkerHandler extends Handler 
{
    final WorkerThread worker;

    public WorkerHandler(WorkerThread worker,Looper looper) {
        super(looper);
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg){
        try
        {
            if(msg.what == 1 || msg.what == 7)
            KonyMain.fz().uqz(msg);
            else if(msg.what == 6){
                removeMessages(1, msg.obj);
            }
        } catch (Exception e) {}
    }
}
