package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegRecyclerViewTest {

	static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			TextView text = new TextView(parent.getContext());
			text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
			return new RecyclerView.ViewHolder(text) { };
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText("row " + position);
		}

		@Override
		public int getItemCount() {
			return 3;
		}
	}

	@Test
	public void theSegmentListLaysItsRowsOutOneBelowTheOther() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SegRecyclerView list = new SegRecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new Rows());
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 480);

		assertEquals(3, list.getChildCount());
		assertEquals("row 1", ((TextView) list.getChildAt(1)).getText().toString());
		assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
		assertTrue(list.getChildAt(2).getTop() >= list.getChildAt(1).getBottom());
	}
}
