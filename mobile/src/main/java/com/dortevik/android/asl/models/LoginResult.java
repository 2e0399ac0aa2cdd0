/*
 * Carries the outcome of a login attempt as a SIP status code and message plus a web status code
 * and message, and for some web failures a further error code and cause. Each of the four
 * constructors fills a different subset. Fields a constructor leaves alone keep Java defaults: 0
 * for ints and null for Strings. 200, 401, 403 and 503 follow HTTP status meanings, while 600 to
 * 604 are the class's own codes.
 */
package com.dortevik.android.asl.models;

public class LoginResult {

    /*
    * Error codes for authentication using OOMA credentials,
    * both in the web portion and the sip portion
    */
    public static final int AUTH_CODE_OK = 200;
    public static final int AUTH_CODE_UNAUTHORIZED = 401;
    public static final int AUTH_CODE_FORBIDDEN = 403;
    public static final int AUTH_CODE_MAINTENANCE = 503;

    /*
    * Common error codes for authentication using OOMA credentials,
    */
    public static final int AUTH_CODE_NO_CONNECTION = 600;
    public static final int AUTH_CODE_NOT_PRIMARY = 601;
    public static final int AUTH_CODE_FAILED_TO_ENABLE = 602;
    public static final int AUTH_CODE_OTHER_ERROR = 603;
    public static final int AUTH_CODE_INTERNAL_ERROR = 604;

    /**
     * Login server error description of max allowed number of devices.
     */
    public static final String SERVER_ERROR_MAXIMUM_DEVICES_REACHED = "maximum number of devices reached";

    public static final int DEVICE_NOT_ADDED = 1;
    public static final int DEVICE_NOT_CREATED = 2;

    private int mSipAuthCode;
    private String mSipAuthStatusMessage;

    private int mWebAuthCode;
    private String mWebAuthStatusMessage;
    private int mWebErrorCode;
    private String mWebErrorCause;

    public LoginResult(int sipAuthCode, String sipStatusMessage, int webAuthCode, String webAuthStatusMessage) {
        mSipAuthCode = sipAuthCode;
        mSipAuthStatusMessage = sipStatusMessage;
        mWebAuthCode = webAuthCode;
        mWebAuthStatusMessage = webAuthStatusMessage;
    }

    /**
     * Told apart from the first constructor only by parameter order: (String, int, int, String)
     * here versus (int, String, int, String) there. The SIP code stays 0 and the SIP message null.
     */
    public LoginResult(String webAuthStatusMessage, int webAuthCode, int webErrorCode, String webErrorCause) {
        mWebAuthCode = webAuthCode;
        mWebAuthStatusMessage = webAuthStatusMessage;
        mWebErrorCode = webErrorCode;
        mWebErrorCause = webErrorCause;
    }

    /**
     * Sets the web message to an empty string, whereas the web-only constructors leave the SIP
     * message null. Null checks on the two messages therefore behave differently.
     */
    public LoginResult(int sipAuthCode, String sipStatusMessage) {
        mSipAuthCode = sipAuthCode;
        mSipAuthStatusMessage = sipStatusMessage;
        mWebAuthCode = 0;
        mWebAuthStatusMessage = "";
    }

    /**
     * Leaves the SIP code, web error code and web error cause at their defaults. 0 is not among
     * the constants, so it reads as no SIP result.
     */
    public LoginResult(String webAuthStatusMessage, int webAuthCode) {
        mWebAuthCode = webAuthCode;
        mWebAuthStatusMessage = webAuthStatusMessage;
    }

    public int getSipAuthCode() {
        return mSipAuthCode;
    }

    public String getSipAuthMessage() {
        return mSipAuthStatusMessage;
    }

    public int getWebAuthCode() {
        return mWebAuthCode;
    }

    public String getWebAuthMessage() {
        return mWebAuthStatusMessage;
    }

    public int getWebErrorCode() {
        return mWebErrorCode;
    }

    public String getWebErrorCause() {
        return mWebErrorCause;
    }

}
