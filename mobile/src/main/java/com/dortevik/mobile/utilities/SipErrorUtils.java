/*
 * Maps a SIP reason header to a localized error message for the user. The header is lower-cased
 * and compared with fixed phrases, and several phrases share one message. A null, empty or unknown
 * header gives the server-unreachable message.
 */
package com.dortevik.mobile.utilities;

import android.content.Context;
import android.text.TextUtils;

public class SipErrorUtils {

    private static final String ERROR_NO_MONEY = "no money left";
    private static final String ERROR_NO_MONEY_ON_RFC = "no money left on rfc account";
    private static final String ERROR_DESTINATION_NOT_FOUND = "destination not found in client plan";
    private static final String ERROR_INVALID_PHONE = "invalid phone";
    private static final String ERROR_UNAVAILABLE = "temporarily unavailable";
    private static final String ERROR_DB_TIMEOUT = "db timeout";
    private static final String ERROR_WRONG_DB_RESPONSE = "wrong db response";
    private static final String ERROR_DB = "database error";
    private static final String ERROR_EMPTY_ROUTE_SET = "empty route set";
    private static final String ERROR_CODEC_MISMATCH = "codec mismatch";

    public static String getSipMessage(Context context, String sipHeader) {
        // Fallback that is returned for any header no case matches.
        String result = context.getString(com.dortevik.mobile.R.string.error_server_unreachable);
        if (!TextUtils.isEmpty(sipHeader)) {
            // Matching ignores case, so "No Money Left" selects the same message as "no money
            // left".
            switch (sipHeader.toLowerCase()) {
                // Both no-money phrases give one message, and the two invalid-destination phrases
                // give another.
                case ERROR_NO_MONEY_ON_RFC:
                case ERROR_NO_MONEY:
                    result = context.getString(com.dortevik.mobile.R.string.error_no_money);
                    break;
                case ERROR_DESTINATION_NOT_FOUND:
                case ERROR_INVALID_PHONE:
                    result = context.getString(com.dortevik.mobile.R.string.error_invalid_phone);
                    break;
                case ERROR_UNAVAILABLE:
                    result = context.getString(com.dortevik.mobile.R.string.error_temporarily_unavailable);
                    break;
                case ERROR_DB:
                case ERROR_DB_TIMEOUT:
                case ERROR_WRONG_DB_RESPONSE:
                case ERROR_CODEC_MISMATCH:
                case ERROR_EMPTY_ROUTE_SET:
                    // The header as received, not the lower-cased copy, is passed as the format
                    // argument, so "DB Timeout" keeps its capitals.
                    result = String.format(
                            context.getString(com.dortevik.mobile.R.string.error_unable_to_place_call), sipHeader);
                    break;
            }
        }
        return result;
    }
}
