/*
 * Wraps one Android Toast: setMessage or setCustomView builds it, setPosition places it and show
 * displays it, so one of the builders must run first or setPosition and show hit a null toast.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastHelper {
    /**
     * Values are Android Gravity flag sums, e.g. 51 is TOP 48 plus LEFT 3 and 81 is BOTTOM 80 plus
     * CENTER_HORIZONTAL 1.
     */
    public static final int GRAVITY_BOTTOM_CENTER = 81;
    public static final int GRAVITY_BOTTOM_LEFT = 83;
    public static final int GRAVITY_BOTTOM_RIGHT = 85;
    public static final int GRAVITY_CENTER = 17;
    public static final int GRAVITY_CENTER_VERTICAL_LEFT = 19;
    public static final int GRAVITY_CENTER_VERTICAL_RIGHT = 21;
    public static final int GRAVITY_TOP_CENTER = 49;
    public static final int GRAVITY_TOP_LEFT = 51;
    public static final int GRAVITY_TOP_RIGHT = 53;
    private Context context;
    private Toast toast;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void show() {
        this.toast.show();
    }

    public void setPosition(int GRAVITY_VAL, int xOffset, int yOffset) {
        // Maps a 1 to 9 grid position, read row by row from the top-left, to a gravity, e.g. 7
        // gives bottom-left 83; 5 and any value outside 1 to 9 fall to center 17.
        switch (GRAVITY_VAL) {
            case 1:
                GRAVITY_VAL = 51;
                break;
            case 2:
                GRAVITY_VAL = 49;
                break;
            case 3:
                GRAVITY_VAL = 53;
                break;
            case 4:
                GRAVITY_VAL = 19;
                break;
            case 6:
                GRAVITY_VAL = 21;
                break;
            case 7:
                GRAVITY_VAL = 83;
                break;
            case 8:
                GRAVITY_VAL = 81;
                break;
            case 9:
                GRAVITY_VAL = 85;
                break;
            default:
                GRAVITY_VAL = 17;
                break;
        }
        this.toast.setGravity(GRAVITY_VAL, xOffset, yOffset);
    }

    public void setCustomView(View view, int duration) {
        // Replaces any earlier toast, dropping a position set on it; the view is wrapped in a
        // LinearLayout sized WRAP_CONTENT (-2) both ways, and addView throws if the view already
        // has a parent.
        this.toast = new Toast(this.context);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        linearLayout.addView(view);
        this.toast.setView(linearLayout);
        this.toast.setDuration(duration);
    }

    public void setMessage(String message, int duration) {
        // Also replaces any earlier toast, so setPosition must be called after this to take
        // effect.
        this.toast = Toast.makeText(this.context, message, duration);
    }
}
