/*
 * Turns response JSON into an ErrorBundle for ResponseErrorExtractor.extractFrom. OK-status bodies
 * are read as ErrorModel and give a message-only bundle. Error bodies are read as
 * WebResponseModel, and the first entry of its errors list wins over the top-level fields. Parse
 * failures are logged and give null, so the base class falls back to the HTTP status.
 */
package com.dortevik.android.asl.managers.web;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dortevik.android.asl.models.webapi.ApiErrorModel;
import com.dortevik.android.asl.models.webapi.ErrorModel;
import com.dortevik.android.asl.models.webapi.WebResponseModel;
import com.dortevik.android.asl.utils.ASLog;

import java.util.ArrayList;

class DefaultErrorExtractor extends ResponseErrorExtractor {

    DefaultErrorExtractor(Gson gson) {
        super(gson);
    }

    @Override
    <T> ErrorBundle extractFromOKResponse(String json) {
        String errorMessage = null;
        try {
            ErrorModel errorModel = getGson().fromJson(json, ErrorModel.class);
            if (errorModel != null) {
                errorMessage = errorModel.getError();
            }
        } catch (JsonSyntaxException e) {
            ASLog.e("Unalbe to parse ErrorModel from WebAPI: " + e.getMessage());
        }

        // An empty or missing message means no error. A found message gets INVALID_CODE, which the
        // base class replaces with the HTTP status.
        return errorMessage != null && !errorMessage.isEmpty() ?
                new ErrorBundle(errorMessage) :
                null;
    }

    @Override
    <T> ErrorBundle extractFromErrorResponse(String json) {
        String errorMessage;
        String errorCause;
        int errorCode;
        ErrorBundle bundle = null;
        WebResponseModel webResponse = parseWebResponseModel(json);
        if (webResponse != null) {
            errorCode = webResponse.getStatus();
            // A status of 0 becomes INVALID_CODE, so the HTTP status takes its place later.
            if (errorCode == 0) {
                errorCode = ErrorBundle.INVALID_CODE;
            }
            ArrayList<ApiErrorModel> apiErrors = webResponse.getErrors();
            if (apiErrors != null && !apiErrors.isEmpty()) {
                // Only the first listed error is used. Its code replaces the status even when it
                // is 0, and 0 is not swapped for the HTTP status.
                ApiErrorModel apiError = apiErrors.get(0);
                errorMessage = apiError.getError();
                errorCode = apiError.getCode();
                errorCause = apiError.getCause();
            } else {
                errorMessage = webResponse.getError();
                errorCause = null;
            }

            bundle = new ErrorBundle(errorCode, errorMessage);
            if (errorCause != null) {
                bundle.setCause(errorCause);
            }
        }

        return bundle;
    }

    private WebResponseModel parseWebResponseModel(String json) {
        WebResponseModel response = null;
        try {
            response = getGson().fromJson(json, WebResponseModel.class);
        } catch (JsonSyntaxException e) {
            ASLog.d("Unalbe to parse WebAPI error: " + e.getMessage());
        }

        // A parsed object whose isEmpty() is true is treated as unparsed and returns null.
        return response == null || !response.isEmpty() ?
                response :
                null;
    }
}
