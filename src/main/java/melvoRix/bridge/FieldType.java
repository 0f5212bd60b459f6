/*
 * Two field kinds. fromName throws IllegalArgumentException for unknown or differently cased
 * names.
 */
package melvoRix.bridge;

public enum FieldType {
    TEXT,
    IMAGE;

    public static FieldType fromName(final String name) {
        return Enum.valueOf(FieldType.class, name);
    }
}
