/*
 * Stand-in for Fast Android Networking, which is not served here in a version with this API: the
 * error of a failed request.
 */
package com.androidnetworking.error;

/**
 * A failed request: an HTTP error answer (code and body), or a connection or parse failure
 * (code 0).
 */
public class ANError extends Exception {

    /** Detail of a request that failed before an answer came. */
    public static final String CONNECTION_ERROR = "connectionError";
    /** Detail of a 2xx answer that could not be parsed. */
    public static final String PARSE_ERROR = "parseError";
    /** Detail of a non-2xx answer. */
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    /** An HTTP error answer. */
    public ANError(int errorCode, String errorBody) {
        super(RESPONSE_FROM_SERVER_ERROR + " (HTTP " + errorCode + ")");
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = RESPONSE_FROM_SERVER_ERROR;
    }

    /** A failure without an error answer. */
    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail + ": " + cause, cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
