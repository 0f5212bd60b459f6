package com.wellato.sdkcommons.Database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The VALUES part of an insert of several rows: each row's values in the order of the insert
 * values map's columns, given as statement arguments.
 */
public class BulkInsertColumnValues {
    private final List<List<Object>> rows;

    public BulkInsertColumnValues(List<List<Object>> rows) {
        this.rows = rows;
    }

    /**
     * "VALUES (?, ?), (?, ?) " for two rows of two values.
     */
    public String buildQuerySuffix() {
        StringBuilder suffix = new StringBuilder("VALUES ");
        for (int i = 0; i < rows.size(); i++) {
            suffix.append(i == 0 ? "(" : ", (").append(PlaceholderHelper.buildPlaceholders(rows.get(i).size())).append(')');
        }
        return suffix.append(' ').toString();
    }

    public String[] getValues() {
        List<String> values = new ArrayList<>();
        for (List<Object> row : rows) {
            for (Object value : row) {
                values.add(value == null ? null : String.valueOf(value));
            }
        }
        return values.toArray(new String[0]);
    }
}
