package melvoRix.bridge;

import android.widget.TextView;

/**
 * Sets the text direction of a text view (a View.TEXT_DIRECTION_* value).
 */
final class TextDirectionHelper {
    private TextDirectionHelper() {
    }

    static void apply(TextView view, int direction) {
        view.setTextDirection(direction);
    }
}
