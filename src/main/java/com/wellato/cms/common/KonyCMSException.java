package com.wellato.cms.common;

import com.wellato.cms.client.KonyLogger;

/**
 * This is the Class to represent the exceptions / errors occurred in the
 * CMSClient API 
 **/

public class KonyCMSException extends Exception {

    public static final String KONYSYNC_EXCEPTION_CODE_UNKNOWNEXCEPTION = "KNY2000E";
    public static final String KONYSYNC_EXCEPTION_CODE_INSTANTIATIONEXCEPTION = "KNY2001E";
    public static final String KONYSYNC_EXCEPTION_CODE_ILLEGALACCESSEXCEPTION = "KNY2002E";
    public static final String KONYSYNC_EXCEPTION_CODE_NOSUCHFIELDEXCEPTION = "KNY2003E";
    public static final String KONYSYNC_EXCEPTION_CODE_SECURITYEXCEPTION = "KNY2004E";
    public static final String ERROR_CODE_INVALID_PARAMS = "KNY2005E";
    /**
     * This shares the code "KNY2005E" with ERROR_CODE_INVALID_PARAMS, so a caller cannot tell the
     * two apart by code alone.
     */
    public static final String ERROR_CODE_INVALID_BATCH_SIZE = "KNY2005E";
    public static final String KONYSYNC_EXCEPTION_CODE_CLASSNOTFOUNDEXCEPTION = "KNY2006E";
    public static final String KONYSYNC_EXCEPTION_MSG_NOOBJECTFOUNDEXCEPTION = "No such object exists";
    public static final String KONYSYNC_EXCEPTION_CODE_NOOBJECTFOUNDEXCEPTION = "KNY2007E";
    public static final String KONYSYNC_EXCEPTION_CODE_JSONEXCEPTION = "KNY2008E";
    public static final String KONYSYNC_EXCEPTION_CODE_ILLEGALARGUMENTEXCEPTION = "KNY2009E";
    public static final String SECURITYEXCEPTION_ERROR_CODE = "KNY2010E";
    public static final String CONNECTION_IOEXCEPTION_CODE = "KNY2011E";
    public static final String CONNECTION_TIMEOUT_CODE = "KNY2012E";
    public static final String CONNECTION_TIMEOUT_MESSAGE = "Connection Timeout, Unable to establish a connection";
    public static final String CONNECTION_NOHTTPRESPONSE_CODE = "KNY2013E";
    public static final String NO_HTTPRESPONSE_MESSAGE = "No HTTP Response recieved from Server";
    public static final String ERROR_MESSAGE_INVALID_EVENT_TYPE = "eventType can not be null. Provide a proper eventType";
    public static final String ERROR_MESSAGE_INVALID_BATCH_SIZE = "Provide a proper batchSize. It should not be less than 0 and greater then eventBufferMaxCount";
    public static final String ERROR_MESSAGE_INVALID_EVENT_SUB_TYPE = "eventSubType value is greater than 256 characters. Provide a Event Subtype with at most 256 chars";
    public static final String ERROR_MESSAGE_INVALID_FORM_ID = "formId value is greater than 256 characters. Provide a Form ID with at most 256 chars";
    public static final String ERROR_MESSAGE_INVALID_WIDGET_ID = "widgetID value is greater that 256 characters. Provide a widget ID with at most 256 chars";
    public static final String ERROR_MESSAGE_INVALID_FLOW_TAG = "flowTag value is greater than 256 characters. Provide a flowTag with at most 256 chars";
    public static final String ERROR_MESSAGE_INVALID_CONF_TYPE = "Provide a proper confType. It should be either INSTANT or BUFFER";
    public static final String ERROR_MESSAGE_INVALID_AUTOFLUSHCOUNT_LARGE = "Value of eventBufferAutoFlushCount can not be greater than eventBufferMaxCount value";
    public static final String ERROR_MESSAGE_INVALID_AUTOFLUSHCOUNT_ZERO = "Value of eventBufferAutoFlushCount can not be less than  or equals to zero";
    public static final String ERROR_MESSAGE_INVALID_MAXBUFFERCOUNT = "Value of eventBufferMaxCount value can not be less than or equals to zero";
    public static final String ERROR_MESSAGE_UNABLE_TO_FETCH_EVENTS_WITH_REQUESTID = "Cannot fetch events with requestID from DB";

    public static final String ERROR_MESSAGE_CMS_DB_INITIALIZATION = "Metrics Database setup failed";
	
    /**
     * The codes from here on are plain numbers, unlike the "KNY" codes above, so callers matching
     * codes must handle both forms.
     */
    public static final String UNKNOWN_ERROR_CODE = "1000";
    public static final String UNKNOWN_ERROR_MESSAGE = "Unknown Error occured";

    public static final String NO_CONNECTIVITY_ERROR_CODE = "1011";
    public static final String NO_CONNECTIVITY_ERROR_MESSAGE = "Device has no WIFI or mobile connectivity. Please try the operation after establishing connectivity.";
    public static final String REQUEST_FAILED_ERROR_CODE = "1012";
    public static final String REQUEST_FAILED_ERROR_MESSAGE = "Request Failed.";

    public static final String INVALID_PROVIDER = "Invalid Identity Name";

    public static final String INVALID_URL_ERROR_CODE = "1005";
    public static final String INVALID_URL_ERROR_MESSAGE = "Invalid input url. Please check the url";
    public static final String INVALID_SERVICE_NAME = "Invalid Service Name";

    /**
     * One shared logger serves every instance; only the (message, Throwable) constructor writes to
     * it.
     */
    private static KonyLogger logger = KonyLogger.getSharedInstance();
    private String errorCode = null;
    private String errorDetails = null;
    private String mfCode = null;
    /**
     * Kept apart from the superclass message so getMessage can return it; it stays null when the
     * (message, errorCode, Throwable) or (message, Throwable) constructor is used.
     */
    private String message = null;

    /**
     * Constructor used to create KonyCMSException
     *
     * @param message
     *            the message indicating the exception encountered in metrics
     *            operation
     */
    public KonyCMSException(String message) {
        super(message);
        this.message = message;
    }
    
    /**
     * Constructor used to create KonyCMSException with Error Code
     *
     * @param message
     *            the message indicating the exception encountered in metrics
     *            operation.
     * @param errorCode
     *            the errorCode associated with the error.
     */
    public KonyCMSException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Constructor used to create KonyCMSException
     *
     * @param message
     *            the message indicating the exception encountered in metrics
     *            operation
     * @param errorCode        
     * 	          The error code associated with the error.
     * @param exception
     *            exception causing this error
     */
    public KonyCMSException(String message, String errorCode, Throwable exception) {
        // The cause must not be null, since its stack trace is read on the next line.
        super(message, exception);
        this.errorCode = errorCode;
        StackTraceElement[] st = exception.getStackTrace();
        // Replaces this exception's own trace with the cause's, so the trace points at where the
        // cause was thrown, not at where it was wrapped.
        this.setStackTrace(st);
    }

    /**
     * Constructor used to create KonyCMSException with Error Code, message, and error details
     *
     * @param message
     *            The message indicating the exception encountered in the metrics
     *            operation
     * @param errorCode
     *            The error code associated with the error.
     * @param konyCode
     *            The details of the error.
     */
    public KonyCMSException(String message, String errorCode, String konyCode) {
        // The details string is wrapped in a plain Exception as the cause, so it also shows up in
        // the cause chain and in printed stack traces.
        super(message, new Exception(konyCode));
        this.errorCode = errorCode;
        this.errorDetails = konyCode;
        this.message = message;
    }

    /**
     * Constructor used to create KonyCMSException
     *
     * @param message
     *            the message indicating the exception encountered in metrics
     *            operation
     * @param exception
     *            exception causing this error.
     */
    public KonyCMSException(String message, Throwable exception) {
        // The cause must not be null; errorCode stays null with this constructor.
        super(message, exception);
        StackTraceElement[] st = exception.getStackTrace();
        this.setStackTrace(st);
        // This is the only constructor that logs, and it logs only the message, not the cause.
        logger.logError(message);
    }

    /**
     * This method returns the error code.
     *
     * @return
     *     The error code.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * This method returns the error details
     *
     * @return
     *     The error details.
     */
    public String getErrorDetails() {
        // Returns "" rather than null so toString and callers can append it directly.
        if( errorDetails != null ) {
            return errorDetails;	
        } else {
            return "";
        }
    }

    /**
     * This method returns the MF code
     *
     * @return
     *     The MF code.
     */
    public String getMFCode() {
        // No constructor or setter assigns mfCode, so as shown this always returns null.
        return mfCode;
    }

    /**
     * This method returns the error message
     *
     * @return
     *     The error message.
     */
    @Override
    public String getMessage() {
        if( message != null ) {
            return message;	
        } else {
            // Falls back to the superclass message for the constructors that do not store one.
            return super.getMessage();
        }
    }
    
    /**
     * This method sets the error code of the exception.
     *
     * @param errorCode
     *            The error code of the exception
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * This method sets the error details of the exception.
     *
     */
    public void setErrorDetails(String errorDetails) {
    	this.errorDetails = errorDetails;
    }

    @Override
    public String toString() {
    	// The code part prints "null" when no error code was set; the details part prints "" in
    	// that case.
    	return "Exception:\nCode:" + getErrorCode() + "\nMessage:" + getMessage() + "\nDetails:" + getErrorDetails();
    }
}
