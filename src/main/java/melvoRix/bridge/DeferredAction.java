package melvoRix.bridge;

/**
 * An action a form runs when its layout tells it to, such as the form's progress callback. The
 * action may look up classes and methods by reflection, so it passes on those failures.
 */
public interface DeferredAction {
    void perform() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
