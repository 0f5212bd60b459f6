package com.wellato.sdkcommons.Database;

/**
 * A prepared statement that creates, updates or deletes rows.
 */
public class KNYCUDPreparedStatement extends KNYPreparedStatement {
    public KNYCUDPreparedStatement(String query, String[] args) {
        super(query, args);
    }
}
