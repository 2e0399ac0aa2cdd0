package com.dortevik.android.asl.managers.web;

import com.google.gson.Gson;

/**
 * Factory to create class which extracts native web API errors from {@link retrofit2.Response} object
 */
public abstract class AbsResponseErrorExtractorFactory {

    /**
     * Stored as given with no null check; subclasses hand this same instance to every extractor
     * they create.
     */
    private Gson mGson;

    public AbsResponseErrorExtractorFactory(Gson gson) {
        mGson = gson;
    }

    Gson getGson() {
        return mGson;
    }

}
