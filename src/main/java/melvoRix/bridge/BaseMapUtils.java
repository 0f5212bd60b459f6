/*
 * Bridges map script calls to route search and polyline decoding. searchRoutes2 checks its
 * arguments and the network, then converts the options table into a Hashtable of direction query
 * values through buildDirectionParams and encodeLocation. It passes that table and the callbacks
 * to a DirectionsTask. notifyError and notifyResult never run a callback directly; they post it in
 * a Message with what 7 to the handler from KonyMain.uz(). decode2 turns an encoded polyline into
 * a Lua list of lat/lon tables, and getInstance lazily picks one of two subclasses.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

public class BaseMapUtils {
    private static String logTag = "KonyMapUtils";
    /**
     * Codes given to error callbacks. missingPropertyCode and errorCode share 0, and
     * invalidArgCode and warningCode share 2, so a callback cannot tell the two codes in either
     * pair apart. None of these fields is final.
     */
    public static int networkErrorCode = 3;
    public static int invalidArgCode = 2;
    public static int unsupportedCode = 4;
    public static int warningCode = 2;
    public static int infoCode = 1;
    public static int missingPropertyCode = 0;
    public static int errorCode = 0;
    public static int debugCode = 1;
    static BaseMapUtils instance = null;

    /**
     * Posting rather than calling moves the callback onto the handler's thread. The bundle carries
     * the code as a double under key0, so 3 becomes 3.0, and the message under key1. A null
     * callback drops the error.
     */
    public static void notifyError(int errorCode, String errorMessage, com.solvavo.vm.Function errorCallback) {
        if (errorCallback == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = errorCallback;
        Bundle data = new Bundle(3);
        data.putDouble("key0", errorCode);
        data.putString("key1", errorMessage);
        msg.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(msg);
    }

    /**
     * Returns the options keyed by the query names the request uses, such as departure_time,
     * transit_mode and key, or null after reporting the first mandatory value that fails. Only
     * directionServiceUrl, origin and destination are mandatory; any other option appears in the
     * table only when it is present.
     */
    private static Hashtable buildDirectionParams(com.solvavo.vm.LuaTable params, com.solvavo.vm.Function errorCallback) {
        Object tempValue = null;
        Hashtable directionRequestParams = new Hashtable();
        String url = null;

        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("directionServiceUrl");
        // Only a String counts; a number or a table here is treated as missing.
        if (tempValue != null && tempValue != com.solvavo.vm.LuaNil.nil && tempValue instanceof String) {
            directionRequestParams.put("directionServiceUrl", tempValue);
        } else {
            notifyError(missingPropertyCode, "Mandatory property directionServiceUrl is missing or Invalid", errorCallback);
            return null;
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("origin");
        if (tempValue instanceof com.solvavo.vm.LuaTable) {
            url = encodeLocation((com.solvavo.vm.LuaTable) tempValue);
        }
        if (url == null) {
            notifyError(missingPropertyCode, "Mandatory property origin is missing", errorCallback);

            return null;
        } else {
            directionRequestParams.put("origin", url);
        }
        // Resetting url keeps the origin result from masking a destination that fails to encode.
        url = null;
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("destination");
        if (tempValue instanceof com.solvavo.vm.LuaTable) {
            url = encodeLocation((com.solvavo.vm.LuaTable) tempValue);
        }
        if (url == null) {
            notifyError(missingPropertyCode, "Mandatory property source is missing", errorCallback);

            return null;
        } else {
            directionRequestParams.put("destination", url);
        }

        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("transportMode");
        // Any value other than the four modes, compared without case, becomes driving. A supported
        // mode keeps the caller's casing, so WALKING is sent as WALKING.
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            String mode = tempValue.toString();
            if (!(mode.equalsIgnoreCase("driving") || mode.equalsIgnoreCase("walking") || mode.equalsIgnoreCase("bicycling") || mode.equalsIgnoreCase("transit"))) {
                mode = "driving";
            }
            directionRequestParams.put("mode", mode);
        }
        // Entries that are not tables, or that do not encode, are skipped. The parts are already
        // encoded, so they are joined with %7C, the encoded pipe: {lat=1, lon=2} and {address="A
        // B"} give 1%2C2%7CA+B.
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("waypoints");
        if (tempValue instanceof com.solvavo.vm.LuaTable) {
            com.solvavo.vm.LuaTable temp = (com.solvavo.vm.LuaTable) tempValue;
            url = null;
            String loc = null;
            for (int i = 0; i < temp.list.size(); i++) {
                if (temp.list.get(i) instanceof com.solvavo.vm.LuaTable) {
                    loc = encodeLocation((com.solvavo.vm.LuaTable) temp.list.get(i));
                    if (loc == null) {
                        continue;
                    }
                    if (url == null) {
                        url = loc;
                    } else {
                        url = url + "%7C" + loc;
                    }
                }
            }
            if (url != null && url.length() > 0) {
                directionRequestParams.put("waypoints", url);
            }
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("alternatives");
        // The value that CommonUtil.Yz returns when called with 0 is stored, and the key is left
        // out when it returns null.
        tempValue = com.solvavo.api.util.CommonUtil.Yz(tempValue, 0);
        if (tempValue != null) {
            directionRequestParams.put("alternatives", tempValue);
        }
        // Each item's toString is inserted as is, without URL encoding, and the items are joined
        // by %7C.
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("avoid");
        if (tempValue instanceof com.solvavo.vm.LuaTable) {
            com.solvavo.vm.LuaTable temp = (com.solvavo.vm.LuaTable) tempValue;
            url = null;
            for (int i = 0; i < temp.list.size(); i++) {
                if (url == null) {
                    url = temp.list.get(i).toString();
                } else {
                    url = url + "%7C" + temp.list.get(i);
                }
            }

            if (url != null && url.length() > 0) {
                directionRequestParams.put("avoid", url);
            }
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("departureTime");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            directionRequestParams.put("departure_time", tempValue);
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("arrivalTime");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            directionRequestParams.put("arrival_time", tempValue);
        }
        // If encoding fails, the error is logged and the key is left out; region below is handled
        // the same way.
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("language");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            try {
                directionRequestParams.put("language", URLEncoder.encode(tempValue.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException encodingException) {
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(encodingException));
            }
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("region");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            try {
                directionRequestParams.put("region", URLEncoder.encode(tempValue.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException encodingException) {
                KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(encodingException));
            }
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("transitMode");
        if (tempValue instanceof com.solvavo.vm.LuaTable) {
            com.solvavo.vm.LuaTable temp = (com.solvavo.vm.LuaTable) tempValue;
            url = null;
            for (int i = 0; i < temp.list.size(); i++) {
                if (url == null) {
                    url = temp.list.get(i).toString();
                } else {
                    url = url + "%7C" + temp.list.get(i);
                }
            }
            if (url != null && url.length() > 0) {
                directionRequestParams.put("transit_mode", url);
            }
        }
        // Here the items are joined with a plain pipe and the whole string is encoded afterwards,
        // which also turns the pipes into %7C.
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("transitRoutingPreference");
        if (tempValue instanceof com.solvavo.vm.LuaTable) {
            com.solvavo.vm.LuaTable temp = (com.solvavo.vm.LuaTable) tempValue;
            url = null;
            for (int i = 0; i < temp.list.size(); i++) {
                if (url == null) {
                    url = temp.list.get(i).toString();
                } else {
                    url = url + "|" + temp.list.get(i);
                }
            }
            if (url != null && url.length() > 0) {
                try {
                    directionRequestParams.put("transit_routing_preference", URLEncoder.encode(url, "UTF-8"));
                } catch (UnsupportedEncodingException encodingException) {
                    KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(encodingException));
                }
            }
        }
        // Credentials are copied unencoded, and apiKey is sent under the name key.
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("apiKey");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            directionRequestParams.put("key", tempValue);
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("clientID");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            directionRequestParams.put("clientID", tempValue);
        }
        tempValue = ((com.solvavo.vm.LuaTable) params).getTable("signature");
        if (tempValue != com.solvavo.vm.LuaNil.nil) {
            directionRequestParams.put("signature", tempValue);
        }
        return directionRequestParams;
    }

    /**
     * Returns a URL-encoded location string. lat and lon together take priority as "lat,lon", so
     * lat 12.5 and lon 77.6 give 12.5%2C77.6; otherwise the address is used. A table with only one
     * of lat or lon falls through to the address. Returns null for a null table, when neither form
     * is present, or if encoding fails.
     */
    private static String encodeLocation(com.solvavo.vm.LuaTable location) {
        String url = null;

        if (location == null) {
            return null;
        }
        Object value = location.getTable("lat");
        Object longi = location.getTable("lon");
        if (value != com.solvavo.vm.LuaNil.nil && longi != com.solvavo.vm.LuaNil.nil) {
            url = value.toString() + "," + longi.toString();
        } else {
            value = location.getTable("address");
            if (value != com.solvavo.vm.LuaNil.nil) {
                url = value.toString();
            }
        }
        // Neither coordinates nor an address were given
        if (url == null) {
            return null;
        }
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            url = null;
            KonyApplication.rz().Wcz(2, logTag, Log.getStackTraceString(encodingException));
        }
        return url;
    }

    /**
     * Builds the instance on the first call: MapLocationUtils when CommonUtil.vz() is true,
     * otherwise MapUtils when Huawei services are available. If neither holds, null is returned
     * and the check runs again on the next call.
     */
    public static BaseMapUtils getInstance() {
        if (instance == null) {
            if (CommonUtil.vz())
                instance = new MapLocationUtils();
            else if (HuaweiLocationManager.isHuaweiAvailable()) {
                instance = new MapUtils();
            }
        }
        return instance;
    }

    static String getTag() {
        return logTag;
    }

    /**
     * Same hand-off as notifyError, with the whole result table serialized under key0 and no code
     * or message.
     */
    public static void notifyResult(com.solvavo.vm.LuaTable result, com.solvavo.vm.Function resultCallback) {
        if (resultCallback == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = resultCallback;
        Bundle data = new Bundle(1);
        data.putSerializable("key0", result);
        msg.setData(data);
        KonyMain.getActContext();
        KonyMain.uz().sendMessage(msg);
    }

    /**
     * Each coordinate is a run of characters carrying 5 bits each, and a run ends at the first
     * character whose value minus 64 is below 31. Starting result at 1 and subtracting 64 rather
     * than 63 makes the continuation bits cancel out, so result ends as the plain packed value. An
     * odd value means a negative delta, taken as ~(result>>1). The deltas accumulate into lat and
     * lon, which are then scaled by 1E-5. An empty string gives an empty table, and a string cut
     * off partway through a point makes charAt throw.
     */
    public static com.solvavo.vm.LuaTable decodePolyline(String encoded) {
        int len = encoded.length();
        int index = 0;
        int lat = 0, lon = 0;
        com.solvavo.vm.LuaTable response = new com.solvavo.vm.LuaTable();

        while (index < len) {
            int shift = 0;
            int result = 1;
            int v;
            do {
                // For _p~iF the chunks 31, 48, 62, 41 and 6 add up to a result of 7700000. Its low
                // bit is 0, so lat grows by 3850000, which scales to 38.5.
                v = encoded.charAt(index++) - 63 - 1;
                result += v << shift;
                shift += 5;
            } while (v >= 31);
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            shift = 0;
            result = 1;
            do {
                v = encoded.charAt(index++) - 63 - 1;
                result += v << shift;
                shift += 5;
            } while (v >= 31);
            lon += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            com.solvavo.vm.LuaTable point = new com.solvavo.vm.LuaTable();
            Double value = lat * 1E-5;
            point.setTable("lat", value);
            value = lon * 1E-5;
            point.setTable("lon", value);
            response.list.add(point);
        }
        return response;
    }

    /**
     * The base versions ignore their arguments: isEnabled reports false and getValue returns null.
     */
    public boolean isEnabled(Object[] isEnabled) {
        return false;
    }

    public Object getValue(Object[] props) {
        return null;
    }

    /**
     * Script entry for route search: args[0] is the options table, args[1] the success callback
     * and args[2] an optional error callback. On Huawei devices the call only logs and returns,
     * before any argument check, so no callback hears of it.
     */
    public static void searchRoutes2(final Object[] args) {
        if (HuaweiLocationManager.isHuaweiAvailable()) {
            KonyApplication.rz().Wcz(0, logTag, "searchRoutes() API is not supported in Huawei Devices");
            return;
        }

        if (args.length > 1 && args[0] instanceof LuaTable && args[1] instanceof Function) {
            LuaTable luaTable = (LuaTable) args[0];
            final Function errorCallback = (args.length > 2 && args[2] instanceof Function) ? (Function) args[2] : null;
            // With no network, the error callback gets networkErrorCode before any option is read.
            if (!NetworkLibrary2.isNetworkTypeAvailable(3)) {
                BaseMapUtils.notifyError(networkErrorCode, "ROUTE_SEARCH_NETWORK_FAILURE", errorCallback);
                return;
            }
            final Hashtable directionParams = buildDirectionParams(luaTable, errorCallback);
            if (directionParams != null) {
                new DirectionsTask(directionParams, (Function) args[1], errorCallback).startRequest();
            }
            return;
        }
        throw new LuaError(100, "Error", "Invalid Number or Type of arguments to kony.map.searchRoutes()");

    }

    /**
     * Script entry for decoding: it returns null on Huawei devices and throws when called with no
     * arguments. The first argument goes through CommonUtil.Yz with 2; a null result makes the
     * call return null, and otherwise the value is decoded as a polyline string.
     */
    public static LuaTable decode2(final Object[] args) {
        if (HuaweiLocationManager.isHuaweiAvailable()) {
            KonyApplication.rz().Wcz(0, logTag, "decode() API is not supported in Huawei Devices");
            return null;
        }
        Object polyline;
        LuaTable decodedPolyline = null;
        if (args.length > 0) {
            polyline = args[0];
            polyline = CommonUtil.Yz(polyline, 2);
            if (polyline != null)
                decodedPolyline = decodePolyline((String) polyline);
        } else {
            throw new LuaError(100, "Error", "Invalid Number or Type of arguments to kony.map.decode()");
        }
        return decodedPolyline;
    }
}
