package com.dortevik.android.asl.managers.web;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

import retrofit2.Response;

/**
 * Base class for extracting WebAPI errors from response
 */
public abstract class ResponseErrorExtractor {

    private Gson mGson;

    public ResponseErrorExtractor(Gson gson) {
        mGson = gson;
    }

    /**
     * Main method to extract error from response
     *
     * @param response contains original response
     * @param json     JSON string with response
     * @param <T>      type of expected response object
     * @return error Bundle, can be null if errors not found
     */
    public <T> ErrorBundle extractFrom(Response<T> response, String json) {
        // Retrofit sets errorBody only for non-2xx responses. json is the body text the caller
        // already read; nothing is read from response here.
        ErrorBundle errorBundle;
        if (response.errorBody() != null) {
            errorBundle = extractFromErrorResponse(json);
        } else {
            // errors may be present in responses with OK status
            errorBundle = extractFromOKResponse(json);
        }

        return getNormalizedErrorBundle(errorBundle, response.code());
    }

    /**
     * Only 200 counts as error-free. With no parsed error, any other code, such as 204, still
     * yields a bundle holding just that code. A parsed bundle with INVALID_CODE takes the HTTP
     * code.
     */
    private ErrorBundle getNormalizedErrorBundle(ErrorBundle bundle, int responseCode) {
        if (bundle == null) {
            return responseCode != HttpURLConnection.HTTP_OK ?
                    new ErrorBundle(responseCode) :
                    null;
        }

        if (bundle.getCode() == ErrorBundle.INVALID_CODE) {
            bundle.setCode(responseCode);
        }

        return bundle;
    }

    /**
     * @param json JSON string with response
     * @param <T>  type of expected response object
     * @return error Bundle, can be null if errors not found
     */
    abstract <T> ErrorBundle extractFromErrorResponse(String json);

    /**
     * @param json JSON string with response
     * @param <T>  type of expected response object
     * @return error Bundle, can be null if errors not found
     */
    abstract <T> ErrorBundle extractFromOKResponse(String json);

    Gson getGson() {
        return mGson;
    }

    /**
     * The message is fixed at construction. Only this outer class can change code, through
     * setCode. INVALID_CODE (-1) marks that no code was found.
     */
    public static final class ErrorBundle {
        static final int INVALID_CODE = -1;
        private final String message;
        private int code;
        private String cause;

        ErrorBundle(int code) {
            this(code, null);
        }

        ErrorBundle(String message) {
            this(INVALID_CODE, message);
        }

        ErrorBundle(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        private void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public String getCause() {
            return cause;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }
    }
}
