package com.dortevik.android.asl.managers.web;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Utility class which provide all main methods to comfortable working via Web API
 */

public class WebAPIHelper extends AbsWebAPIHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WebAPIHelper mInstance;

    public static WebAPIHelper getInstance() {
        if (mInstance == null) {
            mInstance = new WebAPIHelper();
        }
        return mInstance;
    }

    @Override
    protected Converter.Factory createGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

}
