/*
 * Implements the database interface over one SQLiteDatabase field. Every public method forwards to
 * dispatch with a fixed integer, and dispatch reduces that integer modulo a key-derived divisor to
 * choose the operation. Two operations set the field. One opens a path taken from a File returned
 * by a reflectively found method. The other opens or creates the database through a reflectively
 * found method, adding a corruption handler when the checked value is at least 11. Every other
 * operation uses the stored field, so an open must succeed first. SQL failures are wrapped in
 * SqlExceptionWrapper, and any other throwable leaves dispatch unchanged through rethrowUnchecked.
 */
package melvoRix.bridge;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLCursor;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLStatement;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SqliteDatabaseWrapper
implements IKonySQLDatabase {
    /**
     * Assigned once in the static initializer from the code-point loop there.
     */
    private static final String sqlTag;
    /**
     * Created in the static initializer only when the checked value is at least 11; otherwise it
     * stays null. It is passed as the fourth argument of the open-or-create call on that same
     * path.
     */
    private static CorruptionErrorHandler cacheHolder;
    /**
     * Stays null until an open operation succeeds and becomes null again after close. Every
     * operation other than close and the two opens dereferences it directly.
     */
    private SQLiteDatabase database = null;

    static {
        // Each code point comes from FlagsMapper, at an index shifted by two key-derived values
        // and the loop position. The array holds at most 15 entries, and count bounds the
        // resulting String.
        short seed = (short)(LazyKeyHolder.getKey() ^ 0x43dc);
        short offset = (short)(LazyKeyHolder.getKey() ^ 0x6f3);
        int[] codePoints = new int[15];
        StringCursor stringCursor = new StringCursor("");
        int count = 0;
        while (stringCursor.hasNext()) {
            int encoded = stringCursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
            codePoints[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(encoded) + offset);
            count++;
        }
        sqlTag = new String(codePoints, 0, count);
        // The handler is needed only by the open-or-create branch taken for values of 11 or more.
        if (KonyMain.zo >= 11) {
            cacheHolder = new CorruptionErrorHandler();
        }
    }

    @Override
    public void beginTransaction() {
        // Each interface method passes one fixed code. dispatch reduces that code by the
        // key-derived modulus, so the literal here is not itself the branch number.
        this.dispatch(490572, new Object[0]);
    }

    @Override
    public void close() {
        this.dispatch(140161, new Object[0]);
    }

    @Override
    public IKonySQLStatement compileStatement(String sql) {
        return (IKonySQLStatement)this.dispatch(160813, sql);
    }

    @Override
    public void endTransaction() {
        this.dispatch(480720, new Object[0]);
    }

    @Override
    public void execSQL(String sql) {
        this.dispatch(403423, sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        this.dispatch(418889, sql, bindArgs);
    }

    /**
     * Lets callers run any operation by its raw code; the code goes through the same modulus as
     * the interface methods.
     */
    public Object invokeOperation(int code, Object ... args) {
        return this.dispatch(code, args);
    }

    /*
     * Every interface call is routed here; the operation is chosen from the
     * remainder of its code modulo a runtime key.
     */
    private Object dispatch(int code, Object ... args) {
        try {
            // The divisor is computed from the runtime key, so which branch a code reaches depends
            // on that key. Remainders that match no branch fall through to return null. Java's %
            // keeps the sign of the dividend, so a negative code would give a negative remainder
            // and match none of the branches.
            int operation = code % (LazyKeyHolder.getKey() ^ 0x318826d3);
            if (operation == 847) {
                // This assumes an open database. If the field is null, the resulting
                // NullPointerException passes through the outer catch unchanged.
                this.database.beginTransaction();
                return null;
            }
            if (operation == 976) {
                // The null check makes a second close harmless, and clearing the field makes any
                // later operation on this wrapper fail until it is reopened.
                if (this.database != null) {
                    this.database.close();
                    this.database = null;
                }
                return null;
            }
            if (operation == 1008) {
                String sql = (String)args[0];
                try {
                    // The compiled statement is wrapped so callers receive the interface type; an
                    // SQLException becomes SqlExceptionWrapper.
                    SQLStatementWrapper statementWrapper = new SQLStatementWrapper(this.database.compileStatement(sql));
                    return statementWrapper;
                }
                catch (SQLException sqlException) {
                    throw new SqlExceptionWrapper(sqlException);
                }
            }
            if (operation == 1305) {
                this.database.endTransaction();
                return null;
            }
            if (operation == 1888) {
                // The count stays 0 unless the checked value is below 11 and the reflective call
                // succeeds. When the value is 11 or more, this branch returns 0 without touching
                // the database.
                int changeCount = 0;
                if (KonyMain.zo < 11) {
                    Exception failure = null;
                    Class databaseClass = null;
                    try {
                        databaseClass = this.database.getClass();
                    }
                    catch (Exception exception) {
                        failure = exception;
                    }
                    // Only if the class lookup succeeded is a declared no-argument method looked
                    // up. Its name comes from a decoded literal. The method is made accessible and
                    // invoked on the database, and its Integer result becomes the count.
                    if (failure == null) {
                        String methodName = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x68ee));
                        try {
                            Method method = databaseClass.getDeclaredMethod(methodName, new Class[0]);
                            method.setAccessible(true);
                            changeCount = (Integer)method.invoke((Object)this.database, new Object[0]);
                        }
                        catch (Exception exception) {
                            failure = exception;
                        }
                    }
                    // On any failure the count stays 0. A message that includes the checked value
                    // is logged at level 0, and the stack trace at level 2, both under the tag
                    // built by the loop below.
                    if (failure != null) {
                        KonyLogger2 konyLogger2 = KonyApplication.rz();
                        String message = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x7a22)) + KonyMain.zo
                                + LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x27c9));
                        short tagKey = (short)(LazyKeyHolder.getKey() ^ 0x488e);
                        int[] tagCodePoints = new int[15];
                        StringCursor stringCursor = new StringCursor("");
                        int tagLength = 0;
                        while (stringCursor.hasNext()) {
                            int encoded = stringCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            int index = mapper.getIndexOf(encoded);
                            // Each tag code point mixes a KeyTable entry, chosen cyclically by
                            // position, with the tag key and the position. The tag is at most 15
                            // code points long.
                            tagCodePoints[tagLength] = mapper.getValueAt((KeyTable.values[tagLength % KeyTable.values.length] ^ tagKey + tagKey + tagLength) + index);
                            ++tagLength;
                        }
                        String tag = new String(tagCodePoints, 0, tagLength);
                        konyLogger2.logToNative(0, tag, message);
                        KonyApplication.rz().logToNative(2, tag, Log.getStackTraceString(failure));
                    }
                }
                return changeCount;
            }
            if (operation == 2407) {
                return this.database.getVersion();
            }
            if (operation == 3997) {
                String sql = (String)args[0];
                String[] selectionArgs = (String[])args[1];
                // The cursor is wrapped in CursorWrapper. SQL errors here are not converted to
                // SqlExceptionWrapper; they pass through the outer rethrow unchanged.
                Cursor cursor = this.database.rawQuery(sql, selectionArgs);
                return new CursorWrapper(cursor);
            }
            if (operation == 4715) {
                this.database.setTransactionSuccessful();
                return null;
            }
            // This branch and the next both run execSQL and differ only in passing bind arguments;
            // both turn an SQLException into SqlExceptionWrapper.
            if (operation == 1333) {
                String sql = (String)args[0];
                try {
                    this.database.execSQL(sql);
                    return null;
                }
                catch (SQLException sqlException) {
                    throw new SqlExceptionWrapper(sqlException);
                }
            }
            if (operation == 1334) {
                String sql = (String)args[0];
                Object[] bindArgs = (Object[])args[1];
                try {
                    this.database.execSQL(sql, bindArgs);
                    return null;
                }
                catch (SQLException sqlException) {
                    throw new SqlExceptionWrapper(sqlException);
                }
            }
            // Opens by path. A class named by the code-point loop is loaded, and a public
            // one-parameter method on it is found by a decoded name. That method is invoked on the
            // application context with the name, and the returned File's path is opened with flag
            // 1 (OPEN_READONLY) or flag 0 (OPEN_READWRITE), depending on readOnly.
            if (operation == 3814) {
                String name = (String)args[0];
                String extra = (String)args[1];
                boolean readOnly = (Boolean)args[2];
                Context context = KonyMain.getAppContext();
                short seed = (short)(LazyKeyHolder.getKey() ^ 0xffffb1d0);
                short step = (short)(LazyKeyHolder.getKey() ^ 0xffffa27d);
                int[] codePoints = new int[23];
                StringCursor stringCursor = new StringCursor("");
                int count = 0;
                while (stringCursor.hasNext()) {
                    int encoded = stringCursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                    codePoints[count] = mapper.getValueAt(mapper.getIndexOf(encoded) - (count * step ^ seed));
                    ++count;
                }
                Class<?> contextClass = Class.forName(new String(codePoints, 0, count));
                Class[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x3b67)))};
                Object[] methodArgs = {name};
                Method method = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x3e0b)), parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context, methodArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                    // The reflection wrapper is removed so that the caller sees the invoked
                    // method's own exception.
                    throw invocationTargetException.getCause();
                }
                String path = ((File)result).getPath();
                try {
                    // Open failures surface as SqlExceptionWrapper. Returning this gives the
                    // caller the same wrapper, now holding the opened database.
                    this.database = readOnly ? SQLiteDatabase.openDatabase(path, null, 1)
                            : SQLiteDatabase.openDatabase(path, null, 0);
                }
                catch (SQLiteException sqliteException) {
                    throw new SqlExceptionWrapper(sqliteException);
                }
                return this;
            }
            // Opens or creates by name through a reflectively found method invoked on the
            // application context, with mode 0 and a null third argument. When the checked value
            // is at least 11, a four-parameter form is used that also takes the stored handler;
            // otherwise a three-parameter form is used. Class and method names come from
            // code-point loops and decoded literals.
            if (operation == 3815) {
                String name = (String)args[0];
                String extra = (String)args[1];
                try {
                    Object opened;
                    if (KonyMain.zo >= 11) {
                        Context context = KonyMain.getAppContext();
                        CorruptionErrorHandler corruptionErrorHandler = cacheHolder;
                        short seed = (short)(LazyKeyHolder.getKey() ^ 0x723e);
                        short offset = (short)(LazyKeyHolder.getKey() ^ 0x411c);
                        int[] classCodePoints = new int[23];
                        StringCursor classCursor = new StringCursor("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int encoded = classCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            classCodePoints[classLength] = mapper.getValueAt(seed + classLength + mapper.getIndexOf(encoded) - offset);
                            ++classLength;
                        }
                        Class contextClass = Class.forName(new String(classCodePoints, 0, classLength));
                        Class[] parameterTypes = new Class[4];
                        parameterTypes[0] = Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x1793)));
                        parameterTypes[1] = int.class;
                        short typeKey = (short)(LazyKeyHolder.getKey() ^ 0x7dfd);
                        int[] typeCodePoints = new int[52];
                        StringCursor typeCursor = new StringCursor("");
                        int typeLength = 0;
                        while (typeCursor.hasNext()) {
                            int encoded = typeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            typeCodePoints[typeLength] = mapper.getValueAt(typeKey + typeLength + mapper.getIndexOf(encoded));
                            ++typeLength;
                        }
                        parameterTypes[2] = Class.forName(new String(typeCodePoints, 0, typeLength));
                        parameterTypes[3] = Class.forName(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x6376)));
                        // The arguments must match parameterTypes position by position: the name,
                        // int 0, null, then the handler.
                        Object[] methodArgs = new Object[]{name, 0, null, corruptionErrorHandler};
                        Method method = contextClass.getMethod(NativeUtils.decodeString("",
                                (short)(LazyKeyHolder.getKey() ^ 0x181c), (short)(LazyKeyHolder.getKey() ^ 0x146a)), parameterTypes);
                        try {
                            method.setAccessible(true);
                            opened = method.invoke(context, methodArgs);
                        }
                        catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getCause();
                        }
                    } else {
                        Context context = KonyMain.getAppContext();
                        short seed = (short)(LazyKeyHolder.getKey() ^ 0x2819);
                        short step = (short)(LazyKeyHolder.getKey() ^ 0x5740);
                        int[] classCodePoints = new int[23];
                        StringCursor classCursor = new StringCursor("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int encoded = classCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            classCodePoints[classLength] = mapper.getValueAt(mapper.getIndexOf(encoded)
                                    - (KeyTable.values[classLength % KeyTable.values.length] ^ classLength * step + seed));
                            ++classLength;
                        }
                        Class contextClass = Class.forName(new String(classCodePoints, 0, classLength));
                        Class[] parameterTypes = new Class[3];
                        short nameTypeKey = (short)(LazyKeyHolder.getKey() ^ 0x54e5);
                        int[] nameTypeCodePoints = new int[16];
                        StringCursor nameTypeCursor = new StringCursor("");
                        int nameTypeLength = 0;
                        while (nameTypeCursor.hasNext()) {
                            int encoded = nameTypeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            nameTypeCodePoints[nameTypeLength] = mapper.getValueAt(mapper.getIndexOf(encoded) - (nameTypeKey ^ nameTypeLength));
                            ++nameTypeLength;
                        }
                        parameterTypes[0] = Class.forName(new String(nameTypeCodePoints, 0, nameTypeLength));
                        parameterTypes[1] = int.class;
                        short typeSeed = (short)(LazyKeyHolder.getKey() ^ 0x404d);
                        short typeStep = (short)(LazyKeyHolder.getKey() ^ 0x3529);
                        int[] typeCodePoints = new int[52];
                        StringCursor typeCursor = new StringCursor("");
                        int typeLength = 0;
                        while (typeCursor.hasNext()) {
                            int encoded = typeCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            int index = mapper.getIndexOf(encoded);
                            typeCodePoints[typeLength] = mapper.getValueAt((KeyTable.values[typeLength % KeyTable.values.length] ^ typeSeed + typeSeed + typeLength * typeStep)
                                    + index);
                            ++typeLength;
                        }
                        parameterTypes[2] = Class.forName(new String(typeCodePoints, 0, typeLength));
                        // These match the three parameter types above, in the same order, without
                        // the handler.
                        Object[] methodArgs = new Object[]{name, 0, null};
                        short methodSeed = (short)(LazyKeyHolder.getKey() ^ 0x5883);
                        short methodOffset = (short)(LazyKeyHolder.getKey() ^ 0x64a);
                        int[] methodCodePoints = new int[20];
                        StringCursor methodCursor = new StringCursor("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int encoded = methodCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(encoded);
                            methodCodePoints[methodLength] = mapper.getValueAt(mapper.getIndexOf(encoded) - (methodSeed + methodLength) + methodOffset);
                            ++methodLength;
                        }
                        Method method = contextClass.getMethod(new String(methodCodePoints, 0, methodLength), parameterTypes);
                        try {
                            method.setAccessible(true);
                            opened = method.invoke(context, methodArgs);
                        }
                        catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getCause();
                        }
                    }
                    // The cast assumes that both reflective calls return an SQLiteDatabase; any
                    // other result raises ClassCastException, which the outer catch rethrows
                    // unchanged.
                    this.database = (SQLiteDatabase)opened;
                    return this;
                }
                catch (SQLiteException sqliteException) {
                    throw new SqlExceptionWrapper(sqliteException);
                }
            }
            return null;
        }
        catch (Throwable thrown) {
            // Reflection's checked exceptions and the rethrown causes leave dispatch as they are,
            // even though none of the interface methods declare them.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public int getLastChangeCount() {
        // Unboxes the Integer from dispatch; a null result at this point would throw
        // NullPointerException.
        return (Integer)this.dispatch(429753, new Object[0]);
    }

    @Override
    public int getVersion() {
        return (Integer)this.dispatch(275622, new Object[0]);
    }

    @Override
    public IKonySQLDatabase openDatabase(String name, String extra, boolean readOnly) {
        // readOnly is boxed into the varargs array here and unboxed again inside dispatch.
        return (IKonySQLDatabase)this.dispatch(483229, name, extra, readOnly);
    }

    @Override
    public IKonySQLDatabase openOrCreateDatabase(String name, String extra) {
        // The extra argument is packed as args[1] alongside the name; dispatch returns this
        // wrapper once the open succeeds.
        return (IKonySQLDatabase)this.dispatch(179085, name, extra);
    }

    @Override
    public IKonySQLCursor rawQuery(String sql, String[] selectionArgs) {
        return (IKonySQLCursor)this.dispatch(354537, sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        this.dispatch(406805, new Object[0]);
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the compiler allows throwing a checked type
        // without declaring it. The RuntimeException return type exists only so that callers can
        // write throw.
        throw (T) thrown;
    }
}
