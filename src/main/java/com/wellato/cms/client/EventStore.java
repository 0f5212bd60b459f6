package com.wellato.cms.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellato.cms.common.KonyCMSException;

import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The database of events waiting to be sent, oldest first; an event of a batch whose sending
 * failed carries the request id of that batch.
 */
final class EventStore {
    static final String TABLE = "CMSEvents";
    private static SQLiteDatabase database;

    static synchronized void init(Context context) {
        if (database != null) {
            return;
        }
        database = new SQLiteOpenHelper(context, "konycms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL, requestid TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    static synchronized SQLiteDatabase getDatabase() throws KonyCMSException {
        if (database == null) {
            throw new KonyCMSException("Metrics Database setup failed", "KNY2000E");
        }
        return database;
    }

    static long getCount(String table) {
        try {
            return DatabaseUtils.queryNumEntries(getDatabase(), table);
        } catch (KonyCMSException e) {
            return 0;
        }
    }

    static void insert(String table, Vector<Hashtable> events) throws KonyCMSException {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Hashtable event : events) {
                ContentValues values = new ContentValues();
                values.put("event", new JSONObject(event).toString());
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new KonyCMSException("Could not store events", "KNY2000E", e);
        } finally {
            db.endTransaction();
        }
    }

    /** Size of the batch that failed before and is sent again first; 0 when there is none. */
    static int getPendingBatchSize() throws KonyCMSException {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), TABLE, "requestid IS NOT NULL");
    }
}
