package melvoRix.bridge;

/**
 * The counter that Dispatcher hands to AnimationHelper when no record button is set up: its count
 * is the recording mode, and a refresh resets the recording.
 */
class RecorderItemCounter implements ItemCounter {
    final Dispatcher owner;

    RecorderItemCounter(Dispatcher owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return Dispatcher.getMode(this.owner);
    }

    @Override
    public void refresh() {
        Dispatcher.runReset(this.owner);
    }
}
