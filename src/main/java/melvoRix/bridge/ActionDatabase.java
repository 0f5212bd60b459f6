/*
 * Keeps action, category and property records in an SQLite database and reads them back. The
 * constructor opens the database by a reflective call on the application context with a name, mode
 * 0 and a null third argument. The DataListener callbacks write rows: each creates its table if
 * missing, removes any matching row, then inserts. The getters read those rows back. Every method
 * does nothing, or returns null, while the database reference is null, and SQLExceptions inside
 * the methods are swallowed.
 */
package melvoRix.bridge;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

public class ActionDatabase implements DataListener {

    /**
     * Null while the database could not be opened (SQLException in the constructor) or after
     * close(). Every method checks it before touching the database.
     */
    private SQLiteDatabase database = null;

    public ActionDatabase() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {

        try {
            Context context = KonyMain.getAppContext();
            // Database name, passed as the first argument of the reflective call below.
            String databaseName = NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x67ce), (short)(SeedGenerator.getSeedInt() ^ 0x1086));
            short classKeyBase = (short)(LazyKeyHolder.getKey() ^ 0x56b);
            short classKeyStep = (short)(LazyKeyHolder.getKey() ^ 0x2ff8);
            // The class name is rebuilt one code point at a time. FlagsMapper gives each code
            // point an index, and the index is shifted back by a key that mixes a KeyTable entry
            // (cycled by position) with position * classKeyStep + classKeyBase. The array holds at
            // most 23 characters.
            int[] classCodes = new int[23];
            StringCursor classReader = new StringCursor("");
            int classCount = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                classCodes[classCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.entries[classCount % KeyTable.entries.length] ^ classCount * classKeyStep + classKeyBase));
                classCount++;
            }
            // The class the method is looked up on. Because the method is invoked on the context,
            // it must be a type the context is an instance of.
            Class clazz = Class.forName(new String(classCodes, 0, classCount));
            short paramKey = (short)(RandomSeed.nextSeedInt() ^ 0x1d1e);
            int[] paramCodes = new int[16];
            StringCursor paramReader = new StringCursor("");
            int paramCount = 0;
            while (paramReader.hasNext()) {
                int codePoint = paramReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Same mapping as above, with a simpler per-position key: paramKey XOR position.
                paramCodes[paramCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (paramKey ^ paramCount));
                paramCount++;
            }
            Class param1 = Class.forName(new String(paramCodes, 0, paramCount));
            // The int parameter type receives the boxed mode value below.
            Class param2 = int.class;
            Class param3 = Class.forName(AppBootstrap.decodeWithKeys("", (short)(LazyKeyHolder.getKey() ^ 0x7cdd), (short)(LazyKeyHolder.getKey() ^ 0x4ef)));
            // Autoboxed to Integer 0 so it can travel in the Object[] passed to invoke.
            Object mode = 0;
            Object factory = null;
            Object[] parameters = {databaseName, mode, factory};
            short methodKeyBase = (short)(RandomIntSource.nextRandomInt() ^ 0xfffff39f);
            short methodKeyOffset = (short)(RandomIntSource.nextRandomInt() ^ 0xffffa86f);
            int[] methodCodes = new int[20];
            StringCursor methodReader = new StringCursor("");
            int methodCount = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                // Here the key is the position plus methodKeyBase, minus methodKeyOffset.
                methodCodes[methodCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (methodKeyBase + methodCount) + methodKeyOffset);
                methodCount++;
            }
            // getMethod finds only public methods, inherited ones included, and the signature must
            // match (param1, int, param3) exactly or NoSuchMethodException is thrown.
            Method m = clazz.getMethod(new String(methodCodes, 0, methodCount), param1, param2, param3);
            m.setAccessible(true);

            try {
                // The result is cast to SQLiteDatabase, so the target method must return one.
                database = ((SQLiteDatabase) m.invoke(context, parameters));
            }
            catch(InvocationTargetException e) {
                // Unwrapping lets an SQLException thrown by the target reach the SQLException
                // handler below. Without it, that exception would arrive wrapped and be rethrown
                // from the constructor.
                throw e.getCause();
            }
        }
        catch(SQLException sqlEx) {
            // the database stays unavailable
        }
        catch(Throwable e) {
            // sneakyThrow rethrows any other failure, checked exceptions included, unchanged, even
            // though the constructor does not declare them.
            throw sneakyThrow(e);
        }

    }

    /**
     * Returns {LABEL, IMAGE, VISIBLEON as text} from columns 1 to 3 of the matching row. That
     * column order comes from the CREATE TABLE in onValueChanged. For example, VISIBLEON 1 gives
     * "1". When there is no row, or the query fails (for instance because the ACTIONS table does
     * not exist yet), the result is an array of three nulls. Returns null only when there is no
     * database.
     */
    public String[] getActionInfo(String actionId) {
        if(database != null) {
            String[] actionDetails = new String[3];
            try {

                Cursor cursor = database.rawQuery("SELECT * FROM ACTIONS WHERE ACTIONID = ?;", new String[]{actionId});

                if(cursor.getCount() > 0) {

                    // Only the first row is read. ACTIONID is the primary key, so there is at most
                    // one.
                    if(cursor.moveToNext()) {
                        actionDetails[0] = cursor.getString(1);
                        actionDetails[1] = cursor.getString(2);
                        actionDetails[2] = String.valueOf(cursor.getInt(3));
                    }
                }

            }
            catch(SQLException sqlEx) {}

            return actionDetails;

        }

        return null;

    }

    /**
     * Sets the field to null so later calls do nothing. A second close() is a no-op.
     */
    public void close() {
        if(database != null) {
            database.close();
            database = null;
        }

    }

    /**
     * Replaces the action row for actionId. actionId is cast to String for the lookup, so a
     * non-String value throws ClassCastException, which the SQLException handler does not catch.
     * The Double visibleOn is bound into the INTEGER column.
     */
    @Override
    public void onValueChanged(Object actionId, Object label, Object image, Double visibleOn) {
        if(database != null) {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS ACTIONS(ACTIONID VARCHAR PRIMARY KEY, LABEL VARCHAR,IMAGE VARCHAR, VISIBLEON INTEGER);");
                Cursor cursor = database.rawQuery("SELECT * FROM ACTIONS WHERE ACTIONID = ?;", new String[]{
											(String)actionId
											});
                // The existing row must be deleted first, because inserting a duplicate ACTIONID
                // primary key would fail with an SQLException and the new values would be lost.
                if(cursor != null && cursor.getCount() > 0) {
                    database.execSQL("DELETE FROM ACTIONS WHERE ACTIONID = ?;", new Object[]{
											actionId
											});
                }
                Object[] params = {
                                actionId,
                                label,
                                image,
                                visibleOn
                                  };
                database.execSQL("INSERT INTO ACTIONS(ACTIONID, LABEL, IMAGE, VISIBLEON) VALUES (?,?,?,?);", params);

            }
            catch(SQLException sqlEx) {}

        }

    }

    /**
     * Builds a KEY to VALUE map from columns 1 and 2 of every PROPERTIES row for the category. The
     * map is empty when there are no rows or the table is missing, and the result is null without
     * a database. Every value is read as a string, whatever type was stored.
     */
    public HashMap<String, Object> getProperties(String categoryId) {
        if(database != null) {
            HashMap<String, Object> properties = new HashMap<String, Object>();
            try {
                Cursor cursor = database.rawQuery("SELECT * FROM PROPERTIES WHERE CATEGORYID = ?;", new String[]{categoryId});

                if(cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        properties.put(cursor.getString(1), cursor.getString(2));
                    }

                }

            }
            catch(SQLException sqlEx) {}

            return properties;

        }
        else return null;

    }

    /**
     * Records categoryId in REGISTERS if it is not already there. The existence check avoids a
     * primary-key violation on a repeated call. getCategoryActionIds reads only categories
     * recorded here.
     */
    @Override
    public void onRemove(Object categoryId) {
        if(database != null) {
            try {

                database.execSQL("CREATE TABLE IF NOT EXISTS REGISTERS(CATEGORYID VARCHAR PRIMARY KEY);");

                Cursor cursor = database.rawQuery("SELECT * FROM REGISTERS WHERE CATEGORYID = ?;", new String[]{
												 (String)categoryId
												 });
                if(cursor == null || cursor.getCount() == 0) {
                    database.execSQL("INSERT INTO REGISTERS (CATEGORYID) VALUES (?);", new Object[]{
												 categoryId
												 });
                }

            }
            catch(SQLException sqlEx) {}

        }

    }

    /**
     * Returns ACTIONIDS split on ':' only for a category recorded in REGISTERS. For example,
     * "a:b:c" gives {"a", "b", "c"}. The result is null when the category is not recorded, has no
     * CATEGORIES row, the query fails, or there is no database.
     */
    public String[] getCategoryActionIds(String categoryId) {
        if(database != null) {
            try {
                Cursor cursor = database.rawQuery("SELECT * FROM REGISTERS WHERE CATEGORYID = ?;", new String[]{categoryId});
                if(cursor.getCount() > 0) {
                    cursor = database.rawQuery("SELECT * FROM CATEGORIES WHERE CATEGORYID = ?;", new String[]{categoryId});
                    // CATEGORIES has no primary key. onAttribute keeps one row per category by
                    // deleting before inserting, so only the first row is read here.
                    if(cursor.moveToNext()) {
                        return cursor.getString(1).split(":");
                    }
                }

            }
            catch(SQLException sqlEx) {}

        }

        return null;

    }

    /**
     * Writes every entry of the table as a (categoryId, key) row, replacing any previous value for
     * that pair. The writes are not wrapped in a transaction, so an SQLException partway through
     * leaves the earlier keys written and skips the rest.
     */
    @Override
    public void onUpdate(Hashtable<String, Object> properties, Object categoryId) {
        if(database != null) {
            Set<String> keys = properties.keySet();

            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS PROPERTIES(CATEGORYID VARCHAR, KEY VARCHAR, VALUE VARCHAR,PRIMARY KEY(CATEGORYID, KEY));");
                for(String key: keys) {
                    Object value = properties.get(key);
                    Cursor rawQuery = database.rawQuery("SELECT * FROM PROPERTIES WHERE CATEGORYID = ? AND KEY = ?;", new String[]{
							 (String)categoryId,
							 key
							 });

                    // The delete is needed because (CATEGORYID, KEY) is the primary key, and a
                    // second insert for the same pair would fail.
                    if(rawQuery.getCount() > 0) {
                        database.execSQL("DELETE FROM PROPERTIES WHERE CATEGORYID = ? AND KEY = ?;", new Object[]{
							 categoryId,
							 key
							 });
                    }

                    database.execSQL("INSERT INTO PROPERTIES (CATEGORYID, KEY, VALUE) VALUES (?,?,?);", new Object[]{
							 categoryId,
							 key,
							 value
							 });

                }

            }
            catch(SQLException sqlEx) {}

        }

    }

    /**
     * Stores actionIds as one colon-separated string, read back and split by getCategoryActionIds.
     */
    @Override
    public void onAttribute(Object categoryId, String actionIds) {
        if(database != null) {
            try {
                // This table has no key constraint, so the delete below is the only thing that
                // prevents duplicate rows per category.
                database.execSQL("CREATE TABLE IF NOT EXISTS CATEGORIES(CATEGORYID VARCHAR, ACTIONIDS VARCHAR);");
                Cursor cursor = database.rawQuery("SELECT * FROM CATEGORIES WHERE CATEGORYID = ?;", new String[]{
							 (String)categoryId
							 });
                if(cursor != null && cursor.getCount() > 0) {
                    database.execSQL("DELETE FROM CATEGORIES WHERE CATEGORYID = ?;", new Object[]{
							 categoryId
							 });
                }

                database.execSQL("INSERT INTO CATEGORIES (CATEGORYID, ACTIONIDS) VALUES (?,?);", new Object[]{
							 categoryId,
							 actionIds
							 });

            }
            catch(SQLException sqlEx) {}

        }

    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable
        // propagates as is. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

}
