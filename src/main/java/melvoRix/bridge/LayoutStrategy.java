/*
 * Contract for layout algorithms used with FlexLayoutManager. A strategy is attached to a
 * container, computes child rectangles and a child order from recycler and state data, and binds
 * each child's FlexLayoutParams. The int constants 1 to 4 are shared by implementations.
 */
package melvoRix.bridge;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public interface LayoutStrategy {
	int START = 1;
	int FILL = 2;
	int CENTER = 3;
	int END = 4;
	long LONG_FLAG = 9221120237041090560L;

	void onAttach(ContainerView view);

	int[] computeLayout(FlexLayoutManager layoutManager, RecyclerView.Recycler recycler, RecyclerView.State state, Rect rect, ArrayList<Integer> arrayList, SparseArray<Rect> views, int primary, int secondary, int[] result);

	int[] computeChildOrder(FlexLayoutManager layoutManager, RecyclerView.Recycler recycler, RecyclerView.State state, Rect rect, ArrayList<Integer> arrayList, SparseArray<Rect> views);

	void bindView(ContainerView view, View child, FlexLayoutParams p);
}
