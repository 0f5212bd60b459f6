/*
 * Runnable that closes the current activity held by KonyMain, doing nothing when there is none.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class ActivityFinisher implements Runnable
{

    @Override
    public void run() 
    {
        if (KonyMain.getActivityContext()!=null)
            KonyMain.getActivityContext().finish();
    }
}
