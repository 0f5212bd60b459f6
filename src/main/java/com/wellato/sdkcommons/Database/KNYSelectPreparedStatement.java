package com.wellato.sdkcommons.Database;

/**
 * A prepared statement that reads rows.
 */
public class KNYSelectPreparedStatement extends KNYPreparedStatement {
    public KNYSelectPreparedStatement(String query, String[] args) {
        super(query, args);
    }
}
