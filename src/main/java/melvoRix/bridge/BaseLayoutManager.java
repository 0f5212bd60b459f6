/*
 * Abstract RecyclerView layout manager that declares animation, range, scroll and child hooks for
 * subclasses and records through a flag whether RecyclerView has finished a layout pass.
 */
package melvoRix.bridge;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseLayoutManager extends RecyclerView.LayoutManager {

    public boolean enabled;
    /**
     * Set by onLayoutCompleted and never cleared in this class, so it stays true after the first
     * completed layout.
     */
    boolean layoutCompleted = false;

    abstract boolean isAnimating();
    abstract void animateBetween(long fd, long td);
    abstract boolean isRunning();
    abstract void bindScrollState( ResultCallback2 cb);
    abstract boolean isPaused();
    abstract boolean isReversed();
    abstract void offsetBy(int dx, int dy);
    abstract boolean isDirty();
    abstract void reset();
    abstract void setRange(long fd, long td);
    abstract int getCurrentIndex() ;
    abstract void stop();
    abstract void updateRange( long from,  long to);
    abstract boolean isVisibleNow();
    abstract void attachChild(View child);
    abstract void bindRecycler( ProgressListener pl);
    abstract void setBounds( int step, int max);
    abstract int getOffset();
    abstract int getCount() ;

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Set before delegating, so the flag is already true while the superclass call runs.
        layoutCompleted   = true;
        super.onLayoutCompleted(state);
    }
}
