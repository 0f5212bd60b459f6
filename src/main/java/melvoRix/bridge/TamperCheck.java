package melvoRix.bridge;

/**
 * A check of the protection layer, called where PinVerifier sets up its trust manager; the code names nothing for it to run.
 */
public class TamperCheck {

    public static void run() {
    }
}
