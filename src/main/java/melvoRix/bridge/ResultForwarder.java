/*
 * Reports a result from a segment collection view to a script function by posting a Message
 * through KonyMain.uz(). The bundle carries the view, then the section and row derived from the
 * flags value.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class ResultForwarder implements ResultCallback2 {

	final SegmentCollectionView host;
	final Function fn;

	ResultForwarder(SegmentCollectionView view, Function fn) {
		this.host = view;
		this.fn = fn;
	}

	@Override
	public void onResult(int flags, GestureWidget context) {
		if (fn != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = fn;
			Bundle b = new Bundle(2);
			b.putSerializable("key0", host);
			// getSectionAndRow turns the flat value into a pair: index 0 goes out as key1
			// (section) and index 1 as key2 (row).
			int[] idx = SegmentCollectionView.getStateOf(host).getSectionAndRow(flags);
			b.putSerializable("key1", idx[0]);
			b.putSerializable("key2", idx[1]);
			msg.setData(b);
			KonyMain.uz().sendMessage(msg);
		}

	}
}
