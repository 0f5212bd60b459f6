/*
 * Produces the headers that sign one S3 object request with AWS Signature Version 4. The
 * constructor reads credentials, region and object name from the options, encodes the object path
 * and fixes the timestamps. Through initRequest it then parses the JSON template for method,
 * service and host and builds the sorted set of headers to sign. getRequestHeaders runs the chain:
 * canonical request, string to sign, derived signing key, HMAC signature, Authorization header.
 * The timestamps, payload and signed header names are kept in fields, so the headers sent match
 * what was signed.
 */
package com.wellato.binarydatamanager.util;

import com.wellato.binarydatamanager.exception.BinaryDataException;
import com.wellato.binarydatamanager.misc.BinaryLogger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class S3RequestSigner extends AbstractTokenUtils {

    private String httpMethod;
    private String host;
    private String uriPath;
    private String regionName;
    private String serviceName;
    private String objectName;
    private String accessKeyId;
    private String secretAccessKey;
    private String amzDate;
    private String dateStamp;
    private String signedHeaders;
    /**
     * Held as Object so hashHex can take either the byte array given to the constructor or the
     * empty string that prepareCanonicalRequest puts in place of null.
     */
    private Object payload;

    private TransferType transferType;

    /**
     * Sorted by key because the canonical query string must list parameters in order; when null or
     * empty, the query line of the canonical request stays empty.
     */
    private TreeMap<String, String> queryParams;
    /**
     * A TreeMap keeps the lowercase header names sorted, which is the order that both the
     * canonical header lines and the SignedHeaders list must use.
     */
    private TreeMap<String, String> headers;


    /**
     * Upper-case digits indexed by nibble value; toHex lowercases its result afterwards.
     */
    private final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public enum TransferType {
        UPLOAD, DOWNLOAD
    }

    /**
     * String.valueOf turns an absent option into the text "null" rather than failing. The two
     * timestamps are taken once here, so the signature, the credential scope and the X-Amz-Date
     * header all reuse the same values.
     */
    public S3RequestSigner(HashMap<String, Object> optionsMap, String template, byte[] data, TransferType transferType) throws BinaryDataException {
        this.accessKeyId = String.valueOf(optionsMap.get("accessKeyID"));
        this.secretAccessKey = String.valueOf(optionsMap.get("secretAccessKey"));
        this.regionName = String.valueOf(optionsMap.get("regionName"));
        String.valueOf(optionsMap.get("bucketName"));
        this.objectName = String.valueOf(optionsMap.get("objectName"));
        this.uriPath = uriEncodePath("/" + this.objectName);
        this.payload = data;
        this.amzDate = formatAmzDate();
        this.dateStamp = formatDateStamp();
        this.transferType = transferType;

        initRequest(template, transferType);
    }

    /**
     * Formats "AWS4-HMAC-SHA256
     * Credential=<key>/<date>/<region>/<service>/aws4_request,SignedHeaders=<names>,Signature=<hex>".
     * signedHeaders is set only by prepareCanonicalRequest, so this must run after it, which
     * buildAuthorization ensures.
     */
    private String buildAuthHeader(String signature) {

        StringBuilder authHeader = new StringBuilder();
        authHeader.append("AWS4-HMAC-SHA256 Credential=");
        authHeader.append(accessKeyId).append("/");
        authHeader.append(dateStamp).append("/");
        authHeader.append(regionName).append("/");
        authHeader.append(serviceName).append("/");
        authHeader.append("aws4_request,");
        authHeader.append("SignedHeaders=");
        authHeader.append(signedHeaders).append(",");
        authHeader.append("Signature=");
        authHeader.append(signature);

        return String.valueOf(authHeader);
    }

    @Override
    public HashMap<String, String> getRequestHeaders() throws BinaryDataException {
        HashMap<String, String> requestHeaders = new HashMap<>();


        requestHeaders.put("Host", host);
        requestHeaders.put("X-Amz-Date", amzDate);
        // Authorization is computed before the content hash because buildAuthorization replaces a
        // null payload with the empty string; in the other order, hashHex(null) would put null in
        // X-Amz-Content-Sha256.
        requestHeaders.put("Authorization", buildAuthorization());
        requestHeaders.put("X-Amz-Content-Sha256", hashHex(payload));

        if (this.transferType.equals(TransferType.UPLOAD))
            requestHeaders.put("Content-Type", "binary/octet-stream");

        return requestHeaders;
    }

    /**
     * Runs the stages in the required order: building the canonical request also fills
     * signedHeaders, which buildAuthHeader reads later.
     */
    private String buildAuthorization() throws BinaryDataException {
        String stringToSign = prepareStringToSign(prepareCanonicalRequest());

        return buildAuthHeader(calculateSignature(stringToSign));
    }


    /**
     * Signs the string with the derived key and renders the HMAC-SHA256 bytes as lowercase hex.
     * Every exception is caught, so a BinaryDataException from getSignatureKey is rewrapped here
     * with code 5010.
     */
    private String calculateSignature(String stringToSign) throws BinaryDataException {
        try {

            byte[] signingKey = getSignatureKey(secretAccessKey, dateStamp, regionName, serviceName);
            String encodedSignature = toHex(HmacUtils.hmac(stringToSign, signingKey, "HmacSHA256"));

            return encodedSignature;

        } catch (Exception e) {
            BinaryLogger.logError("[S3HMACGenerator calculateSignature] caught exception while calculating signature" + e.getMessage());
            throw new BinaryDataException(5010, "Error in Applying HmacSHA-256 Algorithm on data", e, "S3HMACGenerator");
        }
    }


    /**
     * Template parsing has to come first because buildSignedHeaders reads the host it sets.
     */
    private void initRequest(String template, TransferType transferType)
            throws BinaryDataException {

        extractCommonParameters(template);// Parse Template
        this.headers = buildSignedHeaders(transferType);
    }


    /**
     * Derives the signing key by chaining HMAC-SHA256. The secret prefixed with "AWS4" keys the
     * date, and each result keys the next step: region, then service, then the fixed
     * "aws4_request" terminator.
     */
    private byte[] getSignatureKey(String key, String dateStamp, String regionName, String serviceName) throws BinaryDataException {
        try {

            byte[] kDate = HmacUtils.hmac(dateStamp, ("AWS4" + key).getBytes("UTF-8"), "HmacSHA256");
            byte[] kRegion = HmacUtils.hmac(regionName, kDate, "HmacSHA256");
            byte[] kService = HmacUtils.hmac(serviceName, kRegion, "HmacSHA256");
            return HmacUtils.hmac("aws4_request", kService, "HmacSHA256");
        } catch (UnsupportedEncodingException e) {
            BinaryLogger.logError("[S3HMACGenerator getSignatureKey] caught exception while encoding data" + e.getMessage());
            throw new BinaryDataException(5007, "Unsupported Encoding", e, "S3HMACGenerator");
        }
    }

    /**
     * Reads method (uppercased), AuthParameters.serviceName (lowercased) and Host; a missing key
     * or malformed JSON is logged and rethrown as code 5009.
     */
    private void extractCommonParameters(String template) throws BinaryDataException {

        JSONObject requestTemplate;

        try {
            requestTemplate = new JSONObject(template);
            this.httpMethod = String.valueOf(requestTemplate.get("method")).toUpperCase();
            this.serviceName = String.valueOf(requestTemplate.getJSONObject("AuthParameters").get("serviceName")).toLowerCase();
            this.host = String.valueOf(requestTemplate.get("Host"));

        } catch (JSONException e) {
            BinaryLogger.logError("[S3HMACGenerator extractCommonParameters] caught exception while parsing the template to JSONObject" + e.getMessage());
            throw new BinaryDataException(5009, "Unable to covert to JSON Object", e, "S3HMACGenerator");
        }

    }


    /**
     * Builds the canonical request from newline-separated parts: method, encoded path, query
     * string, one "name:value" line per signed header, an empty line, the semicolon-joined header
     * names, and the payload hash. For a download the names are
     * "host;x-amz-content-sha256;x-amz-date"; an upload puts "content-type;" in front. As side
     * effects it stores signedHeaders and normalises payload.
     */
    private String prepareCanonicalRequest() throws BinaryDataException {

        StringBuilder canonicalURL = new StringBuilder();

        // HTTP verb
        canonicalURL.append(this.httpMethod).append("\n");

        // Canonical URI parameter
        this.uriPath = (this.uriPath != null && !this.uriPath.trim().isEmpty()) ? this.uriPath : "/";
        // A null or blank path has just become "/", so the URI line is never empty.
        canonicalURL.append(this.uriPath).append("\n");

        // Query string
        StringBuilder queryStringBuilder = new StringBuilder();
        String queryStrKey;
        String valAux;
        String queryStrVal;

        if (this.queryParams != null && !this.queryParams.isEmpty()) {

            for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {

                queryStrKey = entry.getKey();
                valAux = entry.getValue();
                // Null values become empty strings, so each parameter still appears as "key=".
                queryStrVal = (valAux != null) && !valAux.isEmpty() ? valAux : "";

                try {
                    // Only values are URL-encoded; keys are appended as given.
                    queryStringBuilder.append(queryStrKey).append("=")
                            .append(URLEncoder.encode(queryStrVal, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    BinaryLogger.logError("[S3HMACGenerator prepareCanonicalRequest] caught exception while encoding data" + e.getMessage());
                    throw new BinaryDataException(5007, "Unsupported Encoding", e, "S3HMACGenerator");
                }
            }

            // Drops the '&' left after the last parameter.
            queryStringBuilder.deleteCharAt(queryStringBuilder.length() - 1);
        }

        canonicalURL.append(queryStringBuilder.append("\n"));

        // Canonical header
        StringBuilder signedHeadersAux = new StringBuilder();
        String headerKey;
        String headerVal;

        if (this.headers != null && !this.headers.isEmpty()) {


            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                headerKey = entry.getKey();
                headerVal = entry.getValue();

                signedHeadersAux.append(headerKey).append(";");
                canonicalURL.append(headerKey).append(":").append(headerVal).append("\n");
            }
        }

        // End of canonical headers
        canonicalURL.append("\n");
        // The substring needs at least one header, or the end index would be -1;
        // buildSignedHeaders always supplies three or four.
        this.signedHeaders = signedHeadersAux.substring(0, signedHeadersAux.length() - 1); // Remove trailing ";"

        // Signed signedHeaders
        canonicalURL.append(this.signedHeaders).append("\n");

        // Payload

        this.payload = this.payload != null ? this.payload : "";
        // The same hash is sent as X-Amz-Content-Sha256, so the header agrees with the signed
        // payload.
        canonicalURL.append(hashHex(this.payload));

        return String.valueOf(canonicalURL);
    }

    /**
     * Adjusts URLEncoder output to S3 path encoding: "+" becomes "%20", "*" becomes "%2A", "~" is
     * restored and "/" is kept. For example, "/a b/c*~.txt" becomes "/a%20b/c%2A~.txt".
     */
    private String uriEncodePath(String path) throws BinaryDataException {
        try {
            return URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            BinaryLogger.logError("[S3HMACGenerator uriEncodePath] caught exception while encoding data" + e.getMessage());
            throw new BinaryDataException(5007, "Unsupported Encoding", e, "S3HMACGenerator");
        }
    }

    /**
     * Lines in order: the algorithm name, the full timestamp, the scope
     * date/region/service/aws4_request, and the hex SHA-256 of the canonical request.
     */
    private String prepareStringToSign(String canonicalURL) throws BinaryDataException {

        StringBuilder stringToSign = new StringBuilder();
        stringToSign.append("AWS4-HMAC-SHA256\n");
        stringToSign.append(this.amzDate).append("\n");
        stringToSign.append(this.dateStamp).append("/");
        stringToSign.append(this.regionName).append("/");
        stringToSign.append(this.serviceName).append("/");
        stringToSign.append("aws4_request").append("\n");
        stringToSign.append(hashHex(canonicalURL));

        return String.valueOf(stringToSign);
    }

    /**
     * UTC timestamp in the compact form yyyyMMdd'T'HHmmss'Z' used by X-Amz-Date and the string to
     * sign.
     */
    private String formatAmzDate() {

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(new Date());
    }

    /**
     * UTC day only, used in the credential scope and as the first input of key derivation.
     */
    private String formatDateStamp() {

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(new Date());
    }

    /**
     * Hex SHA-256 of a String (as UTF-8 bytes) or of a byte array. %064x pads to 64 digits, so
     * hashes that start with zero bytes keep their full length. Any other type, including null,
     * returns null.
     */
    private String hashHex(Object data) throws BinaryDataException {
        byte[] rawData = null;
        byte[] encodedBytes;

        if (data instanceof String) {
            try {
                rawData = ((String) data).getBytes("UTF-8");

                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(rawData);
                encodedBytes = messageDigest.digest();

                return String.format("%064x", new BigInteger(1, encodedBytes));
            } catch (NoSuchAlgorithmException e) {

                BinaryLogger.logError("[S3HMACGenerator generateHex] caught exception while generating hash value of data" + e.getMessage());
                throw new BinaryDataException(5008, "No Such Algorithm Found",
                        e, "S3HMACGenerator");
            } catch (UnsupportedEncodingException e) {
                BinaryLogger.logError("[S3HMACGenerator generateHex] caught exception while encoding data" + e.getMessage());
                throw new BinaryDataException(5008, "Unsupported Encoding", e, "S3HMACGenerator");
            }
        }

        if (data instanceof byte[]) {
            rawData = (byte[]) data;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(rawData);
                encodedBytes = messageDigest.digest();

                return String.format("%064x", new BigInteger(1, encodedBytes));
            } catch (NoSuchAlgorithmException e) {
                BinaryLogger.logError("[S3HMACGenerator generateHex] caught exception while generating hash value of data" + e.getMessage());
                throw new BinaryDataException(5008, "No Such Algorithm Found",
                        e, "S3HMACGenerator");
            }
        }

        return null;
    }

    /**
     * Turns each byte into two hex characters, high nibble first: byte 0xAF gives v = 175,
     * hexDigits[10] and hexDigits[15], so "af" after lowercasing.
     */
    private String toHex(byte[] data) {
        char[] hexChars = new char[data.length * 2];
        int v;
        for (int j = 0; j < data.length; j++) {
            v = data[j] & 0xFF;
            hexChars[j * 2] = hexDigits[v >>> 4];
            hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hexChars).toLowerCase();
    }

    /**
     * Collects the headers to sign under lowercase names: host, payload hash and timestamp for
     * every request, plus content-type for uploads. A null payload is hashed as the empty string,
     * so the value equals the one signed later.
     */
    private TreeMap<String, String> buildSignedHeaders(TransferType transferType) throws BinaryDataException {

        TreeMap<String, String> headers = new TreeMap<>();

        headers.put("host", this.host);
        headers.put("x-amz-content-sha256", hashHex(this.payload != null ? this.payload : ""));
        headers.put("x-amz-date", this.amzDate);
        if (transferType.equals(TransferType.UPLOAD))
            headers.put("content-type", "binary/octet-stream");


        return headers;
    }
}
