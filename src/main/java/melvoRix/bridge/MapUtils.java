package melvoRix.bridge;

import com.huawei.hms.maps.model.LatLng;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The map helpers on Huawei devices (BaseMapUtils.getInstance() when Play services are missing and
 * HMS is there): the location checks of MapLocationUtils on HMS points, through GeoContainment and
 * GeoMath3; the tables are read as MapLocationUtils reads them.
 */
public class MapUtils extends BaseMapUtils {
    static final String TOLERANCE_KEY = "tolerance";

    static LatLng encodeLocation(LuaTable location) {
        com.google.android.gms.maps.model.LatLng point = MapLocationUtils.encodeLocation(location);
        return point == null ? null : new LatLng(point.latitude, point.longitude);
    }

    static List<LatLng> parseLatLngList(LuaTable locations) {
        List<com.google.android.gms.maps.model.LatLng> points = MapLocationUtils.parseLatLngList(locations);
        if (points == null) {
            return null;
        }
        List<LatLng> path = new ArrayList<>();
        for (com.google.android.gms.maps.model.LatLng point : points) {
            path.add(point == null ? null : new LatLng(point.latitude, point.longitude));
        }
        return path;
    }

    /** Whether a location lies on or inside a path, or within a radius of its first location. */
    @Override
    public boolean isEnabled(Object[] args) {
        if (args.length < 3)
            throw new LuaError(100, "Error", "Invalid Number of arguments to kony.map.containsLocation()");
        Object code = CommonUtil.Yz(args[0], 1);
        int funcCode = code != null ? ((Double) code).intValue() : -1;
        LuaTable location = args[1] instanceof LuaTable ? (LuaTable) args[1] : null;
        LuaTable pathTable = args[2] instanceof LuaTable ? (LuaTable) args[2] : null;
        if (funcCode == -1 || location == null || pathTable == null)
            throw new LuaError(100, "Error", "Invalid Type of arguments to kony.map.containsLocation()");

        LatLng point = encodeLocation(location);
        Object locations = pathTable.getTable(AbstractMapView.LOCATIONS_KEY);
        List<LatLng> path = locations instanceof LuaTable ? parseLatLngList((LuaTable) locations) : null;
        if (point == null || path == null || path.size() == 0 || path.contains(null)) {
            return false;
        }
        Object tolerance = CommonUtil.Yz(pathTable.getTable(TOLERANCE_KEY), 1);
        if (funcCode == errorCode) {
            return tolerance != null ? GeoContainment.isNearPolygon(point, path, false, (Double) tolerance)
                    : GeoContainment.isNearPolygonDefault(point, path, false);
        } else if (funcCode == debugCode) {
            return GeoContainment.containsLocation(point, path, false)
                    || (tolerance != null ? GeoContainment.isNearPath(point, path, false, (Double) tolerance)
                    : GeoContainment.isNearPathDefault(point, path, false));
        } else if (funcCode == invalidArgCode) {
            Object radius = CommonUtil.Yz(pathTable.getTable(AbstractMapView.RADIUS_KEY), 1);
            return radius != null && GeoMath3.distance(point, path.get(0)) <= ((Double) radius).floatValue();
        }
        return false;
    }

    /** The distance in meters between two locations. */
    @Override
    public Double getValue(Object[] args) {
        if (args.length < 2 || !(args[0] instanceof LuaTable) || !(args[1] instanceof LuaTable)) {
            throw new LuaError(100, "Error", "Invalid Number or Type of arguments to kony.map.distanceBetween()");
        }
        LatLng point1 = encodeLocation((LuaTable) args[0]);
        LatLng point2 = encodeLocation((LuaTable) args[1]);
        if (point1 == null || point2 == null) {
            throw new LuaError(100, "Error", "Invalid Type of arguments to kony.map.distanceBetween()");
        }
        return GeoMath3.distance(point1, point2);
    }
}
