package com.wellato.sdkcommons.Database.QueryBuilder;

import com.wellato.sdkcommons.Database.KNYCUDPreparedStatement;
import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UPDATE [table] SET [col] = ?, ... WHERE ...: the update values, then the where values.
 */
class UpdateBuilder extends KNYBasePreparedStatementBuilder {
    UpdateBuilder(String tableName) {
        super(tableName);
        _queryPrefix = "UPDATE [" + tableName + "] SET ";
    }

    @Override
    public KNYPreparedStatement build() throws KNYDatabaseException {
        validateInsertValuesMap(_updateColumnsMap);
        validateConditionMap(_whereConditionMap);
        StringBuilder query = new StringBuilder(_queryPrefix);
        for (int i = 0; i < _updateColumnsMap.size(); i++) {
            query.append(i == 0 ? "[" : ", [").append(_updateColumnsMap.get(i).keySet().iterator().next()).append("] = ?");
        }
        query.append(' ').append(buildWhereClause());
        List<String> args = new ArrayList<>(Arrays.asList(firstValues(_updateColumnsMap)));
        args.addAll(Arrays.asList(firstValues(_whereConditionMap)));
        _statement = new KNYCUDPreparedStatement(query.toString(), args.toArray(new String[0]));
        return _statement;
    }
}
