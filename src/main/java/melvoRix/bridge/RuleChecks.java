package melvoRix.bridge;

/** State read only by the checks around the hidden strings, at plain defaults. */
public class RuleChecks {

    public static boolean check(int value) {
        return false;
    }
}
