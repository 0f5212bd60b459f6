/*
 * Exposes a start time and an end time as long values.
 */
package melvoRix.bridge;

public interface TimeRange {
    long getEndTime();

    long getStartTime();
}
