package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.solvavo.android.KonyMain;

/**
 * A ScrollView subclass that ignores
 * {@code requestChildFocus} calls with a null focused view
 * on API level 25 and above.
 *
 */
class FocusSafeScrollView extends ScrollView {
    final PopupGridCalendar owner;

    public FocusSafeScrollView(PopupGridCalendar context, Context context2) {
        super(context2);
        this.owner = context;
    }

    @Override
    public void requestChildFocus(View view, View focusedView) {
        // Null focus requests are dropped only when KonyMain.zo is 25 or more. Below that, every
        // request reaches ScrollView.
        if (KonyMain.zo >= 25 && focusedView == null) {
            return;
        }
        super.requestChildFocus(view, focusedView);
    }
}
