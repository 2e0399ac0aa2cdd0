/*
 * Builds Retrofit clients on an OkHttp builder from SystemUtils, with 60-second connect, write and
 * read timeouts and the caller's interceptors. A body-level logging interceptor is added only when
 * SystemUtils.isDebugOrAlpha() is true. Subclasses supply the converter factory through
 * createGsonConverterFactory. It also turns a string into a 32-character lowercase hex MD5 digest.
 */
package com.dortevik.android.asl.managers.web;

import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Utility class which provide all main methods to comfortable working via Web API
 */

public abstract class AbsWebAPIHelper {

    private static final long WEB_TIMEOUT_SEC = 60;

    /**
     * Create custom Retrofit instance
     * @param endPoint - API endpoint
     * @param interceptor - additional interceptors
     * @return - {@link Retrofit} instance
     */
    public Retrofit getRetrofit(String endPoint, Interceptor[] interceptor) {
        final OkHttpClient.Builder builder = SystemUtils.createOkHttpBuilder();

        builder.connectTimeout(WEB_TIMEOUT_SEC, TimeUnit.SECONDS);
        builder.writeTimeout(WEB_TIMEOUT_SEC, TimeUnit.SECONDS);
        builder.readTimeout(WEB_TIMEOUT_SEC, TimeUnit.SECONDS);
        // A null array throws NullPointerException here, and an empty one adds nothing. Caller
        // interceptors are added before the logging one, so the log shows requests as those
        // interceptors left them.
        for (Interceptor item : interceptor) {
            builder.addInterceptor(item);
        }
        if(SystemUtils.isDebugOrAlpha()) {
            builder.addInterceptor(getLoggingInterceptor());
        }

        OkHttpClient client = builder.build();
        // Retrofit rejects a base URL whose path does not end in '/'. The relative service paths
        // are resolved under it.
        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(createGsonConverterFactory())
                .client(client)
                .build();
    }

    public String getMD5Hash(String s) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ASLog.e("Can't get message", e);
            // Callers get an empty string, not an exception, when MD5 is unavailable.
            return "";
        }
        // Uses the platform default charset; a null input throws NullPointerException.
        byte[] bytes = s.getBytes();
        messageDigest.update(bytes, 0, bytes.length);
        // Signum 1 keeps the digest positive, but toString(16) drops leading zeros. For example, a
        // digest starting with bytes 00 1f gives 30 characters, and the loop adds two zeros.
        String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

    /**
     * Create additional converter factory for Retrofit
     *
     * @return - {@link retrofit2.Converter.Factory} instance to add to {@link Retrofit.Builder}
     */
    protected abstract Converter.Factory createGsonConverterFactory();

    private HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return interceptor;
    }
}
