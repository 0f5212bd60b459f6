/*
 * Callback receiving a view together with a named event and its string value.
 */
package melvoRix.bridge;

import android.view.View;

public interface EventListener {
   void onEvent(View view, String name, String value);
}
