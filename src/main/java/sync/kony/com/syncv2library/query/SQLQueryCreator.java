/*
 * Builds SQLite statement text for the offline sync store: table DDL, insert/update/delete
 * statements for downloaded records, metainfo and metadata queries, and prepared statements for
 * the delta-context table. getSyncQueries is the main entry point for record data. It takes each
 * action group of an object's classified records and optionally reconciles it. It splits the group
 * into batches of at most 500 and dispatches on the action of the group's first record to the
 * matching builder. Record builders read column lists and primary keys from the record's SDKObject
 * metadata, so every record in a batch is assumed to share the first record's table definition.
 * The class holds no mutable state; every method is static.
 */
package sync.kony.com.syncv2library.query;

import com.wellato.sdkcommons.Database.Contants.ObjectAttributeDataType;
import com.wellato.sdkcommons.Database.KNYPreparedStatement;
import com.wellato.sdkcommons.Database.QueryBuilder.KNYBasePreparedStatementBuilder;
import com.wellato.sdkcommons.Database.QueryBuilder.KNYPreparedStatementBuilderFactory;
import com.wellato.sdkcommons.Database.QueryBuilder.KNYPreparedStatementBuilderType;
import com.wellato.sdkcommons.Exceptions.KNYDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sync.kony.com.syncv2library.Android.Constants.TableType;
import sync.kony.com.syncv2library.Android.Database.KSSyncDatabaseHelper;
import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.SDKObject;
import sync.kony.com.syncv2library.Android.GenericObject.SyncRecord;
import sync.kony.com.syncv2library.core.database.actions.QueryAction;
import sync.kony.com.syncv2library.core.database.constraints.PrimaryKeyInfo;
import sync.kony.com.syncv2library.core.logging.Logger;
import sync.kony.com.syncv2library.core.metadata.ColumnDefinition;
import sync.kony.com.syncv2library.core.metadata.TableDefinition;
import sync.kony.com.syncv2library.core.objects.relationships.RelationshipResolver;
import sync.kony.com.syncv2library.core.utils.DataUtils;
import sync.kony.com.syncv2library.core.utils.ValueFormatter;

public class SQLQueryCreator {

    //region Static Properties
    private static final String CLASS_NAME ;
    static
    {
        // Used only as the prefix of the log tag in buildPrimaryKeyWhereClause.
        CLASS_NAME = "sync.kony.com.syncv2library.a.h.e";
    }
    //endregion

    //region Private Helper Methods
    private static Object getColumnValue(SyncRecord record, String columnName) {
        // The hash sum is not stored among the record's values, so this column name is served from
        // the record's hash info; any other name (case-insensitively different) is looked up in
        // the record itself.
        if (columnName.equalsIgnoreCase("konysynchashsum")) {
            return record.getHashInfo().getHashSum();
        }
        else {
            return record.getValue(columnName);
        }
    }

    //escape single quotes in string values before using in Sqlite queries
    private static String escapeQuotes(String str) {
        // Doubles each single quote so the value can sit inside a quoted SQLite literal, for
        // example it's becomes it''s; a null argument throws NullPointerException.
        return str.replace("'", "''");
    }
    //endregion

    //region SQL String Building Methods

    //region Main

    private static String buildMainInsertStatement(List<SyncRecord> recordsForBatch){
        // The thin Main wrappers below fix the target to TableType.Main so that the action
        // dispatch in buildActionStatements only has to pass a batch.
        return buildInsertStatement(recordsForBatch, TableType.Main);
    }

    private static String buildMainSaveQueries(List<SyncRecord> recordsForBatch, boolean isSyncOrSaveQueries){
        return buildSaveQueries(recordsForBatch, isSyncOrSaveQueries, TableType.Main);
    }

    private static String buildMainUpdateStatement(SyncRecord record){
        return buildUpdateStatement(record, TableType.Main);
    }

    private static String buildMainDeleteStatement(List<SyncRecord> recordsForBatch){
        return buildDeleteStatement(recordsForBatch, TableType.Main);
    }

    private static String buildMainMetaInsertStatement(List<SyncRecord> recordsForBatch){
        return buildMetaInsertStatement(recordsForBatch, TableType.Main);
    }
    //endregion

    //region Save Queries

    public static String buildMetaInfoSelectQuery(String scope) {
        // The scope is placed inside a quoted literal as given, with no quote doubling.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * from [");
        sb.append("konysyncMETAINFO");
        sb.append("] where scopename='").append(scope).append("';");
        return sb.toString();
    }

    // Should not modify the dataMap
    public static String buildUpdateMetaInfoQuery(String scope,
                             Map<String, Object> dataMap){
        // Produces UPDATE [konysyncMETAINFO] SET k1='v1',k2='v2' WHERE scopename='scope'; with
        // every value written as a quoted literal; the map must hold at least one entry for
        // buildMapSetClause.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE [");
        sb.append("konysyncMETAINFO");
        sb.append("] SET ");
        sb.append(buildMapSetClause(dataMap));
        sb.append(" WHERE ");
        sb.append("scopename").append("='").append(scope).append("';");
        return sb.toString();
    }

    // Should not modify the dataMap
    public static String buildInsertMetaInfoQuery(Map<String, Object> dataMap){

        // Produces INSERT INTO [konysyncMETAINFO] ([k1],[k2]) VALUES ('v1','v2') ; with columns in
        // the map's iteration order.
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO [");
        sb.append("konysyncMETAINFO");
        sb.append("] ");
        sb.append(buildInsertFromMap(dataMap));
        sb.append(";");
        return sb.toString();
    }

    /**
     * Reads the stored metadata JSON, delta context and version for one object service; the name
     * is inserted into the literal unescaped.
     */
    public static String buildMetadataSelectQuery(String objectName) {

        StringBuilder sb = new StringBuilder();

        sb.append("SELECT metadataJSON, deltaContext, version from [");
        sb.append("konysyncMETADATA");
        sb.append("] where objectServiceName = '").append(objectName).append("';");

        return sb.toString();
    }

    // Splits list of SyncRecords into lists of records having size <= 500
    private static List<List<SyncRecord>> partitionIntoBatches(List<SyncRecord> recordsList) {

        // count holds the records not yet assigned to a batch and batchStartIndex the first of
        // them; the batches are subList views of the input, so the input list must not be
        // structurally changed while they are in use.
        int count = recordsList.size();
        int start = 0;
        int end = 0;
        int batchStartIndex = 0;
        List<List<SyncRecord>> result = new ArrayList<>(32);
        
        // Cuts full 500-record batches first; for 1200 records this yields ranges 0-500 and
        // 500-1000 and leaves count at 200 and batchStartIndex at 1000.
        while (count >= 500) {
            start = batchStartIndex;
            end = start + 500;
            batchStartIndex += 500;
            count -= 500;
            result.add(recordsList.subList(start, end));
        }

        // The remainder becomes one last batch, for example 1000-1200; with exactly 1000 or 0
        // records batchStartIndex equals the size, so no empty batch is added, and an empty input
        // yields an empty list.
        if (count >= 0 && batchStartIndex < recordsList.size()) {
            start = batchStartIndex;
            end = start + count;
            result.add(recordsList.subList(start, end));
        }
        return result;
    }
    //endregion

    //region Helper Query Building Methods

    private static String buildMapSetClause(Map<String, Object> dataMap) {
        // Each entry becomes key='value', followed by a comma; values are inserted with toString
        // and are not escaped.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append("'").append(entry.getValue()).append("'").append(",");
        }
        // Drops the comma after the last pair; with an empty map the builder is empty and this
        // delete throws StringIndexOutOfBoundsException, so callers must pass at least one entry.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    private static String buildInsertFromMap(Map<String, Object> dataMap) {


        // Columns and values are gathered in one pass over the same entry set so that position i
        // in both lists refers to the same map entry.
        List<String> columns = new ArrayList<>(32);
        List<String> values = new ArrayList<>(32);
        Set<Map.Entry<String, Object>> entries = dataMap.entrySet();

        for (Map.Entry<String, Object> entry : entries) {
            columns.add(entry.getKey());
            Object value = entry.getValue();
            // A null value is stored as an empty quoted string '' rather than as SQL NULL.
            if(value == null) {
                value = "";
            }
            values.add(value.toString());
        }

        return buildColumnList(columns, false) + " VALUES "
                + buildColumnList(values, true);
    }

    // Wraps each item in quotes (values) or brackets (column names) and joins them in parentheses
    private static String buildColumnList(List<String> items, boolean quoteAsValues) {
        // For example ["a","b"] gives ([a],[b]) as columns or ('a','b') as values, always with a
        // trailing space; items are not escaped here, and an empty list gives () .
        StringBuilder sb = new StringBuilder("(");
        int count = 0;
        for (String item : items) {
            if (quoteAsValues) {
                sb.append('\'');
            } else {
                sb.append('[');
            }
            sb.append(item);
            if (quoteAsValues) {
                sb.append('\'');
            } else {
                sb.append(']');
            }
            if (count < (items.size() - 1)) {
                sb.append(',');
            }
            count++;
        }
        return sb.append(") ").toString();
    }

    /**
     * Builds one insert-or-replace prepared statement for konysyncOBJECTDELTACONTEXT per map in
     * the list, with all columns bound as TEXT; a null list yields an empty list rather than an
     * exception.
     */
    public static ArrayList<KNYPreparedStatement> buildDeltaContextInsertStatements(
             List<Map<String, Object>> listOfValues) throws OfflineObjectsException {
        //create values for query

        ArrayList<KNYPreparedStatement> queries = new ArrayList<>(32);
        if (listOfValues != null) {
            for (Object value : listOfValues) {
                KNYBasePreparedStatementBuilder preparedStatementBuilder;
                // A fresh builder is fetched for every entry, because each one is built into its
                // own statement; database errors keep their code and domain, while any other
                // runtime failure is wrapped as error 2460.
                try {
                    preparedStatementBuilder = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName(
                            "konysyncOBJECTDELTACONTEXT", KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeInsertOrReplace);
                } catch (KNYDatabaseException e) {
                    Logger.getInstance().error("SQLQueryCreator : getDeltaContextInsertOrUpdateQueryForObjects",
                            "Error in fetching builder for updating delta context.");
                    throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
                } catch (RuntimeException e) {
                    Logger.getInstance().error("SQLQueryCreator : getDeltaContextInsertOrUpdateQueryForObjects",
                            "Error in fetching builder for updating delta context.");
                    throw new OfflineObjectsException(2460, "OfflineObjectsError",
                            String.format("%s: %s", "An error has occurred in the sync layer",
                            "Error in fetching builder for updating delta context." + e.getMessage()), e);
                }
                // Each element must actually be a HashMap of strings, otherwise this cast throws
                // ClassCastException, which is not caught here.
                HashMap<String, String> filterMap = (HashMap<String, String>) value;
                Map<String, Object> objectName = new LinkedHashMap<>(4);
                objectName.put("objectname", filterMap.get("objectname"));
                objectName.put("dataType", ObjectAttributeDataType.TEXT);

                Map<String, Object> filter = new LinkedHashMap<>(4);
                filter.put("filter", filterMap.get("filter"));
                filter.put("dataType", ObjectAttributeDataType.TEXT);

                List<LinkedHashMap<String, Object>> insertValuesList = new ArrayList<>(8);

                // The delta and batch contexts are added as columns only when present, so an
                // absent key leaves that column out of the statement instead of writing NULL.
                if (filterMap.get("deltacontext") != null) {
                    Map<String, Object> deltaContext = new LinkedHashMap<>(4);
                    deltaContext.put("deltacontext", filterMap.get("deltacontext"));
                    deltaContext.put("dataType", ObjectAttributeDataType.TEXT);
                    insertValuesList.add((LinkedHashMap<String, Object>) deltaContext);
                }

                if (filterMap.get("batchcontext") != null) {
                    Map<String, Object> batchContext = new LinkedHashMap<>(4);
                    batchContext.put("batchcontext", filterMap.get("batchcontext"));
                    batchContext.put("dataType", ObjectAttributeDataType.TEXT);
                    insertValuesList.add((LinkedHashMap<String, Object>) batchContext);
                }

                // Column order in the statement is deltacontext, batchcontext, objectname, filter,
                // skipping either context that is absent.
                insertValuesList.add((LinkedHashMap<String, Object>) objectName);
                insertValuesList.add((LinkedHashMap<String, Object>) filter);

                KNYPreparedStatement queryToExecute;
                // Only KNYDatabaseException is translated here; other runtime exceptions from
                // addInsertValuesMap or build propagate unchanged.
                try {
                    queryToExecute = preparedStatementBuilder.addInsertValuesMap(insertValuesList).build();
                } catch (KNYDatabaseException e) {
                    throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
                }
                queries.add(queryToExecute);
            }
        }

        return queries;
    }

    /**
     * Builds one read statement on konysyncOBJECTDELTACONTEXT whose WHERE clause ORs an
     * objectname-and-filter match for each parameter map.
     */
    public static KNYPreparedStatement buildDeltaContextReadStatement(List<HashMap<String, String>> deltaContextQueryParams)
            throws OfflineObjectsException {
        KNYBasePreparedStatementBuilder preparedStatementBuilder;
        try {
            preparedStatementBuilder = KNYPreparedStatementBuilderFactory.getPreparedStatementForTableName(
                    "konysyncOBJECTDELTACONTEXT", KNYPreparedStatementBuilderType.KSPreparedStatementBuilderTypeRead);
        } catch (KNYDatabaseException e) {
            Logger.getInstance().error("SQLQueryCreator : getDeltaContextReadQueryForObject",
                    "Error in fetching prepared statement builder.");
            throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
        } catch (RuntimeException e) {
            Logger.getInstance().error("SQLQueryCreator : getDeltaContextReadQueryForObject",
                    "Error in fetching prepared statement builder.");
            throw new OfflineObjectsException(2460, "OfflineObjectsError",
                    String.format("%s: %s", "An error has occurred in the sync layer",
                    "Error in fetching prepared statement builder." + e.getMessage()), e);
        }

        // For two maps the clause becomes ( objectname = 'A' AND filter = 'f1' ) OR ( objectname =
        // 'B' AND filter = 'f2' ), with " OR " placed only between terms.
        StringBuilder whereClause = new StringBuilder("");
        int count = deltaContextQueryParams.size();
        int index = 0;
        for (HashMap<String, String> hashMap : deltaContextQueryParams) {

            // Both objectname and filter must be non-null, since escapeQuotes dereferences them
            // and this loop sits outside every try block.
            String escapedFilter = escapeQuotes(hashMap.get("filter"));

            whereClause.append("( objectname = '").append(escapeQuotes(hashMap.get("objectname"))).
                    append("' AND filter = '").append(escapedFilter).append("' )");

            if (index < (count - 1)) {
                whereClause.append(" OR ");
            }
            index++;
        }

        KNYPreparedStatement queryToRead;
        try {
            queryToRead = preparedStatementBuilder.addWhereConditionAsAString(whereClause.toString()).build();
        } catch (KNYDatabaseException e) {
            Logger.getInstance().error("SQLQueryCreator:getDeltaContextReadQueryForObject",
                    "Error in fetching prepared statement for Delta Context.");
            throw new OfflineObjectsException(e.getErrorCode(), e.getDomain(), e.getMessage(), e);
        } catch (RuntimeException e) {
            Logger.getInstance().error("SQLQueryCreator:getDeltaContextReadQueryForObject",
                    "Error in fetching prepared statement for Delta Context.");
            throw new OfflineObjectsException(2460, "OfflineObjectsError",
                    String.format("%s: %s", "An error has occurred in the sync layer",
                    "Error in fetching prepared statement for Delta Context." + e.getMessage()), e);
        }
        return queryToRead;
    }

    /**
     * Used for partialupdate records: writes UPDATE table  SET ... WHERE ...; with only non-null
     * columns and the hash sum assigned, matching the row on the record's current primary key
     * values.
     */
    private static String buildUpdateStatement(SyncRecord record, TableType tableType) {
        StringBuilder sb = new StringBuilder();
        String tableName = record.getSdkObject().getTableNameForTableType(tableType);
        sb.append("UPDATE ").append(tableName);

        sb.append(' ').append(buildRecordSetClause(record));

        sb.append(" WHERE ").append(buildPrimaryKeyCondition(record));

        sb.append(';');

        return sb.toString();
    }

    /**
     * Used for update batches when isSyncOrSaveQuery is true; unlike buildUpdateStatement it
     * always targets the Main table and matches rows through buildPrimaryKeyWhereClause.
     */
    private static String buildRecordUpdateStatement(SyncRecord record) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");

        sb.append(record.getSdkObject().getTableNameForTableType(TableType.Main));
        sb.append(" SET ");

        // The assignment list ends with a space, and the WHERE text starts with the word WHERE, so
        // the two join without extra separators.
        sb.append(buildRecordAssignments(record));

        sb.append(buildPrimaryKeyWhereClause(record));

        sb.append(';');

        return sb.toString();
    }

    /**
     * Declares, for a blob attribute, an INTEGER column named konyBlobId_<attribute> that
     * references the id column of [konysyncBLOBMANAGER].
     */
    private static String buildBlobColumnDefinition(ColumnDefinition columnDefinition) {

        StringBuilder sb = new StringBuilder();
        sb.append(DataUtils.quote(blobIdColumnName(columnDefinition.getName())));
        sb.append(" ").append(ObjectAttributeDataType.INTEGER);
        sb.append(" REFERENCES [");
        sb.append("konysyncBLOBMANAGER");
        sb.append("](id)");

        return sb.toString();
    }

    /**
     * For a TEXT column "name" of length 50 this yields the quoted name, then TEXT(50) followed by
     * a space, then any AUTOINCREMENT, NOT NULL and DEFAULT parts.
     */
    public static String buildColumnDefinition(ColumnDefinition columnDefinition,
                                                 List<String> primaryKeys){

        StringBuilder sb = new StringBuilder();

        sb.append(DataUtils.quote(columnDefinition.getName()));

        sb.append(" ").append(columnDefinition.getDataType());

        // A length of zero or less adds no size suffix.
        if(columnDefinition.getLength() > 0){
            sb.append("(").append(columnDefinition.getLength()).append(") ");
        }

        //if AutoIncrement exists add that it to column description
        if(columnDefinition.isAutoIncrement()){
            sb.append(" AUTOINCREMENT");
        }
        // NOT NULL is emitted only for non-nullable columns that are also primary-key columns;
        // other non-nullable columns get no constraint.
        if (!columnDefinition.isNullable()){
            if (primaryKeys.contains(columnDefinition.getName())) {
                sb.append(" NOT NULL");
            }
        }
        // The default value is appended verbatim, so a text default must already carry its own
        // quotes.
        if (columnDefinition.getDefaultValue() != null && !columnDefinition.getDefaultValue().isEmpty())
        {
            sb.append(" DEFAULT ").append(columnDefinition.getDefaultValue());
        }

        return sb.toString();
    }

    private static String buildColumnDefinitions(TableDefinition tableDefinition, TableType tableType){
        // Regular columns are joined with ", " using a counter so no separator trails the last
        // one.
        StringBuilder sb = new StringBuilder();
        List<String> primaryKeys = tableDefinition.getPrimaryKeyInfo().getColumns();
        int count = 0;
        int metadataColumnCount = tableDefinition.getColumns().size();

        for(ColumnDefinition colDef : tableDefinition.getColumns().values()) {
            sb.append(buildColumnDefinition(colDef, primaryKeys));
            if(count < (metadataColumnCount -1)){
                sb.append(", ");
            }
            count++;
        }

        // Only Main and Original tables get blob-reference columns; each one is prefixed with ", "
        // because it follows the regular columns.
        if (tableType == TableType.Main || tableType == TableType.Original) {
            for (ColumnDefinition colDef : tableDefinition.getBlobColumns().values()) {
                sb.append(", ");
                sb.append(buildBlobColumnDefinition(colDef));
            }
        }

        return sb.toString();
    }

    private static String buildPrimaryKeyClause(TableDefinition tableDefinition){
        //PRIMARY KEY(col1, col2)
        StringBuilder sb = new StringBuilder();

        // Returns an empty string when there is no key info or no key columns, so the table is
        // created without a PRIMARY KEY clause.
        PrimaryKeyInfo pkInfo = tableDefinition.getPrimaryKeyInfo();

        if(pkInfo != null) {

            List<String> pkCols = pkInfo.getColumns();

            if (pkCols != null && pkCols.size() != 0) {
                // The leading comma lets the clause follow the column definitions directly, for
                // example , PRIMARY KEY(a, b) with each name passed through DataUtils.quote.
                sb.append(", PRIMARY KEY(");

                int pkSize = pkCols.size();
                int count = 0;
                for (String pk : pkCols) {
                    sb.append(DataUtils.quote(pk));
                    if (count < (pkSize - 1)) {
                        sb.append(", ");
                    } else {
                        sb.append(')');
                    }
                    count++;
                }
            }
        }

        return sb.toString();
    }

    /**
     * Table builds always target the real table name, never the temp variant.
     */
    public static String buildTableQuery(TableDefinition tableDefinition, TableType tableType){
        return buildQuery(tableDefinition, tableType, false);
    }

    /**
     * The statement type comes from the definition's action: CREATE produces a full CREATE TABLE
     * IF NOT EXISTS with columns, DELETE produces DELETE FROM [table]; with no WHERE, and UPDATE
     * or any other action throws UnsupportedOperationException.
     */
    public static String buildQuery(TableDefinition tableDefinition, TableType tableType, boolean isTempTable){
        StringBuilder sb = new StringBuilder();

        QueryAction action = tableDefinition.getAction();

        String actionName = getActionKeyword(action);

        sb.append(actionName);

        String tableName = getQuotedTableName(tableDefinition, tableType, isTempTable);

        sb.append(tableName);

        if (actionName.equalsIgnoreCase("CREATE TABLE IF NOT EXISTS ")) {

            sb.append(" (");

            String colDefinitions = buildColumnDefinitions(tableDefinition, tableType);

            sb.append(colDefinitions);
            // Extra columns for the table type are appended straight after the regular and blob
            // columns, before any primary key clause.
            sb.append(SyncSqlQueries.getExtraColumnDefinitions(tableType));

            // Only Main and Original tables get a primary key constraint; other table types are
            // created without one.
            if(tableType == TableType.Main || tableType == TableType.Original) {
                String pkClause = buildPrimaryKeyClause(tableDefinition);
                sb.append(pkClause);
            }

            sb.append(");");
        } else if (actionName.equalsIgnoreCase("DELETE FROM ")) {
            sb.append(";");
        }
       else if (actionName.equalsIgnoreCase("UPDATE ")) {
            throw new UnsupportedOperationException("UPDATE is unsupported operation in DDL Queries");
        }

        return sb.toString();

    }

    public static List<String> getSyncQueries(SDKObject offlineObject, boolean isOverride) throws OfflineObjectsException {

        // Records are grouped by action, and each non-empty group becomes its own list of
        // statements, appended to the result in the map's iteration order.
        Map<String, List<SyncRecord>> classifiedRecordMap = offlineObject.getClassifiedRecordsWithAction();
        List<String> result = new ArrayList<>(32);

        for (List<SyncRecord> classifiedRecord : classifiedRecordMap.values()) {

            if (classifiedRecord.size() > 0) {
                List<SyncRecord> finalData;

                // Reconciliation runs either when the caller overrides or when the object reports
                // that download reconciliation is required; otherwise the group is used as
                // classified.
                if (isOverride || offlineObject.isDownloadReconciliationRequired()) {
                    finalData = KSSyncDatabaseHelper.reconcileRecords(classifiedRecord);
                } else {
                    finalData = classifiedRecord;
                }
                // isOverride also decides the update strategy: per-record UPDATE statements when
                // true, INSERT OR REPLACE when false.
                List<String> queries = buildActionStatements(finalData, isOverride);
                // A null list means the group's action is none of the four handled cases, so the
                // group is skipped.
                if (queries != null) {
                    result.addAll(queries);
                }
            }
        }

        return result;
    }

    /**
     * Returns null for an empty list or an unhandled action; create, update and delete produce one
     * statement string per batch of at most 500 records.
     */
    private static List<String> buildActionStatements(List<SyncRecord> recordsForBatch, boolean isSyncOrSaveQuery) {
        List<String> result = null;
        if (recordsForBatch.size() > 0) {
            List<List<SyncRecord>> listOfRecordsBatches = partitionIntoBatches(recordsForBatch);
            // The whole group is dispatched on the first record's action, so callers must pass
            // records that all share one action.
            switch (recordsForBatch.get(0).getAction()) {

                case create:
                    result = new ArrayList<>(32);
                    for (List<SyncRecord> batch : listOfRecordsBatches) {
                        result.add(buildMainInsertStatement(batch));
                    }
                    break;

                case update:
                    result = new ArrayList<>(32);
                    for (List<SyncRecord> batch : listOfRecordsBatches) {
                        result.add(buildMainSaveQueries(batch, isSyncOrSaveQuery));
                    }
                    break;


                case partialupdate:
                    // Partial updates are not batched: each record gets its own UPDATE statement,
                    // so a group of N records yields N strings.
                    result = buildMainUpdateStatements(recordsForBatch);
                    break;

                case delete:
                    result = new ArrayList<>(32);
                    for (List<SyncRecord> batch : listOfRecordsBatches) {
                        result.add(buildMainDeleteStatement(batch));
                    }
                    break;
            }

        }
        return result;
    }
    //endregion

    public static String getQuotedTableName(TableDefinition tableDefinition, TableType tableType, boolean isTempTable) {

        StringBuilder sb = new StringBuilder();
        // For table Account, type Original and a temp build this gives [Account_temp_ORIGINAL]; a
        // Main non-temp table stays [Account].
        sb.append("[").append(tableDefinition.getName());

        if(isTempTable){
            sb.append("_temp");
        }

        if (tableType != TableType.Main) {
            String suffix = "_" + tableType.name().toUpperCase();
            sb.append(suffix);
        }
        sb.append("]");

        return sb.toString();
    }

    public static String buildQuotedColumnList(List<String> fields){
        // Names are joined with a bare comma and no trailing separator; an empty list gives an
        // empty string.
        StringBuilder sb = new StringBuilder("");
        int len = fields.size();
        int count = 0;

        for (String field : fields) {
            sb.append(DataUtils.quote(field));
            if (count < (len -1)) {
                sb.append(',');
            }
            count++;
        }
        return sb.toString();
    }

    private static String getActionKeyword(QueryAction action) {
        String actionName;

        // Keyword strings carry a trailing space and are compared by buildQuery with
        // equalsIgnoreCase, so the two methods must keep the same text.
        switch (action) {
            case CREATE:
                actionName = "CREATE TABLE IF NOT EXISTS ";
               break;

            case UPDATE:
                actionName = "UPDATE ";
                break;

            case DELETE:
                actionName = "DELETE FROM ";
                break;
            default:
                throw new UnsupportedOperationException("There is no query type for the given action : " + action);
        }

        return actionName;
    }

    //endregion

    private static String buildMetaInsertStatement(List<SyncRecord> records, TableType type){
        // Despite its name this returns only the column list and VALUES part, for example
        // ([a],[b]) VALUES ('1','2'), ('3','4'); callers prepend the INSERT keyword and table
        // name.
        StringBuilder sb = new StringBuilder("");
        int count = records.size();

        if(count > 0){
            SyncRecord record = records.get(0);
            // Columns come from the first record's metadata followed by the extra columns for the
            // table type, and the same list drives every value tuple, so all records must share
            // the first one's table.
            TableDefinition tableDefinition = record.getSdkObject().getMetadata();
            List<String> cols = new ArrayList<>(tableDefinition.getColumns().keySet());
            Map<String, ?> metaCols = RelationshipResolver.getColumnsForTableType(type);
            cols.addAll(new ArrayList<>(metaCols.keySet()));

            sb.append(buildColumnList(cols, false));
            sb.append(" VALUES ").append(joinValueTuples(cols, records));
        }

        return sb.toString();
    }

    private static String buildInsertStatement(List<SyncRecord> records, TableType type){
        StringBuilder sb = new StringBuilder("");
        int count = records.size();

        if(count > 0){
            SyncRecord record = records.get(0);

            // Builds INSERT INTO table followed by the column and value part and a semicolon; an
            // empty batch gives an empty string.
            String tableName = record.getSdkObject().getTableNameForTableType(type);

            sb.append("INSERT INTO ").append(tableName).append(" ").append(buildMetaInsertStatement(records, type)).append(";");
        }

        return  sb.toString();
    }

    private static String buildSaveQueries(List<SyncRecord> records, boolean isSyncOrSaveQuery, TableType type){
        StringBuilder sb = new StringBuilder("");
        int count = records.size();

        if(count > 0) {
            SyncRecord record = records.get(0);
            String tableName = record.getSdkObject().getTableNameForTableType(type);

            // When true, the batch becomes a run of separate UPDATE statements joined into one
            // string with no separator beyond each statement's own semicolon.
            if(isSyncOrSaveQuery){
                for(SyncRecord makeMeRainRecord : records){
                    sb.append(buildRecordUpdateStatement(makeMeRainRecord));
                }
            }
            else {
                // Otherwise the whole batch becomes a single INSERT OR REPLACE into the type's
                // table, although the columns are computed for TableType.Main.
                sb.append("INSERT OR REPLACE INTO ").append(tableName).append(' ').append(buildMainMetaInsertStatement(records)).append(';');
            }
        }
        return  sb.toString();
    }

    private static String joinValueTuples(List<String> quotedCols, List<SyncRecord> records){
        // Tuples are separated by ", " with no separator after the last one; the column list fixes
        // the order of values in each tuple.
        StringBuilder sb = new StringBuilder("");
        int count = 0;
        int size = records.size();
        for(SyncRecord record: records){
            sb.append(formatValueTuple(record, quotedCols));
            if (count < size - 1) {
                sb.append(", ");
            }
            count++;
        }

        return sb.toString();
    }

    private static String formatValueTuple(SyncRecord record, List<String> columnNames){
        StringBuilder sb = new StringBuilder("(");
        int columnCount = 0;
        String columnName;
        // columnCount is advanced by the for header, so the comma check below sees the index of
        // the column just written.
        for (Iterator iterator = columnNames.iterator(); iterator.hasNext(); columnCount++) {
            columnName = (String) iterator.next();
            String columnValue = null;
            try {
                Object colValue = getColumnValue(record, columnName);
                // Values marked by DataUtils as needing formatting are written through
                // ValueFormatter without quotes; all others are stringified, escaped and
                // single-quoted.
                if (DataUtils.requiresFormatting(record, columnName)) {
                    sb.append(ValueFormatter.format(colValue));
                }
                else {
                    columnValue = colValue.toString();
                    columnValue = DataUtils.escape(columnValue);
                    sb.append('\'').append(columnValue).append('\'');
                }
            } catch (RuntimeException ex) {
                // A null value makes toString throw, and columnValue is still null here, so the
                // builder writes the word null, which SQLite reads as NULL.
                sb.append(columnValue);
            }
            if (columnCount < columnNames.size() - 1)
                sb.append(',');
        }

        sb.append(')');
        return sb.toString();
    }

    private static String buildPrimaryKeyCondition(SyncRecord rec){
        StringBuilder sb = new StringBuilder("");
        // Builds the conditions that match one row by its primary key, for example [id] = '5' AND
        // [code] IS NULL; null key values use IS NULL because = NULL never matches.
        TableDefinition metadata = rec.getSdkObject().getMetadata();
        List<String> pkColumns = metadata.getPrimaryKeyInfo().getColumns();
        Object valPrimary = null;

        for(String pkColumn : pkColumns) {

            valPrimary = rec.getValue(pkColumn);
            if (valPrimary != null) {
                sb.append("[").append(pkColumn).append("] = '").append(DataUtils.escape(valPrimary.toString())).append("' AND ");
            } else {
                sb.append("[").append(pkColumn).append("] IS NULL AND ");
            }
        }

        if(!sb.toString().isEmpty()) {
            // Removes the trailing " AND ", which is exactly five characters; a table without key
            // columns yields an empty string.
            sb.delete(sb.length() - 5, sb.length());
            return sb.toString();
        }
        else {

            return sb.toString();
        }
    }

    private static String buildDeleteStatement(List<SyncRecord> records, TableType type){
        // With no records the builder is replaced by an empty one, so an empty batch gives an
        // empty string instead of a bare DELETE FROM.
        StringBuilder sb = new StringBuilder("DELETE FROM ");
        if(records.size() == 0){
            sb = new StringBuilder("");
        }
        else {
            int index = 0;
            int count = records.size();
            SyncRecord record = records.get(0);

            String tableName = record.getSdkObject().getTableNameForTableType(type);

            sb.append(tableName).append(" WHERE ");

            for (SyncRecord rec : records) {
                // Terms are joined with OR; since AND binds tighter than OR in SQLite, a composite
                // key such as [a] = '1' AND [b] = '2' OR [a] = '3' AND [b] = '4' still groups per
                // record.
                sb.append(buildPrimaryKeyCondition(rec));

                if (index < (count - 1)) {
                    sb.append(" OR ");
                }
                index++;

            }
            sb.append(';');
        }

        return sb.toString();
    }

    private static String buildRecordSetClause(SyncRecord record){
        TableDefinition tableDef = record.getSdkObject().getMetadata();
        // Only metadata columns are considered; the assignments are written with bracketed names
        // and quoted values.
        StringBuilder sb = new StringBuilder(" SET ");
        String colValueToBindAsString;

        for(String column : tableDef.getColumns().keySet()) {
            Object recordValue = record.getValue(column);
            colValueToBindAsString = null;

            // Null values are left out entirely, so a partial update never overwrites a column
            // with NULL.
            if(recordValue != null){
                if(DataUtils.requiresFormatting(record, column)){
                    colValueToBindAsString = ValueFormatter.format(recordValue);
                }
                else {
                    colValueToBindAsString = DataUtils.escape(recordValue.toString());
                }
            }

            if(colValueToBindAsString != null) {
                // Every assignment ends with a comma, which is consumed by the hash sum assignment
                // always appended after the loop, for example SET [name] = 'Bob',[konysynchashsum]
                // = 'h'.
                sb.append('[').append(column).append("] = '").append(colValueToBindAsString).append("',");
            }
        }

        String hashsum = record.getHashInfo().getHashSum();
        sb.append("[").append("konysynchashsum").append("] = '").append(hashsum).append('\'');

        return sb.toString();
    }

    private static String buildUpdateAssignments(SyncRecord record, List<String> columns){
        StringBuilder sb = new StringBuilder("");
        // Assignments use bare column names and skip null values; a runtime failure on one column
        // is logged at debug level and that column is skipped rather than aborting the statement.
        for(String columnName: columns){
            try {
                if(record.getValue(columnName)!=null) {
                    if (DataUtils.requiresFormatting(record, columnName)){
                        sb.append(columnName).append("='").append(ValueFormatter.format(record.getValue(columnName))).append("',");
                    }
                    else {
                        sb.append(columnName).append("='").append(DataUtils.escape(record.getValue(columnName).toString())).append("',");
                    }
                }
            }
            catch (RuntimeException e) {
                Logger.getInstance().debug(SQLQueryCreator.class.getName(),e.toString());
            }

        }

        // The hash sum is added only when present, ending with a semicolon that the following
        // delete removes again.
        if(record.getHashInfo().getHashSum() != null) {
            sb.append("konysynchashsum='").append(record.getHashInfo().getHashSum()).append("';");
        }
        // Removes either that semicolon or the comma after the last column; if nothing was
        // appended at all this delete throws, so a record must have a hash sum or at least one
        // non-null column.
        sb.delete(sb.length() - 1, sb.length());

        return sb.append(' ').toString();
    }

    /**
     * Assigns all metadata columns of the record, in the order of the metadata's column map.
     */
    private static String buildRecordAssignments(SyncRecord record){
        TableDefinition tableDefinition = record.getSdkObject().getMetadata();
        return buildUpdateAssignments(record, new ArrayList<>(tableDefinition.getColumns().keySet()));
    }

    private static String buildPrimaryKeyWhereClause(SyncRecord record){
        StringBuilder sb = new StringBuilder("");
        TableDefinition tableDef = record.getSdkObject().getMetadata();
        List<String> pkcons = tableDef.getPrimaryKeyInfo().getColumns();
        // The WHERE keyword is written only when the table has primary key columns; otherwise an
        // empty string is returned and the UPDATE has no condition.
        if(!pkcons.isEmpty()) {
            sb.append("WHERE");
        }

        for (Iterator iterator = pkcons.iterator(); iterator.hasNext(); ) {
            String pkColumn = (String) iterator.next();
            // A value stored under the key name prefixed with an underscore takes precedence over
            // the plain key column; a missing value there makes toString throw, which falls back
            // to the plain column.
            String pkCon = "_" + pkColumn;

            String val = null;
            try {
                val = record.getValue(pkCon).toString();
            }catch (RuntimeException e){
                val = null;
            }

            // String.valueOf turns a missing plain value into the text "null", so val is never
            // actually null after this line and the check below relies on the text comparison.
            if(val == null)
                val = String.valueOf(record.getValue(pkColumn));

            if(val == null || val.equalsIgnoreCase("null")){
                Logger.getInstance().warn(CLASS_NAME + ":prepareWhereClauseForUpdationOfPksForRecord",
                        "Invalid Upload success response with action partialUpdate and with no or NULL primary key");
            }

            // The row is still matched even after the warning, so a missing key produces the
            // condition pk = 'null'; conditions are joined with AND, for example WHERE id = '7'
            // AND code = 'x'.
            sb.append(' ').append(pkColumn).append(" = '").append(DataUtils.escape(val)).append('\'');
            if (iterator.hasNext())
                sb.append(" AND");

        }

        return sb.toString();
    }

    private static List<String> buildMainUpdateStatements(List<SyncRecord> records){
        List<String> result = new ArrayList<>(32);
        // Produces one UPDATE on the Main table per record, in input order.
        for(SyncRecord rec : records){
            result.add(buildMainUpdateStatement(rec));
        }

        return result;
    }

    private static String blobIdColumnName(String columnName)
    {
        // Prefix shared by the blob reference column definition so each blob attribute maps to a
        // distinct konyBlobId_ column.
        return "konyBlobId_" + columnName;
    }
}
