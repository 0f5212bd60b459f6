package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends AnimationItem {
  public BaseViewHolder(RecyclerView.ViewHolder owner) {
    super(owner);
  }
}
