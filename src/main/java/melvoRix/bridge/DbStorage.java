/*
 * Exposes a key-value store to the script runtime as a JSLibrary, backed by one SQLite table and
 * an in-memory LinkedHashMap that mirrors its rows. Every call enters execute, which holds the
 * instance lock while it does three things: it opens the database if needed, fills the cache from
 * all rows on first use, and then dispatches on the command name. The commands list a key by
 * position, read, write, remove, clear or count entries. Reads use the cache first and fall back
 * to a query; writes and deletes go to SQLite and change the cache only when the database reports
 * success. Each row carries a type code (0 number, 1 string, 3 boolean, 4 serialized table) that
 * decides how its value column is read back, and closeDatabase drops both handle and cache so the
 * next execute reopens and reloads.
 */
package melvoRix.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;

/**
 * Holds one SQLite handle and its cache per instance. The work in execute is serialized through
 * synchronized(this), while closeDatabase and finalize run without that lock.
 */
public class DbStorage extends JSLibrary {
   /**
    * Null until openDatabase assigns it; execute opens again whenever it is null or isOpen reports
    * false.
    */
   private SQLiteDatabase database;
   /**
    * Maps each loaded key to its decoded value, and the LinkedHashMap insertion order gives keyAt
    * a position for each key. Null means not loaded, which makes execute call loadCache. A key
    * mapped to null still counts in the size, as table rows do because NIL_VALUE is null.
    */
   private LinkedHashMap<String, Object> cache;
   /**
    * Snapshot of the cache keys in map order, built lazily by keyAt. removeEntry, clearEntries and
    * closeDatabase reset it to null so the next positional lookup rebuilds it.
    */
   private String[] keyCache;
   /**
    * Placeholder cached for table rows instead of the deserialized object; the static initializer
    * sets it to null.
    */
   private static final Object NIL_VALUE;
   /**
    * Full file path chosen by openDatabase: the storage directory, CommandHandlers.pathSeparator,
    * then the name from resolveDatabaseName, with nothing else between.
    */
   private String databasePath = null;
   // Value type codes stored in the type column
   private static final int TYPE_STRING = 1;
   /**
    * Codes 0, 1, 3 and 4 match the literals used in loadCache, readValue and storeValue; no branch
    * writes or reads code 2.
    */
   private static final int TYPE_NUMBER = 0;
   private static final int TYPE_BOOLEAN = 3;
   private static final int TYPE_TABLE = 4;
   /**
    * Fifteen strings, each assigned exactly once in the static initializer at the end of the
    * class.
    */
   private static final String constantText1;
   private static final String constantText2;
   private static final String constantText3;
   public static final String constantText4;
   public static final String constantText5;
   public static final String constantText6;
   public static final String constantText7;
   public static final String constantText8;
   public static final String constantText9;
   private static final String constantText10;
   private static final String constantText11;
   private static final String constantText12;
   private static final String constantText13;
   private static final String constantText14;
   private static final String constantText15;

   /**
    * Replaces the cache with a fresh map and fills it from one raw query over the stored rows,
    * reading column 0 as the key, column 1 as the type code and column 2 as the value. execute
    * calls it only while the cache is null, so it runs once after each open or closeDatabase.
    */
   private void loadCache() {
      this.cache = new LinkedHashMap<>();
      SQLiteDatabase database = this.database;
      // The cast to short keeps only the low 16 bits of the XOR result as the seed used by the
      // loop.
      short seed = (short) (LazyKeyHolder.getKey() ^ 0x655f);
      // Sized for at most 26 characters; count ends as the number actually produced and bounds the
      // String built from the array.
      int[] codes = new int[26];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int code = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes[count] = mapper.getValueAt(seed + seed + count + mapper.getIndexOf(code));
         count++;
      }
      // The query text is the count characters produced by the loop; rawQuery gets no bind
      // arguments here.
      Cursor cursor = database.rawQuery(new String(codes, 0, count), null);

      while(cursor.moveToNext()) {
         String key = cursor.getString(0);
         Object value = null;
         // The type column picks the Cursor getter. For example, a row with type 3 and value 1 is
         // cached as Boolean.TRUE, and a row with type 0 and value 2.5 is cached as the Double
         // 2.5.
         switch(cursor.getInt(1)) {
         case 0:
            value = cursor.getDouble(2);
            break;
         case 1:
            value = cursor.getString(2);
            break;
         case 3:
            value = cursor.getInt(2) != 0;
            break;
         // Table rows are not deserialized at load time; they are cached as NIL_VALUE, and
         // fetchValue reads their blob on demand.
         case 4:
            value = NIL_VALUE;
         }

         // A type code not matched by the switch leaves value null, but the key is still recorded,
         // so positional listing and the count include it.
         this.cache.put(key, value);
      }

      // Closing the cursor frees its window; the database handle stays open for later commands.
      cursor.close();
   }

   /**
    * Deletes rows from the table named by the loop using the where clause from LibraryLocator,
    * with null whereArgs. The cache and key snapshot are emptied only if SQLite reports at least
    * one deleted row; a delete of zero rows leaves both untouched.
    */
   private void clearEntries() {
      short seed = (short) (LazyKeyHolder.getKey() ^ 0x706b);
      int[] codes = new int[12];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int code = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         // Each character mixes its index with KeyTable.keys, cycling through that array by count
         // modulo its length.
         codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[count % KeyTable.keys.length] ^ seed + count));
         count++;
      }
      if (this.database.delete(new String(codes, 0, count), LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5ec7)), null) != 0) {
         this.cache.clear();
         this.keyCache = null;
      }

   }

   /**
    * Returns the key at position n in the cache's insertion order, or null for a negative n or an
    * n at or past the end. A snapshot that exists and covers n answers directly; otherwise the
    * snapshot is rebuilt from the current key set. Example: with keys inserted as a, b, c and no
    * snapshot, keyAt(1) builds [a, b, c] and returns b, while keyAt(3) finds 3 not below size 3
    * and returns null without building.
    */
   private String keyAt(int n) {
      if (n < 0) {
         return null;
      } else {
         String[] keys = this.keyCache;
         String key = null;
         // The snapshot is used only when it exists and is long enough. An index beyond it forces
         // a rebuild from the live key set, which may hold more keys than the snapshot.
         if (keys != null && n < keys.length) {
            key = keys[n];
         } else {
            Set<String> keySet = this.cache.keySet();
            int size = keySet.size();
            if (n < size) {
               // toArray fills the presized array in iteration order, which for a LinkedHashMap is
               // insertion order.
               this.keyCache = new String[size];
               this.keyCache = keySet.toArray(this.keyCache);
               key = this.keyCache[n];
            }
         }

         return key;
      }
   }

   /**
    * Builds the database path and opens the file through a method found by reflection on a class
    * loaded by name, invoked on the application context. It then runs one SQL statement on the
    * handle. Any Throwable, including the checked ones reflection throws, leaves through rethrow
    * unchanged.
    */
   private void openDatabase() {
      try {
         String databaseName = this.resolveDatabaseName();
         String directory = CommandHandlers.getStorageDirectory();
         // When no storage directory is available, no path is set and no new handle is assigned
         // here.
         if (directory != null) {
            this.databasePath = directory + CommandHandlers.pathSeparator + databaseName;
            Context appContext = KonyMain.getAppContext();
            String path = this.databasePath;
            short seed = (short) (RandomSeed.nextSeedInt() ^ 0x76c3);
            int[] codes = new int[23];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
               int code = reader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               codes[count] = mapper.getValueAt((seed ^ count) + mapper.getIndexOf(code));
               count++;
            }
            // Three classes are loaded by name to form the parameter list. The looked-up method
            // must take exactly (path type, int, third type), or getMethod throws
            // NoSuchMethodException, which rethrow passes on.
            Class<?> contextClass = Class.forName(new String(codes, 0, count));
            Class<?> pathClass = Class.forName(ReflectionUtil.decodeStringWithShift("", (short) (SeedGenerator.getSeedInt() ^ 0x66b5)));
            Class<?> factoryClass = Class.forName(LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x3ebe)));
            Class<?>[] parameterTypes = new Class<?>[]{pathClass, int.class, factoryClass};
            // The arguments line up with parameterTypes: the path, the int 0, and null for the
            // third parameter.
            Object[] arguments = new Object[]{path, 0, null};

            // Opens the database through the application context by reflection
            Method method = contextClass.getMethod(ReflectionHelper.decodeStringXor("", (short) (LazyKeyHolder.getKey() ^ 0x6000)), parameterTypes);
            Object opened;
            try {
               // setAccessible(true) suppresses Java language access checks for this Method object
               // before invoke.
               method.setAccessible(true);
               opened = method.invoke(appContext, arguments);
            } catch (InvocationTargetException e) {
               // Unwrapping InvocationTargetException surfaces the exception the target itself
               // threw, so callers see the real failure instead of the reflective wrapper.
               throw e.getCause();
            }

            // The returned object must be an SQLiteDatabase; anything else fails this cast with
            // ClassCastException.
            this.database = (SQLiteDatabase) opened;
         }

         // Runs on every pass through openDatabase, not just the first, so its statement executes
         // again each time the handle is reopened after closeDatabase.
         this.database.execSQL(ReflectionUtil.decodeStringWithKey("", (short) (RandomSource.nextInt() ^ 0x429e), (short) (RandomSource.nextInt() ^ 0xe94)));
      } catch (Throwable thrown) {
         // rethrow has a RuntimeException return type only for the compiler; it always throws
         // before returning.
         throw rethrow(thrown);
      }
   }

   /**
    * Chooses the database file name. It returns one fixed name when the first KonyMain check
    * passes and getAppType() returns 3, and otherwise returns the up to 15 characters produced by
    * the loop.
    */
   private String resolveDatabaseName() {
      if (KonyMain.zB && KonyMain.getAppType() == 3) {
         return NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6cc), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff85a4));
      }
      short seed = (short) (RandomSource.nextInt() ^ 0x4e0c);
      short seed1 = (short) (RandomSource.nextInt() ^ 0x59df);
      int[] codes = new int[15];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int code = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         // Both seeds and the index enter the computation of every character.
         codes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code) + seed1);
         count++;
      }
      return new String(codes, 0, count);
   }

   /**
    * Deletes the row whose key equals key, passing the key as a bind argument to the clause from
    * keySelection. The cache entry and key snapshot are dropped only when SQLite reports a deleted
    * row; a key absent from the table leaves both as they were.
    */
   private void removeEntry(String key) {
      String whereClause = this.keySelection();
      String[] whereArgs = new String[]{key};
      if (this.database.delete(IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffc773)), whereClause, whereArgs) != 0) {
         this.cache.remove(key);
         this.keyCache = null;
      }

   }

   /**
    * Builds the where clause used by removeEntry. fetchValue builds its clause inline with the
    * same seed constant, length and formula, and both callers pass exactly one bind argument with
    * it.
    */
   private String keySelection() {
      short seed = (short) (LazyKeyHolder.getKey() ^ 0x5367);
      int[] codes = new int[5];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int code = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed ^ count));
         count++;
      }
      return new String(codes, 0, count);
   }

   /**
    * Writes one key-value row: picks a type code from the value's class, fills ContentValues with
    * the key, type and value columns, inserts the row, and mirrors the value into the cache when
    * the insert succeeds. A null key or null value does nothing. Strings, Booleans and Numbers are
    * stored directly; a LuaTable is serialized with Java serialization into a blob; any other type
    * is logged and rejected with LuaError code 100.
    */
   private void storeValue(String keyStr, Object value) {
      if (keyStr != null && value != null) {
         ContentValues values = new ContentValues();
         values.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1ea0)), keyStr);
         // The String test comes first, so a value takes the first matching branch in the order
         // string, boolean, number, table.
         boolean isString = value instanceof String;
         short seed = (short) (RandomSeed.nextSeedInt() ^ 0x283);
         int[] codes = new int[5];
         StringCursor reader = new StringCursor("");
         int count = 0;
         while (reader.hasNext()) {
            int code = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codes[count] = mapper.getValueAt(seed + seed + seed + count + mapper.getIndexOf(code));
            count++;
         }
         // valueColumn and typeColumn name the two columns filled in every branch below; the key
         // column was filled just above.
         String valueColumn = new String(codes, 0, count);
         String typeColumn = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7d82), (short) (LazyKeyHolder.getKey() ^ 0x7871));
         if (isString) {
            // Example: storing "abc" gives type 1 and the text abc in the value column.
            values.put(typeColumn, Integer.valueOf(1));
            values.put(valueColumn, (String) value);
         } else if (value instanceof Boolean) {
            values.put(typeColumn, Integer.valueOf(3));
            // ContentValues hands the Boolean to SQLite, which stores it as an integer; loadCache
            // and readValue turn a nonzero integer back into true.
            values.put(valueColumn, (Boolean) value);
         } else if (value instanceof Number) {
            values.put(typeColumn, Integer.valueOf(0));
            values.put(valueColumn, (Double) value);
         } else {
            // Reaching here means the value is none of the three simple types; only a LuaTable
            // continues past the check below.
            boolean isTable = value instanceof LuaTable;
            short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x46b1);
            short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x6a30);
            int[] codes1 = new int[15];
            StringCursor reader1 = new StringCursor("");
            int count1 = 0;
            while (reader1.hasNext()) {
               int code = reader1.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               codes1[count1] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[count1 % KeyTable.keys.length] ^ count1 * seed2 + seed1));
               count1++;
            }
            // logTag tags the messages for the rejection and serialization-failure paths below.
            String logTag = new String(codes1, 0, count1);
            // Rejects the value: logs at level 0 under logTag, then throws LuaError 100, so
            // nothing is inserted and the cache is unchanged.
            if (!isTable) {
               KonyLogger2 logger = KonyApplication.rz();
               short seed3 = (short) (LazyKeyHolder.getKey() ^ 0x5a85);
               short seed4 = (short) (LazyKeyHolder.getKey() ^ 0x3bc7);
               int[] codes2 = new int[65];
               StringCursor reader2 = new StringCursor("");
               int count2 = 0;
               while (reader2.hasNext()) {
                  int code = reader2.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes2[count2] = mapper.getValueAt((count2 * seed4 ^ seed3) + mapper.getIndexOf(code));
                  count2++;
               }
               logger.logToNative(0, logTag, new String(codes2, 0, count2));
               throw new LuaError(100,
                     SecurityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd07f), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdfa4)),
                     LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5418)));
            }

            values.put(typeColumn, Integer.valueOf(4));
            // Serializes the table into memory; the resulting bytes become the value column.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = null;
            byte[] bytes;

            try {
               objectStream = new ObjectOutputStream(byteStream);
               objectStream.writeObject(value);
               bytes = byteStream.toByteArray();
            } catch (IOException e) {
               // Serialization failed: log and store nothing
               KonyLogger2 logger = KonyApplication.rz();
               // The warning message appends the key so the failing entry can be identified; the
               // exception text is logged separately at level 0.
               StringBuilder builder = new StringBuilder();
               short seed3 = (short) (LazyKeyHolder.getKey() ^ 0x5423);
               short seed4 = (short) (LazyKeyHolder.getKey() ^ 0x5ee7);
               int[] codes2 = new int[51];
               StringCursor reader2 = new StringCursor("");
               int count2 = 0;
               while (reader2.hasNext()) {
                  int code = reader2.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes2[count2] = mapper.getValueAt(mapper.getIndexOf(code) - (seed3 + count2) + seed4);
                  count2++;
               }
               String message = new String(codes2, 0, count2);
               logger.logToNative(2, logTag, builder.append(message).append(keyStr).toString());
               KonyApplication.rz().logToNative(0, logTag, new StringBuilder().append("").append(e).toString());
               // Returning here skips the insert, so a table that cannot be serialized leaves both
               // the table and the cache as they were; the finally block still runs.
               return;
            } finally {
               // objectStream stays null when the ObjectOutputStream constructor itself failed, so
               // only a created stream is closed, and a failure while closing is ignored.
               if (objectStream != null) {
                  try {
                     objectStream.close();
                  } catch (IOException e) {
                  }
               }
            }

            // Stored as a blob so fetchValue can read it back with getBlob and ObjectInputStream.
            values.put(valueColumn, bytes);
         }

         String tableName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xe25));
         short seed5 = (short) (SeedGenerator.getSeedInt() ^ 0x4c37);
         short seed6 = (short) (SeedGenerator.getSeedInt() ^ 0x6350);
         int[] codes3 = new int[4];
         StringCursor reader3 = new StringCursor("");
         int count3 = 0;
         while (reader3.hasNext()) {
            int code = reader3.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int offset = mapper.getIndexOf(code);
            codes3[count3] = mapper.getValueAt((KeyTable.keys[count3 % KeyTable.keys.length] ^ seed5 + seed5 + count3 * seed6) + offset);
            count3++;
         }
         // The string from the loop is insert's second argument, which Android treats as the
         // nullColumnHack column name. insert returns the new row id or -1 on error, and only a
         // successful insert updates the cache. A table is cached as NIL_VALUE, so fetchValue
         // reads its object from the blob.
         if (this.database.insert(tableName, new String(codes3, 0, count3), values) != -1L) {
            if (value instanceof LuaTable) {
               this.cache.put(keyStr, NIL_VALUE);
            } else {
               this.cache.put(keyStr, value);
            }
         }

      }
   }

   /**
    * Returns the value for a key from the cache when the cache holds a non-null entry, and
    * otherwise queries the value and type columns of the matching row. Simple types read from the
    * database are then cached, while table blobs are deserialized on every such read and never
    * cached. Returns null when no row matches or deserialization fails.
    */
   private Object fetchValue(String keyStr) {
      Object value = this.cache.get(keyStr);
      // A cached null cannot be told apart from a miss, so keys cached as NIL_VALUE (tables) or
      // with an unmatched type code reach the query on every lookup.
      if (value == null) {
         String valueColumn = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x31c));
         short seed = (short) (RandomSeed.nextSeedInt() ^ 0x52f);
         short seed1 = (short) (RandomSeed.nextSeedInt() ^ 0x7188);
         int[] codes = new int[8];
         StringCursor reader = new StringCursor("");
         int count = 0;
         while (reader.hasNext()) {
            int code = reader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count) - seed1);
            count++;
         }
         // Column order matters here: getBlob and readValue read index 0 as the value, and index 1
         // is read as the type.
         String[] columns = new String[]{valueColumn, new String(codes, 0, count)};
         String[] selectionArgs = new String[]{keyStr};
         String tableName = ProtectionUtils.decodeStringKeyed("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa109),
               (short) (RandomIntSource.nextRandomInt() ^ 0xffffed3a));
         short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x5367);
         int[] codes1 = new int[5];
         StringCursor reader1 = new StringCursor("");
         int count1 = 0;
         while (reader1.hasNext()) {
            int code = reader1.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codes1[count1] = mapper.getValueAt(mapper.getIndexOf(code) - (seed2 ^ count1));
            count1++;
         }
         // The key is a bind argument, and groupBy, having and orderBy are all null; moveToFirst
         // below uses only the first row returned.
         Cursor cursor = this.database.query(tableName, columns, new String(codes1, 0, count1), selectionArgs, null, null, null);
         // An empty result leaves value null, and the cursor is still closed below.
         if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int type = cursor.getInt(1);
            // Type 4 marks a serialized table held in the blob column.
            if (type == 4) {
               byte[] blob = cursor.getBlob(0);
               ObjectInputStream stream = null;

               try {
                  stream = new ObjectInputStream(new ByteArrayInputStream(blob));
                  // readObject rebuilds the stored object. Any Exception here, including stream or
                  // class errors, is logged at level 2 with the key and leaves value null.
                  value = stream.readObject();
               } catch (Exception e) {
                  KonyLogger2 logger = KonyApplication.rz();
                  String message = AppBootstrap.decodeWithKeys("",
                        (short) (LazyKeyHolder.getKey() ^ 0x4292), (short) (LazyKeyHolder.getKey() ^ 0xff7)) + keyStr;
                  short seed3 = (short) (LazyKeyHolder.getKey() ^ 0x67b1);
                  short seed4 = (short) (LazyKeyHolder.getKey() ^ 0x12ab);
                  int[] codes2 = new int[15];
                  StringCursor reader2 = new StringCursor("");
                  int count2 = 0;
                  while (reader2.hasNext()) {
                     int code = reader2.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(code);
                     codes2[count2] = mapper.getValueAt(mapper.getIndexOf(code) - (seed3 + count2) + seed4);
                     count2++;
                  }
                  String logTag = new String(codes2, 0, count2);
                  logger.logToNative(2, logTag, message);
                  KonyApplication.rz().logToNative(2, logTag, "" + e);
               }

               // Closed after the try rather than in a finally block; stream is still null if the
               // ObjectInputStream constructor failed.
               if (stream != null) {
                  try {
                     stream.close();
                  } catch (IOException e) {
                  }
               }
            } else {
               // Simple types are decoded by readValue and cached, so the next lookup of this key
               // skips the database.
               value = this.readValue(type, cursor);
               this.cache.put(keyStr, value);
            }
         }

         if (cursor != null) {
            cursor.close();
         }
      }

      return value;
   }

   /**
    * Decodes column 0 of the current row by type code: 0 gives a Double, 1 a String, 3 a Boolean
    * from a nonzero int, 4 the NIL_VALUE placeholder, and any other code null. Example: type 3
    * with a stored 0 gives false. fetchValue handles code 4 itself before calling here.
    */
   private Object readValue(int type, Cursor cursor) {
      Object value;
      switch(type) {
      case 0:
         value = cursor.getDouble(0);
         break;
      case 1:
         value = cursor.getString(0);
         break;
      case 3:
         value = cursor.getInt(0) != 0;
         break;
      case 4:
         value = NIL_VALUE;
         break;
      default:
         value = null;
      }

      return value;
   }

   /**
    * Closes the handle if it is open and discards the cache and key snapshot, so the next execute
    * reopens the database and reloads every row. It does nothing when no handle was ever assigned,
    * and it does not take the lock that execute holds.
    */
   public void closeDatabase() {
      if (this.database != null) {
         if (this.database.isOpen()) {
            this.database.close();
         }

         if (this.cache != null) {
            this.cache.clear();
         }

         this.cache = null;
         this.keyCache = null;
      }

   }

   /**
    * Entry point for every command. Serialized on this instance, it opens the database and loads
    * the cache lazily, then compares the command name with six names built at runtime, tested in
    * order. Missing required arguments raise LuaError 101, and a wrong first-argument type raises
    * 100. A non-null result comes back in a one-element array; commands with no result, and
    * unmatched names, return null.
    */
   @Override
   public Object[] execute(String command, Object[] args) {
      synchronized(this) {
         // Objects.equals below compares content, so the interned instance matches whichever
         // String each name is built as.
         String commandName = command.intern();
         // Opens when no handle exists or isOpen reports false, as after closeDatabase.
         if (this.database == null || !this.database.isOpen()) {
            this.openDatabase();
         }

         // loadCache runs after the open because it queries the handle; closeDatabase sets the
         // cache to null, which triggers this reload.
         if (this.cache == null) {
            this.loadCache();
         }

         Object result;
         // First command: positional key lookup, which needs one Double argument.
         if (Objects.equals(commandName, ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8c3d)))) {
            // A missing argument is logged at level 1 and raises LuaError 101 before any lookup.
            if (args == null || args.length < 1) {
               KonyApplication.rz().logToNative(1, IntegrityChecks.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0xbb0)),
                     LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x2056)));
               short seed = (short) (RandomSource.nextInt() ^ 0x388);
               int[] codes = new int[5];
               StringCursor reader = new StringCursor("");
               int count = 0;
               while (reader.hasNext()) {
                  int code = reader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes[count] = mapper.getValueAt(seed + seed + seed + count + mapper.getIndexOf(code));
                  count++;
               }
               String errorName = new String(codes, 0, count);
               short seed1 = (short) (RandomSeed.nextSeedInt() ^ 0x28a4);
               short seed2 = (short) (RandomSeed.nextSeedInt() ^ 0x3a4c);
               int[] codes1 = new int[51];
               StringCursor reader1 = new StringCursor("");
               int count1 = 0;
               while (reader1.hasNext()) {
                  int code = reader1.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes1[count1] = mapper.getValueAt(mapper.getIndexOf(code) - (seed1 + count1) - seed2);
                  count1++;
               }
               String errorMessage = new String(codes1, 0, count1);
               throw new LuaError(101, errorName, errorMessage);
            }

            Object firstArg = args[0];
            // Script numbers arrive as Double; any other type is logged and raises LuaError 100.
            if (!(firstArg instanceof Double)) {
               KonyLogger2 logger = KonyApplication.rz();
               String logTag = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x1ac5),
                     (short) (LazyKeyHolder.getKey() ^ 0x6378));
               short seed = (short) (RandomSource.nextInt() ^ 0x601d);
               int[] codes = new int[60];
               StringCursor reader = new StringCursor("");
               int count = 0;
               while (reader.hasNext()) {
                  int code = reader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes[count] = mapper.getValueAt(seed + seed + count + mapper.getIndexOf(code));
                  count++;
               }
               logger.logToNative(1, logTag, new String(codes, 0, count));
               short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x5faa);
               int[] codes1 = new int[5];
               StringCursor reader1 = new StringCursor("");
               int count1 = 0;
               while (reader1.hasNext()) {
                  int code = reader1.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes1[count1] = mapper.getValueAt(mapper.getIndexOf(code) - (seed1 + seed1 + seed1 + count1));
                  count1++;
               }
               String errorName = new String(codes1, 0, count1);
               short seed2 = (short) (SeedGenerator.getSeedInt() ^ 0x6f6);
               short seed3 = (short) (SeedGenerator.getSeedInt() ^ 0x4c3c);
               int[] codes2 = new int[77];
               StringCursor reader2 = new StringCursor("");
               int count2 = 0;
               while (reader2.hasNext()) {
                  int code = reader2.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes2[count2] = mapper.getValueAt(seed2 + count2 + mapper.getIndexOf(code) - seed3);
                  count2++;
               }
               String errorMessage = new String(codes2, 0, count2);
               throw new LuaError(100, errorName, errorMessage);
            }

            // intValue truncates toward zero, so 2.9 selects index 2 and -0.5 selects 0; negative
            // results and indexes past the cache size give null.
            result = this.keyAt(((Double) firstArg).intValue());
            KonyLogger2 logger = KonyApplication.rz();
            short seed = (short) (LazyKeyHolder.getKey() ^ 0x33a7);
            int[] codes = new int[15];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
               int code = reader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count));
               count++;
            }
            String logTag = new String(codes, 0, count);
            short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x3cfe);
            int[] codes1 = new int[23];
            StringCursor reader1 = new StringCursor("");
            int count1 = 0;
            while (reader1.hasNext()) {
               int code = reader1.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               int offset = mapper.getIndexOf(code);
               codes1[count1] = mapper.getValueAt((KeyTable.keys[count1 % KeyTable.keys.length] ^ seed1 + seed1 + count1) + offset);
               count1++;
            }
            String message = new String(codes1, 0, count1);
            // Logged at level 1 after the lookup, whatever its result.
            logger.logToNative(1, logTag, message);
         } else if (Objects.equals(commandName, ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x3c1c), (short) (LazyKeyHolder.getKey() ^ 0x5508)))) {
            // Second command: read one value by String key; a missing key argument raises LuaError
            // 101.
            if (args == null || args.length < 1) {
               KonyLogger2 logger = KonyApplication.rz();
               String logTag = ReflectionUtil.decodeStringWithShift("", (short) (RandomSeed.nextSeedInt() ^ 0xbaa));
               short seed = (short) (LazyKeyHolder.getKey() ^ 0x481d);
               int[] codes = new int[57];
               StringCursor reader = new StringCursor("");
               int count = 0;
               while (reader.hasNext()) {
                  int code = reader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count));
                  count++;
               }
               logger.logToNative(1, logTag, new String(codes, 0, count));
               String errorName = ReflectionHelper.decodeStringXor("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd21d));
               String errorMessage = ReflectionUtil.decodeStringWithKey("",
                     (short) (LazyKeyHolder.getKey() ^ 0x2571), (short) (LazyKeyHolder.getKey() ^ 0x18bd));
               throw new LuaError(101, errorName, errorMessage);
            }

            Object firstArg = args[0];
            // A non-String key is logged and raises LuaError 100 before any cache or database
            // access.
            if (!(firstArg instanceof String)) {
               KonyApplication.rz().logToNative(1,
                     ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x4081), (short) (RandomSource.nextInt() ^ 0x3a64)),
                     NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x6e0b), (short) (RandomSource.nextInt() ^ 0x3335)));
               short seed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9c21);
               short seed1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb440);
               int[] codes = new int[5];
               StringCursor reader = new StringCursor("");
               int count = 0;
               while (reader.hasNext()) {
                  int code = reader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code) + seed1);
                  count++;
               }
               String errorName = new String(codes, 0, count);
               String errorMessage = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x4d51));
               throw new LuaError(100, errorName, errorMessage);
            }

            // fetchValue returns null for a missing key, and execute then returns null instead of
            // an array.
            result = this.fetchValue((String) firstArg);
            KonyLogger2 logger = KonyApplication.rz();
            short seed = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd017);
            int[] codes = new int[15];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
               int code = reader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed ^ count));
               count++;
            }
            String logTag = new String(codes, 0, count);
            short seed1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8975);
            short seed2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe7c9);
            int[] codes1 = new int[25];
            StringCursor reader1 = new StringCursor("");
            int count1 = 0;
            while (reader1.hasNext()) {
               int code = reader1.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               int offset = mapper.getIndexOf(code);
               codes1[count1] = mapper.getValueAt((KeyTable.keys[count1 % KeyTable.keys.length] ^ seed1 + seed1 + count1 * seed2) + offset);
               count1++;
            }
            String message = new String(codes1, 0, count1);
            logger.logToNative(1, logTag, message);
         } else {
            // Third command name. The remaining commands are matched in nested else branches, and
            // each name is produced just before its comparison.
            short seed = (short) (LazyKeyHolder.getKey() ^ 0x268b);
            int[] codes = new int[7];
            StringCursor reader = new StringCursor("");
            int count = 0;
            while (reader.hasNext()) {
               int code = reader.next();
               FlagsMapper mapper = FlagsMapper.forFlags(code);
               codes[count] = mapper.getValueAt(seed + seed + count + mapper.getIndexOf(code));
               count++;
            }
            if (Objects.equals(commandName, new String(codes, 0, count))) {
               // Writing needs both a key and a value; fewer than two arguments raises LuaError
               // 101.
               if (args == null || args.length < 2) {
                  KonyApplication.rz().logToNative(1,
                        ProtectionUtils.decodeStringKeyed("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb725),
                              (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9751)),
                        LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x714f)));
                  short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x2375);
                  short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x46e2);
                  int[] codes1 = new int[5];
                  StringCursor reader1 = new StringCursor("");
                  int count1 = 0;
                  while (reader1.hasNext()) {
                     int code = reader1.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(code);
                     int offset = mapper.getIndexOf(code);
                     codes1[count1] = mapper.getValueAt((KeyTable.keys[count1 % KeyTable.keys.length] ^ seed1 + seed1 + count1 * seed2) + offset);
                     count1++;
                  }
                  String errorName = new String(codes1, 0, count1);
                  String errorMessage = ProtectionUtils.decodeString("",
                        (short) (SeedGenerator.getSeedInt() ^ 0x2df), (short) (SeedGenerator.getSeedInt() ^ 0x494f));
                  throw new LuaError(101, errorName, errorMessage);
               }

               Object firstArg = args[0];
               // Only the key's type is checked here; storeValue decides what to do with the
               // value's type.
               if (!(firstArg instanceof String)) {
                  KonyApplication.rz().logToNative(1, IntegrityChecks.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffbebc)),
                        LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x4cd8)));
                  String errorName = AppBootstrap.decodeWithKey("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcdee));
                  String errorMessage = NativeUtils.decodeString("",
                        (short) (SeedGenerator.getSeedInt() ^ 0x59ec), (short) (SeedGenerator.getSeedInt() ^ 0x6085));
                  throw new LuaError(100, errorName, errorMessage);
               }

               // storeValue ignores a null value, rejects unsupported types with LuaError 100 and
               // skips the insert on serialization failure; on normal return this command yields
               // null.
               this.storeValue((String) firstArg, args[1]);
               KonyLogger2 logger = KonyApplication.rz();
               short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x62de);
               int[] codes1 = new int[15];
               StringCursor reader1 = new StringCursor("");
               int count1 = 0;
               while (reader1.hasNext()) {
                  int code = reader1.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes1[count1] = mapper.getValueAt(mapper.getIndexOf(code) - (seed1 + seed1 + seed1 + count1));
                  count1++;
               }
               String logTag = new String(codes1, 0, count1);
               short seed2 = (short) (LazyKeyHolder.getKey() ^ 0x6ed4);
               short seed3 = (short) (LazyKeyHolder.getKey() ^ 0xed4);
               int[] codes2 = new int[25];
               StringCursor reader2 = new StringCursor("");
               int count2 = 0;
               while (reader2.hasNext()) {
                  int code = reader2.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes2[count2] = mapper.getValueAt(seed2 + count2 + mapper.getIndexOf(code) - seed3);
                  count2++;
               }
               logger.logToNative(1, logTag, new String(codes2, 0, count2));
               // A null result makes execute return null rather than an array.
               result = null;
            } else if (Objects.equals(commandName, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x74c6), (short) (LazyKeyHolder.getKey() ^ 0xfbf)))) {
               // Fourth command: remove one key, with the same argument checks as a read.
               if (args == null || args.length < 1) {
                  KonyApplication.rz().logToNative(1,
                        ReflectionHelper.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3c67)),
                        IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5124)));
                  String errorName = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x7b3b), (short) (SeedGenerator.getSeedInt() ^ 0xede));
                  String errorMessage = IntegrityChecks.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbb46));
                  throw new LuaError(101, errorName, errorMessage);
               }

               Object firstArg = args[0];
               if (!(firstArg instanceof String)) {
                  KonyApplication.rz().logToNative(1, ReflectionUtil.decodeStringWithShift("", (short) (SeedGenerator.getSeedInt() ^ 0x6563)),
                        LibraryLocator.decodeSequence("", (short) (LazyKeyHolder.getKey() ^ 0x3062)));
                  String errorName = ReflectionHelper.decodeStringXor("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xfffff6f3));
                  String errorMessage = ReflectionUtil.decodeStringWithKey("",
                        (short) (LazyKeyHolder.getKey() ^ 0x1a36), (short) (LazyKeyHolder.getKey() ^ 0x462d));
                  throw new LuaError(100, errorName, errorMessage);
               }

               // removeEntry changes the cache only if SQLite deleted a row.
               this.removeEntry((String) firstArg);
               KonyLogger2 logger = KonyApplication.rz();
               String logTag = SecurityChecks.decodeString("",
                     (short) (RandomSeed.nextSeedInt() ^ 0x1036), (short) (RandomSeed.nextSeedInt() ^ 0x7a22));
               short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x3d88);
               int[] codes1 = new int[28];
               StringCursor reader1 = new StringCursor("");
               int count1 = 0;
               while (reader1.hasNext()) {
                  int code = reader1.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes1[count1] = mapper.getValueAt((seed1 ^ count1) + mapper.getIndexOf(code));
                  count1++;
               }
               logger.logToNative(1, logTag, new String(codes1, 0, count1));
               result = null;
            } else {
               // Fifth command: clear all entries; it reads no arguments.
               short seed1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9477);
               int[] codes1 = new int[5];
               StringCursor reader1 = new StringCursor("");
               int count1 = 0;
               while (reader1.hasNext()) {
                  int code = reader1.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(code);
                  codes1[count1] = mapper.getValueAt(seed1 + count1 + mapper.getIndexOf(code));
                  count1++;
               }
               if (Objects.equals(commandName, new String(codes1, 0, count1))) {
                  // clearEntries keeps the cache as it was when the delete affects zero rows.
                  this.clearEntries();
                  KonyLogger2 logger = KonyApplication.rz();
                  short seed2 = (short) (SeedGenerator.getSeedInt() ^ 0x62a7);
                  int[] codes2 = new int[15];
                  StringCursor reader2 = new StringCursor("");
                  int count2 = 0;
                  while (reader2.hasNext()) {
                     int code = reader2.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(code);
                     codes2[count2] = mapper.getValueAt(seed2 + seed2 + seed2 + count2 + mapper.getIndexOf(code));
                     count2++;
                  }
                  logger.logToNative(1, new String(codes2, 0, count2),
                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5446),
                              (short) (LazyKeyHolder.getKey() ^ 0x32d9)));
                  result = null;
               } else {
                  // Sixth command: count entries, taken from the cache rather than the table.
                  short seed2 = (short) (SeedGenerator.getSeedInt() ^ 0x7c28);
                  short seed3 = (short) (SeedGenerator.getSeedInt() ^ 0x5e33);
                  int[] codes2 = new int[6];
                  StringCursor reader2 = new StringCursor("");
                  int count2 = 0;
                  while (reader2.hasNext()) {
                     int code = reader2.next();
                     FlagsMapper mapper = FlagsMapper.forFlags(code);
                     codes2[count2] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[count2 % KeyTable.keys.length] ^ count2 * seed3 + seed2));
                     count2++;
                  }
                  if (Objects.equals(commandName, new String(codes2, 0, count2))) {
                     // The size counts every cached key, including tables and unmatched types
                     // mapped to null. Example: three loaded keys give the Double 3.0.
                     int size = this.cache.size();
                     result = new Double((double) size);
                     KonyLogger2 logger = KonyApplication.rz();
                     short seed4 = (short) (SeedGenerator.getSeedInt() ^ 0x56c9);
                     int[] codes3 = new int[15];
                     StringCursor reader3 = new StringCursor("");
                     int count3 = 0;
                     while (reader3.hasNext()) {
                        int code = reader3.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        codes3[count3] = mapper.getValueAt(mapper.getIndexOf(code) - (seed4 ^ count3));
                        count3++;
                     }
                     String logTag = new String(codes3, 0, count3);
                     short seed5 = (short) (LazyKeyHolder.getKey() ^ 0x4c9e);
                     short seed6 = (short) (LazyKeyHolder.getKey() ^ 0x5fcb);
                     int[] codes4 = new int[24];
                     StringCursor reader4 = new StringCursor("");
                     int count4 = 0;
                     while (reader4.hasNext()) {
                        int code = reader4.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        int offset = mapper.getIndexOf(code);
                        codes4[count4] = mapper.getValueAt((KeyTable.keys[count4 % KeyTable.keys.length] ^ seed5 + seed5 + count4 * seed6) + offset);
                        count4++;
                     }
                     String message = new String(codes4, 0, count4);
                     logger.logToNative(1, logTag, message);
                  } else {
                     // An unmatched command name is not an error; it yields null.
                     result = null;
                  }
               }
            }
         }

         // A non-null result is wrapped in a one-element array; otherwise null itself is returned,
         // not an empty array.
         return result != null ? new Object[]{result} : null;
      }
   }

   /**
    * Closes the handle when the garbage collector finalizes this object, then runs the superclass
    * finalizer.
    */
   @Override
   protected void finalize() throws Throwable {
      this.database.close();
      super.finalize();
   }

   /**
    * Returns the namespace name this JSLibrary reports; the name is rebuilt by the loop on every
    * call.
    */
   @Override
   public String getNameSpace() {
      short seed = (short) (SeedGenerator.getSeedInt() ^ 0x125f);
      short seed1 = (short) (SeedGenerator.getSeedInt() ^ 0x4851);
      int[] codes = new int[12];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int code = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count) + seed1);
         count++;
      }
      return new String(codes, 0, count);
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown
      // unchanged. The RuntimeException return type only lets callers write throw rethrow(x) so
      // the compiler sees the path end.
      throw (T) thrown;
   }

   static {
      // NIL_VALUE is null, so cached table entries read as null and fetchValue reloads them from
      // the blob.
      NIL_VALUE = null;
      // Each constant below gets its own seed or seeds and its own formula; all are fixed once,
      // when the class initializes.
      short seed = (short) (LazyKeyHolder.getKey() ^ 0x1362);
      short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x7280);
      int[] codes = new int[15];
      StringCursor reader = new StringCursor("");
      int count = 0;
      while (reader.hasNext()) {
         int code = reader.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count) - seed1);
         count++;
      }
      constantText1 = new String(codes, 0, count);

      short seed2 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffe0ce);
      short seed3 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffaad3);
      int[] codes1 = new int[12];
      StringCursor reader1 = new StringCursor("");
      int count1 = 0;
      while (reader1.hasNext()) {
         int code = reader1.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes1[count1] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[count1 % KeyTable.keys.length] ^ count1 * seed3 + seed2));
         count1++;
      }
      constantText2 = new String(codes1, 0, count1);

      short seed4 = (short) (LazyKeyHolder.getKey() ^ 0x47e8);
      int[] codes2 = new int[26];
      StringCursor reader2 = new StringCursor("");
      int count2 = 0;
      while (reader2.hasNext()) {
         int code = reader2.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes2[count2] = mapper.getValueAt(mapper.getIndexOf(code) - (seed4 ^ count2));
         count2++;
      }
      constantText3 = new String(codes2, 0, count2);

      // These three come from helper calls with two seeds each rather than from an inline loop.
      constantText4 = AppBootstrap.decodeWithKeys("", (short) (SeedGenerator.getSeedInt() ^ 0x6ce3), (short) (SeedGenerator.getSeedInt() ^ 0x7b80));
      constantText5 = ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1c97), (short) (SeedGenerator.getSeedInt() ^ 0x26a8));
      constantText6 = NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x273f), (short) (RandomSeed.nextSeedInt() ^ 0x4af8));

      short seed5 = (short) (LazyKeyHolder.getKey() ^ 0x1d15);
      short seed6 = (short) (LazyKeyHolder.getKey() ^ 0xdad);
      int[] codes3 = new int[3];
      StringCursor reader3 = new StringCursor("");
      int count3 = 0;
      while (reader3.hasNext()) {
         int code = reader3.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes3[count3] = mapper.getValueAt(seed5 + count3 + mapper.getIndexOf(code) + seed6);
         count3++;
      }
      constantText7 = new String(codes3, 0, count3);

      // Single-seed helper calls, like those for constantText11 and constantText14.
      constantText8 = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0x33af));
      constantText9 = ReflectionUtil.decodeStringWithShift("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffa98c));

      short seed7 = (short) (LazyKeyHolder.getKey() ^ 0x51f0);
      int[] codes4 = new int[15];
      StringCursor reader4 = new StringCursor("");
      int count4 = 0;
      while (reader4.hasNext()) {
         int code = reader4.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes4[count4] = mapper.getValueAt(mapper.getIndexOf(code) - (seed7 + count4));
         count4++;
      }
      constantText10 = new String(codes4, 0, count4);

      // Single-seed helper call, followed by a two-seed one for constantText12.
      constantText11 = ReflectionHelper.decodeStringXor("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffffc46));
      constantText12 = ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x5e81), (short) (LazyKeyHolder.getKey() ^ 0x2bf7));

      short seed8 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc92d);
      int[] codes5 = new int[3];
      StringCursor reader5 = new StringCursor("");
      int count5 = 0;
      while (reader5.hasNext()) {
         int code = reader5.next();
         FlagsMapper mapper = FlagsMapper.forFlags(code);
         codes5[count5] = mapper.getValueAt(seed8 + seed8 + count5 + mapper.getIndexOf(code));
         count5++;
      }
      constantText13 = new String(codes5, 0, count5);

      // The last two constants again come from helper calls: one with a single seed, one with two.
      constantText14 = IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x1ed6));
      constantText15 = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x4778), (short) (SeedGenerator.getSeedInt() ^ 0x46f3));
   }
}
