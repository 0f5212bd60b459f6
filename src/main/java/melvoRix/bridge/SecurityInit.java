package melvoRix.bridge;

/**
 * A check of the protection layer, called where SslHelper builds its trust managers; the code names nothing for it to run.
 */
public class SecurityInit {

    public static void initialize() {
    }
}
