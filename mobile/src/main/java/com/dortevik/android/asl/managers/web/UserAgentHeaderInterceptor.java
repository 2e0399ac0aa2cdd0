/*
 * An OkHttp interceptor that copies each outgoing request with the User-Agent header set to one
 * fixed string, then passes the copy down the chain.
 */
package com.dortevik.android.asl.managers.web;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Puts the app's User-Agent on every web API request.
 */
public class UserAgentHeaderInterceptor implements Interceptor {

    private final String mUserAgent;

    public UserAgentHeaderInterceptor(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent the request already has rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", mUserAgent)
                .build());
    }
}
