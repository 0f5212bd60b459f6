/*
 * Callback interface whose single action may throw the checked exceptions that reflective lookups
 * raise.
 */
package melvoRix.bridge;

public interface ThrowingAction {
    void perform() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
