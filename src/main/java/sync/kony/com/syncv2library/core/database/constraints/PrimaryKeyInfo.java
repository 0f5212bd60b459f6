package sync.kony.com.syncv2library.core.database.constraints;

import java.util.List;

/**
 * Primary key columns of a table, in key order.
 */
public class PrimaryKeyInfo {
    private final List<String> columns;

    public PrimaryKeyInfo(List<String> columns) {
        this.columns = columns;
    }

    public List<String> getColumns() {
        return columns;
    }

    public List<String> getColumnNames() {
        return columns;
    }
}
