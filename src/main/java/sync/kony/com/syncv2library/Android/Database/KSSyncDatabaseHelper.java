package sync.kony.com.syncv2library.Android.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellato.sdkcommons.Database.KNYPreparedStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sync.kony.com.syncv2library.Android.Exceptions.OfflineObjectsException;
import sync.kony.com.syncv2library.Android.GenericObject.SyncRecord;
import sync.kony.com.syncv2library.core.context.ContextHolder;
import sync.kony.com.syncv2library.internal.logging.Logger;
import sync.kony.com.syncv2library.query.SyncSqlQueries;

/**
 * The sync library's SQLite database, opened in the application context. Every failure is
 * reported as an OfflineObjectsException with code 2000.
 */
public class KSSyncDatabaseHelper {
  private static final String TAG = "KSSyncDatabaseHelper";
  private static final String DATABASE_NAME = "konysyncv2.db";
  private static SQLiteDatabase database;
  private static Context openedIn;

  private static synchronized SQLiteDatabase getDatabase() throws OfflineObjectsException {
    Context context = ContextHolder.getInstance().getContext();
    // a new application context gets its own database
    if (database == null || !database.isOpen() || openedIn != context) {
      if (context == null) {
        throw new OfflineObjectsException(2000, "OfflineObjectsError", "An error occurred in the database operation: application context is not set");
      }
      database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
      openedIn = context;
    }
    return database;
  }

  private static OfflineObjectsException databaseError(RuntimeException e) {
    Logger.getInstance().error(TAG, "database operation failed: " + e.getMessage());
    return new OfflineObjectsException(2000, "OfflineObjectsError", "An error occurred in the database operation: " + e.getMessage(), e);
  }

  public static List<HashMap<String, Object>> executeSelect(String query) throws OfflineObjectsException {
    return select(query, null);
  }

  public static List<HashMap<String, Object>> executeSelect(KNYPreparedStatement statement) throws OfflineObjectsException {
    return select(statement.getQuery(), statement.getArgs());
  }

  private static List<HashMap<String, Object>> select(String query, String[] args) throws OfflineObjectsException {
    List<HashMap<String, Object>> rows = new ArrayList<>();
    try (Cursor cursor = getDatabase().rawQuery(query, args)) {
      while (cursor.moveToNext()) {
        HashMap<String, Object> row = new HashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
          Object value;
          switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER: value = cursor.getLong(i); break;
            case Cursor.FIELD_TYPE_FLOAT: value = cursor.getDouble(i); break;
            case Cursor.FIELD_TYPE_BLOB: value = cursor.getBlob(i); break;
            case Cursor.FIELD_TYPE_NULL: value = null; break;
            default: value = cursor.getString(i);
          }
          row.put(cursor.getColumnName(i), value);
        }
        rows.add(row);
      }
    } catch (RuntimeException e) {
      throw databaseError(e);
    }
    return rows;
  }

  public static void executeStatement(String statement) throws OfflineObjectsException {
    try {
      getDatabase().execSQL(statement);
    } catch (RuntimeException e) {
      throw databaseError(e);
    }
  }

  /**
   * Runs the statements in one transaction: all of them take effect or none.
   */
  public static void executeStatements(List<? extends KNYPreparedStatement> statements) throws OfflineObjectsException {
    SQLiteDatabase db = getDatabase();
    try {
      db.beginTransaction();
      try {
        for (KNYPreparedStatement statement : statements) {
          db.execSQL(statement.getQuery(), statement.getArgs());
        }
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } catch (RuntimeException e) {
      throw databaseError(e);
    }
  }

  public static boolean tableExists(String tableName) throws OfflineObjectsException {
    return !executeSelect(SyncSqlQueries.getTableExistsQuery(tableName)).isEmpty();
  }

  /**
   * Leaves out downloaded records whose row has local changes not yet uploaded
   * (konysyncchangetype set), so the server does not overwrite them.
   */
  public static List<SyncRecord> reconcileRecords(List<SyncRecord> records) throws OfflineObjectsException {
    List<SyncRecord> result = new ArrayList<>(records.size());
    for (SyncRecord record : records) {
      List<String> keys = record.getSdkObject().getMetadata().getPrimaryKeyInfo().getColumns();
      StringBuilder where = new StringBuilder();
      String[] args = new String[keys.size()];
      for (int i = 0; i < keys.size(); i++) {
        where.append(i == 0 ? "" : " AND ").append('[').append(keys.get(i)).append("] = ?");
        args[i] = String.valueOf(record.getValue(keys.get(i)));
      }
      String query = "SELECT konysyncchangetype FROM " + record.getSdkObject().getTableNameForTableType(sync.kony.com.syncv2library.Android.Constants.TableType.Main)
          + " WHERE " + where + " AND konysyncchangetype IS NOT NULL";
      if (select(query, args).isEmpty()) {
        result.add(record);
      } else {
        Logger.getInstance().debug(TAG, "skipping downloaded record with pending local changes");
      }
    }
    return result;
  }

  /**
   * Drops every table of the sync database.
   */
  public static void dropAllTables() throws OfflineObjectsException {
    List<String> names = new ArrayList<>();
    for (HashMap<String, Object> row : executeSelect(SyncSqlQueries.getTableNamesQuery())) {
      String name = String.valueOf(row.get("name"));
      if (!name.startsWith("sqlite_") && !name.equals("android_metadata")) {
        names.add(name);
      }
    }
    for (String query : SyncSqlQueries.buildDropTableQueries(names)) {
      executeStatement(query);
    }
  }
}
