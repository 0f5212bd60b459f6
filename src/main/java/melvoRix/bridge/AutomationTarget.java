package melvoRix.bridge;

/**
 * A widget view that takes a value set by the automation bridge (AutomationNotifier, for the
 * widget type it accepts).
 */
public interface AutomationTarget {
    void applyAutomationValue(int value);
}
