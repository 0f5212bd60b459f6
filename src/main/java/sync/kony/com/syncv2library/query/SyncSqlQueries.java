/*
 * Builds SQLite SQL text and prepared statements for offline sync: table names with a type suffix,
 * schema version rows, counts, bulk CASE updates, table drops and renames, replay selections over
 * history tables, and per-record create, update and delete statements. buildStatementForAction
 * sends a record to one statement builder by its action; each builder turns the record's values
 * into column lists with DataUtils.toColumnValueList, feeds them to a builder from
 * KNYPreparedStatementBuilderFactory, and rewraps KNYDatabaseException as OfflineObjectsException.
 * The history queries combine buildChangeTypeCondition, buildJoinConditionPair,
 * buildNestedHistoryConditions and buildQuotedKeyList, and all of them read the same ReplayWindow
 * for the ready sequence number and the flagged sequences. Every method is static and no state is
 * shared except TAG.
 */
package sync.kony.com.syncv2library.query;

import android.util.SparseBooleanArray;

import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Database.QueryBuilder.KNYBasePreparedStatementBuilder;
import com.wellato.sdkcommons.Database.QueryBuilder.KNYPreparedStatementBuilderFactory;
import com.wellato.sdkcommons.Database.QueryBuilder.KNYPreparedStatementBuilderType;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sync.kony.com.syncv2library.Android.Constants.RecordAction;
import sync.kony.com.syncv2library.Android.Constants.TableType;
import sync.kony.com.syncv2library.Android.Database.QueryBuilder;
import sync.kony.com.syncv2library.Android.Database.QueryType;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.SDKObject;
import sync.kony.com.syncv2library.Android.GenericObject.SyncRecord;
import sync.kony.com.syncv2library.internal.logging.Logger;
import sync.kony.com.syncv2library.internal.metadata.ColumnDefinition;
import sync.kony.com.syncv2library.internal.metadata.Relationship;
import sync.kony.com.syncv2library.internal.metadata.TableDefinition;
import sync.kony.com.syncv2library.internal.offline.relationships.RelationshipResolver;
import sync.kony.com.syncv2library.internal.query.model.RelationType;
import sync.kony.com.syncv2library.internal.replay.ReplayWindow;
import sync.kony.com.syncv2library.internal.utils.ChangeTypes;
import sync.kony.com.syncv2library.internal.utils.DataUtils;

/**** Builds the SQL queries and prepared statements used by offline sync ****/
public class SyncSqlQueries {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private final static String TAG = "sync.kony.com.syncv2library.a.h.b";

    /**
     * For partialupdate, builds an UPDATE whose SET columns are all of the record's values, hash
     * sum included, and whose WHERE conditions come from updatedValues. Any other action that
     * reaches this method gets an INSERT OR REPLACE of all the values.
     */
    private static KNYPreparedStatement buildUpsertStatement(SyncRecord record,
                                                             Map<String, Object> updatedValues) throws OfflineObjectsException {
        try {
            TableDefinition definition = record.getObject().getMetadata();
            String tableName = definition.getTableName();

            // buildRecordValues adds konysynchashsum, so the hash sum is written together with the
            // record's own columns.
            Map<String, Object> recordValues = buildRecordValues(record);

            ArrayList<LinkedHashMap<String, Object>> arrayList = DataUtils.toColumnValueList(recordValues, definition);

            // Only partialupdate takes this branch, so an update action writes the whole row with
            // INSERT OR REPLACE rather than an UPDATE.
            if (record.getAction() == RecordAction.partialupdate) {
                KNYBasePreparedStatementBuilder builder = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName(tableName, KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeUpdate);
                ArrayList<LinkedHashMap<String, Object>> whereConditions = DataUtils.toColumnValueList(updatedValues, definition);
                return builder.addUpdateColumnsMap(arrayList).addWhereConditionMap(whereConditions)
                        .build();
            } else {
                KNYBasePreparedStatementBuilder builder = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName(tableName, KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeInsertOrReplace);
                return builder.addInsertValuesMap(arrayList).build();
            }
        } catch (KNYDatabaseException e) {
            // The error code, domain and message are carried over, and the database exception is
            // kept as the cause.
            throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
        }
    }

    /**
     * Lists the names of all tables in the database through sqlite_master.
     */
    public static String getTableNamesQuery() {
        return "SELECT name FROM sqlite_master WHERE type='table'";
    }

    /**
     * Writes the version under the key dbschemaversion as a quoted literal; for example, 3 gives
     * VALUES ('dbschemaversion', '3' ).
     */
    public static String buildSchemaVersionQuery(int versionNumber) {
        // Update the schemaVersion number here
        return "INSERT OR REPLACE INTO [konysyncPROPERTIES] ('key', 'value')  VALUES  ('dbschemaversion', '" + versionNumber + "' );";
    }

    /**
     * Collects the keys whose flag is true into a quoted, comma-separated list for a NOT IN
     * clause. SparseBooleanArray keeps its keys in ascending order, so {4:true, 7:false, 9:true}
     * gives '4','9'. An empty array, or one whose flags are all false, gives "".
     */
    private static String buildQuotedKeyList(SparseBooleanArray keys) {
        StringBuilder sb = new StringBuilder("");
        int key;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.keyAt(i);
            // Looks the flag up by the key just read; keys flagged false are skipped.
            if (keys.get(key)) {
                // A comma is written only between quoted keys.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append('\'').append(key).append('\'');
            }
        }
        return sb.toString();
    }

    /**
     * Doubles each single quote so that the value can sit inside a '...' SQL literal; for example,
     * it's becomes it''s. A null input is returned as null.
     */
    private static String escapeQuotes(String input) {
        return input == null ? null : input.replace("'", "''");
    }

    /**
     * Appends whereQuery as raw SQL, and leaves out the where clause only when it is null; for
     * example, ("t", "a=1") gives select count(*) as recordCount from t where a=1;.
     */
    public static String buildCountQuery(
            String sqlTableName,
            String whereQuery) {

        String query = "select count(*) as recordCount from " +
                sqlTableName;

        if (null != whereQuery) {
            query = query + " where " + whereQuery;
        }

        query += ";";

        return query;
    }

    /**
     * Sets many rows of one column in a single UPDATE, mapping each old value to the new value at
     * the same index. For example, table [T], column id, values [a, b] and updates [x, y] give
     * UPDATE [T]SET id = CASE id WHEN 'a' THEN 'x' WHEN 'b' THEN 'y' END WHERE id IN('a', 'b');.
     * Whenever the input is rejected, "" is returned.
     */
    public static String buildBulkUpdateQuery(
            String tableName,
            String columnName,
            List<String> columnValues,
            List<String> updateValues) {

        Logger.getInstance().
                debug(TAG,
                        "preparing update query on multiple rows with tablename "
                                + tableName + " column name "
                                + columnName + " column values "
                                + columnValues + " update values "
                                + updateValues);

        StringBuilder updateQuery = new StringBuilder("");

        // The checks are tried in order and the first match decides; each rejected case only logs
        // (or does nothing) and leaves updateQuery empty.
        if (DataUtils.isEmpty(tableName)) {
            Logger.getInstance().
                    info(TAG, "table name "
                            + tableName
                            + " is empty");

        } else if (DataUtils.isEmpty(columnName)) {
            Logger.getInstance().
                    info(TAG, "column name "
                            + columnName
                            + " is empty");

        } else if (columnValues != null && columnValues.size() == 0) {
            Logger.getInstance().
                    info(TAG, "column values "
                            + columnValues
                            + " are empty");

        } else if (updateValues != null && updateValues.size() == 0) {
            Logger.getInstance().
                    info(TAG, "update values "
                            + updateValues
                            + " are empty");

        } else if (columnValues == null ||
                updateValues == null) {

            // Nothing to update, an empty query is returned

        } else if (columnValues.size() != updateValues.size()) {

            // Values are paired by index, so lists of different lengths cannot be matched up, and
            // nothing is built.
            Logger.getInstance().
                    info(TAG, "size mismatch in column values and update values : column values size " + columnValues.size() +
                            "" + " update values size " + updateValues.size());

        } else {

            StringBuilder allWhenClauses = new StringBuilder("");
            StringBuilder allColumnValues = new StringBuilder("");

            for (int i = 0; i < columnValues.size(); i++) {

                String columnValue = columnValues.get(i);
                String updateValue = updateValues.get(i);

                // A pair is skipped when DataUtils.isEmpty rejects either side; the remaining
                // pairs stay aligned because one index i reads both lists.
                if (!DataUtils.isEmpty(columnValue)
                        &&
                        !DataUtils.isEmpty(updateValue)) {

                    StringBuilder whenClause = new StringBuilder("");
                    whenClause.append("WHEN '")
                            .append(escapeQuotes(columnValue))
                            .append("' THEN '")
                            .append(escapeQuotes(updateValue))
                            .append("' ");
                    allWhenClauses.append(whenClause);
                    // A separator is written only between included values.
                    if (allColumnValues.length() > 0) {
                        allColumnValues.append(", ");
                    }
                    allColumnValues.append('\'')
                            .append(escapeQuotes(columnValue))
                            .append('\'');
                }
            }

            // If every pair was skipped, there is no WHEN branch, and "" is returned instead of a
            // CASE with no branches.
            if (!DataUtils.isEmpty(allWhenClauses.toString())) {
                // The IN list limits the update to rows whose value has a WHEN branch; a CASE with
                // no ELSE gives NULL, so any other row would have its column set to NULL.
                String inStatement = "WHERE " + columnName
                        + " IN";
                inStatement = inStatement
                        + "("
                        + allColumnValues
                        + ");";

                String setStatement = "SET " + columnName + " = CASE " + columnName + " ";
                updateQuery.append("UPDATE ")
                        .append(tableName)
                        .append(setStatement)
                        .append(allWhenClauses)
                        .append("END ")
                        .append(inStatement);
            }
        }

        return updateQuery.toString();
    }

    /**
     * For each index i, compares the column toList[i] with the record's value for fromList[i] as a
     * quoted literal, and joins the comparisons with " and ". The callers check that both lists
     * have the same size. For example, from [id] and to [parentId] with id=5 give parentId='5'.
     */
    private static String buildWhereEqualsClause(final List<ColumnDefinition> fromList, final List<ColumnDefinition> toList, SyncRecord record) {
        StringBuilder where = new StringBuilder("");
        for (int i = 0; i < fromList.size(); i++) {
            Object value = record.getValue(fromList.get(i).getName());
            where.append(toList.get(i).getName()).append("='").append(escapeQuotes(String.valueOf(value))).append('\'');
            if (i + 1 < fromList.size()) {
                where.append(" and ");
            }
        }
        return where.toString();
    }

    /**
     * Reads the nested "primaryKeys" map, joins its entries with AND, and then keeps only rows
     * whose konysyncchangetype is one of the two dontTrackIntermediateUpdates codes. If
     * "primaryKeys" is missing, HashMap.putAll receives null and throws NullPointerException.
     */
    public static String buildPrimaryKeyConditionQuery(Map<String, Object> originalChangeValues) {
        String query = "";

        Map<String, Object> primaryKeyMap = new HashMap<>();
        primaryKeyMap.putAll((Map) originalChangeValues.get("primaryKeys"));
        String primarKeyStatement = joinConditions(primaryKeyMap, "AND");

        query += primarKeyStatement +
                " AND (konysyncchangetype = '" + RecordAction.deferredAndDontTrackIntermediateUpdates.getCode()
                + "' OR konysyncchangetype = '" + RecordAction.dontTrackIntermediateUpdates.getCode() + "')";

        return query;
    }

    /**
     * Returns "" for null or empty conditions. Otherwise {id:7}, 12 and "<=" give id='7'AND
     * konysyncchangetype NOT IN ('...') AND replaysequencenumber<=12, where the whole joined code
     * string sits inside one pair of quotes and symbol is inserted as it stands.
     */
    public static String buildReplayConditionQuery(Map<String, Object> whereConditions, int relicaReadySequenceNumber, String symbol) {
        String replayConditionSql = "";

        if (whereConditions != null && whereConditions.size() > 0) {

            String whereValuesSQL = SyncSqlQueries.joinConditions(whereConditions, "AND" );

            String originalChangeTypeFilter = String.format(" %s %s (%s) %s ", "konysyncchangetype", "NOT IN", "'" + ChangeTypes.getJoinedCodes() + "'", "AND");

            String sequenceNumberFilter = "replaysequencenumber" + symbol + relicaReadySequenceNumber;

            replayConditionSql += whereValuesSQL + "AND" + originalChangeTypeFilter + sequenceNumberFilter;
        }

        return replayConditionSql;
    }

    /**
     * Writes key='value' for each entry, followed by the joiner. For example, {a:1, b:x} with
     * "AND" gives a='1' AND b='x', in the map's iteration order. An empty map gives "".
     */
    public static String joinConditions(Map<String, Object> whereValues, String joiner) {
        StringBuilder result = new StringBuilder("");


        for (Map.Entry<String, Object> entry : whereValues.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            result.append(key).append("='").append(escapeQuotes(String.valueOf(value))).append("' ").append(joiner).append(' ');
        }

        // Drop the trailing " <joiner> "
        int trim = 2 + joiner.length();
        int length = result.length();
        if (length > trim) {
            result.delete(length - trim, length);
        }

        return result.toString();
    }

    /**
     * Returns the sync bookkeeping columns with a leading comma, so the text can follow a
     * preceding column definition directly. Original and Main share one set. History adds
     * replaysequencenumber and konysyncchangetime. Any other table type throws
     * UnsupportedOperationException.
     */
    static String getExtraColumnDefinitions(TableType type) {
        switch (type) {
            case Original:
            case Main: {
                return ", konysyncchangetype INTEGER, uploadsessionno INTEGER, konysynchashsum TEXT";
            }
            case History: {
                return ", uploadsessionno INTEGER, konysyncchangetype INTEGER, replaysequencenumber INTEGER, konysyncchangetime NUMERIC, konysynchashsum TEXT";
            }
            default:
                throw new UnsupportedOperationException("Invalid table type : " + type);
        }
    }

    /**
     * Builds a parenthesised test on alias.konysyncchangetype against the action's code. For
     * update only, a second test against the dontTrackIntermediateUpdates code is joined with
     * condition. For example, (update, " AND ", "!=", "b") gives (b.konysyncchangetype!=U AND
     * b.konysyncchangetype!=D), and any other action gives a single test such as
     * (b.konysyncchangetype!=C).
     */
    private static String buildChangeTypeCondition(RecordAction action, String condition, String symbol, String tableAlias) {
        StringBuilder changeTypeCondition = new StringBuilder().
                append("(").
                append(tableAlias + ".konysyncchangetype").append(symbol).append(String.valueOf(action.getCode()));

        if (action == RecordAction.update) {
            changeTypeCondition =
                    changeTypeCondition.append(condition).append(tableAlias + ".konysyncchangetype");
            changeTypeCondition.append(symbol);
            changeTypeCondition.append(String.valueOf(RecordAction.dontTrackIntermediateUpdates.getCode()));
        }

        changeTypeCondition.append(")");
        return changeTypeCondition.toString();
    }

    /**
     * Selects history rows whose change type is one of recordActions and whose sequence lies in
     * (min, ready], in ascending order, capped at the batch size. For example, min 10, ready 20
     * and batch 50 give ... replaysequencenumber > 10 and replaysequencenumber <= 20 ORDER BY
     * replaysequencenumber ASC LIMIT 50;.
     */
    public static String buildReplayRangeQuery(SDKObject installer, List<RecordAction> recordActions, ReplayWindow replayWindow) {
        int latestSequenceNumber = replayWindow.getReplayReadySequenceNumber();
        int count = replayWindow.getBatchSize();
        int minSequenceNumber = replayWindow.getMinSequenceNumber();

        // buildTableName gives, for example, [orders_HISTORY] for a table named orders.
        String historyTable = buildTableName(installer.getMetadata(), TableType.History);

        StringBuilder changeTypeCondition = new StringBuilder("konysyncchangetype IN (");
        for (int i = 0; i < recordActions.size(); i++) {
            changeTypeCondition.append(recordActions.get(i).getCode());

            if (i + 1 < recordActions.size()) {
                changeTypeCondition.append(',');
            }
        }
        changeTypeCondition.append(')');
        changeTypeCondition.append(' ').append("and").append(' ');

        changeTypeCondition.append("replaysequencenumber")
                .append(" > ").append(minSequenceNumber).append(" and ").append("replaysequencenumber")
                .append(" <= ").append(latestSequenceNumber);
        String query = "SELECT * from " + historyTable
                + " where " + changeTypeCondition;
        query += " ORDER BY replaysequencenumber ASC";
        query += " LIMIT " + count + ";";

        return query;
    }

    /**
     * Selects the history rows of the given object that are related to the dirty record.
     **/
    public static String buildRelatedRecordsQuery(SDKObject object, RecordAction action, SyncRecord dirtyRecord, ReplayWindow window, boolean lastSync)
            throws OfflineObjectsException {
        // Sequence numbers flagged true are kept out of the outer query and every subquery through
        // NOT IN lists.
        SparseBooleanArray allReplaySequences = window.getReplayState().getSequenceFlags();
        int replayReadySequenceNumber = window.getReplayReadySequenceNumber();

        List<Relationship> relationships = object.getMetadata().getRelationships();
        // The relationship is looked up in this object's metadata, with the dirty record's object
        // name first and this object's name second.
        Relationship relationship = RelationshipResolver.findRelationship(relationships, dirtyRecord.getObject().getName(), object.getName());

        if (relationship == null) {
            // Error 2466 is thrown when there is no relationship and 2467 when the attribute lists
            // differ in size; the lists have to match because source and target columns are paired
            // by index below.
            throw new OfflineObjectsException(2466, "OfflineObjectsError", String.format("%s: %s", "No relationship between the given Offline Objects", dirtyRecord.getObject().getName() + "' and '" + object.getName()));
        } else if (relationship.getSourceAttributes().size() != relationship.getTargetAttributes().size()) {
            throw new OfflineObjectsException(2467, "OfflineObjectsError", "The number of source attributes and target attributes are not same in the given relationship");
        } else {

            // Join condition on the primary keys between aliases 'b' and 'a'
            String[] joinSQL = buildJoinConditionPair(object.getMetadata().getPrimaryKey().getColumnNames(), "b");

            // With lastSync, a row is kept when its sequence is at or after any of the subquery
            // minimums (joined with or). Otherwise it must come strictly before every minimum
            // (joined with and). ifnull replaces a missing minimum with Long.MAX_VALUE, so the "<"
            // test passes and the ">=" test fails.
            String symbol = lastSync ? ">=" : "<";
            String condition = lastSync ? "or" : "and";

            List<ColumnDefinition> sourceColumns = new ArrayList<>(relationship.getSourceAttributes());
            List<ColumnDefinition> targetColumns = new ArrayList<>(relationship.getTargetAttributes());

            StringBuilder relationCondition = new StringBuilder("");
            for (int i = 0; i < sourceColumns.size(); i++) {
                // Each dirty-record value of a source column is matched against the target column
                // on alias a; for example, source id=5 and target parentId give a.[parentId]='5'.
                Object value = dirtyRecord.getValue(sourceColumns.get(i).getName());
                relationCondition.append("a.[").append(targetColumns.get(i).getName()).append("]='")
                        .append(escapeQuotes(value.toString())).append('\'');
                if (i + 1 < sourceColumns.size()) {
                    relationCondition.append(" and ");
                }
            }

            String tableName = buildTableName(object.getMetadata(), TableType.History);

            // Rows of b with the same key whose change type differs from the action (for update,
            // also from dontTrackIntermediateUpdates) mark the bound, while alias a only selects
            // rows of the action itself.
            String changeTypeCondition = buildChangeTypeCondition(action, " AND ", "!=", "b");
            String originalChangeTypes = buildChangeTypeCondition(action, " OR ", "=", "a");

            // A correlated subquery that finds the lowest ready, unflagged sequence of a differing
            // change for a's primary key. Because the WHERE clause already fixes the key, it
            // yields at most one group, or no row, which becomes NULL.
            String replayReadySubQuery = "SELECT MIN(b."
                    + "replaysequencenumber) from " + tableName
                    + " b WHERE " + joinSQL[0] + " and "
                    + changeTypeCondition
                    + " and b.replaysequencenumber"
                    + " <= " + replayReadySequenceNumber + " and "
                    + "b.replaysequencenumber NOT IN ("
                    + buildQuotedKeyList(allReplaySequences)
                    + ")"
                    + " GROUP BY " + joinSQL[1];

            // Returns one subquery per relationship of the object, each added as an extra bound on
            // a.replaysequencenumber.
            String[] subQueries = buildNestedHistoryConditions(object, window);

            StringBuilder builder = new StringBuilder("");
            for (String key : subQueries) {
                builder.append(' ').append(condition).append(" a.").append("replaysequencenumber").append(symbol).append(" ifnull((")
                        .append(key).append("), ").append(Long.MAX_VALUE).append(")");
            }

            // Unlike buildHistorySelectQuery, this query has no LIMIT, so every matching related
            // row is returned.
            String sql = "SELECT * from " + tableName + " a where " + originalChangeTypes
                    + " and " + relationCondition
                    + " and a.replaysequencenumber"
                    + " <= " + replayReadySequenceNumber
                    + " and "
                    + "a.replaysequencenumber NOT IN ("
                    + buildQuotedKeyList(allReplaySequences)
                    + ")"
                    + " and (a.replaysequencenumber" + symbol
                    + " ifnull(("
                    + replayReadySubQuery
                    + "), " + Long.MAX_VALUE + ")" + builder + ")"
                    + " ORDER BY a.replaysequencenumber ASC;";

            return sql;
        }
    }

    /**
     * Selects the next batch of history rows for this action, using the same bounds as
     * buildRelatedRecordsQuery but without a relationship filter and with a LIMIT of the batch
     * size.
     */
    public static String buildHistorySelectQuery(SDKObject installer, RecordAction action, ReplayWindow replayWindow, boolean lastSync) {

        SparseBooleanArray array = replayWindow.getReplayState().getSequenceFlags();
        int count = replayWindow.getBatchSize();
        int replayReadySequenceNumber = replayWindow.getReplayReadySequenceNumber();

        // Join condition on the primary keys between aliases 'b' and 'a'
        String[] joinSQL = buildJoinConditionPair(installer.getMetadata().getPrimaryKey().getColumnNames(), "b");

        String symbol = lastSync ? ">=" : "<";
        String condition = lastSync ? "or" : "and";

        String changeTypeCondition = buildChangeTypeCondition(action, " AND ", "!=", "b");
        String originalChangeTypes = buildChangeTypeCondition(action, " OR ", "=", "a");

        // History table of this object; both a and b alias it.
        String historyTable = buildTableName(installer.getMetadata(), TableType.History);

        String replayReadySubQuery = "SELECT MIN(b."
                + "replaysequencenumber) from " + historyTable
                + " b WHERE " + joinSQL[0] + " and "
                + changeTypeCondition
                + " and b.replaysequencenumber"
                + " <= " + replayReadySequenceNumber + " and "
                + "b.replaysequencenumber NOT IN ("
                + buildQuotedKeyList(array)
                + ")"
                + " GROUP BY " + joinSQL[1];

        String[] subQueries = buildNestedHistoryConditions(installer, replayWindow);

        StringBuilder builder = new StringBuilder("");
        for (String key : subQueries) {
            builder.append(' ').append(condition).append(" a.").append("replaysequencenumber").append(symbol).append(" ifnull((")
                    .append(key).append("), ").append(Long.MAX_VALUE).append(")");
        }

        String sql = "SELECT * from " + historyTable + " a where " + originalChangeTypes
                + " and "

                // Here 'a' represents the alias, for the table name in sql query select *
                + "a.replaysequencenumber <= " + replayReadySequenceNumber + " and "
                + "a.replaysequencenumber NOT IN ("
                + buildQuotedKeyList(array)
                + ")"
                + " and (a.replaysequencenumber " + symbol + " ifnull("
                + "("
                + replayReadySubQuery
                + ")"
                + ", " + Long.MAX_VALUE + ")"
                + builder + ")"
                + " ORDER BY a.replaysequencenumber ASC"
                + " LIMIT " + count + ";";

        return sql;

    }

    /**
     * Build select for related record sync
     **/
    public static String buildRelatedRecordSelect(SyncRecord record, SDKObject targetInstaller, SDKObject sourceObject, TableType type) throws OfflineObjectsException {
        // Looks up the relationship in targetInstaller's metadata, then selects from
        // sourceObject's table of the given type the rows whose source columns equal the record's
        // values of the target columns. For example, a record with parentId=5 and target
        // [parentId] to source [id] gives where id='5'.
        List<Relationship> relationships = targetInstaller.getMetadata().getRelationships();
        Relationship relationship = RelationshipResolver.findRelationship(relationships, sourceObject.getName(), targetInstaller.getName());
        if (relationship == null) {
            throw new OfflineObjectsException(2466, "OfflineObjectsError", String.format("%s: %s", "No relationship between the given Offline Objects", sourceObject.getName() + "' and '" + targetInstaller.getName()));
        } else if (relationship.getSourceAttributes().size() != relationship.getTargetAttributes().size()) {
            throw new OfflineObjectsException(2467, "OfflineObjectsError", "The number of source attributes and target attributes are not same in the given relationship");
        }

        String query = "";
        // The arguments are swapped: values are read from the target attributes and compared
        // against the source column names.
        query += buildWhereEqualsClause(relationship.getTargetAttributes(), relationship.getSourceAttributes(), record);

        try {
            QueryBuilder builder = new QueryBuilder(QueryType.Select, buildTableName(sourceObject.getMetadata(), type));
            return builder.where(query).build();
        } catch (KNYDatabaseException e) {
            throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
        }
    }

    /**
     * Bracketed table name, suffixed with the table type unless it is the main table
     **/
    public static String buildTableName(TableDefinition definition, TableType type) {
        // Main gives [orders]; any other type adds its upper-cased name, so History gives
        // [orders_HISTORY].
        String tableName = "[" + definition.getTableName();

        if (type != TableType.Main) {
            tableName += "_" + type.name().toUpperCase();
        }

        return tableName + "]";
    }

    /**
     * Puts the hash sum under konysynchashsum in the map that getRecordValues returned, and
     * returns that same map.
     */
    private static HashMap<String, Object> buildRecordValues(SyncRecord record) {
        HashMap<String, Object> rawValues = record.getRecordValues();

        rawValues.put("konysynchashsum", record.getSyncInfo().getHashSum());
        return rawValues;
    }

    /**
     * Returns one DROP TABLE per name, each wrapped in brackets; an empty list gives an empty
     * list.
     */
    public static List<String> buildDropTableQueries(List<String> tableNames) {
        List<String> queries = new ArrayList<String>(32);
        if (tableNames.size() > 0) {
            for (String fromName : tableNames) {
                String sql = "DROP TABLE " + quoteIdentifier(fromName);
                queries.add(sql);
            }
        }

        return queries;
    }

    /**
     * Pairs names by index; for example, [a] and [b] give ALTER TABLE [a] RENAME TO [b]. toNames
     * must be at least as long as fromNames, or get throws IndexOutOfBoundsException.
     */
    public static List<String> buildRenameTableQueries
            (List<String> fromNames, List<String> toNames) {

        Logger.getInstance().
                info(TAG, "preparing alter queries with " +
                        "source tables " + fromNames + "" +
                        " and target tables " + toNames);

        List<String> queries = new ArrayList<String>(32);
        String fromName;
        String toName;

        for (int i = 0; i < fromNames.size(); i++) {
            fromName = fromNames.get(i);
            toName = toNames.get(i);

            // A pair with an empty or null name is skipped, and the remaining pairs still produce
            // statements.
            if (DataUtils.isEmpty(fromName) ||
                    DataUtils.isEmpty(toName)) {
                continue;
            }

            String sql = "ALTER TABLE "
                    + quoteIdentifier(fromName) +
                    " RENAME TO "
                    + quoteIdentifier(toName);

            queries.add(sql);
        }

        Logger.getInstance().
                debug(TAG, "returning alter queries "
                        + queries);
        return queries;
    }

    /**
     * Wraps the name in square brackets, the identifier quoting that SQLite accepts.
     */
    public static String quoteIdentifier(String identifierName) {
        return "[" + identifierName + "]";
    }

    /**
     * For columns [id, code] and alias b, gives b.[id]=a.[id] and b.[code]=a.[code] together with
     * b.[id],b.[code].
     */
    private static String[] buildJoinConditionPair(final List<String> columnNames, final String tableAlias) {
        // Returns the join condition against alias 'a' and the comma separated column list
        StringBuilder primaryJoinCondition = new StringBuilder("");
        StringBuilder primaryKeyColumnNames = new StringBuilder("");
        for (int i = 0; i < columnNames.size(); i++) {
            primaryKeyColumnNames.append(tableAlias).append(".[")
                    .append(columnNames.get(i)).append(']');

            primaryJoinCondition.append(tableAlias).append(".[")
                    .append(columnNames.get(i))
                    .append("]=a.[").append(columnNames.get(i)).append(']');
            if (i + 1 < columnNames.size()) {
                primaryJoinCondition.append(" and ");
                primaryKeyColumnNames.append(',');
            }
        }
        return new String[]{primaryJoinCondition.toString(), primaryKeyColumnNames.toString()};
    }

    /**
     * Builds one scalar subquery per relationship of root, in the order of the relationship list.
     * Each subquery finds the lowest ready, unflagged sequence in the related object's history
     * table for rows joined to outer alias a, grouped by that table's primary key. The history
     * table name also serves as its own alias.
     */
    private static String[] buildNestedHistoryConditions(SDKObject root, ReplayWindow window) {
        SparseBooleanArray allReplaySequences = window.getReplayState().getSequenceFlags();
        int replayReadySequenceNumber = window.getReplayReadySequenceNumber();

        List<Relationship> relationships = root.getMetadata().getRelationships();
        String[] subQueries = new String[relationships.size()];
        int index = 0;
        for (Relationship replayItem : relationships) {
            String tableName = buildTableName(replayItem.getTargetTable(), TableType.History);

            // ManyToOne swaps the join direction; relation types other than OneToMany add no join columns
            List<ColumnDefinition> fromList = new ArrayList<>(replayItem.getSourceAttributes());
            List<ColumnDefinition> toList = new ArrayList<>(replayItem.getTargetAttributes());
            if (replayItem.getRelationType() == RelationType.OneToMany) {
            } else if (replayItem.getRelationType() == RelationType.ManyToOne) {
                List<ColumnDefinition> temp = fromList;

                fromList = toList;
                toList = temp;
            } else {
                fromList = new ArrayList<>();
                toList = new ArrayList<>();
            }

            String extraCondition = "";

            StringBuilder primaryKeyConditions = new StringBuilder("");
            for (int j = 0; j < fromList.size(); j++) {
                ColumnDefinition fromDefinition = fromList.get(j);
                ColumnDefinition toDefinition = toList.get(j);
                // For OneToMany with source [id], target [parentId] and table [C_HISTORY], this
                // gives a.[parentId]=[C_HISTORY].[id].
                primaryKeyConditions.append("a.[").append(toDefinition.getName())
                        .append("]=").append(tableName).append(".[").append(fromDefinition.getName()).append(']');

                if (j + 1 < fromList.size()) {
                    primaryKeyConditions.append(" and ");
                }
            }


            // Group by the related table's primary keys
            StringBuilder primaryKeyColumnNames = new StringBuilder("");
            List<String> primaryKeyNames = replayItem.getTargetTable().getPrimaryKey().getColumnNames();
            for (int j = 0; j < primaryKeyNames.size(); j++) {
                primaryKeyColumnNames.append(tableName).append(".[")
                        .append(primaryKeyNames.get(j)).append(']');
                if (j + 1 < primaryKeyNames.size()) {
                    primaryKeyColumnNames.append(',');
                }
            }

            // When the relationship points back to root's own object, both sides read the same
            // history table, so a's own row is excluded by its sequence number.
            if (root.getName().equalsIgnoreCase(replayItem.getTargetTable().getObjectName())) {
                extraCondition = " and a.replaysequencenumber != " +
                        tableName + ".replaysequencenumber"
                        + " and " + tableName + ".replaysequencenumber <= " + replayReadySequenceNumber;
            }

            subQueries[index] = "SELECT MIN(" + tableName + ".replaysequencenumber)" +
                    " from " + tableName + " " + tableName + " WHERE " + primaryKeyConditions +
                    " and " + tableName + ".replaysequencenumber"
                    + " <= " + replayReadySequenceNumber
                    + " and " + tableName + ".replaysequencenumber NOT IN ("
                    + buildQuotedKeyList(allReplaySequences)
                    + ")" + extraCondition
                    + " GROUP BY " + primaryKeyColumnNames;
            index++;
        }

        return subQueries;
    }

    /**
     * Builds a Create-type statement from all of the record's values, the hash sum included.
     */
    private static KNYPreparedStatement buildCreateStatement(SyncRecord record) throws OfflineObjectsException {
        try {
            Map<String, Object> recordValues = buildRecordValues(record);
            String tableName = record.getObject().getMetadata().getTableName();
            KNYBasePreparedStatementBuilder builder = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName(tableName, KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeCreate);
            ArrayList<LinkedHashMap<String, Object>> arrayList = DataUtils.toColumnValueList(recordValues, record.getObject().getMetadata());
            return builder.addInsertValuesMap(arrayList).build();
        } catch (KNYDatabaseException e) {
            throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
        }
    }

    /**
     * update and partialupdate share buildUpsertStatement; updatedValues is read only on the
     * partialupdate path. Any action other than create, update, partialupdate or delete throws
     * error 2460.
     */
    public static KNYPreparedStatement buildStatementForAction(SyncRecord record,
                                                               Map<String, Object> updatedValues) throws OfflineObjectsException {
        KNYPreparedStatement statement;

        switch (record.getAction()) {
            case create:
                statement = buildCreateStatement(record);
                break;

            case update:
            case partialupdate:
                statement = buildUpsertStatement(record, updatedValues);
                break;

            case delete:
                statement = buildDeleteStatement(record);
                break;

            default: {
                throw new OfflineObjectsException(2460, "OfflineObjectsError", String.format("%s: %s", "An error has occurred in the sync layer", "Invalid action type for a record, cannot be handled"));
            }
        }

        return statement;
    }

    /**
     * Builds a DELETE whose WHERE conditions hold only the record's primary key columns.
     */
    private static KNYPreparedStatement buildDeleteStatement(SyncRecord record) throws OfflineObjectsException {
        try {
            TableDefinition definition = record.getObject().getMetadata();
            String tableName = definition.getTableName();
            Map<String, Object> primaryKeys = record.getValues(definition.getPrimaryKey().getColumnNames());
            KNYBasePreparedStatementBuilder builder = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName(tableName, KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeDelete);
            ArrayList<LinkedHashMap<String, Object>> arrayList = DataUtils.toColumnValueList(primaryKeys, record.getObject().getMetadata());
            return builder.addWhereConditionMap(arrayList).build();
        } catch (KNYDatabaseException e) {
            throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
        }
    }

    /**
     * Returns a row only when a table with that exact name exists; the name is quote-escaped, so
     * it's becomes name='it''s'.
     */
    public static String getTableExistsQuery(String tablename) {
        return String.format("SELECT name FROM sqlite_master WHERE type='table' AND name='%s';", escapeQuotes(tablename));
    }

}
