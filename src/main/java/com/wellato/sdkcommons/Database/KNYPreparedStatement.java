package com.wellato.sdkcommons.Database;

/**
 * A SQL statement with its ? placeholders' values, in order.
 */
public abstract class KNYPreparedStatement {
    private final String query;
    private final String[] args;

    protected KNYPreparedStatement(String query, String[] args) {
        this.query = query;
        this.args = args;
    }

    public String getQuery() {
        return query;
    }

    public String[] getArgs() {
        return args;
    }
}
