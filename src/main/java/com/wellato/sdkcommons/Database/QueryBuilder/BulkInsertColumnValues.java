package com.wellato.sdkcommons.Database.QueryBuilder;

/**
 * The VALUES part of an insert of several rows.
 */
public class BulkInsertColumnValues {
    private final String querySuffix;

    public BulkInsertColumnValues(String querySuffix) {
        this.querySuffix = querySuffix;
    }

    public String buildQuerySuffix() {
        return querySuffix;
    }
}
