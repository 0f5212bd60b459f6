package melvoRix.bridge;

/**
 * call back interface for checking object is ready or not.
 */
public interface ReadyCheck {
    /**
     * returns true when the object is ready.
     * @return isready
     */
    public boolean isReady();
}
