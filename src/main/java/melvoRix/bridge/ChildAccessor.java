/*
 * Contract for fetching a child view and measuring a row by position.
 */
package melvoRix.bridge;

import android.view.View;

public interface ChildAccessor {
   View getChildView(int position);

   int measureRow(int position);
}
