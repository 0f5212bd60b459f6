/*
 * Holds the metadata of one DataGridLayout column: its type, title, alias, length, index,
 * nullability and a StringCallback2 table. The type is fixed at construction and must be non-null.
 * Nullable starts false, and length and index start at 0 until set. The static typeOf, aliasOf and
 * titleOf read the private fields for package code without going through the getters.
 */
package melvoRix.bridge;

public class ColumnInfo
{
    private String title;
    private String alias;
    private int length;
    private int index;
    private boolean nullable;
    private FieldType type;
    StringCallback2 table;
    final DataGridLayout owner;
    
    public ColumnInfo(final DataGridLayout parent, final FieldType type) {
        this.owner = parent;
        this.nullable = false;
        if (type == null) {
            // Failing fast here means getType and typeOf never return null.
            throw new RuntimeException("ColumnInfo type can not be empty");
        }
        this.type = type;
    }
    
    static FieldType typeOf(final ColumnInfo info) {
        return info.type;
    }
    
    static String aliasOf(final ColumnInfo info) {
        return info.alias;
    }
    
    public void setIndex(final int index) {
        this.index = index;
    }
    
    public void setLength(final int length) {
        this.length = length;
    }
    
    public void setNullable(final boolean nullable) {
        this.nullable = nullable;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public void setAlias(final String alias) {
        this.alias = alias;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public FieldType getType() {
        return this.type;
    }
    
    public void setTable(final StringCallback2 table) {
        this.table = table;
    }
    
    public boolean isNullable() {
        return this.nullable;
    }
    
    static String titleOf(final ColumnInfo info) {
        return info.title;
    }
    
    public String getAlias() {
        return this.alias;
    }
    
    public int getLength() {
        return this.length;
    }
}
