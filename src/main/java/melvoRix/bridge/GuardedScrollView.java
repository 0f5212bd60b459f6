/*
 * ScrollView that, once KonyMain.zo is 25 or higher, ignores requestChildFocus calls with a null
 * focused view and passes all others on.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.solvavo.android.KonyMain;

class GuardedScrollView extends ScrollView {
    final DialogBuilder owner;

    public GuardedScrollView(DialogBuilder owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (KonyMain.zo < 25 || focused != null) {
            super.requestChildFocus(child, focused);
        }

    }
}
