/*
 * Subclass of AbsDialplanPListParser that reads the given stream and reports the API version
 * "/v1/".
 */
package com.dortevik.android.asl.utils;

import java.io.InputStream;

public class DialplanPListParser extends AbsDialplanPListParser {

    public DialplanPListParser(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    String getApiVersion() {
        return "/v1/";
    }
}
