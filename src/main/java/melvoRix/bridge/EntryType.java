package melvoRix.bridge;

/**
 * The kinds of the ELF sections that PackedArchiveReader reads, by their section type (sh_type):
 * the dynamic symbol table, the symbol table and the string tables; any other section is OTHER.
 */
public enum EntryType {
    PRIMARY(11),
    SECONDARY(2),
    KEYS(3),
    OTHER(-1);

    private final int code;

    EntryType(int code) {
        this.code = code;
    }

    public static EntryType fromCode(int code) {
        for (EntryType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return OTHER;
    }
}
