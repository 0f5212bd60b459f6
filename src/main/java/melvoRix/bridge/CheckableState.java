package melvoRix.bridge;

/** A list that reports whether it sizes itself to its content. */
public interface CheckableState {
    boolean check();
}
