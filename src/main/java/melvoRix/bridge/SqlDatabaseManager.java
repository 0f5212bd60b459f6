/*
 * Runs script-side SQL requests against an IKonySQLDatabase and turns the results into Lua tables.
 * Every named method forwards to invoke or invokeStatic with a numeric call code. The switch in
 * those methods picks its case from the remainder of that code over a key-derived divisor. A
 * request either runs at once through executeStatement, which chooses an insert, select,
 * executeUpdateDelete or execSQL path by the start of the lower-cased query, or is queued by
 * enqueueRequest as an SqlExecutor for the shared PendingTaskWorker. The database handle is built
 * lazily, opened under the static dbDir, and cleared by the close case. Declared column types of a
 * queried table go into the static columnTypes map, which every instance shares and each load
 * clears first.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLCursor;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLException;
import com.solvavo.api.db.IKonySQLStatement;
import com.solvavo.vm.JSNull;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Each instance owns one database handle plus its name, password and forceFetch flag. The tag, the
 * request registry, the worker, the storage directory and the column-type map are static, so every
 * instance in the process reads and writes the same copies.
 */
public class SqlDatabaseManager implements Serializable {
    /**
     * Set once in the static initializer. It is the log tag for every logToNative call here, and
     * the static switch returns it for getTag.
     */
    private static String TAG = "";
    /**
     * Taken from params[0] in the constructor. The open and create cases join it to dbDir and a
     * separator to build the file path.
     */
    private String dbName = null;
    /**
     * Package-private and built lazily through newDatabase. The close case sets it back to null,
     * so the next open builds a new object instead of reusing the closed one.
     */
    IKonySQLDatabase database = null;
    /**
     * Queued requests, keyed by their SqlExecutor hash code as a Double. Two requests with equal
     * hash codes share a key, so the later put replaces the earlier entry. The queue case also
     * locks on this table while it swaps or feeds the worker.
     */
    public static Hashtable<Double, SqlExecutor> pendingRequests = null;
    /**
     * Maps a column name to its normalized declared type. prepareWindow clears and refills it, and
     * the select path reads it. Because the field is static, a load for one query replaces the
     * types left by any earlier query on any instance.
     */
    private static LinkedHashMap<String, String> columnTypes = null;
    /**
     * Resolved from StorageDirectoryProvider the first time an open or create case finds it null.
     * After that, every instance reuses it.
     */
    public static String dbDir = null;
    /**
     * The queue case replaces this worker with a fresh one whenever isAlive reports false. Only
     * that fresh worker is started there.
     */
    public static PendingTaskWorker worker = null;
    /**
     * When true, the select path reads rows and the row count even if the caller passed no fourth
     * argument.
     */
    public boolean forceFetch = false;
    static int openCount;
    static int closeCount;

    /**
     * Null unless the constructor found a usable fifth argument. When it is non-null, the create
     * case loads a database class by name instead of using SqliteDatabaseWrapper. It is also
     * passed to both open calls.
     */
    private String password = null;

    static {
        // TAG is decoded before any instance can exist, so log lines written during a
        // constructor's init already carry it.
        TAG = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x189c), (short) (LazyKeyHolder.getKey() ^ 0x3427));
        pendingRequests = new Hashtable<Double, SqlExecutor>();
        dbDir = null;
        worker = null;
        columnTypes = null;
        columnTypes =  new LinkedHashMap<String, String>();
        // Nothing here starts this worker. The queue case starts a worker only after building a
        // new one, when the current one is not alive.
        worker = new PendingTaskWorker();
        openCount = 0;
        closeCount = 0;
    }

    /**
     * params[0] must be a String, or the cast throws. A password is taken only when there are at
     * least five elements and params[4] is neither Java null nor LuaNil.nil. For example, four
     * elements give no password, and params[4] = 7.0 gives the password "7.0".
     */
    public SqlDatabaseManager(final Object[] params) {
        dbName = (String) params[0];
        if(params.length>4 && params[4] != null && params[4] != LuaNil.nil) {
            password = params[4].toString();
        }
        // init dispatches through invoke while the constructor is still running. dbName and
        // password are assigned first so that the case it reaches already sees them.
        init();
    }

    private void init() {
        // The fixed call code picks the case through the same remainder rule as every other
        // wrapper.
        invoke(87649);
    }

    // Static operations are routed through here by their call code.
    public static Object invokeStatic(final int caseIndex, final Object... params) {
        // The case number is caseIndex modulo a divisor built from LazyKeyHolder.getKey(). Which
        // case a code reaches therefore depends on that key at run time. invoke uses the same
        // divisor, so a code gives the same remainder in both switches.
        final int selector = caseIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);
        switch (selector) {
            case 5:
                // params[0] must be a SqlDatabaseManager and params[1] a Boolean. Unboxing a null
                // Boolean throws a NullPointerException before openDatabase runs.
                return ((SqlDatabaseManager) params[0]).openDatabase((Boolean) params[1]);
            case 6:
                // Returns the static tag, so getTag sees the value decoded in the static
                // initializer.
                return TAG;
            case 13: {
                // The caller's array arrives as params[0], and the result is a new one-element
                // array.
                final Object[] result = new Object[1];
                final Object[] elements = (Object[]) params[0];
                // elements[1] must be a LuaTableListTable and elements[2] a Double. intValue
                // truncates the index, so 2.9 reads entry 2.
                result[0] = ((LuaTableListTable) elements[1]).getTable(((Double) elements[2]).intValue());
                return result;
            }
            default:
                // A code whose remainder matches no case returns null. Wrappers that cast the
                // result then hand null back without an exception.
                return null;
        }
    }

    public static Object[] toObjectArray(final Object[] elements) {
        // The elements are wrapped in a new one-element array. That way the varargs parameter
        // arrives with the caller's array intact as params[0], instead of its elements spread out
        // as separate parameters.
        return (Object[]) invokeStatic(278383, new Object[]{elements});
    }

    static String getTag() {
        return (String) invokeStatic(345391);
    }

    static IKonySQLDatabase openDatabaseFor(final SqlDatabaseManager sqlDatabaseManager, final boolean o) {
        // The boolean is autoboxed into the varargs array, so the static case can read it back as
        // a Boolean from params[1].
        return (IKonySQLDatabase) invokeStatic(298995, sqlDatabaseManager, o);
    }

    public void openOrCreate(final Object[] args) {
        // args is wrapped in a one-element array because passing an Object[] directly to varargs
        // would make args itself the params array. The wrapping keeps the whole argument list as
        // params[0].
        invoke(319611, new Object[]{args});
    }

    // Every instance operation is routed through here by its call code.
    private Object invoke(final int caseIndex, final Object... params) {
        // Same remainder rule as invokeStatic. Codes that match none of the listed cases fall to
        // the default branch and return null.
        final int selector = caseIndex % (LazyKeyHolder.getKey() ^ 0x318826d3);
        switch (selector){
            case 1: {
                final Object[] args = (Object[]) params[0];
                break;
            }
            case 2: {// execute synchronously
                // executeStatement supplies the handle, the argument list and a prepared statement
                // in this order. args[1] must hold the query text, and args[2] and args[3] are
                // optional.
                final IKonySQLDatabase database = (IKonySQLDatabase) params[0];
                final Object[] args = (Object[]) params[1];
                final IKonySQLStatement stmt = (IKonySQLStatement) params[2];
                // Only the executeUpdateDelete branch's log lines use this prefix.
                final String logPrefix = ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x76ee), (short) (RandomSeed.nextSeedInt() ^ 0xfe0));
                // The query is logged before anything runs. A null args[1] throws a
                // NullPointerException here, before any database call.
                KonyApplication.rz().logToNative(0, TAG, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x54c9)) + args[1].toString());
                // The lower-cased copy is used only for the prefix tests. Every database call
                // below receives the original args[1], so the query's case is kept.
                final String lowerQuery = ((String) args[1]).toLowerCase();

                Object[] paramValuesArray;
                // A third argument that is missing, Java null or LuaNil.nil leaves
                // paramValuesArray null. That null both skips binding and selects the execSQL
                // overload without parameters later.
                if (args.length > 2 && args[2] != null && args[2] != LuaNil.nil) {
                    final LuaTable luaParamValues = (LuaTable) args[2];
                    // Only the list part of the LuaTable is read, in order. For example, a list of
                    // 5.0, nil and "x" becomes the array {5.0, null, "x"}.
                    final int paramValuesLength = luaParamValues.list.size();
                    paramValuesArray = new Object[paramValuesLength];
                    for (int i = 0; i < paramValuesLength; i ++) {
                        Object e = luaParamValues.list.elementAt(i);
                        // LuaNil.nil is replaced with Java null, so the statement or query
                        // receives a plain null for that position.
                        if (e == LuaNil.nil){
                            e = null;
                        }
                        paramValuesArray[i] = e;
                    }
                    // This decoded text is used only as the start of the log line that follows.
                    final String valuesMessage;
                    {
                        final short key = (short) (SeedGenerator.getSeedInt() ^ 0x3a39);
                        final short offset = (short) (SeedGenerator.getSeedInt() ^ 0x3067);
                        final int[] codes = new int[11];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count * offset) + value);
                            count++;
                        }
                        valuesMessage = new String(codes, 0, count);
                    }
                    // Logs the decoded message followed by the parameter table itself.
                    KonyApplication.rz().logToNative(0, TAG, valuesMessage + (LuaTable) args[2]);
                }else{
                    // The no-parameter case only logs and leaves paramValuesArray null for the
                    // branches below.
                    KonyApplication.rz().logToNative(0, TAG, ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x5992), (short) (RandomSource.nextInt() ^ 0x2a1c)));
                    paramValuesArray = null;
                }

                // The summary table holds a row count that starts at 0.0. Only the select branch
                // overwrites it, and only when rows are fetched.
                final LuaTable retLuaTable = new LuaTable();
                double outputMessage = 0.0D;
                final String rowCountKey = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc5a7), (short) (RandomIntSource.nextRandomInt() ^ 0xffffcff5));
                retLuaTable.setTable(rowCountKey, new Double(outputMessage));

                // The result starts with a nil insert id, 0.0 rows affected and the summary table.
                // Every return path therefore carries those three keys, even when its branch sets
                // none of them.
                LuaTableListTable luaTableListTableObj = new LuaTableListTable(this);
                Object nullValue = LuaNil.nil;
                final String insertIdKey = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0xea6), (short) (SeedGenerator.getSeedInt() ^ 0x7e3e));
                luaTableListTableObj.setTable(insertIdKey, nullValue);
                final String rowsAffectedKey;
                {
                    final short key = (short) (LazyKeyHolder.getKey() ^ 0x7b93);
                    final int[] codes = new int[12];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt((key ^ count) + value);
                        count++;
                    }
                    rowsAffectedKey = new String(codes, 0, count);
                }
                // 0.0 stays as the reported count for branches that never write rowsAffectedKey,
                // such as an unfetched select.
                luaTableListTableObj.setTable(rowsAffectedKey, new Double(0.0));
                final String summaryKey = ReflectionUtil.decodeStringWithShift("", (short) (SeedGenerator.getSeedInt() ^ 0x1304));
                luaTableListTableObj.setTable(summaryKey, retLuaTable);

                final String insertPrefix;
                {
                    final short key = (short) (LazyKeyHolder.getKey() ^ 0xfffffafe);
                    final int[] codes = new int[6];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (key + count));
                        count++;
                    }
                    insertPrefix = new String(codes, 0, count);
                }

                Double status;
                // startsWith tests only the very start of the lower-cased text. A query that does
                // not begin with one of the tested prefixes falls through to the execSQL branch.
                if(lowerQuery.startsWith(insertPrefix)) {
                    if (paramValuesArray != null) {
                        final int length = paramValuesArray.length;
                        // Binding positions are 1-based. Array element i goes to position i + 1,
                        // so two values bind to positions 1 and 2.
                        for (int i = 0; i < length; i++) {
                            stmt.bindObjectToProgram(i + 1, paramValuesArray[i]);
                        }
                    }
                    // The long from executeInsert is stored as a Double. Ids up to 2^53 convert
                    // exactly.
                    final long insertId = stmt.executeInsert();
                    luaTableListTableObj.setTable(insertIdKey, new Double(insertId));
                    // This 1.0 is written to rowsAffectedKey at the end of the case, not to the
                    // insert id.
                    status = new Double(1.0);
                } else {
                    final String selectPrefix;
                    {
                        final short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa788);
                        final int[] codes = new int[6];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count) + value);
                            count++;
                        }
                        selectPrefix = new String(codes, 0, count);
                    }
                    // The select branch always closes its cursor and returns here. Its outcome
                    // never reaches the rowsAffected assignment at the end of the case.
                    if (lowerQuery.startsWith(selectPrefix)) {
                        String[] paramValuesStringArr;
                        if (paramValuesArray != null) {
                            paramValuesStringArr = new String[paramValuesArray.length];
                            // rawQuery takes String arguments, so each bound value is turned to
                            // text with toString. For example, 3.0 becomes "3.0".
                            for (int i = 0; i < paramValuesArray.length; ++i) {
                                paramValuesStringArr[i] = paramValuesArray[i].toString();
                            }
                        } else {
                            paramValuesStringArr = null;
                        }

                        IKonySQLCursor mCursor = database.rawQuery((String) args[1], paramValuesStringArr);
                        // Rows are read only when a fourth argument exists and is not LuaNil.nil,
                        // or when forceFetch is set. Otherwise the cursor is closed unread, and
                        // the row count stays 0.0.
                        if ((args.length > 3 && args[3] != LuaNil.nil) || this.forceFetch) {
                            // The count is taken before the cursor moves. Re-setting the summary
                            // key stores the same table object again.
                            retLuaTable.setTable(rowCountKey, new Double(mCursor.getCount()));
                            luaTableListTableObj.setTable(summaryKey, retLuaTable);
                            final LuaTable resultTable = new LuaTable();

                            // moveToFirst is false for an empty result. An empty resultTable is
                            // still attached, so callers get a zero-row table rather than no
                            // table.
                            if (mCursor.moveToFirst()) {
                                final int colCount = mCursor.getColumnCount();
                                Boolean isIndexed = false;
                                // Cursors that are not windowed cannot report per-column types
                                // this way. For them, the declared types are loaded from the table
                                // definition instead, once, before the first row is read.
                                if(!mCursor.isInstanceOfAbstractWindowedCursor()) {
                                    // prepareWindow parses a table name out of the original query
                                    // text. It then clears and refills the shared columnTypes map.
                                    this.prepareWindow(database, (String) args[1] );
                                    isIndexed = true;
                                }
                                do {
                                    final LuaTable rowTable = new LuaTable();
                                    // Each column is converted on its own. A failure in one column
                                    // only affects that column's value.
                                    for (int ij = 0; ij < colCount; ++ij) {
                                        try {
                                            if(isIndexed) {
                                                // Column kinds come from the declared types loaded by prepareWindow.
                                                final String colType = columnTypes.get(mCursor.getColumnName(ij));
                                                final String stringType;
                                                {
                                                    final short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1126);
                                                    final short offset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x3118);
                                                    final int[] codes = new int[4];
                                                    final StringCursor reader = new StringCursor("");
                                                    int count = 0;
                                                    while (reader.hasNext()) {
                                                        final int codePoint = reader.next();
                                                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                        final int value = codec.getIndexOf(codePoint);
                                                        codes[count] = codec.getValueAt(value - (count * offset ^ key));
                                                        count++;
                                                    }
                                                    stringType = new String(codes, 0, count);
                                                }
                                                // colType is null when the column name is not in
                                                // columnTypes, as can happen after a failed type
                                                // load. Calling equalsIgnoreCase on null then
                                                // throws, and the catch below stores the text value
                                                // instead.
                                                if(colType.equalsIgnoreCase(stringType)) {
                                                    rowTable.setTable(mCursor.getColumnName(ij), mCursor.getString(ij));
                                                } else {
                                                    final String firstNumericType;
                                                    {
                                                        final short key = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff3cd);
                                                        final int[] codes = new int[7];
                                                        final StringCursor reader = new StringCursor("");
                                                        int count = 0;
                                                        while (reader.hasNext()) {
                                                            final int codePoint = reader.next();
                                                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                            final int value = codec.getIndexOf(codePoint);
                                                            codes[count] = codec.getValueAt(key + key + count + value);
                                                            count++;
                                                        }
                                                        firstNumericType = new String(codes, 0, count);
                                                    }
                                                    // A column counts as numeric if its normalized type
                                                    // equals either of two decoded type names. The
                                                    // second is checked only when the first does not
                                                    // match.
                                                    boolean isNumeric = colType.equalsIgnoreCase(firstNumericType);
                                                    if (!isNumeric) {
                                                        final String secondNumericType;
                                                        {
                                                            final short key = (short) (LazyKeyHolder.getKey() ^ 0x5c97);
                                                            final int[] codes = new int[4];
                                                            final StringCursor reader = new StringCursor("");
                                                            int count = 0;
                                                            while (reader.hasNext()) {
                                                                final int codePoint = reader.next();
                                                                final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                                final int value = codec.getIndexOf(codePoint);
                                                                codes[count] = codec.getValueAt(value - (key + key + key + count));
                                                                count++;
                                                            }
                                                            secondNumericType = new String(codes, 0, count);
                                                        }
                                                        isNumeric = colType.equalsIgnoreCase(secondNumericType);
                                                    }
                                                    if (isNumeric) {
                                                        // The number is parsed from the column's text, so
                                                        // "12" gives 12.0. Text that is not a number throws
                                                        // NumberFormatException, which the catch turns into
                                                        // the raw string.
                                                        final Double number = Double.parseDouble(mCursor.getString(ij));
                                                        rowTable.setTable(mCursor.getColumnName(ij), number);
                                                    } else {
                                                        final String blobType;
                                                        {
                                                            final short key = (short) (LazyKeyHolder.getKey() ^ 0xffffc921);
                                                            final short offset = (short) (LazyKeyHolder.getKey() ^ 0xffffdcdb);
                                                            final int[] codes = new int[4];
                                                            final StringCursor reader = new StringCursor("");
                                                            int count = 0;
                                                            while (reader.hasNext()) {
                                                                final int codePoint = reader.next();
                                                                final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                                final int value = codec.getIndexOf(codePoint);
                                                                codes[count] = codec.getValueAt(key + count + value - offset);
                                                                count++;
                                                            }
                                                            blobType = new String(codes, 0, count);
                                                        }
                                                        if (colType.equalsIgnoreCase(blobType)) {
                                                            // A blob-typed column is stored as the cursor's blob
                                                            // value rather than as text.
                                                            rowTable.setTable(mCursor.getColumnName(ij), mCursor.getBlob(ij));
                                                        } else {
                                                            final String nullType;
                                                            {
                                                                final short key = (short) (LazyKeyHolder.getKey() ^ 0x6089);
                                                                final int[] codes = new int[4];
                                                                final StringCursor reader = new StringCursor("");
                                                                int count = 0;
                                                                while (reader.hasNext()) {
                                                                    final int codePoint = reader.next();
                                                                    final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                                                    final int value = codec.getIndexOf(codePoint);
                                                                    codes[count] = codec.getValueAt(value - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
                                                                    count++;
                                                                }
                                                                nullType = new String(codes, 0, count);
                                                            }
                                                            if (colType.equalsIgnoreCase(nullType)) {
                                                                // A column typed this way is stored as
                                                                // JSNull.jsNull, whatever the cursor holds.
                                                                rowTable.setTable(mCursor.getColumnName(ij), JSNull.jsNull);
                                                            } else {
                                                                // Any other declared type is stored as text.
                                                                rowTable.setTable(mCursor.getColumnName(ij), mCursor.getString(ij));
                                                            }
                                                        }
                                                    }
                                                }
                                            }else{
                                                // The windowed path relies on the cursor's own
                                                // per-cell checks, in the order long, float, blob,
                                                // null. The first check that succeeds decides the
                                                // stored kind, and any other cell becomes a string.
                                                if (mCursor.isLong(ij)) {
                                                    rowTable.setTable(mCursor.getColumnName(ij), mCursor.getLong(ij));
                                                } else if (mCursor.isFloat(ij)) {
                                                    rowTable.setTable(mCursor.getColumnName(ij), mCursor.getFloat(ij));
                                                } else if (mCursor.isBlob(ij)) {
                                                    rowTable.setTable(mCursor.getColumnName(ij), mCursor.getBlob(ij));
                                                } else if (mCursor.isNull(ij)) {
                                                    rowTable.setTable(mCursor.getColumnName(ij), JSNull.jsNull);
                                                } else {
                                                    rowTable.setTable(mCursor.getColumnName(ij), mCursor.getString(ij));
                                                }
                                            }

                                        } catch (final Exception e) {
                                            // Any exception while converting a cell falls back to
                                            // the text value. If getString also throws, the
                                            // exception leaves the row loop and the whole case.
                                            rowTable.setTable(mCursor.getColumnName(ij), mCursor.getString(ij));
                                        }
                                    }
                                    // Rows are added in cursor order, so the Lua list keeps the
                                    // query's ordering.
                                    resultTable.add(rowTable);
                                } while (mCursor.moveToNext());
                            }
                            // The one-argument setTable attaches the list of row tables to the
                            // result.
                            luaTableListTableObj.setTable(resultTable);

                        }
                        // Make sure we close the cursor
                        mCursor.close();
                        return luaTableListTableObj;
                    }
                    // Queries that start with either of these two decoded prefixes go to
                    // executeUpdateDelete instead of execSQL. That call takes the original text
                    // and the Java-null-converted values.
                    if(lowerQuery.startsWith(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x65b8)))
                            || lowerQuery.startsWith(LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x6db6)))) {
                        try {
                            // make sure we do a IKonySQLDatabase update
                            int rowsaffected = stmt.executeUpdateDelete(database, (String) args[1], paramValuesArray);
                            // The int count is widened to double and replaces the 0.0 default
                            // under rowsAffectedKey.
                            luaTableListTableObj.setTable(rowsAffectedKey, ((double)rowsaffected));
                            final String updateMessage;
                            {
                                final short key = (short) (LazyKeyHolder.getKey() ^ 0x7dfd);
                                final short offset = (short) (LazyKeyHolder.getKey() ^ 0x2ba2);
                                final int[] codes = new int[16];
                                final StringCursor reader = new StringCursor("");
                                int count = 0;
                                while (reader.hasNext()) {
                                    final int codePoint = reader.next();
                                    final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                                    final int value = codec.getIndexOf(codePoint);
                                    codes[count] = codec.getValueAt(value - (key + count) - offset);
                                    count++;
                                }
                                updateMessage = new String(codes, 0, count);
                            }
                            // The log line is joined from the prefix, KonyMain.zo, a decoded label
                            // and the count.
                            KonyApplication.rz().logToNative(0, TAG, logPrefix + KonyMain.zo + updateMessage + rowsaffected);
                            return luaTableListTableObj;
                        } catch (Exception e) {
                            // A failure is logged with its stack trace but not rethrown. The
                            // caller gets the default table, with rowsAffected still 0.0.
                            KonyApplication.rz().logToNative(0, TAG, logPrefix + KonyMain.zo + ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1571), (short) (LazyKeyHolder.getKey() ^ 0x6068)));
                            KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
                            return luaTableListTableObj;
                        }
                    }
                    // All remaining statements run through execSQL. Bound values are used only
                    // when a third argument supplied them.
                    if (paramValuesArray != null) {
                        database.execSQL((String) args[1], paramValuesArray);
                    }else{
                        database.execSQL((String) args[1]);
                    }
                    // When KonyMain.zo is 11 or more, the case returns before any count is read,
                    // so rowsAffected stays 0.0.
                    if(KonyMain.zo >= 11){
                        return luaTableListTableObj;
                    }
                    // Below that threshold, the database's last change count becomes the reported
                    // status.
                    status = (double) database.getLastChangeCount();
                }
                // Both the insert branch (1.0) and the lower-threshold execSQL branch reach this
                // single assignment.
                luaTableListTableObj.setTable(rowsAffectedKey, status);
                return luaTableListTableObj;
            }
            case 3: {// database version
                // params[0] must be a String. When it ends with the decoded suffix, the open
                // database's version is returned as text. Otherwise the case breaks and returns
                // null. The database field must already be set, or getVersion throws.
                String resStr = (String)params[0];
                final String versionSuffix;
                {
                    final short key = (short) (LazyKeyHolder.getKey() ^ 0x7972);
                    final int[] codes = new int[7];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (key ^ count));
                        count++;
                    }
                    versionSuffix = new String(codes, 0, count);
                }
                if (resStr.endsWith(versionSuffix)) {
                    return ""+database.getVersion();
                }
                break;
            }
            case 4: {// queue asynchronous execution
                // params[0] is the script argument list and params[1] the boolean passed by
                // enqueueRequest. args[1] is handed on without any check.
                final Object[] args = (Object[]) params[0];
                Object queryParameters = null;
                Object handle = null;
                // Query parameters and the handle are each passed on only when present and not
                // LuaNil.nil. Otherwise the SqlExecutor receives null for them.
                if(args.length>2 && (args[2] != null && args[2] != LuaNil.nil))
                    queryParameters = args[2];
                if(args.length>3 && (args[3] != null && args[3] != LuaNil.nil))
                    handle = args[3];

                // The instance is passed twice, together with the flag that enqueueRequest
                // supplied.
                final SqlExecutor pendingRequest = new SqlExecutor(this, this, args[1], queryParameters, handle, (boolean) params[1]);
                // The request is registered by hash code before it reaches the worker, so it is
                // already in the table when the worker first sees it.
                pendingRequests.put(Double.valueOf(pendingRequest.hashCode()), pendingRequest);

                // Locking on pendingRequests means two callers of this case cannot both see a dead
                // worker and each start a replacement.
                synchronized (pendingRequests) {
                    // A worker that is not alive is replaced rather than restarted. The request is
                    // queued on the new worker before start, so it is waiting when the worker
                    // begins.
                    if (!worker.isAlive()) {
                        worker = new PendingTaskWorker();
                        worker.enqueue(pendingRequest);
                        worker.start();
                    }else{
                        worker.enqueue(pendingRequest);
                    }
                }

                // Queuing returns null at once, because the query runs later on the worker.
                break;
            }
            case 9: {// create the database object
                // The handle is built here but not opened. The open and create cases do that with
                // the password.
                IKonySQLDatabase localDatabase = null;
                if (password != null) {
                    Class dbClass = null;
                    // With a password, the database class is loaded by a decoded class name and
                    // instantiated reflectively.
                    String dbClassName = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4e2e), (short) (RandomSeed.nextSeedInt() ^ 0x4697));
                    try {
                        dbClass = Class.forName(dbClassName);
                        // newInstance needs an accessible no-argument constructor. Any failure in
                        // lookup, access or construction lands in the catch below.
                        localDatabase = (IKonySQLDatabase) dbClass.newInstance();
                    }
                    catch (Exception e) {
                        KonyApplication.rz().logToNative(0, TAG, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6a7d)));
                        KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
                        // The failure is logged with its stack trace and rethrown as an
                        // SqlExceptionWrapper built from the exception's text.
                        throw new SqlExceptionWrapper(e.toString());
                    }

                }

                // Without a password, or when nothing was created, the plain SqliteDatabaseWrapper
                // is used.
                if (localDatabase == null) {
                    localDatabase = new SqliteDatabaseWrapper();
                }
                return localDatabase;
            }
            case 10: {// map a declared column type onto one of the known groups
                // The upper-cased name is what gets returned when no marker matches. For example,
                // a declared type with no marker comes back unchanged except for case.
                final String typeName = ((String) params[0]).toUpperCase();
                // The array sizes 11, 10 and 5 match the loop bounds below. Each slot is filled
                // before the loops run, so the order of the decode blocks does not matter.
                final String[] primaryTypeMarkers = new String[11];
                final String[] secondaryTypeMarkers = new String[10];
                final String[] tertiaryTypeMarkers = new String[5];
                {
                    final short key = (short) (RandomSeed.nextSeedInt() ^ 0x1287);
                    final int[] codes = new int[7];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(key + count + value);
                        count++;
                    }
                    primaryTypeMarkers[9] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (RandomSource.nextInt() ^ 0x3aab);
                    final int[] codes = new int[7];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(key + key + key + count + value);
                        count++;
                    }
                    primaryTypeMarkers[10] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (RandomSeed.nextSeedInt() ^ 0x1710);
                    final short offset = (short) (RandomSeed.nextSeedInt() ^ 0x525d);
                    final int[] codes = new int[3];
                    final StringCursor reader = new StringCursor("GMT");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (key + count) - offset);
                        count++;
                    }
                    primaryTypeMarkers[0] = new String(codes, 0, count);
                }
                primaryTypeMarkers[1] = ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x6aa4), (short) (RandomSource.nextInt() ^ 0x6630));
                primaryTypeMarkers[2] = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x428d));
                primaryTypeMarkers[3] = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5b64), (short) (SeedGenerator.getSeedInt() ^ 0x5751));
                primaryTypeMarkers[4] = ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5ec5), (short) (LazyKeyHolder.getKey() ^ 0x1ea7));
                primaryTypeMarkers[5] = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x7790), (short) (RandomSeed.nextSeedInt() ^ 0x6d6c));
                primaryTypeMarkers[6] = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x69eb), (short) (LazyKeyHolder.getKey() ^ 0x78a4));
                {
                    final short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffdcd6);
                    final int[] codes = new int[4];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt((key ^ count) + value);
                        count++;
                    }
                    primaryTypeMarkers[7] = new String(codes, 0, count);
                }
                primaryTypeMarkers[8] = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x11d7));
                secondaryTypeMarkers[8] = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x1efc));
                {
                    final short key = (short) (RandomSource.nextInt() ^ 0x326d);
                    final int[] codes = new int[8];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count) + value);
                        count++;
                    }
                    secondaryTypeMarkers[9] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (RandomIntSource.nextRandomInt() ^ 0xffffba32);
                    final short offset = (short) (RandomIntSource.nextRandomInt() ^ 0xfffffa76);
                    final int[] codes = new int[9];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (count * offset ^ key));
                        count++;
                    }
                    secondaryTypeMarkers[0] = new String(codes, 0, count);
                }
                secondaryTypeMarkers[1] = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x35d4));
                secondaryTypeMarkers[2] = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4a46));
                secondaryTypeMarkers[3] = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x11a8), (short) (SeedGenerator.getSeedInt() ^ 0x398d));
                secondaryTypeMarkers[4] = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x7a26));
                {
                    final short key = (short) (SeedGenerator.getSeedInt() ^ 0x47d6);
                    final int[] codes = new int[8];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(key + count + value);
                        count++;
                    }
                    secondaryTypeMarkers[5] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (RandomSeed.nextSeedInt() ^ 0x20b5);
                    final int[] codes = new int[4];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(key + key + key + count + value);
                        count++;
                    }
                    secondaryTypeMarkers[6] = new String(codes, 0, count);
                }
                secondaryTypeMarkers[7] = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffc9fc), (short) (RandomIntSource.nextRandomInt() ^ 0xfffffd74));
                {
                    final short key = (short) (SeedGenerator.getSeedInt() ^ 0x7526);
                    final short offset = (short) (SeedGenerator.getSeedInt() ^ 0xbe7);
                    final int[] codes = new int[5];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (KeyTable.values[count % KeyTable.values.length] ^ count * offset + key));
                        count++;
                    }
                    tertiaryTypeMarkers[3] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (SeedGenerator.getSeedInt() ^ 0x43c8);
                    final int[] codes = new int[7];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (key ^ count));
                        count++;
                    }
                    tertiaryTypeMarkers[4] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (LazyKeyHolder.getKey() ^ 0xffffd968);
                    final short offset = (short) (LazyKeyHolder.getKey() ^ 0xffffbec0);
                    final int[] codes = new int[4];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count * offset) + value);
                        count++;
                    }
                    tertiaryTypeMarkers[0] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x150f);
                    final short offset = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x11f2);
                    final int[] codes = new int[6];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (key + count) + offset);
                        count++;
                    }
                    tertiaryTypeMarkers[1] = new String(codes, 0, count);
                }
                {
                    final short key = (short) (SeedGenerator.getSeedInt() ^ 0x2d0a);
                    final short offset = (short) (SeedGenerator.getSeedInt() ^ 0x6850);
                    final int[] codes = new int[16];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt((count * offset ^ key) + value);
                        count++;
                    }
                    tertiaryTypeMarkers[2] = new String(codes, 0, count);
                }
                // The groups are checked in order, primary then secondary then tertiary. A name
                // containing markers from two groups gets the first group's result.
                for (int i = 0; i < 11; i++) {
                    // contains matches a marker anywhere in the name, so a declared type with
                    // extra words around a marker still matches.
                    if (typeName.contains(primaryTypeMarkers[i])) {
                        final short key = (short) (RandomSource.nextInt() ^ 0x5a3d);
                        final short offset = (short) (RandomSource.nextInt() ^ 0x6a46);
                        final int[] codes = new int[7];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt(key + count + value + offset);
                            count++;
                        }
                        // A primary match returns one fixed decoded name, whichever primary marker
                        // matched.
                        return new String(codes, 0, count);
                    }
                }
                for (int i = 0; i < 10; i++) {
                    if (typeName.contains(secondaryTypeMarkers[i])) {
                        // Every secondary match returns the same decoded constant.
                        return LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8e6b));
                    }
                }
                for (int i = 0; i < 5; i++) {
                    if (typeName.contains(tertiaryTypeMarkers[i])) {
                        // A tertiary match returns the text of tertiaryTypeMarkers[0]. All five
                        // tertiary markers therefore map to that one value.
                        return tertiaryTypeMarkers[0];
                    }
                }
                return typeName;
            }

            case 11: {// open the database
                // params[0] is the boolean from openDatabase. It is passed unchanged to the
                // handle's openDatabase call.
                boolean exist = (boolean) params[0];
                // The handle is built only once per instance. Repeated opens reuse it until the
                // close case clears it.
                if (database == null) {
                    database = newDatabase();
                }
                // dbDir is static, so the first instance to open or create sets the directory for
                // all later instances.
                if (dbDir == null) {
                    dbDir = StorageDirectoryProvider.getDirectory();
                }
                // The path is dbDir, then a decoded separator, then dbName. The password may be
                // null.
                database.openDatabase(dbDir + ReflectionUtil.decodeStringWithShift("", (short) (RandomSeed.nextSeedInt() ^ 0x6839)) + dbName, password, exist);

                return database;
            }
            case 12: {// load the declared column types of the queried table
                IKonySQLDatabase db = (IKonySQLDatabase) params[0];
                // The query is lower-cased, so the table name taken from it, and the text logged
                // on failure, are lower-case too.
                String ownString = ((String) params[1]).toLowerCase();
                final String columnDelimeter;
                {
                    final short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x570e);
                    final int[] codes = new int[6];
                    final StringCursor reader = new StringCursor("");
                    int count = 0;
                    while (reader.hasNext()) {
                        final int codePoint = reader.next();
                        final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                        final int value = codec.getIndexOf(codePoint);
                        codes[count] = codec.getValueAt(value - (key + count));
                        count++;
                    }
                    columnDelimeter = new String(codes, 0, count);
                }
                // indexOf returns -1 when the delimiter is absent. In that case the substring
                // starts one character before the delimiter's length instead of after a match.
                int startIndex = ownString.indexOf(columnDelimeter);
                String columnString = ownString.substring(startIndex + columnDelimeter.length()).trim();
                int closingBraceIndex = columnString.indexOf(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8023)));
                // The text is cut at the closing marker only when that marker is beyond position
                // 0. At position 0, or when it is absent, the trimmed text is kept whole.
                if (closingBraceIndex > 0) {
                    columnString = columnString.substring(0, closingBraceIndex).trim();
                }
                // The map is cleared before the lookup query runs. A failed lookup therefore
                // leaves it empty, and the select path then falls back to text for every column.
                columnTypes.clear();
                IKonySQLCursor cursor = null;
                try {
                    final String queryPrefix = ReflectionUtil.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffe196), (short) (RandomIntSource.nextRandomInt() ^ 0xffff9f8e));
                    final String querySuffix;
                    {
                        final short key = (short) (LazyKeyHolder.getKey() ^ 0xffffdfbd);
                        final int[] codes = new int[1];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt(key + key + count + value);
                            count++;
                        }
                        querySuffix = new String(codes, 0, count);
                    }
                    // The parsed table text is joined between a decoded prefix and suffix and run
                    // with no bound arguments.
                    cursor = db.rawQuery(queryPrefix + columnString + querySuffix, null);
                    final String nameColumn;
                    {
                        final short key = (short) (LazyKeyHolder.getKey() ^ 0xffff809b);
                        final int[] codes = new int[4];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt(value - (key + key + key + count));
                            count++;
                        }
                        nameColumn = new String(codes, 0, count);
                    }
                    // Both indexes are looked up by decoded column names. getColumnIndex gives -1
                    // for a name the cursor lacks.
                    int columnNameIndex = cursor.getColumnIndex(nameColumn);
                    final String typeColumn = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x34ae), (short) (LazyKeyHolder.getKey() ^ 0x5fd4));
                    int columnTypeIndex = cursor.getColumnIndex(typeColumn);
                    while (cursor.moveToNext()) {
                        // Each result row maps a column name to its type, passed through
                        // normalizeValue. A repeated name keeps the last row's type.
                        columnTypes.put(cursor.getString(columnNameIndex), normalizeValue(cursor.getString(columnTypeIndex)));
                    }
                    // On success the cursor is closed here. The catch closes it only on the
                    // failure path.
                    cursor.close();
                }
                catch (Exception e) {
                    final String errorMessage;
                    {
                        final short key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x7ab3);
                        final int[] codes = new int[50];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt(value - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
                            count++;
                        }
                        errorMessage = new String(codes, 0, count);
                    }
                    // The log line ends with the parsed table text, which shows what the lookup
                    // query was built from.
                    KonyApplication.rz().logToNative(0, TAG, errorMessage + columnString);
                    KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
                    // The cursor is still null if the lookup query itself failed, so the null
                    // check avoids a second exception inside the handler.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            }
            case 14: {// create the database file if needed, then close it
                // Ensures the database file exists by opening or creating it and closing it
                // straight away. No handle is left open for queries.
                try {
                    if (dbDir == null) {
                        dbDir = StorageDirectoryProvider.getDirectory();
                    }
                    // A new handle always replaces the field here. After close, the field still
                    // holds that closed object, and a later open case reuses it because it is not
                    // null.
                    database = newDatabase();
                    database.openOrCreateDatabase(dbDir + LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa60e)) + dbName, password);
                    database.close();
                    return null;
                } catch (final IKonySQLException e) {
                    // Only an IKonySQLException whose message contains the decoded marker is
                    // logged and swallowed. Every other IKonySQLException is rethrown unchanged.
                    if (!e.getMessage().contains(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffefe1)))) {
                        throw e;
                    }
                    final String message;
                    {
                        final short key = (short) (LazyKeyHolder.getKey() ^ 0x64a6);
                        final short offset = (short) (LazyKeyHolder.getKey() ^ 0x1f78);
                        final int[] codes = new int[52];
                        final StringCursor reader = new StringCursor("");
                        int count = 0;
                        while (reader.hasNext()) {
                            final int codePoint = reader.next();
                            final FlagsMapper codec = FlagsMapper.forFlags(codePoint);
                            final int value = codec.getIndexOf(codePoint);
                            codes[count] = codec.getValueAt(value - (key + count) - offset);
                            count++;
                        }
                        message = new String(codes, 0, count);
                    }
                    KonyApplication.rz().logToNative(0, TAG, message + e.getMessage());
                } catch (Exception e) {
                    // Any other exception is logged with its stack trace and wrapped in an
                    // SqlExceptionWrapper built from its text.
                    KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
                    throw new SqlExceptionWrapper(e.toString());
                }
                break;
            }
            case 15: {// close
                // The handle is copied to a local so the null check and the close act on the same
                // object.
                final IKonySQLDatabase database = this.database;
                if (database != null) {
                    database.close();
                    // Clearing the field makes the next open case build a new handle through
                    // newDatabase.
                    this.database = null;
                }

                break;
            }

            default:
                return null;
            }

            // Cases that end with break, rather than return, give null to their caller.
            return null;
    }

    /**
     * Public entry point that reaches any instance case by call code, with the same argument
     * layout the matching wrapper would pass.
     */
    public Object call(final int caseIndex, final Object... params) {
        return invoke(caseIndex, params);
    }

    private IKonySQLDatabase openDatabase(final boolean create) {
        // The boolean is autoboxed into params, and the result is cast back to the handle type.
        return (IKonySQLDatabase) invoke(324776, create);
    }

    private IKonySQLDatabase newDatabase()  {
        // Returns the handle built by the dispatched case, which may be an instance of a class
        // loaded by name.
        return (IKonySQLDatabase) invoke(278379);
    }

    public LuaTableListTable executeStatement(final IKonySQLDatabase database1, final Object[] args,
                                      final IKonySQLStatement stmt) {
        // The handle, the argument list and the statement are passed in the order the synchronous
        // case reads them.
        return (LuaTableListTable) invoke(46397, database1, args, stmt);
    }

    private void prepareWindow(final IKonySQLDatabase db, final String ownString ) {
        // Passes the handle and the original query text, from which a table name is parsed.
        invoke(154662, db, ownString);
    }

    private String normalizeValue(String str) {
        // Returns the normalized type name that is stored in columnTypes.
        return (String) invoke(427875, str);
    }

    public void enqueueRequest(final Object[] arg,final boolean isQueryToBeExecuted) {
        // With two varargs values, arg becomes params[0] and the boolean params[1], matching the
        // queue case's casts.
        invoke(5159, arg, isQueryToBeExecuted);
    }

    public Object classifyStatement(final Object ownString) {
        // Passes any Object as params[0]. Cases that cast params[0] to String throw when it is not
        // one.
        return invoke(427868, ownString);
    }

    @Override
    protected void finalize() throws Throwable {
        // When the collector finalizes the instance, the fixed call code is routed through invoke
        // like every other wrapper.
        invoke(92805);
    }

}
