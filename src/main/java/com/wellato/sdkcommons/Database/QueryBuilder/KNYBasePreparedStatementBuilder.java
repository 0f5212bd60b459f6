package com.wellato.sdkcommons.Database.QueryBuilder;

import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the parts of a prepared statement over one table; subclasses build their statement
 * from them. Value maps hold the column as their first key (plus "dataType"); their values
 * become the statement arguments, in list order.
 */
public abstract class KNYBasePreparedStatementBuilder {
    protected final String _tableName;
    protected String _queryPrefix;
    protected KNYPreparedStatement _statement;
    protected List<LinkedHashMap<String, Object>> _insertValuesMap;
    protected List<LinkedHashMap<String, Object>> _updateColumnsMap;
    protected List<LinkedHashMap<String, Object>> _whereConditionMap;
    protected List<LinkedHashMap<String, Object>> _likeConditionMap;
    protected List<HashMap<String, Object>> _orderByMap;
    protected List<String> _projectionColumns;
    protected String _whereConditionString;
    protected WhereConditionBuilder _whereConditionBuilder;
    protected BulkInsertColumnValues _bulkInsertColumnValues;
    protected int _limit = Integer.MAX_VALUE;
    protected int _offsetForLimit;

    protected KNYBasePreparedStatementBuilder(String tableName) {
        _tableName = tableName;
    }

    public abstract KNYPreparedStatement build() throws KNYDatabaseException;

    public KNYBasePreparedStatementBuilder addInsertValuesMap(List<LinkedHashMap<String, Object>> insertValuesMap) {
        _insertValuesMap = insertValuesMap;
        return this;
    }

    public KNYBasePreparedStatementBuilder addUpdateColumnsMap(List<LinkedHashMap<String, Object>> updateColumnsMap) {
        _updateColumnsMap = updateColumnsMap;
        return this;
    }

    public KNYBasePreparedStatementBuilder addWhereConditionMap(List<LinkedHashMap<String, Object>> whereConditionMap) {
        _whereConditionMap = whereConditionMap;
        return this;
    }

    public KNYBasePreparedStatementBuilder addWhereConditionAsAString(String strWhereCondition) {
        _whereConditionString = strWhereCondition;
        return this;
    }

    public KNYBasePreparedStatementBuilder addWhereConditionBuilder(WhereConditionBuilder whereCondition) {
        _whereConditionBuilder = whereCondition;
        return this;
    }

    public KNYBasePreparedStatementBuilder addLikeConditionMap(List<LinkedHashMap<String, Object>> likeConditionMap) {
        _likeConditionMap = likeConditionMap;
        return this;
    }

    public KNYBasePreparedStatementBuilder addOrderByMap(List<HashMap<String, Object>> orderByMap) {
        _orderByMap = orderByMap;
        return this;
    }

    public KNYBasePreparedStatementBuilder addProjectionColumns(List<String> projectionColumns) {
        _projectionColumns = projectionColumns;
        return this;
    }

    public KNYBasePreparedStatementBuilder addLimitCondition(int limit, int offset) {
        _limit = limit;
        _offsetForLimit = offset;
        return this;
    }

    public KNYBasePreparedStatementBuilder addBulkInsertColumnValues(BulkInsertColumnValues bulkInsertColumnValuesBuilder) {
        _bulkInsertColumnValues = bulkInsertColumnValuesBuilder;
        return this;
    }

    /**
     * Nothing to validate when no condition, order or projection was given.
     */
    protected boolean shouldSkipValidation() {
        return _whereConditionMap == null && _likeConditionMap == null && _orderByMap == null && _projectionColumns == null;
    }

    private static KNYDatabaseException validationError(String message) {
        return new KNYDatabaseException(2900, "SDKCommonsDomain", String.format("%s: %s", "Validation failed in prepared statement builder", message));
    }

    protected void validateInsertValuesMap(List<LinkedHashMap<String, Object>> valuesMap) throws KNYDatabaseException {
        if (valuesMap == null || valuesMap.isEmpty()) {
            throw validationError("no values given");
        }
        validateConditionMap(valuesMap);
    }

    /**
     * A null list is valid; each element must be a map whose first key is a column name.
     */
    protected void validateConditionMap(List<LinkedHashMap<String, Object>> conditionMap) throws KNYDatabaseException {
        if (conditionMap == null) {
            return;
        }
        for (Map<String, Object> map : conditionMap) {
            if (map == null || map.isEmpty() || map.keySet().iterator().next() == null || map.keySet().iterator().next().isEmpty()) {
                throw validationError("an element in the list is null, empty or has no column name");
            }
        }
    }

    protected void validateProjectionColumns(List<String> projectionColumns) throws KNYDatabaseException {
        if (projectionColumns == null) {
            return;
        }
        for (String column : projectionColumns) {
            if (column == null || column.isEmpty()) {
                throw validationError("a projection column is null or empty");
            }
        }
    }

    protected static String[] firstValues(List<LinkedHashMap<String, Object>> mapList) {
        List<String> values = new ArrayList<>();
        if (mapList != null) {
            for (Map<String, Object> map : mapList) {
                Object value = map.get(map.keySet().iterator().next());
                values.add(value == null ? null : String.valueOf(value));
            }
        }
        return values.toArray(new String[0]);
    }

    protected String[] buildInsertArgs() {
        return _bulkInsertColumnValues != null ? _bulkInsertColumnValues.getValues() : firstValues(_insertValuesMap);
    }

    /**
     * "WHERE ... " from the condition string, else from the where map ([col] = ? joined by
     * AND), else from the like map ([col] LIKE ?); empty when there is no condition.
     */
    protected String buildWhereClause() {
        if (_whereConditionString != null && !_whereConditionString.isEmpty()) {
            return "WHERE " + _whereConditionString + " ";
        }
        boolean like = _whereConditionMap == null || _whereConditionMap.isEmpty();
        List<LinkedHashMap<String, Object>> conditions = like ? _likeConditionMap : _whereConditionMap;
        if (conditions == null || conditions.isEmpty()) {
            return "";
        }
        StringBuilder clause = new StringBuilder("WHERE ");
        for (int i = 0; i < conditions.size(); i++) {
            clause.append(i == 0 ? "" : " AND ").append('[').append(conditions.get(i).keySet().iterator().next())
                    .append(like ? "] LIKE ?" : "] = ?");
        }
        return clause.append(' ').toString();
    }
}
