package sync.kony.com.syncv2library.internal.replay;

import android.util.SparseBooleanArray;

/**
 * Range of history rows a replay batch reads: sequence numbers above the minimum up to the replay
 * ready one, at most batchSize rows, minus those already flagged as replayed.
 */
public class ReplayWindow {
    private final int batchSize;
    private final int minSequenceNumber;
    private final int replayReadySequenceNumber;
    private final ReplayState replayState = new ReplayState();

    public ReplayWindow(int batchSize, int minSequenceNumber, int replayReadySequenceNumber) {
        this.batchSize = batchSize;
        this.minSequenceNumber = minSequenceNumber;
        this.replayReadySequenceNumber = replayReadySequenceNumber;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getMinSequenceNumber() {
        return minSequenceNumber;
    }

    public int getReplayReadySequenceNumber() {
        return replayReadySequenceNumber;
    }

    public ReplayState getReplayState() {
        return replayState;
    }

    public static class ReplayState {
        private final SparseBooleanArray sequenceFlags = new SparseBooleanArray();

        public SparseBooleanArray getSequenceFlags() {
            return sequenceFlags;
        }
    }
}
