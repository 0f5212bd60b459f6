/*
 * Helpers that shape request data for binary transfers: they turn plain maps into an ordered
 * key/value list, build an endpoint URL from a Map or JSONObject template, copy a JSONObject into
 * a HashMap, and assemble request headers. getRequestHeaders first adds the authorization token
 * through injectKonyAuthorization. Then, only when options carry "accessKeyID", it builds a small
 * JSON template and merges in the S3 signature headers from S3RequestSigner. All methods are
 * static and keep no state between calls.
 */
package com.wellato.binarydatamanager.util;

import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryLogger;
import com.wellato.sdkcommons.CommonUtility.KNYCommonUtility;
import com.wellato.sdkcommons.Database.Contants.ObjectAttributeDataType;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static final String S3_SERVICE_NAME = "s3";

    /**
     * Wraps each map entry in its own two-entry LinkedHashMap: the original key first, then
     * "dataType" set to TEXT, so {"name":"a"} becomes [{name=a, dataType=TEXT}]. A null map
     * returns null, an empty map returns an empty list, and list order follows the HashMap's
     * iteration order.
     */
    public static List<LinkedHashMap<String,Object>> convertToOrderedKeyValuePair(
            HashMap<String, String> dataHashMap) {
        List<LinkedHashMap<String, Object>> iohash = null;

        if (dataHashMap != null) {
            iohash = new ArrayList<LinkedHashMap<String, Object>>(8);
            Iterator<String> dataHashMapIterator = dataHashMap.keySet().iterator();
            LinkedHashMap<String, Object> iohashMap = null;
            while (dataHashMapIterator.hasNext()) {
                String key = dataHashMapIterator.next();
                iohashMap = new LinkedHashMap<String, Object>(2);
                iohashMap.put(key, dataHashMap.get(key));
                iohashMap.put("dataType", ObjectAttributeDataType.TEXT);
                iohash.add(iohashMap);
            }
        }

        return iohash;

    }

    /**
     * Joins the template's "domain" and "relativepath" values, read from either a Map or a
     * JSONObject. A null argument, any other template type or a template without "domain" yields
     * an empty string. The domain "#middlewaredomain" (any case) is replaced by the "domain" entry
     * of options: relativepath "/files" with options domain "abc" gives "abc/files".
     */
    public static String getEndPointURL(Object endpointOperation,
                                        HashMap<String, Object> options) throws BinaryDataException {
        if (endpointOperation == null || options == null) {
            return "";
        }

        JSONObject endpointOperationJSONObject = null;
        String endpointRelativeURL = null;
        String endpointHost = null;

        if (endpointOperation instanceof Map) {

            @SuppressWarnings("unchecked")
            Map<String, Object> operationMap = (Map<String, Object>) endpointOperation;

            if (operationMap.containsKey("domain")) {
                endpointHost = operationMap.get("domain").toString();
                endpointRelativeURL = operationMap.get("relativepath").toString();
            }
        } else if (endpointOperation instanceof JSONObject) {
            endpointOperationJSONObject = (JSONObject) endpointOperation;

            if (endpointOperationJSONObject.has("domain")) {
                try {
                    endpointHost = endpointOperationJSONObject.getString("domain");
                    endpointRelativeURL = endpointOperationJSONObject.getString("relativepath");
                } catch (JSONException e) {
                    throw new BinaryDataException(10003,
                            "Template Parsing error", e, "-1");
                }
            }

        }

        if (endpointHost == null) {
            return "";
        }

        if ("#middlewaredomain".equalsIgnoreCase(endpointHost))
            endpointHost = options.get("domain").toString();

        // Building End point URL using domain and relativepath
        return endpointHost + endpointRelativeURL;
    }

    /**
     * Copies only the top-level entries into a new HashMap; nested JSONObject or JSONArray values
     * are stored as they are. A null or empty object yields an empty map rather than null, and a
     * JSONException during the copy is logged and rethrown as code 5009.
     */
    public static HashMap<String, Object> getHashMapFromJSONObject(JSONObject jsonObject)
            throws BinaryDataException {
        HashMap<String, Object> templateHashMap = new HashMap<String, Object>();

        String jsonObjectKey;
        Iterator<String> iter;
        Object jsonObj;

        if (jsonObject != null && jsonObject.length() != 0) {
            try {
                iter = jsonObject.keys();
                while (iter.hasNext()) {
                    jsonObjectKey = iter.next();
                    jsonObj = jsonObject.get(jsonObjectKey);
                    templateHashMap.put(jsonObjectKey, jsonObj);
                }
            } catch (JSONException e) {
                BinaryLogger.logError(
                        "[CommonUtils getHashMapFromJSONObject] caught exception while parsing the template to JSONObject"
                                + e.getMessage());
                throw new BinaryDataException(5009,
                        "Unable to covert to JSON Object", e,null);
            }
        }

        return templateHashMap;
    }

    /**
     * Adds the authorization token that options hold under the header's own name to the given map
     * and returns that same map, so the caller's map is changed in place. A null map is replaced
     * by a new one. Null options, or a token that KNYCommonUtility.isValidString rejects, leave
     * the headers unchanged.
     */
    public static HashMap<String, String> injectKonyAuthorization(HashMap<String, String> customHeaders,
                                                                  HashMap<String, Object> options) {

        if (customHeaders == null)
            customHeaders = new HashMap<String, String>();

        if (options == null) {
            return customHeaders;
        }

        String konyAuthToken = (String) options.get("X-Kony-Authorization");

        if (KNYCommonUtility.isValidString(konyAuthToken)) {
            customHeaders.put("X-Kony-Authorization", konyAuthToken);
        }
        return customHeaders;
    }
    /**
     * The headers of a transfer request: the auth token of the options and, when the options carry
     * S3 credentials ("accessKeyID" and the others that S3RequestSigner reads), the signature of
     * this request and its payload.
     */
    public static HashMap<String, String> getRequestHeaders(HashMap<String, Object> options, String method, URL url,
                                                            byte[] payload, S3RequestSigner.TransferType transferType) throws BinaryDataException {
        // Passing null lets injectKonyAuthorization create the header map that the signer headers
        // are merged into.
        HashMap<String, String> headers = injectKonyAuthorization(null, options);
        if (options != null && options.get("accessKeyID") != null) {
            try {
                // The template carries the fields that S3RequestSigner.extractCommonParameters
                // reads: method, Host and AuthParameters.serviceName. Host is the URL authority,
                // so it includes a port when the URL has one.
                String template = new JSONObject().put("method", method).put("Host", url.getAuthority())
                        .put("AuthParameters", new JSONObject().put("serviceName", S3_SERVICE_NAME)).toString();
                // putAll lets the signer's headers replace any header of the same name already
                // present.
                headers.putAll(new S3RequestSigner(options, template, payload, transferType).getRequestHeaders());
            } catch (JSONException e) {
                throw new BinaryDataException(5009, "Unable to covert to JSON Object", e, null);
            }
        }
        return headers;
    }

    /**
     * Builds a one-entry map holding the "applicationContext" value under "context";
     * inputParamsMap must be non-null, and a missing entry is stored as null.
     */
    public static HashMap<String, Object> getNetworkOptions(Map<String, Object> inputParamsMap){

        HashMap<String, Object> networkOptions = new HashMap<String, Object>(2);
        networkOptions.put("context", inputParamsMap.get("applicationContext"));


        return networkOptions;

    }


}
