/*
 * Hides the soft keyboard for the stored view, but only when the activity's input method manager
 * reports itself active. Before hiding, it calls a helper on the activity.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solvavo.android.KonyMain;

public class HideKeyboardTask implements Runnable
{
    final KonyMain activity;
    final View view;

    public HideKeyboardTask(KonyMain activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run()
    {
        KonyMain main;
        if (KonyMain.mz(this.activity).isActive()) {
            main = this.activity;
            KonyMain.Ej(main);
            InputMethodManager inputMethodManager = KonyMain.mz(this.activity);
            View view = this.view;
            // The window token ties the hide request to the view's window, and flag 0 asks for no
            // special hide behaviour.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public Object dispatch(int op, Object... args)
    {
        throw null;
    }
}
