/*
 * Lists the states an anchor passes through, from NONE through hosting and resolving to RESOLVED.
 */
package melvoRix.bridge;

enum AnchorState {
    NONE,
    HOSTING,
    HOSTED,
    RESOLVING,
    RESOLVED;

    public static AnchorState fromName(String textValue) {
        // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
        return Enum.valueOf(AnchorState.class, textValue);
    }
}
