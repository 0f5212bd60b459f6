/*
 * Declares what a layout container offers to its children's layout code: grid geometry, child
 * access and removal, view sizes, and per-child measuring, inset computation and layout with
 * FlexLayoutParams.
 */
package melvoRix.bridge;

import android.view.View;

public interface ContainerView {
   int[] computeInsets(View view, FlexLayoutParams params);

   int getColumnCount();

   int getDividerSize();

   int getRowCount();

   int getSpacing();

   View getChildAt(int index);

   int getChildCount();

   boolean isLayoutDone();

   long getLastUpdated();

   void removeChild(View child);

   int getViewWidth();

   int getViewHeight();

   int getViewWidthCompat();

   long getDefaultSize();

   int[] measureChild(View child, FlexLayoutParams params);

   void doChildLayout(View child);
}
