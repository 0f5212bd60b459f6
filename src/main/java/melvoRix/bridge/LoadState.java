/*
 * Mutable record of one load request for a SegmentedUiBase. Index, offset and length use -1 for
 * unset, though the second constructor takes offset and length as given. All boolean flags start
 * false.
 */
package melvoRix.bridge;

class LoadState {
    final SegmentedUiBase owner;
    boolean active;
    boolean loaded;
    boolean cancelled;
    Object data;
    int index;
    int offset;
    int length;
    int priority;
    boolean failed;

    public LoadState(SegmentedUiBase context) {
        this.owner = context;
        this.index = -1;
        this.offset = -1;
        this.length = -1;
        this.active = false;
    }

    public LoadState(SegmentedUiBase context, int offset, int length) {
        this.owner = context;
        this.index = -1;
        this.active = false;
        this.offset = offset;
        this.length = length;
    }
}
