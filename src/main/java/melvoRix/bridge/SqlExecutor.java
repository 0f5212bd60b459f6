/*
 * Runs a batch of SQL statements against a database opened through a SqlDatabaseManager and
 * reports progress and outcome to script Function callbacks. Statements are queued while the
 * executor is open and not idle. A run pass then opens the database, calls the begin callback,
 * drains the queue statement by statement, and reports either completion or a status table before
 * always closing the database. Each public method routes through dispatch with a fixed id, and the
 * operation chosen is that id modulo a key resolved at runtime. The cases share the state byte,
 * the closed flag, lastValue, the statement cache and the queue.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLException;
import com.solvavo.api.db.IKonySQLStatement;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

public class SqlExecutor implements Serializable {
    /**
     * Value of state after a statement failed with no error callback, or with one that returned
     * true; from then on no statement runs or is queued, and the run pass skips
     * setTransactionSuccessful.
     */
    private static final byte STATE_IDLE = 0;
    /**
     * Initial state; while it holds, statements execute, and the run pass commits and calls
     * completionCallback.
     */
    private static final byte STATE_READY = 1;
    /**
     * Assigned once in the constructor and not read by any code in this class; all database work
     * goes through connector.
     */
    final SqlDatabaseManager manager;
    /**
     * Set once the queue is drained or a failure is reported to successCallback; after that,
     * queueing or executing a statement logs and throws ProtectedException.
     */
    boolean closed;
    /**
     * Non-null only during the run pass, between opening in the try block and the finally block
     * that closes it and sets it back to null.
     */
    IKonySQLDatabase database;
    /**
     * Callbacks are submitted here while isAborted is false, and the same object is passed to Oqz
     * every thousandth executed statement.
     */
    public AppContext executor;
    /**
     * Holds the message given to the most recent error callback, so the success table can report
     * why the batch stopped.
     */
    String lastValue;
    byte state;
    /**
     * Compiled statements keyed by exact SQL text, so SQL repeated within one run compiles once;
     * dropped after the queue is drained.
     */
    Hashtable<String, IKonySQLStatement> statements;
    /**
     * FIFO of statement arrays, drained in insertion order; cleared and set to null when a failure
     * moves state to idle.
     */
    Queue<Object[]> pending;
    /**
     * Opens the database, executes each compiled statement, and supplies the forceFetch flag.
     */
    SqlDatabaseManager connector;
    Object beginCallback;
    Object completionCallback;
    Object successCallback;
    /**
     * When false, this executor begins the transaction itself, marks it successful only if state
     * is not idle, and ends it in the finally block; when true it makes none of these calls.
     */
    boolean useTransaction;

    public SqlExecutor(SqlDatabaseManager manager, SqlDatabaseManager connector, Object beginCallback, Object successCallback, Object completionCallback, boolean useTransaction) {
        this.manager = manager;
        this.database = null;
        this.lastValue = null;
        this.executor = null;
        this.statements = null;
        this.pending = null;
        // Starting in the ready state lets the queueing case accept statements right away; an idle
        // state would make it drop them silently.
        this.state = STATE_READY;
        this.closed = false;
        this.connector = connector;
        this.beginCallback = beginCallback;
        this.successCallback = successCallback;
        this.completionCallback = completionCallback;
        this.useTransaction = useTransaction;
        this.statements = new Hashtable();
        this.pending = new LinkedList();
        // Both collections are replaced here, so the null assignments above never survive
        // construction.
        this.executor = KonyMain.qz();
    }

    // Runs the operation selected by id; the divisor is a key resolved at runtime.
    private Object dispatch(int id, Object... args) {
        // Every throwable from any case, checked or not, leaves through rethrow unchanged, so
        // callers see the original exception type.
        try {
            // Ids whose remainder matches no case, including 6, fall to default and return null.
            switch (id % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
                // Run pass: opens the database, drains the queue, and reports the outcome to
                // exactly one of the result callbacks, or rethrows.
                case 1: {
                    // Builds, one code point at a time through FlagsMapper and a seed, the key
                    // under which the message entry is stored in status tables.
                    short messageKeySeed = (short) (SeedGenerator.getSeedInt() ^ 0x5b9a);
                    int[] messageKeyChars = new int[7];
                    StringCursor messageKeyCursor = new StringCursor("");
                    int messageKeyLength = 0;
                    while (messageKeyCursor.hasNext()) {
                        int codePoint = messageKeyCursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        messageKeyChars[messageKeyLength] = mapper.getValueAt(messageKeySeed + messageKeyLength + mapper.getIndexOf(codePoint));
                        messageKeyLength++;
                    }
                    String messageKey = new String(messageKeyChars, 0, messageKeyLength);
                    // Builds the key for the status-code entry in the same way, using a different
                    // seed mixed three times.
                    short codeKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x7a68);
                    int[] codeKeyChars = new int[4];
                    StringCursor codeKeyCursor = new StringCursor("");
                    int codeKeyLength = 0;
                    while (codeKeyCursor.hasNext()) {
                        int codePoint = codeKeyCursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        codeKeyChars[codeKeyLength] = mapper.getValueAt(codeKeySeed + codeKeySeed + codeKeySeed + codeKeyLength + mapper.getIndexOf(codePoint));
                        codeKeyLength++;
                    }
                    String codeKey = new String(codeKeyChars, 0, codeKeyLength);
                    // Set once a result callback is about to run, so its failures are not reported as a transaction error.
                    boolean reportingResult = false;
                    try {
                        try {
                            // Opening happens inside the try, so a failure here still reaches the
                            // finally block, whose own try logs the close failure.
                            this.database = SqlDatabaseManager.openDatabaseFor(this.connector, this.useTransaction);
                            if (!this.useTransaction) {
                                this.database.beginTransaction();
                            }
                            // The begin callback receives hashCode() as a Double; the finally
                            // block uses the same number to remove this run from pendingRequests.
                            callFunction((Function) this.beginCallback, new Object[]{new Double((double) hashCode())});
                            // The null check is needed because a failing statement may set pending
                            // to null partway through this loop.
                            while (this.pending != null && !this.pending.isEmpty()) {
                                executeStatement(this.pending.remove());
                            }
                            // Dropping the cache and setting closed marks the batch as finished,
                            // so any later enqueue or execute call throws.
                            this.statements = null;
                            this.closed = true;
                            KonyApplication.rz().logToNative(0, SqlDatabaseManager.getTag(), NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x99b), (short) (SeedGenerator.getSeedInt() ^ 0x5808)));
                            // A ready state means every statement ran or had its failure accepted,
                            // so the transaction is committed and completionCallback runs with no
                            // arguments.
                            if (this.state != STATE_IDLE) {
                                if (!this.useTransaction) {
                                    this.database.setTransactionSuccessful();
                                }
                                if (this.completionCallback != null) {
                                    reportingResult = true;
                                    callFunction((Function) this.completionCallback, null);
                                }
                            } else if (this.successCallback != null) {
                                reportingResult = true;
                                // Builds the status table passed as the second argument: the code
                                // key maps to a fixed status string and the message key maps to
                                // lastValue.
                                LuaTable table = new LuaTable();
                                short statusSeed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x234c);
                                short statusStep = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x1832);
                                int[] statusChars = new int[12];
                                StringCursor statusCursor = new StringCursor("");
                                int statusLength = 0;
                                while (statusCursor.hasNext()) {
                                    int codePoint = statusCursor.nextCodePoint();
                                    FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                    statusChars[statusLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                            - (KeyTable.keys[statusLength % KeyTable.keys.length] ^ statusLength * statusStep + statusSeed));
                                    statusLength++;
                                }
                                String status = new String(statusChars, 0, statusLength);
                                table.setTable(codeKey, status);
                                table.setTable(messageKey, this.lastValue);
                                callFunction((Function) this.successCallback, new Object[]{new Double((double) hashCode()), table});
                            }
                        } catch (Exception e) {
                            // Logs the failure message and stack trace before deciding whether to
                            // rethrow or report it.
                            NativeLogger logger = KonyApplication.rz();
                            String tag = SqlDatabaseManager.getTag();
                            short failureSeed = (short) (LazyKeyHolder.getKey() ^ 0x4beb);
                            int[] failureChars = new int[35];
                            StringCursor failureCursor = new StringCursor("");
                            int failureLength = 0;
                            while (failureCursor.hasNext()) {
                                int codePoint = failureCursor.nextCodePoint();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                failureChars[failureLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (failureSeed ^ failureLength));
                                failureLength++;
                            }
                            logger.logToNative(0, tag, new String(failureChars, 0, failureLength) + e.getMessage());
                            KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(e));
                            // Builds the prefix put in front of the message when a non-LuaError is
                            // wrapped into a LuaError.
                            short errorSeed = (short) (LazyKeyHolder.getKey() ^ 0x3759);
                            short errorStep = (short) (LazyKeyHolder.getKey() ^ 0x3702);
                            int[] errorChars = new int[41];
                            StringCursor errorCursor = new StringCursor("");
                            int errorLength = 0;
                            while (errorCursor.hasNext()) {
                                int codePoint = errorCursor.nextCodePoint();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                int index = mapper.getIndexOf(codePoint);
                                errorChars[errorLength] = mapper.getValueAt((KeyTable.keys[errorLength % KeyTable.keys.length] ^ errorSeed + errorSeed + errorLength * errorStep) + index);
                                errorLength++;
                            }
                            String errorPrefix = new String(errorChars, 0, errorLength);
                            // A failure from a result callback, or any failure when there is no
                            // successCallback, is rethrown only if the batch was already closed; a
                            // failure before closing is only logged.
                            if (reportingResult || this.successCallback == null) {
                                if (this.closed) {
                                    if (e instanceof LuaError) {
                                        throw (LuaError) e;
                                    }
                                    // Wrapping keeps error code 12004 for every non-Lua failure,
                                    // while a LuaError passes through as is.
                                    throw new LuaError(errorPrefix + e.getMessage(), 12004);
                                }
                            } else {
                                // Marking closed first keeps later calls from queueing more
                                // statements, even if the callback below throws.
                                this.closed = true;
                                LuaTable table = new LuaTable();
                                // Reports the failure to successCallback: the code key gets a
                                // fixed error string and the message key gets the exception
                                // message.
                                table.setTable(codeKey, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6462), (short) (LazyKeyHolder.getKey() ^ 0x2591)));
                                table.setTable(messageKey, e.getMessage());
                                try {
                                    callFunction((Function) this.successCallback, new Object[]{new Double((double) hashCode()), table});
                                } catch (Exception callbackError) {
                                    KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(callbackError));
                                    NativeLogger callbackLogger = KonyApplication.rz();
                                    String callbackTag = SqlDatabaseManager.getTag();
                                    short callbackSeed = (short) (LazyKeyHolder.getKey() ^ 0xfffff228);
                                    short callbackStep = (short) (LazyKeyHolder.getKey() ^ 0xffff9ecd);
                                    int[] callbackChars = new int[59];
                                    StringCursor callbackCursor = new StringCursor("");
                                    int callbackLength = 0;
                                    while (callbackCursor.hasNext()) {
                                        int codePoint = callbackCursor.nextCodePoint();
                                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                        callbackChars[callbackLength] = mapper.getValueAt((callbackLength * callbackStep ^ callbackSeed) + mapper.getIndexOf(codePoint));
                                        callbackLength++;
                                    }
                                    callbackLogger.logToNative(0, callbackTag, new String(callbackChars, 0, callbackLength) + callbackError.getMessage());
                                    if (callbackError instanceof LuaError) {
                                        throw (LuaError) callbackError;
                                    }
                                    throw new LuaError(errorPrefix + callbackError.getMessage(), 12004);
                                }
                            }
                        }
                    } finally {
                        // endTransaction has its own try, so its failure is logged and close still
                        // runs; a close failure is logged too, and the cleanup below still runs.
                        try {
                            if (!this.useTransaction) {
                                try {
                                    this.database.endTransaction();
                                } catch (Exception e) {
                                    KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(e));
                                }
                            }
                            this.database.close();
                        } catch (Exception e) {
                            KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(e));
                        }
                        this.database = null;
                        // Removes this run from the shared pending-request map; the key is
                        // hashCode() as a Double, matching the value passed to every callback.
                        SqlDatabaseManager.pendingRequests.remove(Double.valueOf((double) hashCode()));
                    }
                    break;
                }
                // Executes one statement array: index 1 holds the SQL text, index 3 an optional
                // result callback and index 4 an optional error callback; the whole array goes to
                // connector.executeStatement.
                case 2: {
                    Object[] statement = (Object[]) args[0];
                    // Builds the error-code string handed to the error callback if this statement
                    // fails.
                    short errorCodeSeed = (short) (LazyKeyHolder.getKey() ^ 0x1aa7);
                    short errorCodeOffset = (short) (LazyKeyHolder.getKey() ^ 0x7fb);
                    int[] errorCodeChars = new int[12];
                    StringCursor errorCodeCursor = new StringCursor("");
                    int errorCodeLength = 0;
                    while (errorCodeCursor.hasNext()) {
                        int codePoint = errorCodeCursor.nextCodePoint();
                        FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                        errorCodeChars[errorCodeLength] = mapper.getValueAt(errorCodeSeed + errorCodeLength + mapper.getIndexOf(codePoint) + errorCodeOffset);
                        errorCodeLength++;
                    }
                    String errorCode = new String(errorCodeChars, 0, errorCodeLength);
                    // Running a statement after the batch closed is refused with a log entry and a
                    // ProtectedException.
                    if (this.closed) {
                        NativeLogger logger = KonyApplication.rz();
                        String tag = SqlDatabaseManager.getTag();
                        short closedSeed = (short) (LazyKeyHolder.getKey() ^ 0x521b);
                        int[] closedChars = new int[85];
                        StringCursor closedCursor = new StringCursor("");
                        int closedLength = 0;
                        while (closedCursor.hasNext()) {
                            int codePoint = closedCursor.nextCodePoint();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            closedChars[closedLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (closedSeed + closedSeed + closedLength));
                            closedLength++;
                        }
                        logger.logToNative(0, tag, new String(closedChars, 0, closedLength));
                        throw new ProtectedException(LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x1695)));
                    }
                    // In the idle state the statement is skipped and dispatch returns null.
                    if (this.state != STATE_IDLE) {
                        try {
                            String sql = statement[1].toString();
                            // Looks up the cache by SQL text first; only a miss compiles and
                            // stores a new statement.
                            IKonySQLStatement compiled = this.statements.get(sql);
                            if (compiled == null) {
                                compiled = this.database.compileStatement(sql);
                                this.statements.put(sql, compiled);
                            }
                            NativeLogger logger = KonyApplication.rz();
                            String tag = SqlDatabaseManager.getTag();
                            short sqlSeed = (short) (LazyKeyHolder.getKey() ^ 0xffffca00);
                            int[] sqlChars = new int[34];
                            StringCursor sqlCursor = new StringCursor("");
                            int sqlLength = 0;
                            while (sqlCursor.hasNext()) {
                                int codePoint = sqlCursor.nextCodePoint();
                                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                                sqlChars[sqlLength] = mapper.getValueAt((sqlSeed ^ sqlLength) + mapper.getIndexOf(codePoint));
                                sqlLength++;
                            }
                            logger.logToNative(0, tag, new String(sqlChars, 0, sqlLength) + sql);
                            // Shared counter across executors: for example, going from 999 to 1000
                            // triggers the Oqz call and resets the count to 0.
                            SqlDatabaseManager.openCount++;
                            if (SqlDatabaseManager.openCount % 1000 == 0) {
                                KonyMain.fz().Oqz(this.executor);
                                SqlDatabaseManager.openCount = 0;
                            }
                            Object result = this.connector.executeStatement(this.database, statement, compiled);
                            // When isAborted reports true, the raw result goes back to the caller
                            // and no result callback runs.
                            if (isAborted()) {
                                return result;
                            }
                            // A statement with three or fewer elements has no result callback
                            // slot.
                            if (statement.length <= 3) {
                                return null;
                            }
                            Object callback = statement[3];
                            if (callback == null || callback == LuaNil.nil) {
                                return null;
                            }
                            try {
                                // The callback gets hashCode() as a Double and the result; its
                                // failure is only logged, so the batch continues.
                                callFunction((Function) statement[3], new Object[]{new Double((double) hashCode()), result});
                            } catch (Exception e) {
                                KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(e));
                            }
                            return null;
                        } catch (IllegalStateException e) {
                            if (isAborted()) {
                                if (statement.length > 3) {
                                    Object callback = statement[3];
                                    if (callback != null && callback != LuaNil.nil
                                            && !invokeErrorCallback((Function) statement[3], errorCode, e.getMessage())) {
                                        this.state = STATE_READY;
                                        return null;
                                    }
                                }
                                this.state = STATE_IDLE;
                                return null;
                            }
                            // Otherwise the error callback is at index 4. For example, a callback
                            // that returns false keeps state ready and the next statement runs; a
                            // callback that returns true, or a missing one, sets state idle.
                            Object callback;
                            if (statement.length > 4 && (callback = statement[4]) != null && callback != LuaNil.nil
                                    && !invokeErrorCallback((Function) statement[4], errorCode, e.getMessage())) {
                                this.state = STATE_READY;
                            } else {
                                this.state = STATE_IDLE;
                            }
                            // Ready returns here so the drain loop continues; idle falls through
                            // and empties the queue.
                            if (this.state != STATE_IDLE) {
                                return null;
                            }
                        } catch (IKonySQLException e) {
                            if (isAborted()) {
                                if (statement.length > 3) {
                                    Object callback = statement[3];
                                    if (callback != null && callback != LuaNil.nil
                                            && !invokeErrorCallback((Function) statement[3], errorCode, e.getMessage())) {
                                        this.state = STATE_READY;
                                        return null;
                                    }
                                }
                                this.state = STATE_IDLE;
                                return null;
                            }
                            Object callback;
                            if (statement.length > 4 && (callback = statement[4]) != null && callback != LuaNil.nil
                                    && !invokeErrorCallback((Function) statement[4], errorCode, e.getMessage())) {
                                this.state = STATE_READY;
                            } else {
                                this.state = STATE_IDLE;
                            }
                            if (this.state != STATE_IDLE) {
                                return null;
                            }
                        }
                        // Emptying and nulling the queue ends the drain loop; the queueing case
                        // never touches the null queue because it checks state first.
                        this.pending.clear();
                        this.pending = null;
                    }
                    break;
                }
                // Calls a script function. When not aborted, it runs as a FunctionTask on executor
                // and the caller blocks; when aborted, it runs directly on the current thread.
                case 3: {
                    Function function = (Function) args[0];
                    Object[] functionArgs = (Object[]) args[1];
                    if (!isAborted()) {
                        // One-slot arrays let the task hand back its result and any exception to
                        // this thread.
                        Object[][] results = new Object[1][];
                        Exception[] errors = new Exception[]{null};
                        SignalingRunnable runnable = new SignalingRunnable(new FunctionTask(this, results, function, functionArgs, errors));
                        this.executor.submit(runnable);
                        runnable.await();
                        // An exception captured by the task is rethrown here, so callers see it as
                        // if the call had run inline.
                        Exception error = errors[0];
                        if (error != null) {
                            throw error;
                        }
                        return results[0];
                    }
                    return function.execute(functionArgs);
                }
                case 4:
                    return this.connector.forceFetch;
                // Queues a statement: throws if closed, and silently drops it when state is idle.
                case 5: {
                    Object[] statement = (Object[]) args[0];
                    if (this.closed) {
                        KonyApplication.rz().logToNative(0, SqlDatabaseManager.getTag(), LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0x2185)));
                        throw new ProtectedException(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1fb), (short) (LazyKeyHolder.getKey() ^ 0x3d20)));
                    }
                    if (this.state != STATE_IDLE) {
                        this.pending.add(statement);
                    }
                    break;
                }
                // Invokes an error callback with a table holding the error code and message, and
                // returns whether the callback accepted the failure.
                case 7: {
                    Function function = (Function) args[0];
                    String errorCode = (String) args[1];
                    String message = (String) args[2];
                    boolean accepted = false;
                    if (function != null) {
                        LuaTable luaTable = new LuaTable();
                        luaTable.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4544), (short) (LazyKeyHolder.getKey() ^ 0x44ae)), errorCode);
                        // Builds the message key for this error table, seeded differently from the
                        // run pass.
                        short messageKeySeed = (short) (LazyKeyHolder.getKey() ^ 0x6333);
                        int[] messageKeyChars = new int[7];
                        StringCursor messageKeyCursor = new StringCursor("");
                        int messageKeyLength = 0;
                        while (messageKeyCursor.hasNext()) {
                            int codePoint = messageKeyCursor.nextCodePoint();
                            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                            messageKeyChars[messageKeyLength] = mapper.getValueAt(mapper.getIndexOf(codePoint)
                                    - (KeyTable.keys[messageKeyLength % KeyTable.keys.length] ^ messageKeySeed + messageKeyLength));
                            messageKeyLength++;
                        }
                        luaTable.setTable(new String(messageKeyChars, 0, messageKeyLength), message);
                        // Recorded only when a callback exists, so the success table later reports
                        // the message of the last handled failure.
                        this.lastValue = message;
                        try {
                            Object[] callResult = callFunction(function, new Object[]{new Double((double) hashCode()), luaTable});
                            if (callResult != null && callResult.length > 0) {
                                // Only a first result that is Boolean true counts as accepted; a
                                // non-Boolean result throws ClassCastException, which is logged
                                // below and leaves accepted false.
                                accepted = (Boolean) callResult[0];
                            }
                        } catch (Exception e) {
                            KonyApplication.rz().logToNative(2, SqlDatabaseManager.getTag(), Log.getStackTraceString(e));
                        }
                    }
                    // A null function, an empty result or a failing call all yield false, which
                    // keeps state ready.
                    return accepted;
                }
                default:
                    return null;
            }
            // Cases that break, rather than return, yield null.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * True means the callback accepted the failure, which moves state to idle and stops the batch.
     */
    private boolean invokeErrorCallback(Function function, String errorCode, String message) {
        return (Boolean) dispatch(139192, function, errorCode, message);
    }

    /**
     * Exposes dispatch directly; the result depends on which case the id selects.
     */
    public Object invoke(int id, Object... args) {
        return dispatch(id, args);
    }

    public boolean isAborted() {
        return (Boolean) dispatch(448489);
    }

    /**
     * Wraps the statement in an explicit array so dispatch receives it as args[0] instead of
     * spreading its elements as varargs.
     */
    public void enqueue(Object[] statement) {
        dispatch(391785, new Object[]{statement});
    }

    public void finish() {
        dispatch(164961);
    }

    /**
     * The function and its arguments arrive as args[0] and args[1]; the throws clause lets callers
     * handle exceptions passed on unchanged by dispatch.
     */
    public Object[] callFunction(Function function, Object[] args) throws Exception {
        return (Object[]) dispatch(5158, function, args);
    }

    /**
     * Like enqueue, the statement array is wrapped so it arrives intact as args[0].
     */
    public LuaTableListTable executeStatement(Object[] statement) {
        return (LuaTableListTable) dispatch(433022, new Object[]{statement});
    }

    // Lets checked exceptions pass through methods that do not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...) to end control flow.
        throw (T) thrown;
    }
}
