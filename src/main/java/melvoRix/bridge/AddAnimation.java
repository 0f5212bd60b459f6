/*
 * Abstract recycler item holder that only passes its wrapped view holder to its superclass.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class  AddAnimation extends RecyclerItemHolder {

	public AddAnimation(RecyclerView.ViewHolder holder) {
		super(holder);
	}
}
