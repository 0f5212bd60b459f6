package sync.kony.com.syncv2library.core.metadata;

/**
 * One column of an offline object's table.
 */
public class ColumnDefinition {
    private final String name;
    private final String dataType;
    private final int length;
    private final boolean autoIncrement;
    private final boolean nullable;
    private final String defaultValue;

    public ColumnDefinition(String name, String dataType, int length, boolean autoIncrement, boolean nullable, String defaultValue) {
        this.name = name;
        this.dataType = dataType;
        this.length = length;
        this.autoIncrement = autoIncrement;
        this.nullable = nullable;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public int getLength() {
        return length;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
