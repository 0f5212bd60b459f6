/*
 * Builds an SQL INSERT statement for one table, or INSERT OR REPLACE when replace is enabled, from
 * the insert maps or bulk column values held by the base builder. build validates the insert maps
 * unless bulk values are present. buildQuery then joins the prefix, a bracketed column list and
 * either a VALUES placeholder clause or the bulk suffix. The text and buildInsertArgs become a
 * KNYCUDPreparedStatement kept in _statement. Read and update options are overridden to log a
 * warning and return the builder unchanged, so chained calls still run.
 */
package com.wellato.sdkcommons.Database.QueryBuilder;

import com.wellato.sdkcommons.Database.KNYCUDPreparedStatement;
import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;
import com.wellato.sdkcommons.Logger.KNYLoggerUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CreateBuilder extends KNYBasePreparedStatementBuilder {

    // The table name is wrapped in square brackets, and the prefix ends with a space so the column
    // list can follow directly.
    CreateBuilder(String mTableName, boolean replaceEnabled) {
        super(mTableName);
        _queryPrefix = replaceEnabled ? "INSERT OR REPLACE INTO [" + mTableName + "] " : "INSERT INTO [" + mTableName + "] ";
    }

    // Each insert map contributes only its first key, so one map is one column; e.g. [{name: "a"},
    // {age: 3}] yields "([name], [age]) ", with the final ", " cut before the closing parenthesis.
    private String buildColumnList() {
        StringBuilder columnList = new StringBuilder("(");

        for (LinkedHashMap<String, Object> entry : _insertValuesMap) {
            Set<String> keySet = entry.keySet();
            columnList.append('[').append(keySet.iterator().next()).append("], ");
        }
        columnList.delete(columnList.length() - 2, columnList.length());

        columnList.append(") ");
        return columnList.toString();
    }

    private String buildQuery() {
        StringBuilder query = new StringBuilder(_queryPrefix);
        // With bulk values the column list still comes from _insertValuesMap, and the bulk object
        // supplies everything after it.
        if (_bulkInsertColumnValues != null) {
            query.append(buildColumnList());
            query.append(_bulkInsertColumnValues.buildQuerySuffix());
        } else {
            // Append suffix for insert values
            query.append(buildColumnList());
            query.append(buildValuesClause());
        }
        return query.toString();
    }

    // One placeholder per insert map keeps the VALUES count equal to the column count, which is
    // built from the same list.
    private String buildValuesClause() {
        String placeholders = PlaceholderHelper.buildPlaceholders(_insertValuesMap.size());
        String valuesClause = "VALUES (" + placeholders + ") ";
        return valuesClause;
    }

    @Override
    public KNYPreparedStatement build() throws KNYDatabaseException {
        KNYLoggerUtility.getSharedInstance().logTrace("Start.");
        try {
            // Bulk inserts skip map validation; the single-row path needs valid maps because both
            // its columns and its placeholders come from them.
            if (_bulkInsertColumnValues == null) {
                validateInsertValuesMap(_insertValuesMap);
            }

            String queryString = buildQuery();
            // The statement is cached in _statement, and that same object is returned below.
            _statement = new KNYCUDPreparedStatement(queryString, buildInsertArgs());
        } catch (KNYDatabaseException knyDatabaseException) {
            String errMsg = "Building of query failed: Error : Invalid insertValueMap, " + knyDatabaseException.getMessage();
            KNYLoggerUtility.getSharedInstance().logError(errMsg);
            throw knyDatabaseException;
        } catch (RuntimeException e) {
            String errMsg = "Building of query failed: Error :" + e.getMessage();
            KNYLoggerUtility.getSharedInstance().logError(errMsg);
            throw new KNYDatabaseException(2902, "SDKCommonsDomain", String.format("%s: %s", "An error occurred while building queries", e.getMessage()), e);
        }

        return _statement;
    }

    // Every override from here on only logs a warning and returns this without storing its
    // arguments, so these options never reach the INSERT text.
    @Override
    public KNYBasePreparedStatementBuilder addProjectionColumns(List<String> projectionColumns) {
        KNYLoggerUtility.getSharedInstance().logWarning("Projection columns can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addWhereConditionAsAString(String strWhereCondition) {
        KNYLoggerUtility.getSharedInstance().logWarning("Where condition can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addUpdateColumnsMap(List<LinkedHashMap<String, Object>> updateColumnsMap) {
        KNYLoggerUtility.getSharedInstance().logWarning("Update columns can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addWhereConditionMap(List<LinkedHashMap<String, Object>> whereConditionMap) {
        KNYLoggerUtility.getSharedInstance().logWarning("Where condition can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addWhereConditionBuilder(WhereConditionBuilder whereCondition) {
        KNYLoggerUtility.getSharedInstance().logWarning("Where condition builder can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addOrderByMap(List<HashMap<String, Object>> orderByMap) {
        KNYLoggerUtility.getSharedInstance().logWarning("OrderBy condition can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addLimitCondition(int limit, int offset) {
        KNYLoggerUtility.getSharedInstance().logWarning("Limit condition can't be added for Create Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addLikeConditionMap(List<LinkedHashMap<String, Object>> likeConditionMap) {
        KNYLoggerUtility.getSharedInstance().logWarning("Like condition can't be added for Create Builder.");
        return this;
    }
}
