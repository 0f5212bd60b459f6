package com.wellato.sdkcommons.Database.QueryBuilder;

import com.wellato.sdkcommons.Database.KNYCUDPreparedStatement;
import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

/**
 * DELETE FROM [table] WHERE ...: the where values.
 */
class DeleteBuilder extends KNYBasePreparedStatementBuilder {
    DeleteBuilder(String tableName) {
        super(tableName);
        _queryPrefix = "DELETE FROM [" + tableName + "] ";
    }

    @Override
    public KNYPreparedStatement build() throws KNYDatabaseException {
        validateConditionMap(_whereConditionMap);
        _statement = new KNYCUDPreparedStatement(_queryPrefix + buildWhereClause(), firstValues(_whereConditionMap));
        return _statement;
    }
}
