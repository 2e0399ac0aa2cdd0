package com.dortevik.android.asl.managers.web;

import com.google.gson.Gson;

/**
 * Factory to create class which extracts native web API errors from Response{@link retrofit2.Response} object
 */
public final class ResponseErrorExtractorFactory extends AbsResponseErrorExtractorFactory {

    public ResponseErrorExtractorFactory(Gson gson) {
        super(gson);
    }

    /**
     * @return internal instance of {@link ResponseErrorExtractor}
     */
    public ResponseErrorExtractor createExtractor() {
        // Returns a new DefaultErrorExtractor on each call, all sharing the factory's Gson.
        return new DefaultErrorExtractor(getGson());
    }

}
