package com.wellato.sdkcommons.Database.QueryBuilder;

import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

public class KNYPreparedStatementBuilderFactory {
    /**
     * A new builder of the given type over the table; a null or empty table name or a null type
     * fails with error 2900.
     */
    public static KNYBasePreparedStatementBuilder getPreparedStatementForTableName(String tableName, KNYPreparedStatementBuilderType type) throws KNYDatabaseException {
        if (tableName == null || tableName.isEmpty() || type == null) {
            throw new KNYDatabaseException(2900, "SDKCommonsDomain", String.format("%s: %s", "Validation failed in prepared statement builder", "table name and builder type are required"));
        }
        switch (type) {
            case KSPreparedStatementBuilderTypeCreate:
                return new CreateBuilder(tableName, false);
            case KSPreparedStatementBuilderTypeInsertOrReplace:
                return new CreateBuilder(tableName, true);
            case KSPreparedStatementBuilderTypeRead:
                return new ReadBuilder(tableName);
            case KSPreparedStatementBuilderTypeUpdate:
                return new UpdateBuilder(tableName);
            default:
                return new DeleteBuilder(tableName);
        }
    }
}
