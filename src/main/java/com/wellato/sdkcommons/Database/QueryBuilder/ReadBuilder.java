/*
 * Builds a SELECT prepared statement for one table from the projection columns, where or like
 * conditions, order-by maps and limit held in the base builder. build optionally validates those
 * inputs. buildQuery then concatenates the projection, FROM, where, ORDER BY and LIMIT clauses in
 * that order. buildWhereArgs produces the bound values with the two limit values last, so they
 * line up with the trailing LIMIT ? OFFSET ? placeholders. The result is a
 * KNYSelectPreparedStatement kept in _statement; insert, update and bulk-insert options are
 * overridden to log a warning and be ignored.
 */
package com.wellato.sdkcommons.Database.QueryBuilder;

import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Database.KNYSelectPreparedStatement;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;
import com.wellato.sdkcommons.Logger.KNYLoggerUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ReadBuilder extends KNYBasePreparedStatementBuilder {

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException at construction.
     */
    public ReadBuilder(String mTableName, Boolean blnIsDistinct) {
        super(mTableName);
        _queryPrefix = blnIsDistinct ? "SELECT DISTINCT " : "SELECT ";
    }

    public ReadBuilder(String mTableName) {
        super(mTableName);
        _queryPrefix = "SELECT ";
    }

    /**
     * Reads the value of the map's first key as a String and maps it, case-insensitively, to an
     * SQL suffix with a trailing space. DESC, ASC_IGNORECASE and DESC_IGNORECASE become DESC or
     * COLLATE NOCASE ASC/DESC, while null, empty or any other text falls back to ASC; e.g. {name:
     * "desc_ignorecase"} gives "COLLATE NOCASE DESC ". A non-String value fails the cast.
     */
    private static String getSortDirection(Map<String, Object> map) {
        String strSortDirection = null;

        Set<String> keySet = map.keySet();
        String strColName = keySet.iterator().next();
        strSortDirection = (String) map.get(strColName);

        if (strSortDirection == null || strSortDirection.isEmpty()) {
            strSortDirection = "ASC ";
        } else if (strSortDirection.equalsIgnoreCase("DESC")) {
            strSortDirection = "DESC ";
        } else if (strSortDirection.equalsIgnoreCase("ASC_IGNORECASE")) {
            strSortDirection = "COLLATE NOCASE ASC ";
        } else if (strSortDirection.equalsIgnoreCase("DESC_IGNORECASE")) {
            strSortDirection = "COLLATE NOCASE DESC ";
        } else {
            strSortDirection = "ASC ";
        }

        return strSortDirection;
    }

    /**
     * Turns each condition map into String.valueOf of its first key's value, so a null value
     * becomes the text "null"; the array slot is found with indexOf on the list.
     */
    private static String[] toStringArray(List<LinkedHashMap<String, Object>> mapList) {

        String[] strArray = new String[mapList.size()];

        for (LinkedHashMap<String, Object> map : mapList) {

            Set<String> keySet = map.keySet();
            String strColName = keySet.iterator().next();

            Object value = map.get(strColName);

            strArray[mapList.indexOf(map)] = String.valueOf(value);
        }

        return strArray;
    }

    /**
     * Limit and then offset are appended after any existing arguments, matching the order of the
     * LIMIT ? OFFSET ? placeholders; a null or empty array starts a fresh list.
     */
    private String[] appendLimitArgs(String[] args) {
        List<String> list = args == null || args.length <= 0 ? new ArrayList<>() : new ArrayList<>(
                Arrays.asList(args));
        list.add(String.valueOf(_limit));
        list.add(String.valueOf(_offsetForLimit));

        return Arrays.copyOf(list.toArray(), list.size(), String[].class);
    }

    private String buildLimitClause() {
        StringBuilder limitClause = new StringBuilder();

        // Integer.MAX_VALUE means no limit. buildWhereArgs tests the same value, so the
        // placeholders and the bound values are added together or not at all.
        if (_limit != Integer.MAX_VALUE) {
            limitClause.append("LIMIT ? OFFSET ? ");
        }

        String strClause = limitClause.toString();

        return strClause;
    }

    private String buildOrderByClause() {
        KNYLoggerUtility.getSharedInstance().logTrace("Start.");
        StringBuilder orderByClause = new StringBuilder("");
        if (_orderByMap != null && !_orderByMap.isEmpty()) {
            orderByClause.append("ORDER BY ");
            String sortDirection = "ASC ";
            // Maps with no key are skipped, and each other map adds "[col] DIR , ". For example,
            // [{name: "DESC"}, {age: null}] becomes "ORDER BY [name] DESC , [age] ASC " after
            // trimming, and the trailing space separates it from the LIMIT clause.
            for (Map<String, Object> map : _orderByMap) {
                Set<String> keySet = map.keySet();
                if (keySet.iterator().hasNext()) {
                    String strColName = keySet.iterator().next();
                    sortDirection = getSortDirection(map);

                    orderByClause.append('[').append(strColName).append("] ").append(sortDirection).append(", ");
                }
            }
            // Removes the trailing ", " after the last ORDER BY column, or the whole clause when no
            // column was added.
            if (orderByClause.length() > "ORDER BY ".length()) {
                orderByClause.delete(orderByClause.length() - 2, orderByClause.length());
            } else {
                orderByClause.setLength(0);
            }
        }

        return orderByClause.toString();
    }

    private void validateOrderByMap(List<HashMap<String, Object>> orderByMapList) throws KNYDatabaseException {
        if (orderByMapList == null) {
            return;
        }

        // Elements are checked as Object, so a null entry or a non-Map placed through raw types
        // fails with error 2900; a null list passes.
        for (Object elem : orderByMapList) {
            if (elem == null || !(elem instanceof Map)) {
                String strExceptionMsg = "An element in the list is null or not an instance of map";
                KNYLoggerUtility.getSharedInstance().logError(strExceptionMsg);
                throw new KNYDatabaseException(2900, "SDKCommonsDomain", String.format("%s: %s", "Validation failed in prepared statement builder", strExceptionMsg));
            }
        }
    }

    private String buildProjectionClause() {
        StringBuilder projectionElements = new StringBuilder("");

        // No projection columns selects "*". Otherwise names are bracketed and comma-separated
        // with no trailing space, because buildQuery adds " FROM " next.
        if (_projectionColumns == null || _projectionColumns.isEmpty()) {
            projectionElements.append('*');
        } else {
            for (String projectionColumn : _projectionColumns) {
                projectionElements.append('[').append(projectionColumn).append("], ");
            }

            projectionElements.delete(projectionElements.length() - 2, projectionElements.length());
        }

        String projectionClause = projectionElements.toString();
        return projectionClause;
    }

    private String buildQuery() {
        StringBuilder query = new StringBuilder(_queryPrefix);

        // Clause order matters: the where arguments are bound before the limit arguments, so LIMIT
        // must stay last.
        query.append(buildProjectionClause())
                .append(" FROM ")
                .append('[').append(_tableName).append("] ")
                .append(buildWhereClause())
                .append(buildOrderByClause())
                .append(buildLimitClause());

        return query.toString();
    }

    private String[] buildWhereArgs() {
        String[] whereConditionValuesArray = new String[]{};

        // Only one source supplies values, in priority order: the condition builder, then the
        // where map, then the like map. The others are ignored even when set.
        if (_whereConditionBuilder != null) {
            whereConditionValuesArray = _whereConditionBuilder.getConditionValues();
        } else {
            if (_whereConditionMap != null && !_whereConditionMap.isEmpty()) {
                whereConditionValuesArray = toStringArray(_whereConditionMap);
            } else {
                if (_likeConditionMap != null && !_likeConditionMap.isEmpty()) {
                    whereConditionValuesArray = toStringArray(_likeConditionMap);
                }
            }
        }

        if (_limit != Integer.MAX_VALUE) {
            whereConditionValuesArray = appendLimitArgs(whereConditionValuesArray);
        }

        return whereConditionValuesArray;
    }

    @Override
    public KNYPreparedStatement build() throws KNYDatabaseException {
        KNYLoggerUtility.getSharedInstance().logTrace("Start.");
        try {
            // The four checks run only when shouldSkipValidation returns false; any of them can
            // throw KNYDatabaseException, which the first catch logs and rethrows.
            if (!shouldSkipValidation()) {
                validateConditionMap(_whereConditionMap);
                validateConditionMap(_likeConditionMap);
                validateOrderByMap(_orderByMap);
                validateProjectionColumns(_projectionColumns);
            }

            String queryString = buildQuery();
            _statement = new KNYSelectPreparedStatement(queryString, buildWhereArgs());
        } catch (KNYDatabaseException knyDatabaseException) {
            String errMsg = "Building of query failed: Error : Invalid WhereCondition or LikeCondition or projectionColumns or OrderByMap, " + knyDatabaseException.getMessage();
            KNYLoggerUtility.getSharedInstance().logError(errMsg);
            throw knyDatabaseException;
        } catch (RuntimeException e) {
            String errMsg = "Building of query failed: Error :" + e.getMessage();
            KNYLoggerUtility.getSharedInstance().logError(errMsg);
            throw new KNYDatabaseException(2902, "SDKCommonsDomain", String.format("%s: %s", "An error occurred while building queries", e.getMessage()), e);
        }

        return _statement;
    }

    /**
     * This builder does not store insert, update or bulk-insert inputs; each of these overrides
     * logs a warning and returns this for chaining.
     */
    @Override
    public KNYBasePreparedStatementBuilder addInsertValuesMap(List<LinkedHashMap<String, Object>> insertValuesMap) {
        KNYLoggerUtility.getSharedInstance().logWarning("InsertValues map can't be added for Read Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addUpdateColumnsMap(List<LinkedHashMap<String, Object>> updateColumnsMap) {
        KNYLoggerUtility.getSharedInstance().logWarning("Update columns can't be added for Read Builder.");
        return this;
    }

    @Override
    public KNYBasePreparedStatementBuilder addBulkInsertColumnValues(BulkInsertColumnValues bulkInsertColumnValuesBuilder) {
        KNYLoggerUtility.getSharedInstance().logWarning("bulkInsertColumnValuesBuilder condition can't be added for Read Builder.");
        return this;
    }
}
