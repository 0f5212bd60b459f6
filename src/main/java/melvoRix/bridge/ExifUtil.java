/*
 * Turns an ExifInterface into a LuaTable with a location subtable, the capture date both as text
 * and, when it parses, as epoch milliseconds, and the EXIF version. It also adds width, height and
 * orientation. Missing values become empty strings, the text null, or zero, depending on the
 * field. A null ExifInterface yields null.
 */
package melvoRix.bridge;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.solvavo.android.KonyApplication;
import com.solvavo.vm.LuaTable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Extracts EXIF metadata of an image into a Lua table.
 */
public class ExifUtil {

    private static final String TAG = "ExifInterfaceUtil";

    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String DATE_TIME_KEY = "dateTime";
    public static final String DATE_TIME_MILLIS_KEY = "dateTimeInMilliSeconds";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String LOCATION_KEY = "location";
    public static final String ORIENTATION_LOWER_KEY = "orientation";
    public static final String EXIF_VERSION_LOWER_KEY = "exifVersion";
    public static final String ORIENTATION_KEY = "Orientation";
    public static final String IMAGE_WIDTH_KEY = "ImageWidth";
    public static final String IMAGE_LENGTH_KEY = "ImageLength";
    public static final String EXIF_VERSION_KEY = "ExifVersion";
    public static final String DATE_TIME_ORIGINAL = "DateTimeOriginal";
    public static final String DATE_TIME = "DateTime";

    /**
     * Output keys paired by index with EXIF_ATTRIBUTE_NAMES. The loop in extractExifInfo takes its
     * count from SIZE_KEYS, so both arrays must keep the same length and order.
     */
    public static final String[] SIZE_KEYS = {WIDTH_KEY, HEIGHT_KEY, ORIENTATION_LOWER_KEY};

    public static final String[] DATE_KEYS = {DATE_TIME_KEY, WIDTH_KEY, HEIGHT_KEY, LOCATION_KEY, ORIENTATION_LOWER_KEY, EXIF_VERSION_LOWER_KEY};

    public static final String[] EXIF_ATTRIBUTE_NAMES = {IMAGE_WIDTH_KEY, IMAGE_LENGTH_KEY, ORIENTATION_KEY};

    public static LuaTable extractExifInfo(ExifInterface exif) {
        if (exif == null)
            return null;
        LuaTable metaData = new LuaTable();
        // Sized for its two entries. Both are always set, as numbers when GPS data exists and as
        // empty strings otherwise.
        LuaTable location = new LuaTable(0, 2);
        double[] latlngArr = exif.getLatLong();
        if (latlngArr != null) {
            location.setTable(LATITUDE_KEY, latlngArr[0]);
            location.setTable(LONGITUDE_KEY, latlngArr[1]);
        } else {
            location.setTable(LATITUDE_KEY, "");
            location.setTable(LONGITUDE_KEY, "");
        }
        metaData.setTable(LOCATION_KEY, location);
        // DateTimeOriginal is preferred, and DateTime is read only when the original is absent.
        String date = exif.getAttribute(DATE_TIME_ORIGINAL);

        if (date == null) {
            date = exif.getAttribute(DATE_TIME);
        }
        // String concatenation turns a missing date into the text null rather than an empty value.
        metaData.setTable(DATE_TIME_KEY, "" + date);
        // Milliseconds are added only for a non-empty date, so with no date that key is absent
        // from the table.
        if(!TextUtils.isEmpty(date)) {
            // The pattern expects colons between year, month and day, and parsing uses the
            // device's default time zone.
            DateFormat f = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date d = null;
            try {
                d =  f.parse(date);
            }  catch (ParseException e) {
                // A parse failure is only logged, so d stays null and the milliseconds key becomes
                // an empty string.
                KonyApplication.rz().log(2,TAG,"date parse exception ::" + e.getMessage() + "time ::" + date);
            }
            if (d != null) {
                // Stored as a double, the numeric form kept in the Lua table.
                metaData.setTable(DATE_TIME_MILLIS_KEY, Long.valueOf(d.getTime()).doubleValue());
            } else {
                metaData.setTable(DATE_TIME_MILLIS_KEY, "");
            }
        }
        // A missing version also becomes the text null through concatenation.
        metaData.setTable(EXIF_VERSION_LOWER_KEY, ""+exif.getAttribute(EXIF_VERSION_KEY));
        int attrCount = SIZE_KEYS.length;
        int value = 0;
        for(int i=0; i<attrCount; i++) {
            // getAttributeInt falls back to 0 when the tag is missing, so an image without
            // ImageLength gets height 0.
            value = exif.getAttributeInt(EXIF_ATTRIBUTE_NAMES[i], 0);
            metaData.setTable(SIZE_KEYS[i], value);
        }
        return metaData;
    }
}
