/*
 * Reads Kazoo error JSON the same way for OK and error responses. The body becomes a
 * KazooApiError. Its numeric code comes from the "error" string, or else "status". Its message
 * comes from data.message, or else the top-level message. A body that fails to parse, or has none
 * of error, status and message, gives null, so the base class uses the HTTP status alone.
 */
package com.dortevik.android.asl.managers.web;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dortevik.android.asl.utils.ASLog;

/**
 * Extractor of Kazoo server errors
 */

class KazooErrorExtractor extends ResponseErrorExtractor {

    KazooErrorExtractor(Gson gson) {
        super(gson);
    }

    @Override
    <T> ErrorBundle extractFromOKResponse(String json) {
        return getKazooErrorBundle(json);
    }

    @Override
    <T> ErrorBundle extractFromErrorResponse(String json) {
        return getKazooErrorBundle(json);
    }

    private ErrorBundle getKazooErrorBundle(String json) {
        KazooApiError apiError = parseKazooApiError(json);
        return getErrorBundleFromKazooError(apiError);
    }

    private KazooApiError parseKazooApiError(String json) {
        KazooApiError apiError = null;
        try {
            apiError = getGson().fromJson(json, KazooApiError.class);
        } catch (JsonSyntaxException e) {
            ASLog.d("Unalbe to parse Kazoo error: " + e.getMessage());
        }

        // isEmpty ignores data, so a body holding only a data object counts as empty and gives
        // null.
        return apiError == null || !apiError.isEmpty() ?
                apiError :
                null;
    }

    private ErrorBundle getErrorBundleFromKazooError(KazooApiError apiError) {
        if (apiError == null) {
            return null;
        }

        int errorCode = getErrorCodeFromKazooError(apiError);
        String errorMessage;
        KazooApiError.Data errorData = apiError.getData();
        // If data is absent, or its message is empty, the top-level message is used, and that may
        // itself be null.
        errorMessage = errorData != null ? errorData.message : "";

        if (errorMessage == null || errorMessage.length() == 0) {
            errorMessage = apiError.message;
        }

        return new ErrorBundle(errorCode, errorMessage);
    }

    private int getErrorCodeFromKazooError(KazooApiError apiError) {
        int errorCode = ErrorBundle.INVALID_CODE;
        // "error" is tried before "status". For example, error "abc" and status "404": "abc" fails
        // and gives INVALID_CODE, then 404 parses and ends the loop. If both fail, INVALID_CODE
        // stays and the base class fills in the HTTP code.
        String[] codes = {apiError.code, apiError.status};
        for (String codeToParse : codes) {
            if (codeToParse != null) {
                errorCode = parseStringToIntCode(codeToParse);
                // A field that parses to -1 equals INVALID_CODE, so it counts as unparsed and the
                // next field is tried.
                if (errorCode != ErrorBundle.INVALID_CODE) {
                    break;
                }
            }
        }

        return errorCode;
    }

    private int parseStringToIntCode(String textCode) {
        int errorCode = ErrorBundle.INVALID_CODE;
        try {
            // parseInt accepts an optional sign. It throws on blanks, decimals or values outside
            // int range, which are logged and give INVALID_CODE.
            errorCode = Integer.parseInt(textCode);
        } catch (NumberFormatException e) {
            ASLog.d("Unalbe to parse Kazoo error code: " + e.getMessage());
        }
        return errorCode;
    }

    private static final class KazooApiError {
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("error")
        private String code;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }

        public boolean isEmpty() {
            return code == null && status == null && message == null;
        }

        @SuppressWarnings({"WeakerAccess", "unused"})
        class Data {
            @Expose
            @SerializedName("message")
            private String message;
        }
    }
}
