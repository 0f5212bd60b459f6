/*
 * Static helpers for the network layer: wrapping exceptions as NetworkException 2030, random
 * request ids, URL query strings, multipart boundary bytes, header and domain checks, and
 * parameter type checks. The only shared state is a Context stored by setContext. getContext
 * returns it and isLargeScreen dereferences it, so setContext must run before isLargeScreen.
 */
package com.wellato.sdkcommons.Network;

import android.content.Context;
import android.content.res.Configuration;

import com.wellato.sdkcommons.CommonUtility.KNYCommonUtility;
import com.wellato.sdkcommons.Exceptions.NetworkException;
import com.wellato.sdkcommons.Logger.KNYLoggerUtility;
import com.wellato.sdkcommons.Network.NetworkCore.INetworkCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class NetworkUtils {

    private static Context appContext;

    /**
     * Matches one whole domain label made of ASCII letters, digits or hyphens; isValidDomain
     * applies it to each dot-separated label.
     */
    private static Pattern hostPattern = Pattern.compile("[a-zA-Z0-9\\-]+");

    /**
     * Keeps the source message and passes the exception as cause, under error code 2030.
     */
    public static NetworkException toNetworkException(Exception ex) {
        return new NetworkException(2030, "SDKCommonsDomain", ex.getMessage(), ex);
    }

    public static synchronized String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Names are appended as given. String values are URL-encoded as UTF-8, while other values use
     * String.valueOf unencoded. Each pair ends with '&', and the last one is removed at the end;
     * e.g. {q: "a b", n: 5} gives "q=a+b&n=5" in the map's iteration order, and an empty map gives
     * "".
     */
    public static String buildQueryString(Map<String, Object> stringObjectMap) throws NetworkException {
        StringBuilder stringBuilder = new StringBuilder("");

        for (Map.Entry<String, Object> stringObjectEntry : stringObjectMap.entrySet()) {
            try {
                String queryParamName = stringObjectEntry.getKey();
                Object queryParamValue = stringObjectEntry.getValue();

                if (!(queryParamValue instanceof String)) {
                    stringBuilder.append(queryParamName).append('=').append(String.valueOf(queryParamValue));
                } else {
                    stringBuilder.append(queryParamName).append('=').append(URLEncoder.encode(queryParamValue.toString(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                KNYLoggerUtility.getSharedInstance().logWarning("Error while encoding params. So we are ignoring the  params with name: " + stringObjectEntry.getKey());
                KNYLoggerUtility.getSharedInstance().logDebug("value: " + stringObjectEntry.getValue());
                throw new NetworkException(2030, "SDKCommonsDomain", "Error while encoding string from dictionary.", null);
            }

            stringBuilder.append('&');
        }

        int length = stringBuilder.length();
        if (length > 0) {
            stringBuilder.delete(length - 1, length);
        }

        return stringBuilder.toString();
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * With no callback, the response and error are dropped after a warning.
     */
    public static void deliverResponse(INetworkCallback callback, HashMap hashMap, NetworkException e) {
        if (callback != null) {
            callback.onNetworkResponseReceived(hashMap, e);
        } else {
            KNYLoggerUtility.getSharedInstance().logWarning("Callback not provided.");
        }
    }

    /**
     * Delimiter that separates multipart parts, with CRLF before and after it; getBytes uses the
     * platform default charset.
     */
    public static byte[] getBoundaryBytes(String boundary) {
        String dataString = String.format("\r\n--%s\r\n", boundary);
        return dataString.getBytes();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Throws 2030 only when the skipMessageIntegrity key is present and its value is not a
     * Boolean, which includes a null value; an absent key passes.
     */
    public static void validateIntegrityFlag(Map headers) throws NetworkException {
        if (headers.containsKey("skipMessageIntegrity") && !(headers.get("skipMessageIntegrity") instanceof Boolean)) {
            KNYLoggerUtility.getSharedInstance().logError("Integrity flag 'enableIntegrity' should be a valid Boolean data type.");
            throw new NetworkException(2030, "SDKCommonsDomain", "Integrity flag 'enableIntegrity' should be a valid Boolean data type.", null);
        }
    }

    /**
     * The closing delimiter ends with "--" and has no trailing CRLF.
     */
    public static byte[] getClosingBoundaryBytes(String boundary) {
        String dataString = String.format("\r\n--%s--", boundary);
        return dataString.getBytes();
    }

    /**
     * Masks the size bits of screenLayout, so both large and extra-large screens return true.
     */
    public static boolean isLargeScreen() {
        return (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Checks the given domain pattern is a valid domain or not.
     *
     * @param pinnedDomainName domain name, optionally prefixed with "*."
     * @return TRUE if parameter is a valid domain. otherwise FALSE
     */
    public static boolean isValidDomain(String pinnedDomainName) {
        boolean blnRes = false;

        // A single leading wildcard label is dropped before checking. For example,
        // "*.sub.example.com" is checked as [sub, example, com] and passes, "localhost" has one
        // label and fails, and "a..b" fails on its empty label.
        if (pinnedDomainName.startsWith("*.")) {
            pinnedDomainName = pinnedDomainName.substring(2);
        }

        String[] domainArray = pinnedDomainName.split("\\.");

        if (domainArray.length > 1) {
            blnRes = true;

            for (String name : domainArray) {
                if (!hostPattern.matcher(name).matches()) {
                    blnRes = false;
                    break;
                }
            }
        }

        return blnRes;
    }

    /**
     * An empty map returns true; only values are checked, not keys.
     */
    public static boolean hasValidValues(Map<String, String> headers) {
        for (String key : headers.keySet()) {
            if (!KNYCommonUtility.isValidString(headers.get(key))) {
                return false;
            }
        }

        return true;
    }

    /**
     * The match is exact and case-sensitive against the enum names; paramType must be non-null
     * because equals is called on it.
     */
    public static boolean isValidParamType(String paramType) {

        if (paramType.equals(KNYGlobalRequestParamType.headers.name())
                || paramType.equals(KNYGlobalRequestParamType.queryparams.name()))
            return true;

        return false;
    }
}
