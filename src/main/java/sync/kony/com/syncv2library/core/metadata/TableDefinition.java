package sync.kony.com.syncv2library.core.metadata;

import java.util.LinkedHashMap;

import sync.kony.com.syncv2library.core.database.actions.QueryAction;
import sync.kony.com.syncv2library.core.database.constraints.PrimaryKeyInfo;

/**
 * Table of an offline object: its columns in order, its binary columns (kept as references into
 * the blob table), its primary key, and the action that table queries built from it perform.
 */
public class TableDefinition {
    private final String name;
    private final LinkedHashMap<String, ColumnDefinition> columns;
    private final LinkedHashMap<String, ColumnDefinition> blobColumns;
    private final PrimaryKeyInfo primaryKeyInfo;
    private QueryAction action = QueryAction.CREATE;

    public TableDefinition(String name, LinkedHashMap<String, ColumnDefinition> columns,
                           LinkedHashMap<String, ColumnDefinition> blobColumns, PrimaryKeyInfo primaryKeyInfo) {
        this.name = name;
        this.columns = columns;
        this.blobColumns = blobColumns;
        this.primaryKeyInfo = primaryKeyInfo;
    }

    public String getName() {
        return name;
    }

    public LinkedHashMap<String, ColumnDefinition> getColumns() {
        return columns;
    }

    public LinkedHashMap<String, ColumnDefinition> getBlobColumns() {
        return blobColumns;
    }

    public PrimaryKeyInfo getPrimaryKeyInfo() {
        return primaryKeyInfo;
    }

    public QueryAction getAction() {
        return action;
    }

    public void setAction(QueryAction action) {
        this.action = action;
    }
}
