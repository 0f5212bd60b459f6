/*
 * Tracks a cursor over RecyclerView adapter positions. nextView fetches the view at the current
 * position from the recycler and then moves the position by step. isPositionValid checks the
 * position against the current item count. The other counters and both sparse arrays are kept for
 * callers and are not read by these methods.
 */
package melvoRix.bridge;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerLayoutHelper {
  static final String EMPTY_KEY = "";

  static final int NO_INDEX = -1;
  static final int INVALID_INDEX= -1;
  static final int MIN_INDEX = Integer.MIN_VALUE;

  static final int DIRECTION_FORWARD = 1;

  static final int STEP_ONE = 1;

  int position = 0;
  int step = 0;
  int offset = 0;
  int endIndex = 0;
  int count = 0;
  int firstPosition = 0;
  int startIndex = 0;
  int pendingCount = 0;
  int pendingIndex = 0;
  int lastPosition;
  protected SparseArray<EntryFields> scrapViews = new SparseArray<EntryFields>();
  protected SparseArray<EntryFields> recycledViews = new SparseArray<EntryFields>();

  /**
   * The recycler is asked for position before it moves, so check isPositionValid first; with
   * position 3 and step 1, view 3 is returned and position becomes 4.
   */
  View nextView(RecyclerView.Recycler recycler) {
    final View view = recycler.getViewForPosition(position);
    position += step;
    return view;
  }

  void reset() {

  }

  boolean isPositionValid(RecyclerView.State state) {
    return position >= 0 && position < state.getItemCount();
  }


}
