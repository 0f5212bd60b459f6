package com.wellato.sdkcommons.Network;

import com.wellato.sdkcommons.CommonUtility.KNYCommonUtility;
import com.wellato.sdkcommons.Logger.KNYLoggerUtility;

import java.util.HashMap;
import java.util.Map;

public class KNYGlobalRequestParams {

    private static KNYLoggerUtility logger = KNYLoggerUtility.getSharedInstance();

    /**
     * To get global Request params for the given parameter type.
     *
     * @param paramType paramType can be headers or queryparams.
     */
    public static Map<String, String> getGlobalRequestParams(String paramType) {
        logger.logInfo("Getting global Request Params");
        // An empty map, not null, is returned for invalid or missing paramType.
        Map<String, String> params = new HashMap<>();
        // Validity is checked before isValidParamType, which would throw on a null paramType.
        if (!KNYCommonUtility.isValidString(paramType)) {
            logger.logDebug("ParamType cannot be null, undefined or empty.");
        } else if (!NetworkUtils.isValidParamType(paramType)) {
            logger.logDebug("ParamType passed is invalid : " + paramType);
        } else if (paramType.equals(KNYGlobalRequestParamType.headers.name())) {
            params = RequestParamStore.getInstance().getHeaders();
        } else if (paramType.equals(KNYGlobalRequestParamType.queryparams.name())) {
            params = RequestParamStore.getInstance().getQueryParams();
        }
        return params;
    }

    /**
     * To remove global Request param from the given parameter type.
     *
     * @param paramName paramName is the Name of the query or header param
     * @param paramType paramType can be headers or queryparams.
     */
    public static void removeGlobalRequestParam(String paramName, String paramType) {
        logger.logInfo("Removing global Request Params");
        // Invalid input is only logged at debug level; nothing is thrown.
        if (!KNYCommonUtility.isValidString(paramName) || !KNYCommonUtility.isValidString(paramType)) {
            logger.logDebug("ParamType or paramName cannot be null, undefined or empty.");
        } else if (!NetworkUtils.isValidParamType(paramType)) {
            logger.logDebug("ParamType passed is invalid : " + paramType);
        } else if (paramType.equals(KNYGlobalRequestParamType.headers.name()) && !RequestParamStore.getInstance().getHeaders().isEmpty()) {
            RequestParamStore.getInstance().removeHeader(paramName);
        } else if (paramType.equals(KNYGlobalRequestParamType.queryparams.name()) && !RequestParamStore.getInstance().getQueryParams().isEmpty()) {
            RequestParamStore.getInstance().removeQueryParam(paramName);
        }
    }


    /**
     * Method to reset all global Request parameters to default.
     */
    public static void resetGlobalRequestParams() {
        logger.logInfo("Resetting global Request Params.");
        // Both headers and query params are reset together.
        RequestParamStore.getInstance().resetHeaders();
        RequestParamStore.getInstance().resetQueryParams();
    }

    /**
     * To set global Request param values from the given parameter type.
     *
     * @param paramName  paramName is the Name of the query or header param
     * @param paramValue paramValue is the Value of the query or header param
     * @param paramType  paramType can be headers or queryparams.
     */
    public static void setGlobalRequestParam(String paramName, String paramValue, String paramType) {
        logger.logInfo("Setting global Request Params");
        // All three arguments must be valid strings; otherwise nothing is stored.
        if (!(KNYCommonUtility.isValidString(paramName) && KNYCommonUtility.isValidString(paramValue) && KNYCommonUtility.isValidString(paramType))) {
            logger.logDebug("ParamName, paramValue and paramType cannot be null,undefined or empty.");
        } else if (!NetworkUtils.isValidParamType(paramType)) {
            logger.logDebug("ParamType passed is invalid : " + paramType);
        } else {
            // A one-entry map is built because the store accepts maps for adding.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(paramName, paramValue);
            if (paramType.equals(KNYGlobalRequestParamType.headers.name()))
                RequestParamStore.getInstance().addHeaders(params);
            else if (paramType.equals(KNYGlobalRequestParamType.queryparams.name()))
                RequestParamStore.getInstance().addQueryParams(params);
        }

    }
}
