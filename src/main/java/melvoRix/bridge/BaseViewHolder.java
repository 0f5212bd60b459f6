/*
 * Abstract holder base that passes a RecyclerView view holder unchanged up to RecyclerItemHolder.
 */
package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerItemHolder {
  public BaseViewHolder(RecyclerView.ViewHolder owner) {
    super(owner);
  }
}
