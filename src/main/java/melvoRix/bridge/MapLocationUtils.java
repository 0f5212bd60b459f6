/*
 * Converts script tables holding "lat" and "lon" into LatLng points and answers two map queries
 * with them. isEnabled reads a mode code, a location and a path table, then tests the point
 * against the path's locations with PolylineUtil or with a radius check; getValue returns the
 * distance between two points. Both rely on encodeLocation, which yields null for any unreadable
 * location, and isEnabled also uses parseLatLngList to read the path.
 */
package melvoRix.bridge;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.List;

public class MapLocationUtils extends BaseMapUtils{
	/**
	 * Returns null for a null table. Nil entries are skipped, every other entry must be a
	 * LuaTable, and an entry that encodeLocation cannot read is kept as a null element.
	 */
	public static List<LatLng> parseLatLngList(LuaTable locationsTable){
		if(locationsTable==null){
			return null;
		}
		List<LatLng> locations= new ArrayList<LatLng>();
		List list = locationsTable.list;
		for(Object obj : list){
			if(obj != LuaNil.nil){
				locations.add(encodeLocation((LuaTable)obj));
			}
		}
		return locations;
	}
	/**
	 * Both coordinates must be non-nil and give non-null results from Yz; otherwise the result is
	 * null rather than an error.
	 */
	public static LatLng encodeLocation(LuaTable locTable){
		LatLng point = null;
		if(locTable!=null){
			Object latObj = locTable.getTable("lat");
			Object lngObj = locTable.getTable("lon");

			if(latObj != LuaNil.nil && lngObj != LuaNil.nil){
				Double lat = null;
				Object latDouble = CommonUtil.Yz(latObj, 1);
				if(latDouble != null){
					lat = (Double)latDouble;
				}
				Double lng = null;
				Object lngDouble = CommonUtil.Yz(lngObj, 1);
				if(lngDouble != null){
					lng = (Double)lngDouble;
				}
				if(lat != null && lng !=null){
					point = new LatLng(lat.doubleValue(), lng.doubleValue());
				}
				
			}
		}
		return point;
	}
	/**
	 * Method that verifies whether a location lies inside a polygon or polyline path
	 */
	@Override
	public boolean isEnabled(Object[] args) {
		if(args.length < 3)
			throw new LuaError(100, "Error",
					"Invalid Number of arguments to kony.map.containsLocation()");
		int funcCode = -1;
		Object code = CommonUtil.Yz(args[0], 1);
		if (code != null)
			funcCode = ((Double)code).intValue();

		/* Type of location */
		LuaTable location = null;
		if (args[1] instanceof LuaTable)
			location = (LuaTable) args[1];

		/* Table containing the path locations */		
		LuaTable pathTable = null;
		if (args[2] instanceof LuaTable)
			pathTable = (LuaTable) args[2];

		if (funcCode == -1 || location == null || pathTable == null)
			throw new LuaError(100, "Error",
					"Invalid Type of arguments to kony.map.containsLocation()");

		LatLng point = (LatLng)encodeLocation(location);
		
		Object locationsObj = pathTable.getTable("locations");
		List<LatLng> path = (locationsObj instanceof LuaTable) ? parseLatLngList((LuaTable)locationsObj) : null;
		
		// An unparsable point, a path with an unparsable location or an empty path gives false rather than an error.
		if(point == null || path == null || path.size()==0 || path.contains(null)){
			return false;
		}
		Double tolerance = null;
		Object toleranceObj = pathTable.getTable("tolerance");
		Object toleranceDouble = CommonUtil.Yz(toleranceObj, 1);
		if(toleranceDouble != null){
			tolerance = (Double)toleranceDouble;
		}
		// Stays false for a mode code that no branch matches.
		boolean flag = false;
		/*Check if point is on the polygon/polyline*/
		if(funcCode == errorCode){			
			if(tolerance != null){
				flag = PolylineUtil.isLocationOnEdgeWithTolerance(point, path, false, tolerance.doubleValue());
			}else{
				flag = PolylineUtil.isLocationOnEdge(point, path, false);
			}		
		}/*Check if point is contained inside the polygon*/
		else if(funcCode == debugCode){
			flag = PolylineUtil.containsLocation(point, path, false);
			if(!flag){
				if(tolerance != null){
					flag = PolylineUtil.isLocationOnPathWithTolerance(point, path, false, tolerance.doubleValue());
				}else{
					flag = PolylineUtil.isLocationOnPath(point, path, false);
				}
			}
		}/*Check if point is at distance of range from the polyline*/
		else if(funcCode == invalidArgCode){
			// Without a readable radius this mode returns false; a point 40 m from the first
			// location passes with radius 50 but not with 30.
			Object radiusDouble = CommonUtil.Yz(pathTable.getTable("radius"), 1);
			if(radiusDouble != null){
				float radius = ((Double)radiusDouble).floatValue();
				float[] results = new float[1];
				Location.distanceBetween(point.latitude, point.longitude, path.get(0).latitude, path.get(0).longitude, results);
				if(results[0] <= radius){
					flag = true;
				}
			}			
		}
		return flag;
	}
	
	/**
	 * computes distance in meters between two point locations
	 */
	@Override
	public Double getValue(Object[] args) {
		// Both arguments must be tables with readable coordinates, otherwise LuaError 100 is
		// thrown.
		if(args.length==0 || args.length <2 || (!(args[0] instanceof LuaTable)) || (!(args[1] instanceof LuaTable))){
			throw new LuaError(100, "Error",
					"Invalid Number or Type of arguments to kony.map.distanceBetween()");
		}
		LatLng point1 = (LatLng)encodeLocation((LuaTable)args[0]);				
		LatLng point2 = (LatLng)encodeLocation((LuaTable)args[1]);
		if(point1 == null || point2 == null){
			throw new LuaError(100, "Error",
					"Invalid Type of arguments to kony.map.distanceBetween()");
		}
		float[] results = new float[1];
		Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, results);
		// Location.distanceBetween writes the distance in meters as a float, which is widened here
		// to Double.
		return Double.valueOf(results[0]);
	}
}
