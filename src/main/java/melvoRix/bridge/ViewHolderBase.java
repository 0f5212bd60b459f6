package melvoRix.bridge;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base for wrappers around a RecyclerView view holder.
 */
public abstract class ViewHolderBase extends RecyclerItemHolder {

    public ViewHolderBase(RecyclerView.ViewHolder holder) {
        super(holder);
    }

}
