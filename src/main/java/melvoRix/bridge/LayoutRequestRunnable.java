package melvoRix.bridge;

/**
 * Requests a new layout of the given view.
 */
class LayoutRequestRunnable implements Runnable
{
    final SegRecyclerView view;

    LayoutRequestRunnable(SegRecyclerView targetView)
    {
        view = targetView;
    }

    @Override
    public void run()
    {
        view.requestLayout();
    }

}
