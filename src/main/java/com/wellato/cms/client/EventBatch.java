package com.wellato.cms.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellato.cms.common.KonyCMSException;
import com.wellato.sdkcommons.Network.NetworkUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The batch of stored events being sent: the oldest batchSize events.
 */
final class EventBatch {
    static int batchSize = 50;
    /** The events of the batch in flight, or null. */
    static JSONArray currentBatch;

    private static final String OLDEST = "id IN (SELECT id FROM " + EventStore.TABLE + " ORDER BY id LIMIT ?)";

    static int getBatchSize() {
        return batchSize;
    }

    /** Reads the oldest size events as the current batch. */
    static JSONArray readBatch(int size) {
        JSONArray batch = new JSONArray();
        for (Hashtable event : read(size)) {
            batch.put(new JSONObject(event));
        }
        currentBatch = batch;
        return batch;
    }

    static boolean deleteBatch(int size) {
        try {
            return EventStore.getDatabase().delete(EventStore.TABLE, OLDEST, new String[]{String.valueOf(size)}) > 0;
        } catch (Exception e) {
            KonyLogger.getSharedInstance().logException("Deleting the batch failed", e);
            return false;
        }
    }

    static boolean updateBatchRequestId(int size) {
        try {
            ContentValues values = new ContentValues();
            values.put("requestid", NetworkUtils.generateUuid());
            return EventStore.getDatabase().update(EventStore.TABLE, values, OLDEST, new String[]{String.valueOf(size)}) > 0;
        } catch (Exception e) {
            KonyLogger.getSharedInstance().logException("Marking the batch failed", e);
            return false;
        }
    }

    static Vector<Hashtable> getStoredEvents() {
        return read(-1);
    }

    /** A negative size reads all events. */
    private static Vector<Hashtable> read(int size) {
        Vector<Hashtable> events = new Vector<Hashtable>();
        try {
            SQLiteDatabase db = EventStore.getDatabase();
            Cursor cursor = db.rawQuery("SELECT event FROM " + EventStore.TABLE + " ORDER BY id LIMIT ?", new String[]{String.valueOf(size)});
            try {
                while (cursor.moveToNext()) {
                    JSONObject json = new JSONObject(cursor.getString(0));
                    Hashtable<String, Object> event = new Hashtable<String, Object>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        event.put(key, json.get(key));
                    }
                    events.add(event);
                }
            } finally {
                cursor.close();
            }
        } catch (KonyCMSException e) {
            KonyLogger.getSharedInstance().logError(e.getMessage());
        } catch (Exception e) {
            KonyLogger.getSharedInstance().logException("Reading stored events failed", e);
        }
        return events;
    }
}
