/*
 * Runnable that calls requestLayout on the SegRecyclerView captured at construction, so the caller
 * can schedule a layout pass for later.
 */
package melvoRix.bridge;

class RequestLayoutTask2 implements Runnable {
    final SegRecyclerView this$0;

    RequestLayoutTask2(SegRecyclerView segRecyclerView) {
        this.this$0 = segRecyclerView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$0.requestLayout();
    }
}
