package melvoRix.bridge;

/**
 * A recurrence rule that CalendarEventRecord.parse cannot read.
 */
public class RecurrenceRuleException extends RuntimeException {
    public RecurrenceRuleException(String message) {
        super(message);
    }
}
