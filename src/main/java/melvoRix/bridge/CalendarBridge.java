/*
 * Connects Lua script calls to the Android calendar provider. Each public static method takes the
 * Lua argument array, checks the parameter LuaTable in its first slot, and creates, trims, deletes
 * or lists events through a ContentResolver that it gets by reflection from
 * KonyMain.getAppContext(). createCalendarEvent finds or creates an app-owned calendar through
 * ensureCalendar and queryCalendarId, then inserts the event, an optional repeat rule and an
 * optional reminder. getEvents and deleteEvents find that calendar through getPackageName;
 * addCalendarEvent edits a stored event and then calls deleteEvents. Date strings are parsed by
 * parseCalendar, which tries two formats; bad input to createCalendarEvent or getEvents becomes a
 * LuaError. Every public method does its work only when KonyMain.zo is at least 14, and a
 * Throwable that reaches a method's outer catch is rethrown unwrapped through sneakyThrow.
 */
package melvoRix.bridge;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Holds only static members. The one mutable static field is LOG_TAG, which every log call reads,
 * so calls keep no state between them apart from what the calendar provider stores.
 */
public class CalendarBridge {
    private static final int LOG_WARN = 3;
    public static final String ALL_DAY_KEY = "";
    public static final String ORGANIZER_KEY = "";
    public static final String REMINDER_KEY = "";
    public static final String REMINDER_METHOD_KEY = "";
    public static final String EVENT_ID_KEY = "";
    public static final String UID_KEY = "UID";
    private static final String EMPTY_MARKER = "";
    public static final String EVENT_TITLE_KEY = "";
    public static final String EVENT_DESCRIPTION_KEY = "";
    private static final int STATUS_TENTATIVE = 0;
    private static final int STATUS_CONFIRMED = 2;
    private static final String TIMEZONE_KEY = "";
    public static final String EVENT_LOCATION_KEY = "";
    private static final int DEFAULT_HOUR_FIELD = 2;
    private static final int DEFAULT_MINUTE_FIELD = 2;
    private static final String CALENDAR_NAME_PREFIX = "";
    public static final String DATE_FORMAT_PRIMARY = "";
    private static final int ACCESS_LEVEL_READ = 1;
    public static final String DATE_FORMAT_SECONDARY = "";
    private static final int MIN_VERSION_FIELD = 4;
    public static final String ACCOUNT_NAME_KEY = "";
    private static final int ACCESS_LEVEL_OWNER = 1;
    public static final String SYNC_ID_KEY = "";
    public static final String CALENDAR_COLOR_KEY = "";
    private static final int REMINDER_MINUTES_DEFAULT = 5;
    /**
     * Tag passed to every logToNative call in this class. It is neither final nor private, so
     * other code in the package can reassign it, and every later log line from here then carries
     * the new tag.
     */
    static String LOG_TAG = "";
    public static final String RRULE_KEY = "";
    private static final int ACCESS_LEVEL_ADMIN = 1;

    /**
     * Renders a Calendar for log lines only. It writes day of month, month, year, hour of day,
     * minute and second as plain ints with no zero padding, joined by separator literals.
     * Calendar.MONTH counts from 0, hence the +1, so a MONTH field of 2 is written as 3, and
     * minute 7 is written as 7, not 07. createCalendarEvent and getEvents use it to log the
     * current time and the parsed start and end dates.
     */
    private static String formatCalendar(Calendar calendar) {
        return "" + calendar.get(Calendar.DAY_OF_MONTH) + "" + (calendar.get(Calendar.MONTH) + 1) + ""
                + calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.HOUR_OF_DAY) + ""
                + calendar.get(Calendar.MINUTE) + "" + calendar.get(Calendar.SECOND);
    }

    /**
     * Changes a stored event named by the parameter table in arguments[0] and picks one of three
     * actions. When the update flag is false it deletes the event by id. When the flag is true and
     * arguments[1] is anything but 1, it trims the stored series so that it ends before the new
     * date. When arguments[1] is 1 it inserts an exception instance for that date. The id, date
     * and match entries must all be present and non-nil, or the method only writes a log line.
     */
    public static void addCalendarEvent(Object[] arguments) {
        try {
            // Column name for the repeat rule. It is built before the KonyMain.zo check and is
            // used only in the trim branch, both as a query projection entry and as a
            // ContentValues key.
            String recurrenceColumn = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8795),
                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffb357));
            // The cast to short keeps only the low 16 bits of the XOR, so only the low half of
            // each mask affects the key. When the short is used in int arithmetic below it is
            // sign-extended, so the key can act as a negative offset.
            short startColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x1f32);
            short startColumnStep = (short) (LazyKeyHolder.getKey() ^ 0x1e75);
            // Holds up to 7 character codes. The loop writes one slot per character, and new
            // String(codes, 0, length) keeps only the filled prefix.
            int[] startColumnCodes = new int[7];
            StringCursor startColumnReader = new StringCursor("");
            // Counter for the count-log loop deep in the trim branch, declared at method scope.
            // That loop runs at most once per call, so the counter still starts from 0 when it is
            // used.
            int countLogLength = 0;
            int startColumnLength = 0;
            // For each character, the loop finds the code's index in the FlagsMapper picked for
            // that code and takes the mapper's value at a shifted index. The shifted index becomes
            // a character code of the result.
            while (startColumnReader.hasNext()) {
                int code = startColumnReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Because ^ binds more loosely than + and *, the offset is KeyTable.keys[position
                // modulo its length] XOR (position times step plus key). That offset is subtracted
                // from the index, so the shift changes at every position.
                startColumnCodes[startColumnLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (KeyTable.keys[startColumnLength % KeyTable.keys.length]
                        ^ startColumnLength * startColumnStep + startColumnKey));
                startColumnLength++;
            }
            // startColumn names the column whose text the trim branch parses as a millisecond
            // start time, compares with the new date and writes back.
            String startColumn = new String(startColumnCodes, 0, startColumnLength);
            // All work runs only when KonyMain.zo is at least 14. Otherwise the else branch at the
            // end writes one log line, and deleteEvents is not called.
            if (KonyMain.zo >= 14) {
                // logEntry runs before the arguments are examined, so it also runs when the call
                // ends up only logging a missing table.
                logEntry();
                // arguments[0] must be a LuaTable. An empty array or a value of any other type
                // goes to the log-only branch near the end, and deleteEvents still runs after it.
                if (arguments.length > 0 && arguments[0] instanceof LuaTable) {
                    LuaTable params = (LuaTable) arguments[0];
                    AppLogger paramsLogger = KonyApplication.rz();
                    StringBuilder paramsMessage = new StringBuilder();
                    short paramsLogKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff0b7);
                    // Builds the prefix for the line that logs the whole parameter table. Here the
                    // shift subtracted from each index is just key XOR position.
                    int[] paramsLogCodes = new int[39];
                    StringCursor paramsLogReader = new StringCursor("");
                    int paramsLogLength = 0;
                    while (paramsLogReader.hasNext()) {
                        int code = paramsLogReader.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        paramsLogCodes[paramsLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                - (paramsLogKey ^ paramsLogLength));
                        paramsLogLength++;
                    }
                    paramsLogger.logToNative(0, LOG_TAG, paramsMessage.append(new String(paramsLogCodes, 0, paramsLogLength))
                            .append(params).toString());
                    // eventIdObj is used in two forms later. As a number it goes into the Uri of
                    // an update or an exception insert; as its own string it goes into the
                    // selection arguments.
                    Object eventIdObj = params.getTable(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x505b),
                            (short) (RandomSource.nextInt() ^ 0x781c)));
                    short updateFlagKey = (short) (LazyKeyHolder.getKey() ^ 0x3581);
                    short updateFlagStep = (short) (LazyKeyHolder.getKey() ^ 0x3e07);
                    int[] updateFlagCodes = new int[16];
                    StringCursor updateFlagReader = new StringCursor("");
                    int updateFlagLength = 0;
                    while (updateFlagReader.hasNext()) {
                        int code = updateFlagReader.nextChar();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        // The index is shifted by minus (key plus position) plus step. The result
                        // is the table key under which the update flag is read.
                        updateFlagCodes[updateFlagLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                - (updateFlagKey + updateFlagLength) + updateFlagStep);
                        updateFlagLength++;
                    }
                    // The flag's raw table value goes through CommonUtil.Mz with 0 and false, and
                    // the result is cast to Boolean and unboxed. False selects the delete branch;
                    // true selects trimming or the exception insert.
                    boolean updateExisting = (Boolean) CommonUtil.Mz(
                            params.getTable(new String(updateFlagCodes, 0, updateFlagLength)), 0, false);
                    // dateObj is the new date as text. Only the true-flag branches convert it with
                    // toString and parse it, so the delete branch needs it to be present but never
                    // reads it.
                    Object dateObj = params.getTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x78fd),
                            (short) (LazyKeyHolder.getKey() ^ 0x5aaf)));
                    // matchKey is kept in a variable because the trim branch reads the same table
                    // entry again for its second selection argument.
                    String matchKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6b11),
                            (short) (LazyKeyHolder.getKey() ^ 0x3d87));
                    Object matchObj = params.getTable(matchKey);
                    // operationType defaults to 2. It is replaced only when arguments[1] exists
                    // and is neither null nor LuaNil.nil.
                    int argCount = arguments.length;
                    int operationType = 2;
                    if (argCount > 1) {
                        Object operationArg = arguments[1];
                        if (operationArg != null && operationArg != LuaNil.nil) {
                            // CommonUtil.Mz gets index 1 and default 2, and its Double result is
                            // truncated by intValue, so 1.9 would become 1. The code compares this
                            // value only with 1, so 2, 0 or any other value all take the trim
                            // path.
                            operationType = ((Double) CommonUtil.Mz(arguments[1], 1, 2)).intValue();
                        }
                    }
                    // All three entries are required even though the delete branch uses only the
                    // id. If any is absent or nil, the missing-parameter log line is written with
                    // the table appended.
                    if (eventIdObj != null && eventIdObj != LuaNil.nil && dateObj != null && dateObj != LuaNil.nil
                            && matchObj != null && matchObj != LuaNil.nil) {
                        // CommonUtil.Yz with index 1 must yield a Double here. intValue drops any
                        // fraction, and this int is what ContentUris.withAppendedId and
                        // ContentUris.appendId receive further down.
                        int eventId = ((Double) CommonUtil.Yz(eventIdObj, 1)).intValue();
                        String dateText = dateObj.toString();
                        // A false flag deletes the stored event. Neither the date nor the match
                        // value is checked beyond being present.
                        if (!updateExisting) {
                            Context context = KonyMain.getAppContext();
                            short resolverClassKey = (short) (LazyKeyHolder.getKey() ^ 0x7b4d);
                            int[] resolverClassCodes = new int[23];
                            StringCursor resolverClassReader = new StringCursor("");
                            int resolverClassLength = 0;
                            while (resolverClassReader.hasNext()) {
                                int code = resolverClassReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // The shift here is (key XOR position), added to the index. The
                                // resulting string is the class name used for the reflective
                                // lookup below.
                                resolverClassCodes[resolverClassLength] = mapper.getValueAt(
                                        (resolverClassKey ^ resolverClassLength) + mapper.getIndexOf(code));
                                resolverClassLength++;
                            }
                            // The class is loaded by name, and its no-argument method is invoked
                            // on the application context. So the context must be an instance of
                            // that class, and the method must return a ContentResolver, or the
                            // invoke or the cast below fails.
                            Class<?> resolverClass = Class.forName(new String(resolverClassCodes, 0, resolverClassLength));
                            Class<?>[] parameterTypes = new Class[0];
                            Object[] args = new Object[0];
                            short resolverMethodKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8737);
                            int[] resolverMethodCodes = new int[18];
                            StringCursor resolverMethodReader = new StringCursor("");
                            int resolverMethodLength = 0;
                            while (resolverMethodReader.hasNext()) {
                                int code = resolverMethodReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // Twice the key plus the position is subtracted from each index.
                                // The sum is computed in int, so it is not wrapped back to 16
                                // bits. The result is the method name looked up on the class.
                                resolverMethodCodes[resolverMethodLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                        - (resolverMethodKey + resolverMethodKey + resolverMethodLength));
                                resolverMethodLength++;
                            }
                            Method method = resolverClass.getMethod(new String(resolverMethodCodes, 0, resolverMethodLength),
                                    parameterTypes);
                            Object retVal;
                            try {
                                method.setAccessible(true);
                                retVal = method.invoke(context, args);
                            } catch (InvocationTargetException e) {
                                // Rethrowing the cause lets callers see the exception raised by
                                // the invoked method itself, not the reflection wrapper. It then
                                // travels to the outer catch and sneakyThrow.
                                throw e.getCause();
                            }
                            ContentResolver resolver = (ContentResolver) retVal;
                            Uri uri = CalendarContract.Events.CONTENT_URI;
                            // The single selection argument is the id object's own string form.
                            // The selection built next must take exactly one argument.
                            String[] selectionArgs = {"" + eventIdObj.toString()};
                            short selectionKey = (short) (LazyKeyHolder.getKey() ^ 0x8c);
                            int[] selectionCodes = new int[5];
                            StringCursor selectionReader = new StringCursor("");
                            int selectionLength = 0;
                            while (selectionReader.hasNext()) {
                                int code = selectionReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // Key plus position is subtracted from each index. The result is
                                // the selection clause for the delete.
                                selectionCodes[selectionLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                        - (selectionKey + selectionLength));
                                selectionLength++;
                            }
                            // delete returns the number of rows removed, and that number is
                            // appended to the log line. Zero means no event matched, and it is not
                            // treated as an error.
                            int deleted = resolver.delete(uri, new String(selectionCodes, 0, selectionLength), selectionArgs);
                            AppLogger deleteLogger = KonyApplication.rz();
                            StringBuilder deleteMessage = new StringBuilder();
                            short deleteLogKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd10f);
                            int[] deleteLogCodes = new int[42];
                            StringCursor deleteLogReader = new StringCursor("");
                            int deleteLogLength = 0;
                            while (deleteLogReader.hasNext()) {
                                int code = deleteLogReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                int index = mapper.getIndexOf(code);
                                // The shift is KeyTable.keys[position modulo length] XOR (twice
                                // the key plus position), added to the index. The result is the
                                // prefix of the deleted-row count log line.
                                deleteLogCodes[deleteLogLength] = mapper.getValueAt((KeyTable.keys[deleteLogLength
                                        % KeyTable.keys.length] ^ deleteLogKey + deleteLogKey + deleteLogLength) + index);
                                deleteLogLength++;
                            }
                            deleteLogger.logToNative(0, LOG_TAG, deleteMessage.append(new String(deleteLogCodes, 0, deleteLogLength))
                                    .append(deleted).toString());
                        } else {
                            // datePattern is shared by both true-flag branches, which parse
                            // dateText with it under Locale.US.
                            short datePatternKey = (short) (LazyKeyHolder.getKey() ^ 0xab6);
                            short datePatternStep = (short) (LazyKeyHolder.getKey() ^ 0x4cf0);
                            int[] datePatternCodes = new int[19];
                            StringCursor datePatternReader = new StringCursor("");
                            int datePatternLength = 0;
                            while (datePatternReader.hasNext()) {
                                int code = datePatternReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // (position times step) XOR key is subtracted from each index. In
                                // this expression the multiplication happens first, then the XOR.
                                datePatternCodes[datePatternLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                        - (datePatternLength * datePatternStep ^ datePatternKey));
                                datePatternLength++;
                            }
                            String datePattern = new String(datePatternCodes, 0, datePatternLength);
                            // Any value other than 1 trims the stored series. Exactly 1 inserts an
                            // exception instance instead.
                            if (operationType != 1) {
                                // Any failure while updating the stored event is logged and not rethrown
                                try {
                                    Locale locale = Locale.US;
                                    // Locale.US keeps month and day names parsing the same
                                    // whatever the device locale. Unless the pattern carries a
                                    // zone, the text is read in the default time zone. newStart is
                                    // milliseconds since the epoch. A ParseException here goes to
                                    // the catch at the end of this try and is only logged.
                                    long newStart = new SimpleDateFormat(datePattern, locale).parse(dateText).getTime();
                                    // The selection must hold two placeholders, filled in order by
                                    // the id string and the match entry.
                                    String selection = NativeUtils.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x7f69),
                                            (short) (LazyKeyHolder.getKey() ^ 0x1819));
                                    // The match value is read from the table again through
                                    // matchKey instead of reusing matchObj; both read the same
                                    // entry.
                                    String[] selectionArgs = new String[]{eventIdObj.toString(), params.getTable(matchKey).toString()};
                                    Context context = KonyMain.getAppContext();
                                    String resolverClassName = NativeUtils.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffed22),
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffba42));
                                    Class<?> resolverClass = Class.forName(resolverClassName);
                                    Class<?>[] parameterTypes = new Class[0];
                                    Object[] args = new Object[0];
                                    short resolverMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x2a78);
                                    int[] resolverMethodCodes = new int[18];
                                    StringCursor resolverMethodReader = new StringCursor("");
                                    int resolverMethodLength = 0;
                                    while (resolverMethodReader.hasNext()) {
                                        int code = resolverMethodReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // Key XOR position is subtracted from each index. The
                                        // result is the name of the no-argument method that yields
                                        // the resolver for this query.
                                        resolverMethodCodes[resolverMethodLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                - (resolverMethodKey ^ resolverMethodLength));
                                        resolverMethodLength++;
                                    }
                                    String resolverMethodName = new String(resolverMethodCodes, 0, resolverMethodLength);
                                    Method method = resolverClass.getMethod(resolverMethodName, parameterTypes);
                                    Object retVal;
                                    try {
                                        method.setAccessible(true);
                                        retVal = method.invoke(context, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    // Only two columns are projected. The null sort order leaves
                                    // row order to the provider, and only the first row is used.
                                    Cursor cursor = ((ContentResolver) retVal).query(CalendarContract.Events.CONTENT_URI,
                                            new String[]{startColumn, recurrenceColumn}, selection, selectionArgs, null);
                                    // With a null cursor or no matching row, nothing is updated
                                    // and nothing is logged. Only deleteEvents runs afterwards.
                                    if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                                        // getColumnIndex looks the columns up by the same strings
                                        // used in the projection, so the two must stay identical.
                                        String storedStart = cursor.getString(cursor.getColumnIndex(startColumn));
                                        String storedRule = cursor.getString(cursor.getColumnIndex(recurrenceColumn));
                                        // The stored start text is parsed as a long. A null or
                                        // non-numeric value throws NumberFormatException, which
                                        // the catch below logs with its stack trace.
                                        long storedStartMillis = Long.parseLong(storedStart);
                                        AppLogger resultLogger;
                                        StringBuilder resultMessage;
                                        // Exact millisecond equality decides the branch. A
                                        // newStart even one millisecond away from the stored start
                                        // takes the trimming path.
                                        if (newStart == storedStartMillis) {
                                            ContentValues values = new ContentValues();
                                            short sameStartKey = (short) (RandomSource.nextInt() ^ 0x1d37);
                                            short sameStartStep = (short) (RandomSource.nextInt() ^ 0x4635);
                                            int[] sameStartCodes = new int[13];
                                            StringCursor sameStartReader = new StringCursor("");
                                            int sameStartLength = 0;
                                            while (sameStartReader.hasNext()) {
                                                int code = sameStartReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                int index = mapper.getIndexOf(code);
                                                // The shift is KeyTable.keys[position modulo length]
                                                // XOR (twice the key plus position times step),
                                                // added to the index. The result is the value
                                                // written into startColumn.
                                                sameStartCodes[sameStartLength] = mapper.getValueAt((KeyTable.keys[sameStartLength
                                                        % KeyTable.keys.length] ^ sameStartKey + sameStartKey
                                                        + sameStartLength * sameStartStep) + index);
                                                sameStartLength++;
                                            }
                                            String sameStartValue = new String(sameStartCodes, 0, sameStartLength);
                                            // When the starts are equal, no earlier occurrence is
                                            // kept. The start column gets the string built just
                                            // above instead of milliseconds, flagKey gets 1, and
                                            // no rule is rewritten.
                                            values.put(startColumn, sameStartValue);
                                            String flagKey = NativeUtils.decodeString("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x6719),
                                                    (short) (LazyKeyHolder.getKey() ^ 0x4623));
                                            values.put(flagKey, Integer.valueOf(1));
                                            // The target row is given by the id appended to the
                                            // events Uri. That is why update below passes a null
                                            // selection and null arguments.
                                            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                                            Context updateContext = KonyMain.getAppContext();
                                            short updateClassKey = (short) (LazyKeyHolder.getKey() ^ 0x2982);
                                            short updateClassStep = (short) (LazyKeyHolder.getKey() ^ 0x19ba);
                                            int[] updateClassCodes = new int[23];
                                            StringCursor updateClassReader = new StringCursor("");
                                            int updateClassLength = 0;
                                            while (updateClassReader.hasNext()) {
                                                int code = updateClassReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // The shift is (position times step) XOR key, added
                                                // to the index. The result is the class name for the
                                                // update's resolver lookup.
                                                updateClassCodes[updateClassLength] = mapper.getValueAt(
                                                        (updateClassLength * updateClassStep ^ updateClassKey)
                                                        + mapper.getIndexOf(code));
                                                updateClassLength++;
                                            }
                                            String updateClassName = new String(updateClassCodes, 0, updateClassLength);
                                            Class<?> updateClass = Class.forName(updateClassName);
                                            Class<?>[] updateParameterTypes = new Class[0];
                                            Object[] updateArgs = new Object[0];
                                            String updateMethodName = NativeUtils.decodeString("",
                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffff9440),
                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffae5d));
                                            Method updateMethod = updateClass.getMethod(updateMethodName, updateParameterTypes);
                                            Object updateRetVal;
                                            try {
                                                updateMethod.setAccessible(true);
                                                updateRetVal = updateMethod.invoke(updateContext, updateArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            // update returns the number of changed rows. The count
                                            // goes into the log line built next, which is written
                                            // after the if/else ends.
                                            int updated = ((ContentResolver) updateRetVal).update(uri, values, null, null);
                                            resultLogger = KonyApplication.rz();
                                            resultMessage = new StringBuilder();
                                            short resultKey = (short) (LazyKeyHolder.getKey() ^ 0x5492);
                                            int[] resultCodes = new int[45];
                                            StringCursor resultReader = new StringCursor("");
                                            int resultLength = 0;
                                            while (resultReader.hasNext()) {
                                                int code = resultReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // The shift is key XOR position, added to the index.
                                                // The result is the prefix of the equal-start result
                                                // log line.
                                                resultCodes[resultLength] = mapper.getValueAt((resultKey ^ resultLength)
                                                        + mapper.getIndexOf(code));
                                                resultLength++;
                                            }
                                            resultMessage.append(new String(resultCodes, 0, resultLength));
                                            resultMessage.append(updated);
                                        } else {
                                            // CalendarEventRecord parses the stored rule text. Its
                                            // count and until fields are the only values this
                                            // branch changes, and its toString gives the text
                                            // written back.
                                            CalendarEventRecord rule = new CalendarEventRecord();
                                            rule.parse(storedRule);
                                            // A positive count is replaced by a new count. A zero
                                            // or negative count is left alone, and until is set
                                            // instead.
                                            if (rule.count > 0) {
                                                // Shrink the stored count to the occurrences before the new start
                                                RecurrenceData recurrence = new RecurrenceData(storedRule, null, null, null);
                                                RecurrenceExpander expander = new RecurrenceExpander();
                                                // The expansion starts from a Time set to the stored
                                                // start, so counting begins at the first occurrence
                                                // of the series.
                                                Time startTime = new Time();
                                                startTime.set(storedStartMillis);
                                                // expand gets the stored start and newStart as its
                                                // range bounds, and the length of the returned array
                                                // becomes the new count. For example, if expand
                                                // returns three instants, the rule is written back
                                                // with count 3.
                                                long[] occurrences = expander.expand(startTime, recurrence, storedStartMillis,
                                                        newStart);
                                                rule.count = occurrences.length;
                                                AppLogger countLogger = KonyApplication.rz();
                                                StringBuilder countMessage = new StringBuilder();
                                                short countLogKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8507);
                                                int[] countLogCodes = new int[39];
                                                StringCursor countLogReader = new StringCursor("");
                                                while (countLogReader.hasNext()) {
                                                    int code = countLogReader.nextChar();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    // Twice the key plus the position is subtracted from
                                                    // each index. The counter is the method-scope
                                                    // countLogLength declared near the top.
                                                    countLogCodes[countLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                            - (countLogKey + countLogKey + countLogLength));
                                                    countLogLength++;
                                                }
                                                String countLogText = new String(countLogCodes, 0, countLogLength);
                                                countLogger.logToNative(0, LOG_TAG,
                                                        countMessage.append(countLogText).append(occurrences.length).toString());
                                            } else {
                                                // Otherwise end the series on the day before the new start
                                                Date untilDate = new Date(newStart - 86400000L);
                                                String untilPattern = LibraryLocator.decodeLiteral("",
                                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffc228));
                                                // The until text is formatted with its own pattern
                                                // and the same Locale.US used for parsing. The
                                                // default time zone applies.
                                                rule.until = new SimpleDateFormat(untilPattern, locale).format(untilDate);
                                            }
                                            AppLogger ruleLogger = KonyApplication.rz();
                                            StringBuilder ruleMessage = new StringBuilder();
                                            short ruleLogKey = (short) (LazyKeyHolder.getKey() ^ 0x6f4a);
                                            int[] ruleLogCodes = new int[23];
                                            StringCursor ruleLogReader = new StringCursor("");
                                            int ruleLogLength = 0;
                                            while (ruleLogReader.hasNext()) {
                                                int code = ruleLogReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                int index = mapper.getIndexOf(code);
                                                // The shift is KeyTable.keys[position modulo length]
                                                // XOR (twice the key plus position), added to the
                                                // index. The result is the prefix of the line that
                                                // logs the rewritten rule.
                                                ruleLogCodes[ruleLogLength] = mapper.getValueAt((KeyTable.keys[ruleLogLength
                                                        % KeyTable.keys.length] ^ ruleLogKey + ruleLogKey + ruleLogLength)
                                                        + index);
                                                ruleLogLength++;
                                            }
                                            String ruleLogText = new String(ruleLogCodes, 0, ruleLogLength);
                                            // The rule is logged through its toString, which is
                                            // the exact text written to recurrenceColumn below.
                                            ruleLogger.logToNative(0, LOG_TAG,
                                                    ruleMessage.append(ruleLogText).append(rule.toString()).toString());
                                            ContentValues values = new ContentValues();
                                            // The stored start is written back unchanged beside
                                            // the new rule text; only the rule differs from the
                                            // stored row.
                                            values.put(startColumn, Long.valueOf(storedStartMillis));
                                            values.put(recurrenceColumn, rule.toString());
                                            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                                            Context updateContext = KonyMain.getAppContext();
                                            short updateClassKey = (short) (LazyKeyHolder.getKey() ^ 0x376);
                                            short updateClassStep = (short) (LazyKeyHolder.getKey() ^ 0x50c8);
                                            int[] updateClassCodes = new int[23];
                                            StringCursor updateClassReader = new StringCursor("");
                                            int updateClassLength = 0;
                                            while (updateClassReader.hasNext()) {
                                                int code = updateClassReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // (position times step) XOR key is subtracted from
                                                // each index. The result is the class name for the
                                                // rule update's resolver lookup.
                                                updateClassCodes[updateClassLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                        - (updateClassLength * updateClassStep ^ updateClassKey));
                                                updateClassLength++;
                                            }
                                            String updateClassName = new String(updateClassCodes, 0, updateClassLength);
                                            Class<?> updateClass = Class.forName(updateClassName);
                                            Class<?>[] updateParameterTypes = new Class[0];
                                            Object[] updateArgs = new Object[0];
                                            String updateMethodName = LibraryLocator.decodeLiteral("",
                                                    (short) (RandomSource.nextInt() ^ 0x56ca));
                                            Method updateMethod = updateClass.getMethod(updateMethodName, updateParameterTypes);
                                            Object updateRetVal;
                                            try {
                                                updateMethod.setAccessible(true);
                                                updateRetVal = updateMethod.invoke(updateContext, updateArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            // This is the same update by row id as in the
                                            // equal-start branch. The changed-row count goes into
                                            // the log line.
                                            int updated = ((ContentResolver) updateRetVal).update(uri, values, null, null);
                                            resultLogger = KonyApplication.rz();
                                            resultMessage = new StringBuilder();
                                            short resultKey = (short) (LazyKeyHolder.getKey() ^ 0x4e7e);
                                            int[] resultCodes = new int[46];
                                            StringCursor resultReader = new StringCursor("");
                                            int resultLength = 0;
                                            while (resultReader.hasNext()) {
                                                int code = resultReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // Three times the key plus the position is
                                                // subtracted from each index. The result is the
                                                // prefix of the rule-update result line.
                                                resultCodes[resultLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                        - (resultKey + resultKey + resultKey + resultLength));
                                                resultLength++;
                                            }
                                            String resultText = new String(resultCodes, 0, resultLength);
                                            resultMessage.append(resultText);
                                            resultMessage.append(updated);
                                        }
                                        // One log call covers both branches, because each branch
                                        // sets resultLogger and resultMessage before reaching it.
                                        resultLogger.logToNative(0, LOG_TAG, resultMessage.toString());
                                    }
                                } catch (Exception e) {
                                    // Any Exception in the trim path is logged at level 2 with the
                                    // full stack trace. Execution then continues to deleteEvents.
                                    KonyApplication.rz().logToNative(2, LOG_TAG,
                                            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4bfc),
                                                    (short) (LazyKeyHolder.getKey() ^ 0x735b))
                                                    + Log.getStackTraceString(e));
                                }
                            } else {
                                // Exactly 1 inserts an exception row for one instance of the
                                // series instead of changing the series itself.
                                Locale locale = Locale.US;
                                DateFormat format = new SimpleDateFormat(datePattern, locale);
                                try {
                                    // The parsed millis, boxed as Long, become the value stored
                                    // under instanceKey in the exception row.
                                    Long instanceStart = format.parse(dateText).getTime();
                                    ContentValues values = new ContentValues();
                                    short instanceKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x5bf);
                                    int[] instanceKeyCodes = new int[20];
                                    StringCursor instanceKeyReader = new StringCursor("");
                                    int instanceKeyLength = 0;
                                    while (instanceKeyReader.hasNext()) {
                                        int code = instanceKeyReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at twice the key plus position plus
                                        // the index. The result is instanceKey.
                                        instanceKeyCodes[instanceKeyLength] = mapper.getValueAt(instanceKeyKey + instanceKeyKey
                                                + instanceKeyLength + mapper.getIndexOf(code));
                                        instanceKeyLength++;
                                    }
                                    String instanceKey = new String(instanceKeyCodes, 0, instanceKeyLength);
                                    values.put(instanceKey, instanceStart);
                                    String statusKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x679c));
                                    // statusKey gets the integer 2 in the same row. These two
                                    // values are all the exception row carries.
                                    values.put(statusKey, Integer.valueOf(2));
                                    // CONTENT_EXCEPTION_URI with the event id appended addresses
                                    // exceptions of that one event, so the id does not go into the
                                    // row itself.
                                    Uri.Builder exceptionUriBuilder = CalendarContract.Events.CONTENT_EXCEPTION_URI.buildUpon();
                                    ContentUris.appendId(exceptionUriBuilder, eventId);
                                    Context context = KonyMain.getAppContext();
                                    short resolverClassKey = (short) (LazyKeyHolder.getKey() ^ 0x220c);
                                    short resolverClassStep = (short) (LazyKeyHolder.getKey() ^ 0x6c5d);
                                    int[] resolverClassCodes = new int[23];
                                    StringCursor resolverClassReader = new StringCursor("");
                                    int resolverClassLength = 0;
                                    while (resolverClassReader.hasNext()) {
                                        int code = resolverClassReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at key plus position plus index minus
                                        // step. The result is the class name for the exception
                                        // insert's resolver lookup.
                                        resolverClassCodes[resolverClassLength] = mapper.getValueAt(resolverClassKey
                                                + resolverClassLength + mapper.getIndexOf(code) - resolverClassStep);
                                        resolverClassLength++;
                                    }
                                    String resolverClassName = new String(resolverClassCodes, 0, resolverClassLength);
                                    Class<?> resolverClass = Class.forName(resolverClassName);
                                    Class<?>[] parameterTypes = new Class[0];
                                    Object[] args = new Object[0];
                                    String resolverMethodName = LibraryLocator.decodeLiteral("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x7f47));
                                    Method method = resolverClass.getMethod(resolverMethodName, parameterTypes);
                                    Object retVal;
                                    try {
                                        method.setAccessible(true);
                                        retVal = method.invoke(context, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    // insert returns the Uri of the new row, or null if the
                                    // provider created none. Either one is appended to the log
                                    // line as text.
                                    Uri inserted = ((ContentResolver) retVal).insert(exceptionUriBuilder.build(), values);
                                    AppLogger insertLogger = KonyApplication.rz();
                                    StringBuilder insertMessage = new StringBuilder();
                                    String insertPrefix = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1fee));
                                    insertLogger.logToNative(0, LOG_TAG, insertMessage.append(insertPrefix).append(inserted).toString());
                                } catch (ParseException e) {
                                    // Only a ParseException of dateText is handled here, and only
                                    // by logging. Reflection or provider failures in this branch
                                    // go to the outer catch, which also skips deleteEvents.
                                    AppLogger parseLogger = KonyApplication.rz();
                                    short parseErrorKey = (short) (RandomSource.nextInt() ^ 0x4fdf);
                                    int[] parseErrorCodes = new int[50];
                                    StringCursor parseErrorReader = new StringCursor("");
                                    int parseErrorLength = 0;
                                    while (parseErrorReader.hasNext()) {
                                        int code = parseErrorReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at three times the key plus position
                                        // plus the index. The result is the parse-failure message
                                        // of up to 50 codes.
                                        parseErrorCodes[parseErrorLength] = mapper.getValueAt(parseErrorKey + parseErrorKey
                                                + parseErrorKey + parseErrorLength + mapper.getIndexOf(code));
                                        parseErrorLength++;
                                    }
                                    String parseErrorText = new String(parseErrorCodes, 0, parseErrorLength);
                                    parseLogger.logToNative(0, LOG_TAG, parseErrorText);
                                }
                            }
                        }
                    } else {
                        // Reached when the id, date or match entry is absent or nil. The message
                        // is followed by the whole parameter table.
                        AppLogger missingLogger = KonyApplication.rz();
                        StringBuilder missingMessage = new StringBuilder();
                        short missingKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff9de);
                        int[] missingCodes = new int[23];
                        StringCursor missingReader = new StringCursor("");
                        int missingLength = 0;
                        while (missingReader.hasNext()) {
                            int code = missingReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // KeyTable.keys[position modulo length] XOR (key plus position) is
                            // subtracted from each index. The result is the missing-parameter
                            // message.
                            missingCodes[missingLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                    - (KeyTable.keys[missingLength % KeyTable.keys.length] ^ missingKey + missingLength));
                            missingLength++;
                        }
                        String missingText = missingMessage.append(new String(missingCodes, 0, missingLength))
                                .append(params.toString()).toString();
                        missingLogger.logToNative(0, LOG_TAG, missingText);
                    }
                } else {
                    // Reached when arguments is empty or arguments[0] is not a LuaTable. Unlike
                    // createCalendarEvent, no LuaError is thrown.
                    KonyApplication.rz().logToNative(0, LOG_TAG,
                            LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4535)));
                }
                // deleteEvents runs after every branch above that completes normally, including
                // the log-only ones.
                deleteEvents();
            } else {
                // Below the KonyMain.zo threshold nothing is read or changed; a fixed message is
                // logged.
                AppLogger versionLogger = KonyApplication.rz();
                short versionKey = (short) (LazyKeyHolder.getKey() ^ 0x2d71);
                int[] versionCodes = new int[65];
                StringCursor versionReader = new StringCursor("");
                int versionLength = 0;
                while (versionReader.hasNext()) {
                    int code = versionReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The value is read at three times the key plus position plus the index, for a
                    // message of up to 65 codes.
                    versionCodes[versionLength] = mapper.getValueAt(versionKey + versionKey + versionKey + versionLength
                            + mapper.getIndexOf(code));
                    versionLength++;
                }
                versionLogger.logToNative(0, LOG_TAG, new String(versionCodes, 0, versionLength));
            }
        } catch (Throwable thrown) {
            // Any Throwable from the body, including causes unwrapped from reflection, is rethrown
            // as it is.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every public entry point calls this right after its KonyMain.zo check passes. It only
     * forwards to PermissionHelper.ensureGroup with 3 and a literal, and it writes no log line.
     */
    private static void logEntry() {
        PermissionHelper.ensureGroup(3, "");
    }

    /**
     * Turns millisecond instants from the instances cursor into the text that getEvents returns
     * for an event's start and end. The fields come from a Calendar in the default time zone, with
     * no zero padding. A space separates the year from the hour, and the +1 turns the zero-based
     * MONTH into months 1 to 12.
     */
    private static String formatMillis(Long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_MONTH) + ""
                + (calendar.get(Calendar.MONTH) + 1) + "" + calendar.get(Calendar.YEAR)
                + " " + calendar.get(Calendar.HOUR_OF_DAY) + ""
                + calendar.get(Calendar.MINUTE) + "" + calendar.get(Calendar.SECOND);
    }

    /**
     * Inserts one event into the calendar returned by ensureCalendar, built from the LuaTable in
     * arguments[0], with an optional repeat rule and reminder. Checks run in this order: the start
     * must be a string not earlier than now; the end must be a string not earlier than the start;
     * a reminder must be a non-negative number; a repeat end must fall after the start. Each
     * failure throws LuaError code 100 with errorName, and a missing table throws code 101.
     * Nothing is returned to Lua; the new event id only goes to the log.
     */
    public static void createCalendarEvent(Object[] arguments) {
        try {
            int sdkVersion = KonyMain.zo;
            // Counter for the reminder-key loop, declared at method scope. That loop runs once per
            // call, so it starts from 0.
            int reminderKeyLength = 0;
            // falseFlag is the Boolean false passed to parseCalendar for the start and the repeat
            // end, so those two parse without the end-of-day time.
            Boolean falseFlag = false;
            if (sdkVersion >= 14) {
                logEntry();
                int argCount = arguments.length;
                // errorName is the name carried by every LuaError this call throws.
                String errorName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1516));
                if (argCount > 0) {
                    Object firstArg = arguments[0];
                    if (firstArg instanceof LuaTable) {
                        LuaTable params = (LuaTable) firstArg;
                        String calendarIdentifier;
                        try {
                            // A failure to find or create the calendar is logged with its stack
                            // trace and treated the same as a null identifier.
                            calendarIdentifier = ensureCalendar();
                        } catch (Exception e1) {
                            KonyApplication.rz().logToNative(2, LOG_TAG,
                                    LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x97b)));
                            KonyApplication.rz().logToNative(2, LOG_TAG, Log.getStackTraceString(e1));
                            calendarIdentifier = null;
                        }
                        // A null identifier is only logged. The event is still built and inserted,
                        // with a null calendar value.
                        if (calendarIdentifier == null) {
                            KonyApplication.rz().logToNative(0, LOG_TAG,
                                    NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x942),
                                            (short) (RandomSource.nextInt() ^ 0x2834)));
                        }
                        // The event's time zone is the device default zone ID at call time. That
                        // matches the zone SimpleDateFormat in parseCalendar uses for dates that
                        // carry no zone.
                        String eventTimezone = TimeZone.getDefault().getID();
                        ContentValues contentValues = new ContentValues();
                        short calendarKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x30d3);
                        short calendarKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x4d62);
                        int[] calendarKeyCodes = new int[11];
                        StringCursor calendarKeyReader = new StringCursor("");
                        int calendarKeyLength = 0;
                        while (calendarKeyReader.hasNext()) {
                            int code = calendarKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // KeyTable.keys[position modulo length] XOR (position times step plus
                            // key) is subtracted from each index. The result is the key for the
                            // calendar value.
                            calendarKeyCodes[calendarKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                    - (KeyTable.keys[calendarKeyLength % KeyTable.keys.length]
                                    ^ calendarKeyLength * calendarKeyStep + calendarKeyKey));
                            calendarKeyLength++;
                        }
                        // The calendar value goes in first, and it stays null when no calendar was
                        // found.
                        contentValues.put(new String(calendarKeyCodes, 0, calendarKeyLength), calendarIdentifier);
                        contentValues.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff90bd)),
                                eventTimezone);
                        short startKeyKey = (short) (RandomSource.nextInt() ^ 0x77b3);
                        short startKeyStep = (short) (RandomSource.nextInt() ^ 0x5bfb);
                        int[] startKeyCodes = new int[5];
                        StringCursor startKeyReader = new StringCursor("");
                        int startKeyLength = 0;
                        while (startKeyReader.hasNext()) {
                            int code = startKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            int index = mapper.getIndexOf(code);
                            // The shift is KeyTable.keys[position modulo length] XOR (twice the
                            // key plus position times step), added to the index. The result is
                            // startKey.
                            startKeyCodes[startKeyLength] = mapper.getValueAt((KeyTable.keys[startKeyLength
                                    % KeyTable.keys.length] ^ startKeyKey + startKeyKey + startKeyLength * startKeyStep)
                                    + index);
                            startKeyLength++;
                        }
                        String startKey = new String(startKeyCodes, 0, startKeyLength);
                        // startKey is kept in a variable because parseCalendar also puts it into
                        // its error text, so the caller learns which entry failed.
                        Object startObj = params.getTable(startKey);
                        // endKey is kept for the same reason and is passed to parseCalendar for
                        // the end date.
                        String endKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5976),
                                (short) (LazyKeyHolder.getKey() ^ 0x37d));
                        Object endObj = params.getTable(endKey);
                        short textKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x73a0);
                        short textKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x1e80);
                        int[] textKeyCodes = new int[7];
                        StringCursor textKeyReader = new StringCursor("");
                        int textKeyLength = 0;
                        while (textKeyReader.hasNext()) {
                            int code = textKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The shift is (position times step) XOR key, added to the index. The
                            // result is the key of the text entry.
                            textKeyCodes[textKeyLength] = mapper.getValueAt((textKeyLength * textKeyStep ^ textKeyKey)
                                    + mapper.getIndexOf(code));
                            textKeyLength++;
                        }
                        Object textObj = params.getTable(new String(textKeyCodes, 0, textKeyLength));
                        short reminderKeyKey = (short) (LazyKeyHolder.getKey() ^ 0xe30);
                        short reminderKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x9cf);
                        int[] reminderKeyCodes = new int[5];
                        StringCursor reminderKeyReader = new StringCursor("");
                        while (reminderKeyReader.hasNext()) {
                            int code = reminderKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The value is read at key plus position plus index plus step. The
                            // result is the key of the reminder entry.
                            reminderKeyCodes[reminderKeyLength] = mapper.getValueAt(reminderKeyKey + reminderKeyLength
                                    + mapper.getIndexOf(code) + reminderKeyStep);
                            reminderKeyLength++;
                        }
                        Object reminderObj = params.getTable(new String(reminderKeyCodes, 0, reminderKeyLength));
                        short optionalKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x5600);
                        int[] optionalKeyCodes = new int[4];
                        StringCursor optionalKeyReader = new StringCursor("");
                        int optionalKeyLength = 0;
                        while (optionalKeyReader.hasNext()) {
                            int code = optionalKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The shift is key XOR position, added to the index. The result is the
                            // key of the optional entry.
                            optionalKeyCodes[optionalKeyLength] = mapper.getValueAt((optionalKeyKey ^ optionalKeyLength)
                                    + mapper.getIndexOf(code));
                            optionalKeyLength++;
                        }
                        Object optionalObj = params.getTable(new String(optionalKeyCodes, 0, optionalKeyLength));
                        Object modeObj = params.getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2584)));
                        // The whole parameter table is logged before any check, so even rejected
                        // calls leave their input in the log.
                        KonyApplication.rz().logToNative(0, LOG_TAG,
                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x61e2)) + params);
                        // A start that is not a Lua string, including a number or nil, skips
                        // everything below and throws the start-type LuaError at the end of this
                        // block.
                        if (startObj instanceof String) {
                            Calendar startDate = parseCalendar(startObj.toString(), startKey, falseFlag);
                            // Comparison is at millisecond precision against the moment now was
                            // taken, so any earlier start, even within the same minute, is
                            // rejected.
                            Calendar now = Calendar.getInstance();
                            KonyApplication.rz().logToNative(0, LOG_TAG,
                                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7172)) + formatCalendar(now));
                            AppLogger startLogger = KonyApplication.rz();
                            StringBuilder startMessage = new StringBuilder();
                            short startLogKey = (short) (LazyKeyHolder.getKey() ^ 0x2dfa);
                            short startLogStep = (short) (LazyKeyHolder.getKey() ^ 0x828);
                            int[] startLogCodes = new int[12];
                            StringCursor startLogReader = new StringCursor("");
                            int startLogLength = 0;
                            while (startLogReader.hasNext()) {
                                int code = startLogReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // (position times step) XOR key is subtracted from each index. The
                                // result is the prefix of the parsed-start log line.
                                startLogCodes[startLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                        - (startLogLength * startLogStep ^ startLogKey));
                                startLogLength++;
                            }
                            startLogger.logToNative(0, LOG_TAG, startMessage.append(new String(startLogCodes, 0, startLogLength))
                                    .append(formatCalendar(startDate)).toString());
                            // A compareTo result below 0 means the start lies before now, and a
                            // past start throws code 100.
                            if (startDate.compareTo(now) < 0) {
                                String pastMessage = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7d75),
                                        (short) (LazyKeyHolder.getKey() ^ 0x2b5f));
                                throw new LuaError(100, errorName, pastMessage);
                            }
                            // getTimeInMillis gives milliseconds since the epoch, independent of
                            // the zone used to read the text.
                            Long startMillis = startDate.getTimeInMillis();
                            short startColumnKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffae4b);
                            int[] startColumnCodes = new int[7];
                            StringCursor startColumnReader = new StringCursor("");
                            int startColumnLength = 0;
                            while (startColumnReader.hasNext()) {
                                int code = startColumnReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // The value is read at twice the key plus position plus the index.
                                // The result is the start column key.
                                startColumnCodes[startColumnLength] = mapper.getValueAt(startColumnKey + startColumnKey
                                        + startColumnLength + mapper.getIndexOf(code));
                                startColumnLength++;
                            }
                            contentValues.put(new String(startColumnCodes, 0, startColumnLength), startMillis);
                            if (endObj instanceof String) {
                                // The end is parsed with isLast true, so a date-only end becomes
                                // 23:59:59 of that day while an end with a time keeps its time.
                                Calendar endDate = parseCalendar((String) endObj, endKey, true);
                                AppLogger endLogger = KonyApplication.rz();
                                StringBuilder endMessage = new StringBuilder();
                                short endLogKey = (short) (LazyKeyHolder.getKey() ^ 0xffffc2ba);
                                int[] endLogCodes = new int[13];
                                StringCursor endLogReader = new StringCursor("");
                                int endLogLength = 0;
                                while (endLogReader.hasNext()) {
                                    int code = endLogReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Three times the key plus the position is subtracted from
                                    // each index. The result is the prefix of the parsed-end log
                                    // line.
                                    endLogCodes[endLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (endLogKey + endLogKey + endLogKey + endLogLength));
                                    endLogLength++;
                                }
                                endLogger.logToNative(0, LOG_TAG, endMessage.append(new String(endLogCodes, 0, endLogLength))
                                        .append(formatCalendar(endDate)).toString());
                                // An end equal to the start is accepted. Only an end before the
                                // start skips this block and throws the order error below it.
                                if (endDate.compareTo(startDate) >= 0) {
                                    Long endMillis = endDate.getTimeInMillis();
                                    short endColumnKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffb39);
                                    short endColumnStep = (short) (LazyKeyHolder.getKey() ^ 0xffffcf57);
                                    int[] endColumnCodes = new int[5];
                                    StringCursor endColumnReader = new StringCursor("");
                                    int endColumnLength = 0;
                                    while (endColumnReader.hasNext()) {
                                        int code = endColumnReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at key plus position plus index minus
                                        // step. The result is endColumn, which the repeat branch
                                        // reuses.
                                        endColumnCodes[endColumnLength] = mapper.getValueAt(endColumnKey + endColumnLength
                                                + mapper.getIndexOf(code) - endColumnStep);
                                        endColumnLength++;
                                    }
                                    String endColumn = new String(endColumnCodes, 0, endColumnLength);
                                    // The end millis written here are replaced with null further
                                    // down when a repeat rule is added.
                                    contentValues.put(endColumn, endMillis);
                                    contentValues.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c93)),
                                            textObj != null && textObj != LuaNil.nil ? textObj.toString() : "");
                                    int reminderSeconds;
                                    if (reminderObj != null && reminderObj != LuaNil.nil) {
                                        try {
                                            // The value's string form is parsed as a double and
                                            // cast to int, which drops any fraction, so 90.9
                                            // becomes 90 seconds. Values outside the int range
                                            // saturate at Integer.MAX_VALUE or Integer.MIN_VALUE.
                                            reminderSeconds = (int) Double.parseDouble(reminderObj.toString());
                                        } catch (NumberFormatException e) {
                                            String numberMessage = NativeUtils.decodeString("",
                                                    (short) (LazyKeyHolder.getKey() ^ 0x2e49),
                                                    (short) (LazyKeyHolder.getKey() ^ 0x7c4f));
                                            // Text that is not a number throws code 100 before
                                            // anything is written to the provider.
                                            throw new LuaError(100, errorName, numberMessage);
                                        }
                                        // Negative seconds are rejected with code 100. Zero is
                                        // accepted and gives a zero-minute reminder.
                                        if (reminderSeconds < 0) {
                                            short negativeKey = (short) (LazyKeyHolder.getKey() ^ 0x4e63);
                                            int[] negativeCodes = new int[55];
                                            StringCursor negativeReader = new StringCursor("");
                                            int negativeLength = 0;
                                            while (negativeReader.hasNext()) {
                                                int code = negativeReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // The value is read at three times the key plus
                                                // position plus the index. The result is the
                                                // negative-reminder message.
                                                negativeCodes[negativeLength] = mapper.getValueAt(negativeKey + negativeKey
                                                        + negativeKey + negativeLength + mapper.getIndexOf(code));
                                                negativeLength++;
                                            }
                                            String negativeMessage = new String(negativeCodes, 0, negativeLength);
                                            throw new LuaError(100, errorName, negativeMessage);
                                        }
                                        short alarmKeyKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8769);
                                        int[] alarmKeyCodes = new int[8];
                                        StringCursor alarmKeyReader = new StringCursor("");
                                        int alarmKeyLength = 0;
                                        while (alarmKeyReader.hasNext()) {
                                            int code = alarmKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus the
                                            // index. The result is alarmKey, which is set only
                                            // after a reminder value passes both checks.
                                            alarmKeyCodes[alarmKeyLength] = mapper.getValueAt(alarmKeyKey + alarmKeyLength
                                                    + mapper.getIndexOf(code));
                                            alarmKeyLength++;
                                        }
                                        String alarmKey = new String(alarmKeyCodes, 0, alarmKeyLength);
                                        contentValues.put(alarmKey, Integer.valueOf(1));
                                    } else {
                                        // -1 marks that there is no reminder. The insert step
                                        // later checks reminderSeconds >= 0.
                                        reminderSeconds = -1;
                                    }
                                    // The optional entry is stored as text only when it is present
                                    // and not nil.
                                    if (optionalObj != null && optionalObj != LuaNil.nil) {
                                        contentValues.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5d75),
                                                (short) (LazyKeyHolder.getKey() ^ 0x2b89)), optionalObj.toString());
                                    }
                                    String modeKey = LibraryLocator.decodeLiteral("",
                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffffcc3c));
                                    Integer modeValue;
                                    // Matching ignores case. The first literal gives 2, the second
                                    // gives 1, and anything else gives 3; an absent or nil mode
                                    // also gives 3.
                                    if (modeObj != null && modeObj != LuaNil.nil) {
                                        if (NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4ca7),
                                                (short) (LazyKeyHolder.getKey() ^ 0x7ff3))
                                                .equalsIgnoreCase(modeObj.toString())) {
                                            contentValues.put(modeKey, Integer.valueOf(2));
                                        } else {
                                            if (NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x26da),
                                                    (short) (LazyKeyHolder.getKey() ^ 0x101d))
                                                    .equalsIgnoreCase(modeObj.toString())) {
                                                modeValue = 1;
                                            } else {
                                                modeValue = 3;
                                            }
                                            contentValues.put(modeKey, modeValue);
                                        }
                                    } else {
                                        modeValue = 3;
                                        contentValues.put(modeKey, modeValue);
                                    }
                                    short repeatKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x5069);
                                    short repeatKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x2129);
                                    int[] repeatKeyCodes = new int[12];
                                    StringCursor repeatKeyReader = new StringCursor("");
                                    int repeatKeyLength = 0;
                                    while (repeatKeyReader.hasNext()) {
                                        int code = repeatKeyReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The shift is (position times step) XOR key, added to the
                                        // index. The result is repeatKey.
                                        repeatKeyCodes[repeatKeyLength] = mapper.getValueAt((repeatKeyLength * repeatKeyStep
                                                ^ repeatKeyKey) + mapper.getIndexOf(code));
                                        repeatKeyLength++;
                                    }
                                    String repeatKey = new String(repeatKeyCodes, 0, repeatKeyLength);
                                    Object repeatObj = params.getTable(repeatKey);
                                    // repeatObj must be a LuaTable. Any other value, or none,
                                    // leaves the event without a rule. The cast reads the table
                                    // again with the same key.
                                    if (repeatObj != null && repeatObj instanceof LuaTable) {
                                        LuaTable repeatParams = (LuaTable) params.getTable(repeatKey);
                                        StringBuilder rule = new StringBuilder();
                                        // frequency comes from CommonUtil.Mz with default 1 and is
                                        // truncated by intValue.
                                        int frequency = ((Double) CommonUtil.Mz(repeatParams.getTable(NativeUtils.decodeString("",
                                                (short) (LazyKeyHolder.getKey() ^ 0x5d0c),
                                                (short) (LazyKeyHolder.getKey() ^ 0x2fa0))), 1, 1)).intValue();
                                        // Only values 2 through 5 add a rule, so a frequency of 1
                                        // or 6 silently creates a one-off event with its end time
                                        // kept.
                                        if (frequency > 1 && frequency <= 5) {
                                            if (frequency == 2) {
                                                short weeklyKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe5ec);
                                                int[] weeklyCodes = new int[10];
                                                StringCursor weeklyReader = new StringCursor("");
                                                int weeklyLength = 0;
                                                while (weeklyReader.hasNext()) {
                                                    int code = weeklyReader.nextChar();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    int index = mapper.getIndexOf(code);
                                                    // The shift is KeyTable.keys[position modulo length]
                                                    // XOR (twice the key plus position), added to the
                                                    // index. The result is the text for frequency 2.
                                                    weeklyCodes[weeklyLength] = mapper.getValueAt((KeyTable.keys[weeklyLength
                                                            % KeyTable.keys.length] ^ weeklyKey + weeklyKey + weeklyLength)
                                                            + index);
                                                    weeklyLength++;
                                                }
                                                // Each of the four frequencies appends its own
                                                // literal as the start of the rule text.
                                                rule.append(new String(weeklyCodes, 0, weeklyLength));
                                            } else if (frequency == 3) {
                                                rule.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2f39)));
                                            } else if (frequency == 4) {
                                                rule.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x19d9)));
                                            } else if (frequency == 5) {
                                                rule.append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x755c)));
                                            }
                                            short intervalKeyKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffd6e);
                                            short intervalKeyStep = (short) (LazyKeyHolder.getKey() ^ 0xffff90d1);
                                            int[] intervalKeyCodes = new int[8];
                                            StringCursor intervalKeyReader = new StringCursor("");
                                            int intervalKeyLength = 0;
                                            while (intervalKeyReader.hasNext()) {
                                                int code = intervalKeyReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // (position times step) XOR key is subtracted from
                                                // each index. The result is the interval key.
                                                intervalKeyCodes[intervalKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                        - (intervalKeyLength * intervalKeyStep ^ intervalKeyKey));
                                                intervalKeyLength++;
                                            }
                                            Object intervalObj = CommonUtil.Yz(repeatParams.getTable(
                                                    new String(intervalKeyCodes, 0, intervalKeyLength)), 1);
                                            // intervalObj may be null. The interval is appended
                                            // only when it is above 1, so 0, 1 or a negative value
                                            // leaves the rule with no interval part.
                                            if (intervalObj != null) {
                                                int interval = ((Double) intervalObj).intValue();
                                                if (interval > 1) {
                                                    rule.append(LibraryLocator.decodeLiteral("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x5c60)) + interval);
                                                }
                                            }
                                            String untilKey = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2ecf));
                                            // untilText is the result of CommonUtil.Yz with index
                                            // 2, cast to String. Null means the repeat has no end.
                                            String untilText = (String) CommonUtil.Yz(repeatParams.getTable(untilKey), 2);
                                            if (untilText != null) {
                                                // The repeat end is parsed with isLast false and
                                                // must be strictly after startDate; an equal or
                                                // earlier end throws code 100. A text that
                                                // parseCalendar cannot read throws its own LuaError
                                                // here, before the second parse below.
                                                if (parseCalendar(untilText, untilKey, falseFlag).compareTo(startDate) <= 0) {
                                                    String untilMessage = NativeUtils.decodeString("",
                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffff97a1),
                                                            (short) (RandomIntSource.nextRandomInt() ^ 0xfffffd05));
                                                    throw new LuaError(100, errorName, untilMessage);
                                                }
                                                short parsePatternKey = (short) (LazyKeyHolder.getKey() ^ 0x5503);
                                                short parsePatternStep = (short) (LazyKeyHolder.getKey() ^ 0x783b);
                                                int[] parsePatternCodes = new int[19];
                                                StringCursor parsePatternReader = new StringCursor("");
                                                int parsePatternLength = 0;
                                                while (parsePatternReader.hasNext()) {
                                                    int code = parsePatternReader.nextChar();
                                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                    // The value is read at key plus position plus index
                                                    // minus step. The result is parsePattern.
                                                    parsePatternCodes[parsePatternLength] = mapper.getValueAt(parsePatternKey
                                                            + parsePatternLength + mapper.getIndexOf(code) - parsePatternStep);
                                                    parsePatternLength++;
                                                }
                                                String parsePattern = new String(parsePatternCodes, 0, parsePatternLength);
                                                // A malformed end date only drops the end part of the rule
                                                try {
                                                    // untilText is parsed again with parsePattern under
                                                    // Locale.US. It is then reformatted with
                                                    // formatPattern and appended after untilPrefix.
                                                    Date untilDate = new SimpleDateFormat(parsePattern, Locale.US).parse(untilText);
                                                    short formatPatternKey = (short) (LazyKeyHolder.getKey() ^ 0x19b3);
                                                    int[] formatPatternCodes = new int[20];
                                                    StringCursor formatPatternReader = new StringCursor("");
                                                    int formatPatternLength = 0;
                                                    while (formatPatternReader.hasNext()) {
                                                        int code = formatPatternReader.nextChar();
                                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                        // KeyTable.keys[position modulo length] XOR (key
                                                        // plus position) is subtracted from each index. The
                                                        // result is formatPattern.
                                                        formatPatternCodes[formatPatternLength] = mapper.getValueAt(
                                                                mapper.getIndexOf(code) - (KeyTable.keys[formatPatternLength
                                                                        % KeyTable.keys.length] ^ formatPatternKey
                                                                        + formatPatternLength));
                                                        formatPatternLength++;
                                                    }
                                                    String formatPattern = new String(formatPatternCodes, 0, formatPatternLength);
                                                    String formattedUntil = new SimpleDateFormat(formatPattern, Locale.US)
                                                            .format(untilDate);
                                                    StringBuilder untilBuilder = new StringBuilder();
                                                    String untilPrefix = LibraryLocator.decodeLiteral("",
                                                            (short) (LazyKeyHolder.getKey() ^ 0x1613));
                                                    rule.append(untilBuilder.append(untilPrefix).append(formattedUntil).toString());
                                                } catch (Exception e) {
                                                    // The failure is logged at level 2 with only the
                                                    // exception message. The rule keeps its frequency
                                                    // and interval parts.
                                                    KonyApplication.rz().logToNative(2, LOG_TAG,
                                                            LibraryLocator.decodeLiteral("",
                                                                    (short) (LazyKeyHolder.getKey() ^ 0x3124))
                                                                    + e.getMessage());
                                                }
                                            }
                                            // The rule text goes in only when frequency was 2 to
                                            // 5, possibly without its end part.
                                            contentValues.put(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x285d),
                                                    (short) (RandomSource.nextInt() ^ 0x4093)), rule.toString());
                                            // The duration is in whole seconds, with milliseconds
                                            // truncated. For example, 10:00:00 to 11:30:00 is
                                            // 5400000 ms, which gives 5400.
                                            long durationSeconds = (endDate.getTimeInMillis() - startDate.getTimeInMillis())
                                                    / 1000L;
                                            StringBuilder durationBuilder = new StringBuilder();
                                            short durationPrefixKey = (short) (LazyKeyHolder.getKey() ^ 0x5bf5);
                                            int[] durationPrefixCodes = new int[1];
                                            StringCursor durationPrefixReader = new StringCursor("");
                                            int durationPrefixLength = 0;
                                            while (durationPrefixReader.hasNext()) {
                                                int code = durationPrefixReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // Key XOR position is subtracted from each index.
                                                // The result is the prefix of the duration text,
                                                // which holds at most 1 code.
                                                durationPrefixCodes[durationPrefixLength] = mapper.getValueAt(
                                                        mapper.getIndexOf(code) - (durationPrefixKey ^ durationPrefixLength));
                                                durationPrefixLength++;
                                            }
                                            // The duration text is that prefix, then the seconds,
                                            // then a suffix literal.
                                            String durationValue = durationBuilder
                                                    .append(new String(durationPrefixCodes, 0, durationPrefixLength))
                                                    .append(durationSeconds)
                                                    .append(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5969),
                                                            (short) (LazyKeyHolder.getKey() ^ 0x1ff7))).toString();
                                            contentValues.put(NativeUtils.decodeString("",
                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffd9c6),
                                                    (short) (RandomIntSource.nextRandomInt() ^ 0xffffd916)), durationValue);
                                            // This overwrites the end millis put earlier with
                                            // null, so a repeating event carries the duration
                                            // value and no end time.
                                            contentValues.put(endColumn, (Long) null);
                                            KonyApplication.rz().logToNative(0, LOG_TAG,
                                                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x11a1),
                                                            (short) (LazyKeyHolder.getKey() ^ 0x554d)) + rule);
                                        }
                                    }
                                    // The resolver for the event insert is looked up by
                                    // reflection, in the same way as for the calendar lookups.
                                    Context context = KonyMain.getAppContext();
                                    Class<?> cls = Class.forName(NativeUtils.decodeString("",
                                            (short) (LazyKeyHolder.getKey() ^ 0xfffff9ee),
                                            (short) (LazyKeyHolder.getKey() ^ 0xffffa5f9)));
                                    Class<?>[] parameterTypes = new Class[0];
                                    Object[] args = new Object[0];
                                    Method method = cls.getMethod(LibraryLocator.decodeLiteral("",
                                            (short) (LazyKeyHolder.getKey() ^ 0x7e3)), parameterTypes);
                                    Object retVal;
                                    try {
                                        method.setAccessible(true);
                                        retVal = method.invoke(context, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    // The new row's id is read from the last path segment of the
                                    // returned Uri and parsed as a long. If insert returns null,
                                    // this call throws, and no reminder is written.
                                    Long newEventId = Long.parseLong(((ContentResolver) retVal)
                                            .insert(CalendarContract.Events.CONTENT_URI, contentValues).getLastPathSegment());
                                    AppLogger insertLogger = KonyApplication.rz();
                                    StringBuilder insertMessage = new StringBuilder();
                                    short insertLogKey = (short) (LazyKeyHolder.getKey() ^ 0xffffd108);
                                    int[] insertLogCodes = new int[22];
                                    StringCursor insertLogReader = new StringCursor("");
                                    int insertLogLength = 0;
                                    while (insertLogReader.hasNext()) {
                                        int code = insertLogReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // Twice the key plus the position is subtracted from each
                                        // index. The result is the prefix of the inserted-id log
                                        // line.
                                        insertLogCodes[insertLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                - (insertLogKey + insertLogKey + insertLogLength));
                                        insertLogLength++;
                                    }
                                    insertLogger.logToNative(0, LOG_TAG, insertMessage
                                            .append(new String(insertLogCodes, 0, insertLogLength)).append(newEventId).toString());
                                    // Runs only when a reminder value passed validation; -1 skips
                                    // this block.
                                    if (reminderSeconds >= 0) {
                                        // Seconds are rounded to the nearest minute
                                        int reminderMinutes = reminderSeconds / 60;
                                        // For example, 90 seconds gives 1 minute with a remainder
                                        // of 30, so 2 minutes; 89 seconds gives a remainder of 29,
                                        // so 1 minute.
                                        if (reminderSeconds % 60 >= 30) {
                                            reminderMinutes++;
                                        }
                                        ContentValues reminderValues = new ContentValues();
                                        // The reminder row links to the event through the new id
                                        // narrowed to int.
                                        Integer eventIdValue = newEventId.intValue();
                                        reminderValues.put(LibraryLocator.decodeLiteral("",
                                                (short) (RandomIntSource.nextRandomInt() ^ 0xffffc55c)), eventIdValue);
                                        // Every reminder row gets the method value 1, whatever the
                                        // caller passed.
                                        Integer methodValue = 1;
                                        short methodKeyKey = (short) (RandomSource.nextInt() ^ 0x63f0);
                                        int[] methodKeyCodes = new int[6];
                                        StringCursor methodKeyReader = new StringCursor("");
                                        int methodKeyLength = 0;
                                        while (methodKeyReader.hasNext()) {
                                            int code = methodKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            int index = mapper.getIndexOf(code);
                                            // The shift is KeyTable.keys[position modulo length]
                                            // XOR (twice the key plus position), added to the
                                            // index. The result is the method key.
                                            methodKeyCodes[methodKeyLength] = mapper.getValueAt((KeyTable.keys[methodKeyLength
                                                    % KeyTable.keys.length] ^ methodKeyKey + methodKeyKey + methodKeyLength)
                                                    + index);
                                            methodKeyLength++;
                                        }
                                        reminderValues.put(new String(methodKeyCodes, 0, methodKeyLength), methodValue);
                                        Integer minutesValue = reminderMinutes;
                                        short minutesKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x2679);
                                        short minutesKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x250);
                                        int[] minutesKeyCodes = new int[7];
                                        StringCursor minutesKeyReader = new StringCursor("");
                                        int minutesKeyLength = 0;
                                        while (minutesKeyReader.hasNext()) {
                                            int code = minutesKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // (position times step) XOR key is subtracted from
                                            // each index. The result is the minutes key.
                                            minutesKeyCodes[minutesKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                    - (minutesKeyLength * minutesKeyStep ^ minutesKeyKey));
                                            minutesKeyLength++;
                                        }
                                        reminderValues.put(new String(minutesKeyCodes, 0, minutesKeyLength), minutesValue);
                                        Context reminderContext = KonyMain.getAppContext();
                                        short reminderClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc34c);
                                        int[] reminderClassCodes = new int[23];
                                        StringCursor reminderClassReader = new StringCursor("");
                                        int reminderClassLength = 0;
                                        while (reminderClassReader.hasNext()) {
                                            int code = reminderClassReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at twice the key plus position
                                            // plus the index. The result is the class name for the
                                            // reminder's resolver lookup.
                                            reminderClassCodes[reminderClassLength] = mapper.getValueAt(reminderClassKey
                                                    + reminderClassKey + reminderClassLength + mapper.getIndexOf(code));
                                            reminderClassLength++;
                                        }
                                        Class<?> reminderClass = Class.forName(new String(reminderClassCodes, 0, reminderClassLength));
                                        Class<?>[] reminderParameterTypes = new Class[0];
                                        Object[] reminderArgs = new Object[0];
                                        Method reminderMethod = reminderClass.getMethod(LibraryLocator.decodeLiteral("",
                                                (short) (LazyKeyHolder.getKey() ^ 0xffff95d9)), reminderParameterTypes);
                                        Object reminderRetVal;
                                        try {
                                            reminderMethod.setAccessible(true);
                                            reminderRetVal = reminderMethod.invoke(reminderContext, reminderArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        ((ContentResolver) reminderRetVal).insert(CalendarContract.Reminders.CONTENT_URI,
                                                reminderValues);
                                        // The log line holds the minutes and the event id. The
                                        // result of the reminder insert is neither checked nor
                                        // logged.
                                        AppLogger reminderLogger = KonyApplication.rz();
                                        StringBuilder reminderMessage = new StringBuilder();
                                        short reminderLogKey = (short) (LazyKeyHolder.getKey() ^ 0x6007);
                                        short reminderLogStep = (short) (LazyKeyHolder.getKey() ^ 0x360e);
                                        int[] reminderLogCodes = new int[24];
                                        StringCursor reminderLogReader = new StringCursor("");
                                        int reminderLogLength = 0;
                                        while (reminderLogReader.hasNext()) {
                                            int code = reminderLogReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus index
                                            // minus step. The result is the prefix of the reminder
                                            // log line.
                                            reminderLogCodes[reminderLogLength] = mapper.getValueAt(reminderLogKey
                                                    + reminderLogLength + mapper.getIndexOf(code) - reminderLogStep);
                                            reminderLogLength++;
                                        }
                                        reminderLogger.logToNative(0, LOG_TAG, reminderMessage
                                                .append(new String(reminderLogCodes, 0, reminderLogLength)).append(reminderMinutes)
                                                .append(LibraryLocator.decodeLiteral("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x208c)))
                                                .append(newEventId).toString());
                                    }
                                    // This return skips the order error just below, which is
                                    // reached only when the end is before the start.
                                    return;
                                }
                                short orderKey = (short) (LazyKeyHolder.getKey() ^ 0x73bc);
                                int[] orderCodes = new int[73];
                                StringCursor orderReader = new StringCursor("");
                                int orderLength = 0;
                                while (orderReader.hasNext()) {
                                    int code = orderReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // The value is read at key plus position plus the index. The
                                    // result is the end-before-start message of up to 73 codes.
                                    orderCodes[orderLength] = mapper.getValueAt(orderKey + orderLength + mapper.getIndexOf(code));
                                    orderLength++;
                                }
                                String orderMessage = new String(orderCodes, 0, orderLength);
                                throw new LuaError(100, errorName, orderMessage);
                            }
                            short endTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x688e);
                            int[] endTypeCodes = new int[56];
                            StringCursor endTypeReader = new StringCursor("");
                            int endTypeLength = 0;
                            while (endTypeReader.hasNext()) {
                                int code = endTypeReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // Reached when the end entry is not a string. The value is read at
                                // three times the key plus position plus the index.
                                endTypeCodes[endTypeLength] = mapper.getValueAt(endTypeKey + endTypeKey + endTypeKey
                                        + endTypeLength + mapper.getIndexOf(code));
                                endTypeLength++;
                            }
                            String endTypeMessage = new String(endTypeCodes, 0, endTypeLength);
                            throw new LuaError(100, errorName, endTypeMessage);
                        }
                        short startTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x240e);
                        short startTypeStep = (short) (LazyKeyHolder.getKey() ^ 0x143f);
                        int[] startTypeCodes = new int[55];
                        StringCursor startTypeReader = new StringCursor("");
                        int startTypeLength = 0;
                        while (startTypeReader.hasNext()) {
                            int code = startTypeReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // Reached when the start entry is not a string. KeyTable.keys[position
                            // modulo length] XOR (position times step plus key) is subtracted from
                            // each index.
                            startTypeCodes[startTypeLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                    - (KeyTable.keys[startTypeLength % KeyTable.keys.length]
                                    ^ startTypeLength * startTypeStep + startTypeKey));
                            startTypeLength++;
                        }
                        String startTypeMessage = new String(startTypeCodes, 0, startTypeLength);
                        throw new LuaError(100, errorName, startTypeMessage);
                    }
                }
                // Reached when arguments is empty or arguments[0] is not a LuaTable. This path
                // uses code 101 instead of 100.
                String argumentMessage = LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x2a));
                throw new LuaError(101, errorName, argumentMessage);
            }
            // Below the KonyMain.zo threshold only a message is logged, and the call returns
            // normally.
            KonyApplication.rz().logToNative(0, LOG_TAG,
                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc187),
                            (short) (LazyKeyHolder.getKey() ^ 0xffffdfea)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a calendar id, not a package name. It gets the ApplicationInfo from the context by
     * reflection and passes its packageName, together with an account type literal, to
     * queryCalendarId. The result is null when no calendar matches, and getEvents and deleteEvents
     * both stop early on null.
     */
    private static String getPackageName() {
        try {
            Context context = KonyMain.getAppContext();
            Class<?> cls = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xaec),
                    (short) (LazyKeyHolder.getKey() ^ 0x169b)));
            Class<?>[] parameterTypes = new Class[0];
            Object[] args = new Object[0];
            short methodKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa32a);
            short methodStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa638);
            int[] methodCodes = new int[18];
            StringCursor methodReader = new StringCursor("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int code = methodReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The value is read at key plus position plus index plus step. The result is the
                // method name that yields the ApplicationInfo.
                methodCodes[methodLength] = mapper.getValueAt(methodKey + methodLength + mapper.getIndexOf(code) + methodStep);
                methodLength++;
            }
            Method method = cls.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object retVal;
            try {
                method.setAccessible(true);
                retVal = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The reflective result must be an ApplicationInfo, or the cast throws
            // ClassCastException, which sneakyThrow passes on.
            return queryCalendarId(((ApplicationInfo) retVal).packageName,
                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1d86)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the first calendar row whose selection matches accountName and accountType, in that
     * order, and returns its id column as text. It returns null when the cursor is null or empty.
     * ensureCalendar calls it before and after creating a calendar, and getPackageName calls it on
     * every lookup.
     */
    private static String queryCalendarId(String accountName, String accountType) {
        try {
            Context context = KonyMain.getAppContext();
            Class<?> cls = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff8893),
                    (short) (LazyKeyHolder.getKey() ^ 0xffffaaea)));
            Class<?>[] parameterTypes = new Class[0];
            Object[] args = new Object[0];
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0x61f7);
            int[] methodCodes = new int[18];
            StringCursor methodReader = new StringCursor("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int code = methodReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Key XOR position is subtracted from each index. The result is the name of the
                // resolver method.
                methodCodes[methodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (methodKey ^ methodLength));
                methodLength++;
            }
            Method method = cls.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object retVal;
            try {
                method.setAccessible(true);
                retVal = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) retVal;
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            short idColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x4fb8);
            short idColumnStep = (short) (LazyKeyHolder.getKey() ^ 0x1e7b);
            int[] idColumnCodes = new int[3];
            StringCursor idColumnReader = new StringCursor("");
            int idColumnLength = 0;
            while (idColumnReader.hasNext()) {
                int code = idColumnReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                int index = mapper.getIndexOf(code);
                // The shift is KeyTable.keys[position modulo length] XOR (twice the key plus
                // position times step), added to the index. The result is the id column name, of
                // at most 3 codes.
                idColumnCodes[idColumnLength] = mapper.getValueAt((KeyTable.keys[idColumnLength % KeyTable.keys.length]
                        ^ idColumnKey + idColumnKey + idColumnLength * idColumnStep) + index);
                idColumnLength++;
            }
            String[] projection = new String[1];
            // The same idColumn string is the only projection entry and the name read back from
            // the cursor.
            String idColumn = projection[0] = new String(idColumnCodes, 0, idColumnLength);
            // The selection literal must hold exactly two placeholders, matched by position to
            // these two arguments.
            String[] selectionArgs = {accountName, accountType};
            Cursor cursor = resolver.query(uri, projection,
                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffbfdd),
                            (short) (LazyKeyHolder.getKey() ^ 0xffff9177)), selectionArgs, null);
            // Only the first row is read. No sort order is given, so when several calendars match,
            // the provider's default order decides which id comes back.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                return cursor.getString(cursor.getColumnIndex(idColumn));
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the id of this app's calendar, creating the calendar first when queryCalendarId
     * finds none for the package name and account type. The new calendar is inserted through a
     * Calendars Uri that carries query parameters, and then looked up again. The returned id
     * therefore comes from the provider and can be null if the insert produced no matching row.
     * createCalendarEvent is the only caller.
     */
    private static String ensureCalendar() {
        try {
            Context context = KonyMain.getAppContext();
            short infoClassKey = (short) (LazyKeyHolder.getKey() ^ 0x3410);
            short infoClassStep = (short) (LazyKeyHolder.getKey() ^ 0x27af);
            int[] infoClassCodes = new int[23];
            StringCursor infoClassReader = new StringCursor("");
            // Counter for the insert-method loop, declared at method scope. That loop runs once
            // per call, so it starts from 0.
            int insertMethodLength = 0;
            int infoClassLength = 0;
            while (infoClassReader.hasNext()) {
                int code = infoClassReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The index is shifted by minus (key plus position) plus step. The result is the
                // class name for the ApplicationInfo lookup.
                infoClassCodes[infoClassLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (infoClassKey + infoClassLength) + infoClassStep);
                infoClassLength++;
            }
            Class<?> infoClass = Class.forName(new String(infoClassCodes, 0, infoClassLength));
            Class<?>[] infoParameterTypes = new Class[0];
            Object[] infoArgs = new Object[0];
            Method infoMethod = infoClass.getMethod(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6534),
                    (short) (LazyKeyHolder.getKey() ^ 0x638e)), infoParameterTypes);
            Object infoRetVal;
            try {
                infoMethod.setAccessible(true);
                infoRetVal = infoMethod.invoke(context, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // packageName and labelRes come from the same ApplicationInfo. packageName serves as
            // account name and lookup key; labelRes is used only to get the label text.
            ApplicationInfo info = (ApplicationInfo) infoRetVal;
            String packageName = info.packageName;
            int labelRes = info.labelRes;
            short labelClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffab9b);
            short labelClassStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd964);
            int[] labelClassCodes = new int[23];
            StringCursor labelClassReader = new StringCursor("");
            int labelClassLength = 0;
            while (labelClassReader.hasNext()) {
                int code = labelClassReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The value is read at key plus position plus index plus step. The result is the
                // class whose one-int method turns labelRes into text.
                labelClassCodes[labelClassLength] = mapper.getValueAt(labelClassKey + labelClassLength
                        + mapper.getIndexOf(code) + labelClassStep);
                labelClassLength++;
            }
            Class<?> labelClass = Class.forName(new String(labelClassCodes, 0, labelClassLength));
            // The method is looked up with a single int parameter, and labelRes is passed to it
            // boxed as an Integer.
            Class<?>[] labelParameterTypes = {int.class};
            Object[] labelArgs = {labelRes};
            short labelMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x2ae4);
            int[] labelMethodCodes = new int[9];
            StringCursor labelMethodReader = new StringCursor("");
            int labelMethodLength = 0;
            while (labelMethodReader.hasNext()) {
                int code = labelMethodReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The shift is key XOR position, added to the index. The result is the name of
                // that one-int method.
                labelMethodCodes[labelMethodLength] = mapper.getValueAt((labelMethodKey ^ labelMethodLength)
                        + mapper.getIndexOf(code));
                labelMethodLength++;
            }
            Method labelMethod = labelClass.getMethod(new String(labelMethodCodes, 0, labelMethodLength), labelParameterTypes);
            Object labelRetVal;
            try {
                labelMethod.setAccessible(true);
                labelRetVal = labelMethod.invoke(context, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // appName becomes the value of the calendar name key and appears in the creation log
            // line. The cast requires the method to return a String.
            String appName = (String) labelRetVal;
            // The same accountType string is used for the first lookup, the Uri, the inserted row
            // and the second lookup, so the second lookup matches the row just created.
            String accountType = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffdb78));
            String identifier = queryCalendarId(packageName, accountType);
            if (identifier != null) {
                KonyApplication.rz().logToNative(0, LOG_TAG,
                        LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x14ec)) + identifier);
                // An existing calendar is returned at once; nothing is inserted and the second
                // lookup is skipped.
                return identifier;
            }
            // The insert Uri gets a literal query parameter pair first, then the account name and
            // type under the same keys used as columns below.
            Uri.Builder builderMaker = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5b26)),
                            NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xe66),
                                    (short) (LazyKeyHolder.getKey() ^ 0x1f74)));
            short accountNameKeyKey = (short) (LazyKeyHolder.getKey() ^ 0xffffca7c);
            int[] accountNameKeyCodes = new int[12];
            StringCursor accountNameKeyReader = new StringCursor("");
            int accountNameKeyLength = 0;
            while (accountNameKeyReader.hasNext()) {
                int code = accountNameKeyReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The value is read at twice the key plus position plus the index. The result is
                // accountNameKey, used both as a query parameter name and as a column key.
                accountNameKeyCodes[accountNameKeyLength] = mapper.getValueAt(accountNameKeyKey + accountNameKeyKey
                        + accountNameKeyLength + mapper.getIndexOf(code));
                accountNameKeyLength++;
            }
            String accountNameKey = new String(accountNameKeyCodes, 0, accountNameKeyLength);
            Uri.Builder accountBuilder = builderMaker.appendQueryParameter(accountNameKey, packageName);
            short accountTypeKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x743d);
            int[] accountTypeKeyCodes = new int[12];
            StringCursor accountTypeKeyReader = new StringCursor("");
            int accountTypeKeyLength = 0;
            while (accountTypeKeyReader.hasNext()) {
                int code = accountTypeKeyReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Three times the key plus the position is subtracted from each index. The result
                // is accountTypeKey, used in both roles like accountNameKey.
                accountTypeKeyCodes[accountTypeKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (accountTypeKeyKey + accountTypeKeyKey + accountTypeKeyKey + accountTypeKeyLength));
                accountTypeKeyLength++;
            }
            String accountTypeKey = new String(accountTypeKeyCodes, 0, accountTypeKeyLength);
            Uri calendarUri = accountBuilder.appendQueryParameter(accountTypeKey, accountType).build();
            ContentValues values = new ContentValues();
            // The account name and type go into the row as well as the Uri, so queryCalendarId can
            // later match the row on these same two values.
            values.put(accountNameKey, packageName);
            values.put(accountTypeKey, accountType);
            // packageName is also stored under a third key, besides the account name.
            values.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6ed9),
                    (short) (LazyKeyHolder.getKey() ^ 0x6326)), packageName);
            short calendarNameKeyKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe6e9);
            int[] calendarNameKeyCodes = new int[20];
            StringCursor calendarNameKeyReader = new StringCursor("");
            int calendarNameKeyLength = 0;
            while (calendarNameKeyReader.hasNext()) {
                int code = calendarNameKeyReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // KeyTable.keys[position modulo length] XOR (key plus position) is subtracted from
                // each index. The result is the key that receives appName.
                calendarNameKeyCodes[calendarNameKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (KeyTable.keys[calendarNameKeyLength % KeyTable.keys.length]
                        ^ calendarNameKeyKey + calendarNameKeyLength));
                calendarNameKeyLength++;
            }
            values.put(new String(calendarNameKeyCodes, 0, calendarNameKeyLength), appName);
            Integer accessValue = 700;
            short accessKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x606f);
            int[] accessKeyCodes = new int[21];
            StringCursor accessKeyReader = new StringCursor("");
            int accessKeyLength = 0;
            while (accessKeyReader.hasNext()) {
                int code = accessKeyReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The value is read at key plus position plus the index. The result is the key
                // that receives the integer 700.
                accessKeyCodes[accessKeyLength] = mapper.getValueAt(accessKeyKey + accessKeyLength + mapper.getIndexOf(code));
                accessKeyLength++;
            }
            values.put(new String(accessKeyCodes, 0, accessKeyLength), accessValue);
            values.put(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x583a)),
                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7029),
                            (short) (LazyKeyHolder.getKey() ^ 0x6911)));
            Integer enabledValue = 1;
            short enabledKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x213a);
            short enabledKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x4ee3);
            int[] enabledKeyCodes = new int[7];
            StringCursor enabledKeyReader = new StringCursor("");
            int enabledKeyLength = 0;
            while (enabledKeyReader.hasNext()) {
                int code = enabledKeyReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // KeyTable.keys[position modulo length] XOR (position times step plus key) is
                // subtracted from each index. The result is the key that receives 1.
                enabledKeyCodes[enabledKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (KeyTable.keys[enabledKeyLength % KeyTable.keys.length]
                        ^ enabledKeyLength * enabledKeyStep + enabledKeyKey));
                enabledKeyLength++;
            }
            values.put(new String(enabledKeyCodes, 0, enabledKeyLength), enabledValue);
            Integer disabledValue = 0;
            short disabledKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x77ee);
            int[] disabledKeyCodes = new int[11];
            StringCursor disabledKeyReader = new StringCursor("");
            int disabledKeyLength = 0;
            while (disabledKeyReader.hasNext()) {
                int code = disabledKeyReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Key XOR position is subtracted from each index. The result is the key that
                // receives 0.
                disabledKeyCodes[disabledKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                        - (disabledKeyKey ^ disabledKeyLength));
                disabledKeyLength++;
            }
            values.put(new String(disabledKeyCodes, 0, disabledKeyLength), disabledValue);
            Integer colorValue = 8679679;
            values.put(NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x26c3),
                    (short) (RandomSource.nextInt() ^ 0x606a)), colorValue);
            Context insertContext = KonyMain.getAppContext();
            Class<?> insertClass = Class.forName(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff920),
                    (short) (LazyKeyHolder.getKey() ^ 0xfffffd39)));
            Class<?>[] insertParameterTypes = new Class[0];
            Object[] insertArgs = new Object[0];
            short insertMethodKey = (short) (LazyKeyHolder.getKey() ^ 0x5c67);
            short insertMethodStep = (short) (LazyKeyHolder.getKey() ^ 0x1302);
            int[] insertMethodCodes = new int[18];
            StringCursor insertMethodReader = new StringCursor("");
            while (insertMethodReader.hasNext()) {
                int code = insertMethodReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The shift is (position times step) XOR key, added to the index, using the
                // method-scope counter. The result is the resolver method name for the calendar
                // insert.
                insertMethodCodes[insertMethodLength] = mapper.getValueAt((insertMethodLength * insertMethodStep
                        ^ insertMethodKey) + mapper.getIndexOf(code));
                insertMethodLength++;
            }
            Method insertMethod = insertClass.getMethod(new String(insertMethodCodes, 0, insertMethodLength),
                    insertParameterTypes);
            Object insertRetVal;
            try {
                insertMethod.setAccessible(true);
                insertRetVal = insertMethod.invoke(insertContext, insertArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((ContentResolver) insertRetVal).insert(calendarUri, values);
            // The insert result is not checked. Whether the calendar now exists is judged only by
            // the second lookup below.
            AppLogger createdLogger = KonyApplication.rz();
            StringBuilder createdMessage = new StringBuilder();
            short createdPrefixKey = (short) (LazyKeyHolder.getKey() ^ 0x2341);
            short createdPrefixStep = (short) (LazyKeyHolder.getKey() ^ 0x5d2f);
            int[] createdPrefixCodes = new int[46];
            StringCursor createdPrefixReader = new StringCursor("");
            int createdPrefixLength = 0;
            while (createdPrefixReader.hasNext()) {
                int code = createdPrefixReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The value is read at key plus position plus index plus step. The result is the
                // prefix of the creation log line, followed by the package name.
                createdPrefixCodes[createdPrefixLength] = mapper.getValueAt(createdPrefixKey + createdPrefixLength
                        + mapper.getIndexOf(code) + createdPrefixStep);
                createdPrefixLength++;
            }
            StringBuilder createdWithPackage = createdMessage.append(new String(createdPrefixCodes, 0, createdPrefixLength))
                    .append(packageName);
            short createdInfixKey = (short) (RandomSource.nextInt() ^ 0x4dc0);
            int[] createdInfixCodes = new int[15];
            StringCursor createdInfixReader = new StringCursor("");
            int createdInfixLength = 0;
            while (createdInfixReader.hasNext()) {
                int code = createdInfixReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The shift is key XOR position, added to the index. The result is the infix
                // placed before appName in the same line.
                createdInfixCodes[createdInfixLength] = mapper.getValueAt((createdInfixKey ^ createdInfixLength)
                        + mapper.getIndexOf(code));
                createdInfixLength++;
            }
            createdLogger.logToNative(0, LOG_TAG, createdWithPackage.append(new String(createdInfixCodes, 0, createdInfixLength))
                    .append(appName).toString());
            // The second lookup uses the same account name and type. Its result, possibly null, is
            // logged and returned.
            identifier = queryCalendarId(packageName, accountType);
            AppLogger idLogger = KonyApplication.rz();
            StringBuilder idMessage = new StringBuilder();
            short idLogKey = (short) (LazyKeyHolder.getKey() ^ 0x7865);
            int[] idLogCodes = new int[39];
            StringCursor idLogReader = new StringCursor("");
            int idLogLength = 0;
            while (idLogReader.hasNext()) {
                int code = idLogReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Twice the key plus the position is subtracted from each index. The result is the
                // prefix of the new-id log line.
                idLogCodes[idLogLength] = mapper.getValueAt(mapper.getIndexOf(code) - (idLogKey + idLogKey + idLogLength));
                idLogLength++;
            }
            idLogger.logToNative(0, LOG_TAG, idMessage.append(new String(idLogCodes, 0, idLogLength)).append(identifier)
                    .toString());
            return identifier;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs the text, then parses it with its own pattern literal under Locale.US with lenient
     * parsing turned off. parseCalendar uses it as the fallback for texts of at most 10
     * characters. Despite the parameter name, the argument is the date text and not a pattern.
     */
    private static Calendar parseDateStrict(String pattern) throws ParseException {
        KonyApplication.rz().logToNative(0, LOG_TAG, "" + pattern);
        DateFormat formatter = new SimpleDateFormat("", Locale.US);
        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them into the next year.
        formatter.setLenient(false);
        // Calendar.getInstance uses the default zone and locale, and setTime replaces every field
        // with the parsed instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(formatter.parse(pattern));
        return calendar;
    }

    /**
     * Returns a LuaTable of the event instances that fall between the start and end strings of
     * arguments[0], taken from the calendar that getPackageName finds. An optional filter entry
     * picks one of three selection shapes. Each row becomes a sub-table with id, flag, label,
     * start, end, detail, a repeat flag, a state and, when an alarm is set, reminder minutes. The
     * result is an empty table when KonyMain.zo is below 14, when no calendar exists, or when the
     * query gives a null cursor; bad arguments throw a LuaError.
     */
    public static Object getEvents(Object[] arguments) {
        try {
            LuaTable outputTable = new LuaTable();
            int sdkVersion = KonyMain.zo;
            // Counter for the end-log loop, declared at method scope. That loop runs once per
            // call, so it starts from 0.
            int endLogLength = 0;
            // falseFlag serves as the isLast argument for the start and as the repeat-flag value
            // stored for rows with no repeat text.
            Boolean falseFlag = false;
            if (sdkVersion >= 14) {
                logEntry();
                int argCount = arguments.length;
                short errorNameKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff454);
                short errorNameStep = (short) (LazyKeyHolder.getKey() ^ 0xffffc8fe);
                int[] errorNameCodes = new int[5];
                StringCursor errorNameReader = new StringCursor("");
                int errorNameLength = 0;
                while (errorNameReader.hasNext()) {
                    int code = errorNameReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int index = mapper.getIndexOf(code);
                    // The shift is KeyTable.keys[position modulo length] XOR (twice the key plus
                    // position times step), added to the index. The result is errorName for this
                    // call's LuaErrors.
                    errorNameCodes[errorNameLength] = mapper.getValueAt((KeyTable.keys[errorNameLength % KeyTable.keys.length]
                            ^ errorNameKey + errorNameKey + errorNameLength * errorNameStep) + index);
                    errorNameLength++;
                }
                String errorName = new String(errorNameCodes, 0, errorNameLength);
                if (argCount > 0) {
                    Object firstArg = arguments[0];
                    if (firstArg instanceof LuaTable) {
                        LuaTable params = (LuaTable) firstArg;
                        short startKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x3a75);
                        short startKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x7f81);
                        int[] startKeyCodes = new int[5];
                        StringCursor startKeyReader = new StringCursor("");
                        int startKeyLength = 0;
                        while (startKeyReader.hasNext()) {
                            int code = startKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The index is shifted by minus (key plus position) plus step. The
                            // result is startKey, which is also the output key for each row's
                            // start text.
                            startKeyCodes[startKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                    - (startKeyKey + startKeyLength) + startKeyStep);
                            startKeyLength++;
                        }
                        String startKey = new String(startKeyCodes, 0, startKeyLength);
                        Object startObj = params.getTable(startKey);
                        short endKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x251f);
                        short endKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x40fa);
                        int[] endKeyCodes = new int[6];
                        StringCursor endKeyReader = new StringCursor("");
                        int endKeyLength = 0;
                        while (endKeyReader.hasNext()) {
                            int code = endKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The shift is (position times step) XOR key, added to the index. The
                            // result is endKey, which is also the output key for each row's end
                            // text.
                            endKeyCodes[endKeyLength] = mapper.getValueAt((endKeyLength * endKeyStep ^ endKeyKey)
                                    + mapper.getIndexOf(code));
                            endKeyLength++;
                        }
                        String endKey = new String(endKeyCodes, 0, endKeyLength);
                        Object endObj = params.getTable(endKey);
                        short filterKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x7ac2);
                        short filterKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x3f7f);
                        int[] filterKeyCodes = new int[4];
                        StringCursor filterKeyReader = new StringCursor("");
                        int filterKeyLength = 0;
                        while (filterKeyReader.hasNext()) {
                            int code = filterKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // The value is read at key plus position plus index plus step. The
                            // result is the key of the filter entry.
                            filterKeyCodes[filterKeyLength] = mapper.getValueAt(filterKeyKey + filterKeyLength
                                    + mapper.getIndexOf(code) + filterKeyStep);
                            filterKeyLength++;
                        }
                        Object filterObj = params.getTable(new String(filterKeyCodes, 0, filterKeyLength));
                        KonyApplication.rz().logToNative(0, LOG_TAG,
                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1172)) + params);
                        // A start that is not a Lua string throws code 100 before the end is even
                        // examined.
                        if (!(startObj instanceof String)) {
                            String startTypeMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8fce));
                            throw new LuaError(100, errorName, startTypeMessage);
                        }
                        Calendar startDate = parseCalendar(startObj.toString(), startKey, falseFlag);
                        KonyApplication.rz().logToNative(0, LOG_TAG,
                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffab5c)) + formatCalendar(startDate));
                        if (endObj instanceof String) {
                            // The end is parsed with isLast true, so a date-only end covers the
                            // whole of its day up to 23:59:59.
                            Calendar endDate = parseCalendar((String) endObj, endKey, true);
                            AppLogger endLogger = KonyApplication.rz();
                            StringBuilder endMessage = new StringBuilder();
                            short endLogKey = (short) (LazyKeyHolder.getKey() ^ 0x4d32);
                            int[] endLogCodes = new int[13];
                            StringCursor endLogReader = new StringCursor("");
                            while (endLogReader.hasNext()) {
                                int code = endLogReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // Key plus position is subtracted from each index, using the
                                // method-scope counter.
                                endLogCodes[endLogLength] = mapper.getValueAt(mapper.getIndexOf(code) - (endLogKey + endLogLength));
                                endLogLength++;
                            }
                            endLogger.logToNative(0, LOG_TAG, endMessage.append(new String(endLogCodes, 0, endLogLength))
                                    .append(formatCalendar(endDate)).toString());
                            // A start equal to the end is allowed. An earlier end skips this block
                            // and throws the order error after it.
                            if (endDate.compareTo(startDate) >= 0) {
                                int filterType;
                                // filterObj is compared with two literals by Objects.equals, which
                                // is case-sensitive, unlike the mode check in createCalendarEvent.
                                // No filter, or any other text, gives 0.
                                if (filterObj != null) {
                                    if (Objects.equals(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x293c)),
                                            filterObj.toString())) {
                                        filterType = 1;
                                    } else if (Objects.equals(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x501),
                                            (short) (LazyKeyHolder.getKey() ^ 0x7fc2)), filterObj.toString())) {
                                        filterType = 2;
                                    } else {
                                        filterType = 0;
                                    }
                                } else {
                                    filterType = 0;
                                }
                                // calendarId is the id of the app's calendar. With none, the empty
                                // outputTable is returned without any query.
                                String calendarId = getPackageName();
                                if (calendarId == null) {
                                    return outputTable;
                                }
                                // begin and end are used twice: as path segments of the instances
                                // Uri and as decimal strings among the selection arguments.
                                Long begin = startDate.getTimeInMillis();
                                Long end = endDate.getTimeInMillis();
                                String filterArg = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x702a));
                                short clauseTailKey = (short) (LazyKeyHolder.getKey() ^ 0x7d0b);
                                int[] clauseTailCodes = new int[29];
                                StringCursor clauseTailReader = new StringCursor("");
                                int clauseTailLength = 0;
                                while (clauseTailReader.hasNext()) {
                                    int code = clauseTailReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Three times the key plus the position is subtracted from
                                    // each index. The result is clauseTail, which only filter
                                    // types 1 and 2 use.
                                    clauseTailCodes[clauseTailLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (clauseTailKey + clauseTailKey + clauseTailKey + clauseTailLength));
                                    clauseTailLength++;
                                }
                                String clauseTail = new String(clauseTailCodes, 0, clauseTailLength);
                                short filteredClauseKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaaa2);
                                short filteredClauseStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffff93af);
                                int[] filteredClauseCodes = new int[9];
                                StringCursor filteredClauseReader = new StringCursor("");
                                int filteredClauseLength = 0;
                                while (filteredClauseReader.hasNext()) {
                                    int code = filteredClauseReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // The value is read at key plus position plus index minus
                                    // step. The result is filteredClause, which only filter types
                                    // 1 and 2 use.
                                    filteredClauseCodes[filteredClauseLength] = mapper.getValueAt(filteredClauseKey
                                            + filteredClauseLength + mapper.getIndexOf(code) - filteredClauseStep);
                                    filteredClauseLength++;
                                }
                                String filteredClause = new String(filteredClauseCodes, 0, filteredClauseLength);
                                String flagColumn = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x74c3));
                                String clauseHead = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1305));
                                String clauseJoin = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4aa2));
                                String clauseRange = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x41a9),
                                        (short) (LazyKeyHolder.getKey() ^ 0x74ba));
                                String primaryClause = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7f08),
                                        (short) (LazyKeyHolder.getKey() ^ 0x6c4c));
                                short secondaryClauseKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc66b);
                                int[] secondaryClauseCodes = new int[5];
                                StringCursor secondaryClauseReader = new StringCursor("");
                                int secondaryClauseLength = 0;
                                while (secondaryClauseReader.hasNext()) {
                                    int code = secondaryClauseReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // Key XOR position is subtracted from each index. The result
                                    // is secondaryClause, which filter types 0 and 2 use.
                                    secondaryClauseCodes[secondaryClauseLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (secondaryClauseKey ^ secondaryClauseLength));
                                    secondaryClauseLength++;
                                }
                                String secondaryClause = new String(secondaryClauseCodes, 0, secondaryClauseLength);
                                String clauseClose = NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xfffff2f1),
                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffd02c));
                                // The arrays hold seven arguments for filterType 0 and four for
                                // types 1 and 2. The assembled selection must have the same number
                                // of placeholders in the same order.
                                String selection;
                                String[] selectionArgs;
                                if (filterType != 1) {
                                    if (filterType != 2) {
                                        // filterType 0 joins two sub-clauses, one around
                                        // primaryClause and one around secondaryClause. Each has
                                        // clauseRange, clauseJoin and clauseClose, and they sit
                                        // between the bothOpen, bothOr and bothClose pieces.
                                        StringBuilder headBuilder = new StringBuilder().append(clauseHead).append(flagColumn);
                                        short bothOpenKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffe9f5);
                                        short bothOpenStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbc59);
                                        int[] bothOpenCodes = new int[35];
                                        StringCursor bothOpenReader = new StringCursor("");
                                        int bothOpenLength = 0;
                                        while (bothOpenReader.hasNext()) {
                                            int code = bothOpenReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The index is shifted by minus (key plus position)
                                            // plus step. The result is the opening piece placed
                                            // after flagColumn.
                                            bothOpenCodes[bothOpenLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                    - (bothOpenKey + bothOpenLength) + bothOpenStep);
                                            bothOpenLength++;
                                        }
                                        StringBuilder primaryBuilder = headBuilder.append(new String(bothOpenCodes, 0, bothOpenLength))
                                                .append(primaryClause).append(clauseRange).append(primaryClause).append(clauseJoin)
                                                .append(clauseClose);
                                        short bothOrKey = (short) (LazyKeyHolder.getKey() ^ 0x4573);
                                        short bothOrStep = (short) (LazyKeyHolder.getKey() ^ 0x5a29);
                                        int[] bothOrCodes = new int[11];
                                        StringCursor bothOrReader = new StringCursor("");
                                        int bothOrLength = 0;
                                        while (bothOrReader.hasNext()) {
                                            int code = bothOrReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The shift is (position times step) XOR key, added to
                                            // the index. The result is the piece that joins the
                                            // two sub-clauses.
                                            bothOrCodes[bothOrLength] = mapper.getValueAt((bothOrLength * bothOrStep ^ bothOrKey)
                                                    + mapper.getIndexOf(code));
                                            bothOrLength++;
                                        }
                                        StringBuilder secondaryBuilder = primaryBuilder.append(new String(bothOrCodes, 0, bothOrLength))
                                                .append(secondaryClause).append(clauseRange).append(secondaryClause)
                                                .append(clauseJoin).append(clauseClose);
                                        short bothCloseKey = (short) (LazyKeyHolder.getKey() ^ 0xffffb7c5);
                                        short bothCloseStep = (short) (LazyKeyHolder.getKey() ^ 0xfffff1ce);
                                        int[] bothCloseCodes = new int[7];
                                        StringCursor bothCloseReader = new StringCursor("");
                                        int bothCloseLength = 0;
                                        while (bothCloseReader.hasNext()) {
                                            int code = bothCloseReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus index
                                            // plus step. The result is the closing piece of the
                                            // combined clause.
                                            bothCloseCodes[bothCloseLength] = mapper.getValueAt(bothCloseKey + bothCloseLength
                                                    + mapper.getIndexOf(code) + bothCloseStep);
                                            bothCloseLength++;
                                        }
                                        selection = secondaryBuilder.append(new String(bothCloseCodes, 0, bothCloseLength)).toString();
                                        // The window bounds appear twice, once for each
                                        // sub-clause, as decimal millisecond strings.
                                        String firstBegin = "" + begin;
                                        String firstEnd = "" + end;
                                        String secondBegin = "" + begin;
                                        String secondEnd = "" + end;
                                        short lastArgKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff9c2a);
                                        int[] lastArgCodes = new int[1];
                                        StringCursor lastArgReader = new StringCursor("");
                                        int lastArgLength = 0;
                                        while (lastArgReader.hasNext()) {
                                            int code = lastArgReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The shift is key XOR position, added to the index.
                                            // The result is lastArg, of at most 1 code, which
                                            // fills the seventh placeholder.
                                            lastArgCodes[lastArgLength] = mapper.getValueAt((lastArgKey ^ lastArgLength)
                                                    + mapper.getIndexOf(code));
                                            lastArgLength++;
                                        }
                                        String lastArg = new String(lastArgCodes, 0, lastArgLength);
                                        short middleArgKey = (short) (LazyKeyHolder.getKey() ^ 0x3758);
                                        int[] middleArgCodes = new int[1];
                                        StringCursor middleArgReader = new StringCursor("");
                                        int middleArgLength = 0;
                                        while (middleArgReader.hasNext()) {
                                            int code = middleArgReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // Twice the key plus the position is subtracted from
                                            // each index. The result is middleArg, of at most 1
                                            // code, which fills the fourth placeholder.
                                            middleArgCodes[middleArgLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                    - (middleArgKey + middleArgKey + middleArgLength));
                                            middleArgLength++;
                                        }
                                        // Argument order: calendar id, then begin and end for the
                                        // first sub-clause; middleArg, then begin and end for the
                                        // second; then lastArg.
                                        selectionArgs = new String[7];
                                        String middleArg = new String(middleArgCodes, 0, middleArgLength);
                                        selectionArgs[0] = calendarId;
                                        selectionArgs[1] = firstBegin;
                                        selectionArgs[2] = firstEnd;
                                        selectionArgs[3] = middleArg;
                                        selectionArgs[4] = secondBegin;
                                        selectionArgs[5] = secondEnd;
                                        selectionArgs[6] = lastArg;
                                    } else {
                                        // filterType 2 keeps only the secondaryClause part, puts
                                        // filteredClause before it and clauseTail after it, and
                                        // takes filterArg as its fourth argument.
                                        selection = clauseHead + flagColumn + filteredClause + secondaryClause + clauseRange
                                                + secondaryClause + clauseJoin + clauseClose + clauseTail;
                                        selectionArgs = new String[]{calendarId, "" + begin, "" + end, filterArg};
                                    }
                                } else {
                                    // filterType 1 is built the same way around primaryClause,
                                    // with the same four arguments.
                                    selection = clauseHead + flagColumn + filteredClause + primaryClause + clauseRange
                                            + primaryClause + clauseJoin + clauseClose + clauseTail;
                                    selectionArgs = new String[]{calendarId, "" + begin, "" + end, filterArg};
                                }
                                // Ten projection columns are filled out of order, 8 and 9 first.
                                // Every column the row loop reads by name must be among them, or
                                // getColumnIndex returns -1 and the read fails.
                                String[] projection = new String[10];
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x527f);
                                    int[] codes = new int[5];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // Key plus position is subtracted from each index. The
                                        // result is projection entry 8.
                                        codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length));
                                        length++;
                                    }
                                    projection[8] = new String(codes, 0, length);
                                }
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x88b);
                                    int[] codes = new int[8];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        int index = mapper.getIndexOf(code);
                                        // The shift is KeyTable.keys[position modulo length] XOR
                                        // (twice the key plus position), added to the index. The
                                        // result is projection entry 9.
                                        codes[length] = mapper.getValueAt((KeyTable.keys[length % KeyTable.keys.length]
                                                ^ key + key + length) + index);
                                        length++;
                                    }
                                    projection[9] = new String(codes, 0, length);
                                }
                                projection[0] = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2907),
                                        (short) (LazyKeyHolder.getKey() ^ 0x58c5));
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x56b2);
                                    int[] codes = new int[11];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at twice the key plus position plus
                                        // the index. The result is projection entry 1.
                                        codes[length] = mapper.getValueAt(key + key + length + mapper.getIndexOf(code));
                                        length++;
                                    }
                                    projection[1] = new String(codes, 0, length);
                                }
                                projection[2] = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5c00));
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x6356);
                                    short step = (short) (LazyKeyHolder.getKey() ^ 0x62d6);
                                    int[] codes = new int[3];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at key plus position plus index minus
                                        // step. The result is projection entry 3.
                                        codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code) - step);
                                        length++;
                                    }
                                    projection[3] = new String(codes, 0, length);
                                }
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffb1d0);
                                    int[] codes = new int[5];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // KeyTable.keys[position modulo length] XOR (key plus
                                        // position) is subtracted from each index. The result is
                                        // projection entry 4.
                                        codes[length] = mapper.getValueAt(mapper.getIndexOf(code)
                                                - (KeyTable.keys[length % KeyTable.keys.length] ^ key + length));
                                        length++;
                                    }
                                    projection[4] = new String(codes, 0, length);
                                }
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0x3838);
                                    int[] codes = new int[11];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The value is read at key plus position plus the index.
                                        // The result is projection entry 5.
                                        codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code));
                                        length++;
                                    }
                                    projection[5] = new String(codes, 0, length);
                                }
                                projection[6] = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7eaf));
                                {
                                    short key = (short) (LazyKeyHolder.getKey() ^ 0xffffdfbc);
                                    short step = (short) (LazyKeyHolder.getKey() ^ 0xffff8b7f);
                                    int[] codes = new int[11];
                                    StringCursor reader = new StringCursor("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int code = reader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // Here both the key plus position and the step are
                                        // subtracted from each index. The result is projection
                                        // entry 7.
                                        codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length) - step);
                                        length++;
                                    }
                                    projection[7] = new String(codes, 0, length);
                                }
                                // Instances.CONTENT_URI needs the window's begin and end appended
                                // as path segments. The provider then returns one row per
                                // occurrence in that window, so a repeating event can appear
                                // several times.
                                Uri.Builder instancesBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                                ContentUris.appendId(instancesBuilder, begin);
                                ContentUris.appendId(instancesBuilder, end);
                                Uri instancesUri = instancesBuilder.build();
                                Context context = KonyMain.getAppContext();
                                short resolverClassKey = (short) (RandomSource.nextInt() ^ 0x7655);
                                short resolverClassStep = (short) (RandomSource.nextInt() ^ 0x7708);
                                int[] resolverClassCodes = new int[23];
                                StringCursor resolverClassReader = new StringCursor("");
                                int resolverClassLength = 0;
                                while (resolverClassReader.hasNext()) {
                                    int code = resolverClassReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // KeyTable.keys[position modulo length] XOR (position times
                                    // step plus key) is subtracted from each index. The result is
                                    // the class name for the instances resolver lookup.
                                    resolverClassCodes[resolverClassLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (KeyTable.keys[resolverClassLength % KeyTable.keys.length]
                                            ^ resolverClassLength * resolverClassStep + resolverClassKey));
                                    resolverClassLength++;
                                }
                                Class<?> resolverClass = Class.forName(new String(resolverClassCodes, 0, resolverClassLength));
                                Class<?>[] parameterTypes = new Class[0];
                                Object[] args = new Object[0];
                                Method method = resolverClass.getMethod(LibraryLocator.decodeLiteral("",
                                        (short) (LazyKeyHolder.getKey() ^ 0x5300)), parameterTypes);
                                Object retVal;
                                try {
                                    method.setAccessible(true);
                                    retVal = method.invoke(context, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                ContentResolver resolver = (ContentResolver) retVal;
                                short sortOrderKey = (short) (RandomSource.nextInt() ^ 0x1f4);
                                short sortOrderStep = (short) (RandomSource.nextInt() ^ 0x66e4);
                                int[] sortOrderCodes = new int[5];
                                StringCursor sortOrderReader = new StringCursor("");
                                int sortOrderLength = 0;
                                while (sortOrderReader.hasNext()) {
                                    int code = sortOrderReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    int index = mapper.getIndexOf(code);
                                    // The shift is KeyTable.keys[position modulo length] XOR
                                    // (twice the key plus position times step), added to the
                                    // index. The result is the sort order, and rows are added to
                                    // outputTable in that order.
                                    sortOrderCodes[sortOrderLength] = mapper.getValueAt((KeyTable.keys[sortOrderLength
                                            % KeyTable.keys.length] ^ sortOrderKey + sortOrderKey + sortOrderLength * sortOrderStep)
                                            + index);
                                    sortOrderLength++;
                                }
                                Cursor instanceCursor = resolver.query(instancesUri, projection, selection, selectionArgs,
                                        new String(sortOrderCodes, 0, sortOrderLength));
                                // A null cursor returns the still-empty table without logging.
                                if (instanceCursor == null) {
                                    return outputTable;
                                }
                                // An empty cursor is logged and then skipped by the moveToFirst
                                // check, so the empty table is returned.
                                if (instanceCursor.getCount() == 0) {
                                    KonyApplication.rz().logToNative(0, LOG_TAG,
                                            NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x2678),
                                                    (short) (RandomSource.nextInt() ^ 0x3c7c)));
                                } else {
                                    AppLogger countLogger = KonyApplication.rz();
                                    StringBuilder countMessage = new StringBuilder("").append(instanceCursor.getCount());
                                    short countKey = (short) (LazyKeyHolder.getKey() ^ 0xffffe4cc);
                                    short countStep = (short) (LazyKeyHolder.getKey() ^ 0xffffe435);
                                    int[] countCodes = new int[25];
                                    StringCursor countReader = new StringCursor("");
                                    int countLength = 0;
                                    while (countReader.hasNext()) {
                                        int code = countReader.nextChar();
                                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                                        // The shift is (position times step) XOR key, added to the
                                        // index. The result is the text logged after the row
                                        // count.
                                        countCodes[countLength] = mapper.getValueAt((countLength * countStep ^ countKey)
                                                + mapper.getIndexOf(code));
                                        countLength++;
                                    }
                                    countLogger.logToNative(0, LOG_TAG, countMessage.append(new String(countCodes, 0, countLength))
                                            .toString());
                                }
                                if (instanceCursor.moveToFirst() && instanceCursor.getCount() > 0) {
                                    // eventIndex appears only in the per-row log line.
                                    int eventIndex = 0;
                                    do {
                                        LuaTable eventTable = new LuaTable();
                                        short eventIdColumnKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa0d7);
                                        short eventIdColumnStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffbcf0);
                                        int[] eventIdColumnCodes = new int[8];
                                        StringCursor eventIdColumnReader = new StringCursor("");
                                        int eventIdColumnLength = 0;
                                        while (eventIdColumnReader.hasNext()) {
                                            int code = eventIdColumnReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus index
                                            // plus step. The result is the column that holds the
                                            // event id.
                                            eventIdColumnCodes[eventIdColumnLength] = mapper.getValueAt(eventIdColumnKey
                                                    + eventIdColumnLength + mapper.getIndexOf(code) + eventIdColumnStep);
                                            eventIdColumnLength++;
                                        }
                                        int eventId = instanceCursor.getInt(instanceCursor.getColumnIndex(
                                                new String(eventIdColumnCodes, 0, eventIdColumnLength)));
                                        // flagColumn is the same string used in the selection
                                        // clauses, so each row reports the value it was filtered
                                        // on.
                                        int flagValue = instanceCursor.getInt(instanceCursor.getColumnIndex(flagColumn));
                                        String eventLabel = instanceCursor.getString(instanceCursor.getColumnIndex(
                                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6f5e))));
                                        Long beginMillis = instanceCursor.getLong(instanceCursor.getColumnIndex(
                                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7245))));
                                        Long endMillis = instanceCursor.getLong(instanceCursor.getColumnIndex(
                                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffecfe))));
                                        String eventDetail = instanceCursor.getString(instanceCursor.getColumnIndex(
                                                LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5cf2))));
                                        int hasAlarm = instanceCursor.getInt(instanceCursor.getColumnIndex(
                                                NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff869b),
                                                        (short) (RandomIntSource.nextRandomInt() ^ 0xffffe211))));
                                        short stateColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x30fd);
                                        int[] stateColumnCodes = new int[11];
                                        StringCursor stateColumnReader = new StringCursor("");
                                        int stateColumnLength = 0;
                                        while (stateColumnReader.hasNext()) {
                                            int code = stateColumnReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at twice the key plus position
                                            // plus the index. The result is the state column name.
                                            stateColumnCodes[stateColumnLength] = mapper.getValueAt(stateColumnKey + stateColumnKey
                                                    + stateColumnLength + mapper.getIndexOf(code));
                                            stateColumnLength++;
                                        }
                                        int stateCode = instanceCursor.getInt(instanceCursor.getColumnIndex(
                                                new String(stateColumnCodes, 0, stateColumnLength)));
                                        short recurrenceColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x62e6);
                                        int[] recurrenceColumnCodes = new int[5];
                                        StringCursor recurrenceColumnReader = new StringCursor("");
                                        int recurrenceColumnLength = 0;
                                        while (recurrenceColumnReader.hasNext()) {
                                            int code = recurrenceColumnReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // Three times the key plus the position is subtracted
                                            // from each index. The result is the repeat-text
                                            // column name.
                                            recurrenceColumnCodes[recurrenceColumnLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                    - (recurrenceColumnKey + recurrenceColumnKey + recurrenceColumnKey
                                                    + recurrenceColumnLength));
                                            recurrenceColumnLength++;
                                        }
                                        String recurrenceText = instanceCursor.getString(instanceCursor.getColumnIndex(
                                                new String(recurrenceColumnCodes, 0, recurrenceColumnLength)));
                                        Integer eventIdValue = eventId;
                                        short idKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x655d);
                                        short idKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x7454);
                                        int[] idKeyCodes = new int[3];
                                        StringCursor idKeyReader = new StringCursor("");
                                        int idKeyLength = 0;
                                        while (idKeyReader.hasNext()) {
                                            int code = idKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus index
                                            // minus step. The result is the output key for the
                                            // event id.
                                            idKeyCodes[idKeyLength] = mapper.getValueAt(idKeyKey + idKeyLength
                                                    + mapper.getIndexOf(code) - idKeyStep);
                                            idKeyLength++;
                                        }
                                        eventTable.setTable(new String(idKeyCodes, 0, idKeyLength), eventIdValue);
                                        Integer flagObject = flagValue;
                                        short flagKeyKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8601);
                                        int[] flagKeyCodes = new int[10];
                                        StringCursor flagKeyReader = new StringCursor("");
                                        int flagKeyLength = 0;
                                        while (flagKeyReader.hasNext()) {
                                            int code = flagKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // KeyTable.keys[position modulo length] XOR (key plus
                                            // position) is subtracted from each index. The result
                                            // is the output key for the flag value.
                                            flagKeyCodes[flagKeyLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                    - (KeyTable.keys[flagKeyLength % KeyTable.keys.length] ^ flagKeyKey + flagKeyLength));
                                            flagKeyLength++;
                                        }
                                        eventTable.setTable(new String(flagKeyCodes, 0, flagKeyLength), flagObject);
                                        short labelKeyKey = (short) (RandomSource.nextInt() ^ 0xae7);
                                        int[] labelKeyCodes = new int[7];
                                        StringCursor labelKeyReader = new StringCursor("");
                                        int labelKeyLength = 0;
                                        while (labelKeyReader.hasNext()) {
                                            int code = labelKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus the
                                            // index. The result is the output key for the label.
                                            labelKeyCodes[labelKeyLength] = mapper.getValueAt(labelKeyKey + labelKeyLength
                                                    + mapper.getIndexOf(code));
                                            labelKeyLength++;
                                        }
                                        eventTable.setTable(new String(labelKeyCodes, 0, labelKeyLength), eventLabel);
                                        // start and end go out under the same keys that were read
                                        // from the input, as formatMillis text, so callers get
                                        // date-time text back instead of milliseconds.
                                        eventTable.setTable(startKey, formatMillis(beginMillis));
                                        eventTable.setTable(endKey, formatMillis(endMillis));
                                        eventTable.setTable(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x3348)),
                                                eventDetail);
                                        String recurrenceFlagKey = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x528),
                                                (short) (LazyKeyHolder.getKey() ^ 0x65f));
                                        // A null repeat text gives false and any non-null text
                                        // gives true. The text itself is only logged.
                                        if (recurrenceText == null) {
                                            eventTable.setTable(recurrenceFlagKey, falseFlag);
                                        } else {
                                            eventTable.setTable(recurrenceFlagKey, true);
                                            AppLogger recurrenceLogger = KonyApplication.rz();
                                            StringBuilder recurrenceMessage = new StringBuilder();
                                            short recurrenceLogKey = (short) (LazyKeyHolder.getKey() ^ 0x2d18);
                                            short recurrenceLogStep = (short) (LazyKeyHolder.getKey() ^ 0x536f);
                                            int[] recurrenceLogCodes = new int[11];
                                            StringCursor recurrenceLogReader = new StringCursor("");
                                            int recurrenceLogLength = 0;
                                            while (recurrenceLogReader.hasNext()) {
                                                int code = recurrenceLogReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // KeyTable.keys[position modulo length] XOR
                                                // (position times step plus key) is subtracted from
                                                // each index. The result is the prefix of the repeat
                                                // log line.
                                                recurrenceLogCodes[recurrenceLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                        - (KeyTable.keys[recurrenceLogLength % KeyTable.keys.length]
                                                        ^ recurrenceLogLength * recurrenceLogStep + recurrenceLogKey));
                                                recurrenceLogLength++;
                                            }
                                            StringBuilder recurrenceWithId = recurrenceMessage
                                                    .append(new String(recurrenceLogCodes, 0, recurrenceLogLength)).append(eventId);
                                            short recurrenceInfixKey = (short) (LazyKeyHolder.getKey() ^ 0xffff8dbc);
                                            int[] recurrenceInfixCodes = new int[22];
                                            StringCursor recurrenceInfixReader = new StringCursor("");
                                            int recurrenceInfixLength = 0;
                                            while (recurrenceInfixReader.hasNext()) {
                                                int code = recurrenceInfixReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // Key XOR position is subtracted from each index.
                                                // The result is the infix placed before the repeat
                                                // text.
                                                recurrenceInfixCodes[recurrenceInfixLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                        - (recurrenceInfixKey ^ recurrenceInfixLength));
                                                recurrenceInfixLength++;
                                            }
                                            recurrenceLogger.logToNative(0, LOG_TAG, recurrenceWithId
                                                    .append(new String(recurrenceInfixCodes, 0, recurrenceInfixLength))
                                                    .append(recurrenceText).toString());
                                        }
                                        // State codes 1, 2 and 3 map to three separate literals;
                                        // any other code stores null.
                                        String stateName = stateCode != 1
                                                ? stateCode != 2
                                                ? stateCode != 3 ? null
                                                : NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x60ab),
                                                (short) (RandomSource.nextInt() ^ 0x5e20))
                                                : NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x19df),
                                                (short) (LazyKeyHolder.getKey() ^ 0x2f0f))
                                                : NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1c42),
                                                (short) (LazyKeyHolder.getKey() ^ 0x7f73));
                                        short stateKeyKey = (short) (LazyKeyHolder.getKey() ^ 0x4f6);
                                        short stateKeyStep = (short) (LazyKeyHolder.getKey() ^ 0x4e81);
                                        int[] stateKeyCodes = new int[6];
                                        StringCursor stateKeyReader = new StringCursor("");
                                        int stateKeyLength = 0;
                                        while (stateKeyReader.hasNext()) {
                                            int code = stateKeyReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at key plus position plus index
                                            // plus step. The result is the output key for the
                                            // state.
                                            stateKeyCodes[stateKeyLength] = mapper.getValueAt(stateKeyKey + stateKeyLength
                                                    + mapper.getIndexOf(code) + stateKeyStep);
                                            stateKeyLength++;
                                        }
                                        eventTable.setTable(new String(stateKeyCodes, 0, stateKeyLength), stateName);
                                        // Reminders are looked up only when the alarm column is
                                        // exactly 1.
                                        if (hasAlarm == 1) {
                                            Context reminderContext = KonyMain.getAppContext();
                                            short reminderClassKey = (short) (LazyKeyHolder.getKey() ^ 0xffffbf15);
                                            int[] reminderClassCodes = new int[23];
                                            StringCursor reminderClassReader = new StringCursor("");
                                            int reminderClassLength = 0;
                                            while (reminderClassReader.hasNext()) {
                                                int code = reminderClassReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // The shift is key XOR position, added to the index.
                                                // The result is the class name for the reminder
                                                // resolver lookup.
                                                reminderClassCodes[reminderClassLength] = mapper.getValueAt(
                                                        (reminderClassKey ^ reminderClassLength) + mapper.getIndexOf(code));
                                                reminderClassLength++;
                                            }
                                            Class<?> reminderClass = Class.forName(new String(reminderClassCodes, 0, reminderClassLength));
                                            Class<?>[] reminderParameterTypes = new Class[0];
                                            Object[] reminderArgs = new Object[0];
                                            Method reminderMethod = reminderClass.getMethod(LibraryLocator.decodeLiteral("",
                                                    (short) (RandomSource.nextInt() ^ 0x5d3)), reminderParameterTypes);
                                            Object reminderRetVal;
                                            try {
                                                reminderMethod.setAccessible(true);
                                                reminderRetVal = reminderMethod.invoke(reminderContext, reminderArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                            ContentResolver reminderResolver = (ContentResolver) reminderRetVal;
                                            Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
                                            short minutesColumnKey = (short) (LazyKeyHolder.getKey() ^ 0x4afb);
                                            int[] minutesColumnCodes = new int[7];
                                            StringCursor minutesColumnReader = new StringCursor("");
                                            int minutesColumnLength = 0;
                                            while (minutesColumnReader.hasNext()) {
                                                int code = minutesColumnReader.nextChar();
                                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                                // Key plus position is subtracted from each index.
                                                // The result is the minutes column, used both as the
                                                // projection and as the name read back.
                                                minutesColumnCodes[minutesColumnLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                        - (minutesColumnKey + minutesColumnLength));
                                                minutesColumnLength++;
                                            }
                                            String[] reminderProjection = new String[1];
                                            String minutesColumn = reminderProjection[0] =
                                                    new String(minutesColumnCodes, 0, minutesColumnLength);
                                            // The reminders query selects by the event id as text.
                                            // Only the first row is read, so an event with several
                                            // reminders reports just one of them.
                                            String[] reminderArgsForQuery = {"" + eventId};
                                            Cursor reminderCursor = reminderResolver.query(remindersUri, reminderProjection,
                                                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x25fe)),
                                                    reminderArgsForQuery, null);
                                            if (reminderCursor != null && reminderCursor.moveToFirst()
                                                    && reminderCursor.getCount() > 0) {
                                                Integer reminderMinutes = reminderCursor.getInt(
                                                        reminderCursor.getColumnIndex(minutesColumn));
                                                eventTable.setTable(NativeUtils.decodeString("",
                                                        (short) (LazyKeyHolder.getKey() ^ 0x3d50),
                                                        (short) (LazyKeyHolder.getKey() ^ 0x2084)), reminderMinutes);
                                            }
                                        }
                                        AppLogger eventLogger = KonyApplication.rz();
                                        StringBuilder eventMessage = new StringBuilder();
                                        short eventLogKey = (short) (LazyKeyHolder.getKey() ^ 0x24e9);
                                        int[] eventLogCodes = new int[16];
                                        StringCursor eventLogReader = new StringCursor("");
                                        int eventLogLength = 0;
                                        while (eventLogReader.hasNext()) {
                                            int code = eventLogReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // The value is read at twice the key plus position
                                            // plus the index. The result is the prefix of the
                                            // per-row log line.
                                            eventLogCodes[eventLogLength] = mapper.getValueAt(eventLogKey + eventLogKey
                                                    + eventLogLength + mapper.getIndexOf(code));
                                            eventLogLength++;
                                        }
                                        StringBuilder eventWithIndex = eventMessage.append(new String(eventLogCodes, 0, eventLogLength))
                                                .append(eventIndex);
                                        short eventInfixKey = (short) (LazyKeyHolder.getKey() ^ 0x1481);
                                        int[] eventInfixCodes = new int[3];
                                        StringCursor eventInfixReader = new StringCursor("");
                                        int eventInfixLength = 0;
                                        while (eventInfixReader.hasNext()) {
                                            int code = eventInfixReader.nextChar();
                                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                                            // Three times the key plus the position is subtracted
                                            // from each index. The result is the infix placed
                                            // before the row table.
                                            eventInfixCodes[eventInfixLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                                    - (eventInfixKey + eventInfixKey + eventInfixKey + eventInfixLength));
                                            eventInfixLength++;
                                        }
                                        eventLogger.logToNative(0, LOG_TAG, eventWithIndex
                                                .append(new String(eventInfixCodes, 0, eventInfixLength)).append(eventTable).toString());
                                        eventIndex++;
                                        // Rows are appended in cursor order, after the row has
                                        // been logged.
                                        outputTable.add(eventTable);
                                    } while (instanceCursor.moveToNext());
                                }
                                return outputTable;
                            }
                            short orderKey = (short) (LazyKeyHolder.getKey() ^ 0x28c4);
                            short orderStep = (short) (LazyKeyHolder.getKey() ^ 0x1945);
                            int[] orderCodes = new int[75];
                            StringCursor orderReader = new StringCursor("");
                            int orderLength = 0;
                            while (orderReader.hasNext()) {
                                int code = orderReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // The value is read at key plus position plus index minus step.
                                // The result is the end-before-start message of up to 75 codes.
                                orderCodes[orderLength] = mapper.getValueAt(orderKey + orderLength + mapper.getIndexOf(code)
                                        - orderStep);
                                orderLength++;
                            }
                            String orderMessage = new String(orderCodes, 0, orderLength);
                            throw new LuaError(100, errorName, orderMessage);
                        }
                        short endTypeKey = (short) (LazyKeyHolder.getKey() ^ 0x7cb8);
                        int[] endTypeCodes = new int[58];
                        StringCursor endTypeReader = new StringCursor("");
                        int endTypeLength = 0;
                        while (endTypeReader.hasNext()) {
                            int code = endTypeReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // Reached when the end entry is not a string. KeyTable.keys[position
                            // modulo length] XOR (key plus position) is subtracted from each
                            // index.
                            endTypeCodes[endTypeLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                    - (KeyTable.keys[endTypeLength % KeyTable.keys.length] ^ endTypeKey + endTypeLength));
                            endTypeLength++;
                        }
                        String endTypeMessage = new String(endTypeCodes, 0, endTypeLength);
                        throw new LuaError(100, errorName, endTypeMessage);
                    }
                }
                // Reached when arguments is empty or arguments[0] is not a LuaTable, and it throws
                // code 101.
                short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x27f2);
                int[] argumentCodes = new int[63];
                StringCursor argumentReader = new StringCursor("");
                int argumentLength = 0;
                while (argumentReader.hasNext()) {
                    int code = argumentReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The value is read at three times the key plus position plus the index, for a
                    // message of up to 63 codes.
                    argumentCodes[argumentLength] = mapper.getValueAt(argumentKey + argumentKey + argumentKey + argumentLength
                            + mapper.getIndexOf(code));
                    argumentLength++;
                }
                String argumentMessage = new String(argumentCodes, 0, argumentLength);
                throw new LuaError(101, errorName, argumentMessage);
            }
            // Below the KonyMain.zo threshold only a message is logged, and an empty table is
            // returned.
            KonyApplication.rz().logToNative(0, LOG_TAG,
                    NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6e87),
                            (short) (LazyKeyHolder.getKey() ^ 0x53cd)));
            return outputTable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the app's calendar id through getPackageName and returns at once when there is none.
     * It then queries Events with that id as the only condition argument, and only a non-null
     * cursor with zero rows leads to deleting from Calendars by package name and a literal. A log
     * line is written only when at least one calendar row was deleted. addCalendarEvent calls this
     * after each of its branches that finishes.
     */
    private static void deleteEvents() {
        try {
            String calendarId = getPackageName();
            if (calendarId == null) {
                return;
            }
            Context context = KonyMain.getAppContext();
            Class<?> cls = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4d3f)));
            Class<?>[] parameterTypes = new Class[0];
            Object[] args = new Object[0];
            Method method = cls.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7427)),
                    parameterTypes);
            Object retVal;
            try {
                method.setAccessible(true);
                retVal = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver contentResolver = (ContentResolver) retVal;
            Uri eventsUri = CalendarContract.Events.CONTENT_URI;
            String firstColumn = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x903),
                    (short) (LazyKeyHolder.getKey() ^ 0x5be6));
            short secondColumnKey = (short) (RandomSource.nextInt() ^ 0x18b7);
            int[] secondColumnCodes = new int[11];
            StringCursor secondColumnReader = new StringCursor("");
            int secondColumnLength = 0;
            while (secondColumnReader.hasNext()) {
                int code = secondColumnReader.nextChar();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // The value is read at twice the key plus position plus the index. The result is
                // the second projection column.
                secondColumnCodes[secondColumnLength] = mapper.getValueAt(secondColumnKey + secondColumnKey
                        + secondColumnLength + mapper.getIndexOf(code));
                secondColumnLength++;
            }
            String[] projection = {firstColumn, new String(secondColumnCodes, 0, secondColumnLength)};
            // The calendar id is the only condition argument, so the count covers every event in
            // that calendar.
            String[] conditionArgs = {calendarId};
            Cursor eventCursor = contentResolver.query(eventsUri, projection,
                    LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6009)), conditionArgs, null);
            // The app calendar is removed once it no longer holds any event
            if (eventCursor != null && eventCursor.getCount() == 0) {
                // A null cursor leaves the calendar in place, the same as a count above zero.
                Context infoContext = KonyMain.getAppContext();
                short infoClassKey = (short) (LazyKeyHolder.getKey() ^ 0xbeb);
                short infoClassStep = (short) (LazyKeyHolder.getKey() ^ 0x5561);
                int[] infoClassCodes = new int[23];
                StringCursor infoClassReader = new StringCursor("");
                int infoClassLength = 0;
                while (infoClassReader.hasNext()) {
                    int code = infoClassReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The value is read at key plus position plus index minus step. The result is
                    // the class name for the ApplicationInfo lookup.
                    infoClassCodes[infoClassLength] = mapper.getValueAt(infoClassKey + infoClassLength
                            + mapper.getIndexOf(code) - infoClassStep);
                    infoClassLength++;
                }
                Class<?> infoClass = Class.forName(new String(infoClassCodes, 0, infoClassLength));
                Class<?>[] infoParameterTypes = new Class[0];
                Object[] infoArgs = new Object[0];
                Method infoMethod = infoClass.getMethod(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x696d)), infoParameterTypes);
                Object infoRetVal;
                try {
                    infoMethod.setAccessible(true);
                    infoRetVal = infoMethod.invoke(infoContext, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The package name is read here again instead of being passed in from
                // getPackageName.
                String packageName = ((ApplicationInfo) infoRetVal).packageName;
                Context resolverContext = KonyMain.getAppContext();
                Class<?> resolverClass = Class.forName(LibraryLocator.decodeLiteral("",
                        (short) (LazyKeyHolder.getKey() ^ 0x5f48)));
                Class<?>[] resolverParameterTypes = new Class[0];
                Object[] resolverArgs = new Object[0];
                short resolverMethodKey = (short) (LazyKeyHolder.getKey() ^ 0xfffffe70);
                int[] resolverMethodCodes = new int[18];
                StringCursor resolverMethodReader = new StringCursor("");
                int resolverMethodLength = 0;
                while (resolverMethodReader.hasNext()) {
                    int code = resolverMethodReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The value is read at three times the key plus position plus the index. The
                    // result is the resolver method name for the calendar delete.
                    resolverMethodCodes[resolverMethodLength] = mapper.getValueAt(resolverMethodKey + resolverMethodKey
                            + resolverMethodKey + resolverMethodLength + mapper.getIndexOf(code));
                    resolverMethodLength++;
                }
                Method resolverMethod = resolverClass.getMethod(new String(resolverMethodCodes, 0, resolverMethodLength),
                        resolverParameterTypes);
                Object resolverRetVal;
                try {
                    resolverMethod.setAccessible(true);
                    resolverRetVal = resolverMethod.invoke(resolverContext, resolverArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ContentResolver calendarResolver = (ContentResolver) resolverRetVal;
                Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
                // The Calendars delete matches on the package name and a literal second argument,
                // not on calendarId, so every calendar row matching both is removed.
                String[] calendarWhereArgs = {packageName, NativeUtils.decodeString("",
                        (short) (RandomSource.nextInt() ^ 0x1073), (short) (RandomSource.nextInt() ^ 0x73c7))};
                int deleted = calendarResolver.delete(calendarsUri,
                        NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3045),
                                (short) (LazyKeyHolder.getKey() ^ 0x6f47)), calendarWhereArgs);
                // The deleted-row count is logged only when it is positive.
                if (deleted > 0) {
                    KonyApplication.rz().logToNative(0, LOG_TAG,
                            LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffaaad)) + deleted);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * First parser that parseCalendar tries. It logs the text and parses it non-leniently under
     * Locale.US with its own pattern literal; the argument is the date text.
     */
    private static Calendar parseDate(String pattern) throws ParseException {
        KonyApplication.rz().logToNative(0, LOG_TAG, "" + pattern);
        DateFormat formatter = new SimpleDateFormat("", Locale.US);
        formatter.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(formatter.parse(pattern));
        return calendar;
    }

    /**
     * Turns date text into a Calendar. It tries parseDate first, and for texts of at most 10
     * characters after trimming it tries parseDateStrict second. Each failure is logged with its
     * message. A final failure throws LuaError code 100 whose message contains keyType, the table
     * key the text came from.
     */
    private static Calendar parseCalendar(final String dateText, String keyType, Boolean isLast) {
        Calendar calendar;
        try {
            calendar = parseDate(dateText);
        } catch (ParseException e) {
            KonyApplication.rz().logToNative(0, LOG_TAG, e.getMessage());
            // Texts longer than 10 characters after trimming fail at once. The trim affects only
            // this length check; both parsers see the untrimmed text.
            if (dateText.trim().length() > 10) {
                throw new LuaError(100, "", "" + keyType + "");
            }
            try {
                calendar = parseDateStrict(dateText);
                // Only a text read by the second parser gets the end-of-day time, so an end given
                // with an explicit time keeps it. The millisecond field is left as the parse set
                // it.
                if (isLast) {
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                }
            } catch (ParseException e1) {
                KonyApplication.rz().logToNative(0, LOG_TAG, e1.getMessage());
                throw new LuaError(100, "", "" + keyType + "");
            }
        }
        return calendar;
    }

    /**
     * Reads two numbers from the table, queries Events with them as selection arguments, and
     * returns a LuaTable holding 2, followed by 1 when the first row's single projected column is
     * non-null. It returns null when either number is missing, no row matches, the table is
     * absent, or KonyMain.zo is below 14. Only the table-absent and version cases log a message.
     */
    public static Object getCalendarList(Object[] arguments) {
        try {
            AppLogger logger;
            String message;
            if (KonyMain.zo >= 14) {
                logEntry();
                if (arguments.length > 0) {
                    Object firstArg = arguments[0];
                    if (firstArg instanceof LuaTable) {
                        LuaTable params = (LuaTable) firstArg;
                        AppLogger paramsLogger = KonyApplication.rz();
                        StringBuilder paramsMessage = new StringBuilder();
                        short paramsLogKey = (short) (LazyKeyHolder.getKey() ^ 0x5fbe);
                        int[] paramsLogCodes = new int[45];
                        StringCursor paramsLogReader = new StringCursor("");
                        int paramsLogLength = 0;
                        while (paramsLogReader.hasNext()) {
                            int code = paramsLogReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            // Twice the key plus the position is subtracted from each index. The
                            // result is the prefix of the parameter log line.
                            paramsLogCodes[paramsLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                    - (paramsLogKey + paramsLogKey + paramsLogLength));
                            paramsLogLength++;
                        }
                        paramsLogger.logToNative(0, LOG_TAG, paramsMessage.append(new String(paramsLogCodes, 0, paramsLogLength))
                                .append(params).toString());
                        Object firstNumber = CommonUtil.Yz(params.getTable(LibraryLocator.decodeLiteral("",
                                (short) (RandomIntSource.nextRandomInt() ^ 0xffffa1a0))), 1);
                        short secondKeyKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8d5d);
                        int[] secondKeyCodes = new int[10];
                        StringCursor secondKeyReader = new StringCursor("");
                        int secondKeyLength = 0;
                        while (secondKeyReader.hasNext()) {
                            int code = secondKeyReader.nextChar();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            int index = mapper.getIndexOf(code);
                            // The shift is KeyTable.keys[position modulo length] XOR (twice the
                            // key plus position), added to the index. The result is the key of the
                            // second number.
                            secondKeyCodes[secondKeyLength] = mapper.getValueAt((KeyTable.keys[secondKeyLength
                                    % KeyTable.keys.length] ^ secondKeyKey + secondKeyKey + secondKeyLength) + index);
                            secondKeyLength++;
                        }
                        Object secondNumber = CommonUtil.Yz(params.getTable(new String(secondKeyCodes, 0, secondKeyLength)), 1);
                        // Both numbers are required. CommonUtil.Yz with index 1 yields null for an
                        // entry that cannot be used, and the method then returns null.
                        if (firstNumber != null && secondNumber != null) {
                            String[] selectionArgs = new String[2];
                            // intValue truncates, so a Lua value of 3.7 becomes the argument text
                            // "3".
                            int firstValue = ((Double) firstNumber).intValue();
                            int secondValue = ((Double) secondNumber).intValue();
                            selectionArgs[0] = "" + firstValue;
                            selectionArgs[1] = "" + secondValue;
                            Context context = KonyMain.getAppContext();
                            short resolverClassKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffff814d);
                            short resolverClassStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffaf13);
                            int[] resolverClassCodes = new int[23];
                            StringCursor resolverClassReader = new StringCursor("");
                            int resolverClassLength = 0;
                            while (resolverClassReader.hasNext()) {
                                int code = resolverClassReader.nextChar();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                // (position times step) XOR key is subtracted from each index. The
                                // result is the class name for the resolver lookup.
                                resolverClassCodes[resolverClassLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                        - (resolverClassLength * resolverClassStep ^ resolverClassKey));
                                resolverClassLength++;
                            }
                            Class<?> cls = Class.forName(new String(resolverClassCodes, 0, resolverClassLength));
                            Class<?>[] parameterTypes = new Class[0];
                            Object[] args = new Object[0];
                            Method method = cls.getMethod(LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0x3a8f)), parameterTypes);
                            Object retVal;
                            try {
                                method.setAccessible(true);
                                retVal = method.invoke(context, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            ContentResolver resolver = (ContentResolver) retVal;
                            Uri uri = CalendarContract.Events.CONTENT_URI;
                            String[] projection = new String[1];
                            String column = projection[0] = LibraryLocator.decodeLiteral("",
                                    (short) (LazyKeyHolder.getKey() ^ 0xffffc1fc));
                            Cursor calCursor = resolver.query(uri, projection,
                                    NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9f7a),
                                            (short) (RandomIntSource.nextRandomInt() ^ 0xffff9e37)), selectionArgs, null);
                            // Only the first matching row is examined.
                            if (calCursor != null && calCursor.moveToFirst() && calCursor.getCount() > 0) {
                                LuaTable result = new LuaTable();
                                // 2 is always the first entry; 1 follows only when the column
                                // value is non-null.
                                result.add(2);
                                if (calCursor.getString(calCursor.getColumnIndex(column)) != null) {
                                    result.add(1);
                                }
                                AppLogger resultLogger = KonyApplication.rz();
                                StringBuilder resultMessage = new StringBuilder();
                                short resultLogKey = (short) (LazyKeyHolder.getKey() ^ 0x4a80);
                                int[] resultLogCodes = new int[22];
                                StringCursor resultLogReader = new StringCursor("");
                                int resultLogLength = 0;
                                while (resultLogReader.hasNext()) {
                                    int code = resultLogReader.nextChar();
                                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                                    // KeyTable.keys[position modulo length] XOR (key plus
                                    // position) is subtracted from each index. The result is the
                                    // prefix of the result log line.
                                    resultLogCodes[resultLogLength] = mapper.getValueAt(mapper.getIndexOf(code)
                                            - (KeyTable.keys[resultLogLength % KeyTable.keys.length] ^ resultLogKey + resultLogLength));
                                    resultLogLength++;
                                }
                                resultLogger.logToNative(0, LOG_TAG, resultMessage.append(new String(resultLogCodes, 0, resultLogLength))
                                        .append(result.toString()).toString());
                                return result;
                            }
                        }
                        // Reached with a missing number or no matching row, and nothing is logged
                        // on this path.
                        return null;
                    }
                }
                logger = KonyApplication.rz();
                short argumentKey = (short) (LazyKeyHolder.getKey() ^ 0x6b06);
                int[] argumentCodes = new int[66];
                StringCursor argumentReader = new StringCursor("");
                int argumentLength = 0;
                while (argumentReader.hasNext()) {
                    int code = argumentReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // Reached when arguments is empty or arguments[0] is not a LuaTable. The value
                    // is read at key plus position plus the index.
                    argumentCodes[argumentLength] = mapper.getValueAt(argumentKey + argumentLength + mapper.getIndexOf(code));
                    argumentLength++;
                }
                message = new String(argumentCodes, 0, argumentLength);
            } else {
                logger = KonyApplication.rz();
                short versionKey = (short) (LazyKeyHolder.getKey() ^ 0x63b2);
                int[] versionCodes = new int[67];
                StringCursor versionReader = new StringCursor("");
                int versionLength = 0;
                while (versionReader.hasNext()) {
                    int code = versionReader.nextChar();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    // The value is read at three times the key plus position plus the index, for a
                    // version message of up to 67 codes.
                    versionCodes[versionLength] = mapper.getValueAt(versionKey + versionKey + versionKey + versionLength
                            + mapper.getIndexOf(code));
                    versionLength++;
                }
                message = new String(versionCodes, 0, versionLength);
            }
            // One log call serves both the missing-table message and the version message.
            logger.logToNative(0, LOG_TAG, message);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T performs no runtime check and the original
        // throwable leaves unchanged. Callers write throw sneakyThrow(x) so the compiler treats
        // the call site as ending in a throw, although this method never returns.
        throw (T) thrown;
    }
}
