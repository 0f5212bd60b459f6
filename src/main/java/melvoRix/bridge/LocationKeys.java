/*
 * Shared key names for cell-location values, plus an integer SCALE of 100000.
 */
package melvoRix.bridge;

public class LocationKeys {
    public static final String KEY_CELL_ID = "cellid";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final int SCALE = 100000;
}
