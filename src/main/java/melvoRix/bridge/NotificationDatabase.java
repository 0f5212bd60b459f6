/*
 * Stores local notifications in an SQLite table named LOCALNOTIFICATIONS and turns its rows into
 * Lua tables or string arrays for callers. The constructor gets the database handle by building a
 * file name, a class name, a parameter type and a method name at run time, then invoking that
 * method reflectively on the application context. If the call fails with an SQLException, the
 * handle stays null, every method does nothing and the getters return null. getAllNotifications,
 * getNotificationIds and insertNotification create the table when it is missing, and only insert
 * adds the four newer columns. After close2 the object does nothing.
 */
package melvoRix.bridge;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationDatabase {
	/**
	 * Used only as the log tag when reading all notifications fails.
	 */
	private static String DATABASE_NAME = "KonyLocalNotificationDB";
	/**
	 * Null until the constructor succeeds and again after close2; each public method checks it
	 * before any SQL.
	 */
	private SQLiteDatabase database = null;

	public NotificationDatabase() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		try {
			Context appContext = KonyMain.getAppContext();

			// Builds the file name one code point at a time: the code point's index in its codec
			// is shifted back by three times the key plus the position, then mapped back to a
			// value.
			short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x49aa);
			// Capacity of 19 characters bounds the decoded name length.
			int[] nameChars = new int[19];
			StringCursor nameCursor = new StringCursor("");
			int nameLength = 0;
			while (nameCursor.hasNext()) {
				int codePoint = nameCursor.nextCodePoint();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(codePoint) - (nameKey + nameKey + nameKey + nameLength));
				nameLength++;
			}
			String fileName = new String(nameChars, 0, nameLength);

			// The class name uses a key and a separate shift, both taken from the same cached
			// value.
			short classKey = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd6af);
			short classShift = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdf5e);
			int[] classChars = new int[23];
			StringCursor classCursor = new StringCursor("");
			int classLength = 0;
			while (classCursor.hasNext()) {
				int codePoint = classCursor.nextCodePoint();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				classChars[classLength] = codec.getValueAt(classKey + classLength + codec.getIndexOf(codePoint) - classShift);
				classLength++;
			}
			String className = new String(classChars, 0, classLength);

			// A failed class lookup propagates to the caller as ClassNotFoundException rather than
			// being caught.
			Class class1 = Class.forName(className);
			// The signature is a resolved type, int, then a second resolved type, in the same
			// order as the argument array.
			Class[] arrayOfClass = new Class[3];
			String firstParamType = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt() ^ 0xffff9571));
			arrayOfClass[0] = Class.forName(firstParamType);
			arrayOfClass[1] = int.class;

			short typeKey = (short) (SeedGenerator.getSeedInt() ^ 0x2ac7);
			int[] typeChars = new int[52];
			StringCursor typeCursor = new StringCursor("");
			int typeLength = 0;
			while (typeCursor.hasNext()) {
				int codePoint = typeCursor.nextCodePoint();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				typeChars[typeLength] = codec.getValueAt(typeKey + typeLength + codec.getIndexOf(codePoint));
				typeLength++;
			}
			String thirdParamType = new String(typeChars, 0, typeLength);
			arrayOfClass[2] = Class.forName(thirdParamType);
			// Arguments in signature order: the built file name, zero and null.
			Object[] args = new Object[]{fileName, 0, null};

			short methodKey = (short) (RandomIntSource.nextRandomInt() ^ 0x3112);
			int[] methodChars = new int[20];
			StringCursor methodCursor = new StringCursor("");
			int methodLength = 0;
			while (methodCursor.hasNext()) {
				int codePoint = methodCursor.nextCodePoint();
				FlagsMapper codec = FlagsMapper.forFlags(codePoint);
				methodChars[methodLength] = codec.getValueAt(methodKey + methodKey + methodKey + methodLength + codec.getIndexOf(codePoint));
				methodLength++;
			}
			String methodName = new String(methodChars, 0, methodLength);

			// getMethod finds only public methods, inherited ones included; NoSuchMethodException
			// propagates to the caller.
			Method method = class1.getMethod(methodName, arrayOfClass);
			Object result;
			try {
				method.setAccessible(true);
				result = method.invoke(appContext, args);
			} catch (InvocationTargetException e) {
				// unwrap so that the real failure of the opened database reaches the handler below
				throw rethrow(e.getCause());
			}
			// The invoke result is cast to SQLiteDatabase; a result of any other type throws
			// ClassCastException.
			this.database = (SQLiteDatabase) result;
		} catch (SQLException sqle) {
		}
	}

	/**
	 * Returns all the local notifications stored in database
	 */
	public LuaTable getAllNotifications() {
		// Stays null when there is no database, the table is empty or a read fails, so callers
		// must handle null rather than an empty table.
		LuaTable returnTable = null;
		if (this.database != null) {
			Cursor cursor = null;
			try {
				// Creating the table first lets the select run on a new database; this schema
				// lacks the four columns that insert adds later.
				this.database
						.execSQL("CREATE TABLE IF NOT EXISTS LOCALNOTIFICATIONS(NOTIFICATIONID VARCHAR PRIMARY KEY, MESSAGE VARCHAR, TITLE VARCHAR, CATEGORYID VARCHAR, ALARMTIME INTEGER, FORMAT VARCHAR, ALARMID INTEGER, REPEATINTERVALDURATION INTEGER);");
				cursor = this.database.rawQuery("SELECT * FROM LOCALNOTIFICATIONS", null);
				if (cursor.getCount() > 0) {
					returnTable = new LuaTable();
					while (cursor.moveToNext()) {
						LuaTable notification = new LuaTable();
						// Columns are read by position: 0 id, 1 message, 2 title, 3 category, 4
						// alarm time in milliseconds, 5 date pattern.
						notification.setTable("", cursor.getString(0));
						LuaTable dateTime = new LuaTable();
						long alarmTime = cursor.getLong(4);
						Date alarmdate = new Date(alarmTime);
						// The stored FORMAT value is the SimpleDateFormat pattern for the alarm
						// time; an invalid pattern throws IllegalArgumentException, which this
						// catch does not handle.
						SimpleDateFormat sdf = new SimpleDateFormat(cursor.getString(5));
						String formatedDate = sdf.format(alarmdate);
						dateTime.setTable("date", formatedDate);
						dateTime.setTable("format", cursor.getString(5));
						notification.setTable("dateTime", dateTime);
						String message = cursor.getString(1);
						notification.setTable("message", message);
						String title = cursor.getString(2);
						notification.setTable("title", title);
						String categoryid = cursor.getString(3);
						notification.setTable("categoryId", categoryid);
						// Notifications are appended in cursor order.
						returnTable.add(notification);
					}
				}
			} catch (SQLException sqe) {
				KonyApplication.rz()
						.Wcz(0, DATABASE_NAME, "Exception while reading Notifications from DB : " + sqe.toString() );
			} finally {
				// Closing in finally releases the cursor whether or not the read failed.
				if (cursor != null)
					cursor.close();
			}
		}
		return returnTable;
	}

	/**
	 * Deletes notification which has given notificationId from DB.
	 */
	public void deleteNotification(String notificationId) {
		if (this.database != null) {
			try {
				// The id is bound as an argument; an unknown id deletes nothing, and SQL errors
				// are ignored.
				this.database.execSQL("DELETE FROM LOCALNOTIFICATIONS WHERE NOTIFICATIONID = ?;", new String[]{notificationId});
			} catch (SQLException sqe) {
			}
		}
	}

	/**
	 * Returns the notification that has given notificationId.
	 */
	public String[] getNotification(String notificationId) {
		if (this.database != null) {
			try {
				Cursor cursor = this.database.rawQuery("SELECT * FROM LOCALNOTIFICATIONS WHERE NOTIFICATIONID = ?;",
						new String[]{notificationId});
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					String[] notification;
					// A PRIORITY column marks the extended schema with four more values, so the
					// array gets 10 slots instead of 6.
					if (cursor.getColumnIndex("PRIORITY") > 0) {
						notification = new String[10];
					} else {
						notification = new String[6];
					}
					// Slots: 0 message, 1 title, 2 category, 3 formatted alarm time, 4 pattern, 5
					// alarm id as text, 6 to 9 priority, visibility, background color, vibrate.
					notification[0] = cursor.getString(1);
					notification[1] = cursor.getString(2);
					notification[2] = cursor.getString(3);
					long alarmTime = cursor.getLong(4);
					notification[4] = cursor.getString(5);
					notification[5] = String.valueOf(cursor.getInt(6));
					if (cursor.getColumnIndex("PRIORITY") > 0) {
						notification[6] = cursor.getString(7);
						notification[7] = cursor.getString(8);
						notification[8] = cursor.getString(9);
						notification[9] = cursor.getString(10);
					}
					Date alarmdate = new Date(alarmTime);
					// Slot 3 is filled last because formatting needs the pattern already placed in
					// slot 4.
					SimpleDateFormat sdf = new SimpleDateFormat(notification[4]);
					String formatedDate = sdf.format(alarmdate);
					notification[3] = formatedDate;
					return notification;
				}
			} catch (SQLException sqe) {
			}
		}
		// Null covers three cases: no database, no matching id, or an SQL error.
		return null;
	}

	/**
	 * Inserts the notification data into database
	 */
	public void insertNotification(Object notificationId, Object message, Object title, Object categoryId, long alarmTime, Object format, int alarmId, Object priority, Object visibility, Object bgColor, Object vibrate) {
		if (this.database != null) {
			final String createTableSQL = "CREATE TABLE IF NOT EXISTS LOCALNOTIFICATIONS(NOTIFICATIONID VARCHAR PRIMARY KEY, MESSAGE VARCHAR, TITLE VARCHAR, CATEGORYID VARCHAR, ALARMTIME INTEGER, FORMAT VARCHAR, ALARMID INTEGER, PRIORITY VARCHAR, VISIBILITY VARCHAR, BACKGROUND_COLOR VARCHAR, VIBRATE VARCHAR);";
			final String addColumnPRIORITY = "ALTER TABLE LOCALNOTIFICATIONS ADD COLUMN PRIORITY VARCHAR null";
			final String addColumnVISIBILITY = "ALTER TABLE LOCALNOTIFICATIONS ADD COLUMN VISIBILITY VARCHAR null";
			final String addColumnBGCOLOR = "ALTER TABLE LOCALNOTIFICATIONS ADD COLUMN BACKGROUND_COLOR VARCHAR null";
			final String addColumnVIBRATE = "ALTER TABLE LOCALNOTIFICATIONS ADD COLUMN VIBRATE VARCHAR null";
			final String tableSQL = "INSERT INTO LOCALNOTIFICATIONS(NOTIFICATIONID, MESSAGE, TITLE, CATEGORYID, ALARMTIME, FORMAT, ALARMID "
					+ ", PRIORITY "
					+ ", VISIBILITY "
					+ ", BACKGROUND_COLOR "
					+ ", VIBRATE"
					+ ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
	try {
		database.execSQL(createTableSQL);
		Cursor newcupboard = this.database
				.rawQuery("SELECT * FROM LOCALNOTIFICATIONS", null);
		// An index of -1 means the table predates the extended schema; the four columns are added
		// as a group, so this check assumes all of them exist or none do.
		final boolean isColumnPriorityExists = newcupboard.getColumnIndex("PRIORITY") >= 0;
		if (!isColumnPriorityExists) {
			database.execSQL(addColumnPRIORITY);
			database.execSQL(addColumnVISIBILITY);
			database.execSQL(addColumnBGCOLOR);
			database.execSQL(addColumnVIBRATE);
		}
		final String selectSQL = "SELECT * FROM LOCALNOTIFICATIONS WHERE NOTIFICATIONID = ?;";
		// notificationId must be a String here; any other type fails the cast.
		Cursor cursor = this.database.rawQuery(selectSQL,
				new String[]{(String) notificationId});
		int recCount = cursor.getCount();
		final String deleteSQL = "DELETE FROM LOCALNOTIFICATIONS WHERE NOTIFICATIONID = ?;";
		// An existing row with the same id is deleted first, so the insert acts as a replace and
		// the primary key never collides.
		if (recCount > 0) {
			this.database
					.execSQL(deleteSQL, new Object[]{notificationId});
		}
		// Values bind in column order; any SQLException, including a failed ALTER, drops the
		// insert without notice.
		this.database.execSQL(tableSQL, new Object[]{notificationId,
				message,
				title,
				categoryId,
				alarmTime,
				format,
				alarmId,
				priority,
				visibility,
				bgColor,
				vibrate
		});
	}catch(SQLException e){
	}
		}
	}

	/**
	 * Returns all the notification ids that are in db.
	 */
	public String[] getNotificationIds() {
		// Stays null when the table is empty or a read fails.
		String optionsArray[] = null;
		if (this.database != null) {
			// Creates the older seven-column schema when the table is missing.
			final String table = "CREATE TABLE IF NOT EXISTS LOCALNOTIFICATIONS(NOTIFICATIONID VARCHAR PRIMARY KEY, MESSAGE VARCHAR, TITLE VARCHAR, CATEGORYID VARCHAR, ALARMTIME INTEGER, FORMAT VARCHAR, ALARMID INTEGER);";
			try {
				database.execSQL(table);
				Cursor cursor = this.database.rawQuery("SELECT NOTIFICATIONID FROM LOCALNOTIFICATIONS", null);
				if (cursor.getCount() > 0) {
					// The array is sized from the row count, so each id fills one slot in cursor
					// order.
					optionsArray = new String[cursor.getCount()];
					int index = 0;
					while (cursor.moveToNext()) {
						String notificationId = cursor.getString(0);
						optionsArray[index++] = notificationId;
					}
				}
			} catch (SQLException sqe) {
			}
		}
		return optionsArray;
	}

	public void close2() {
		if (this.database != null) {
			// Nulling after close turns later calls, including a second close2, into no-ops.
			this.database.close();
			this.database = null;
		}
	}

	/**
	 * The unchecked generic cast lets any Throwable, checked or not, be thrown without a throws
	 * clause; the RuntimeException return type allows callers to write throw rethrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
