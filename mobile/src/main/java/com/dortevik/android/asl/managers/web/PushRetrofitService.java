package com.dortevik.android.asl.managers.web;

import com.dortevik.android.asl.models.PushTokenModel;
import com.dortevik.android.asl.models.webapi.PushVerificationModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

/**
 * Retrofit related to push notification registering actions
 */

public interface PushRetrofitService {
    String PUSH_TOKEN_REGISTRATION = "notification/register";
    /**
     * Separate endpoint used only by verifyPushNotifications.
     */
    String PUSH_TEST = "notification/send";

    /**
     * register push token on the WAPI server
     * @param pushTokenModel token model to send to the server, see {@link PushTokenModel}
     * @return WebAPI call with result
     */
    @POST(PUSH_TOKEN_REGISTRATION)
    Call<ResponseBody> registerPushToken(@Body PushTokenModel pushTokenModel);

    /**
     * unregister push token from the WAPI server
     * @param pushTokenModel token model to send to the server, see {@link PushTokenModel}
     * @return WebAPI call with result
     */
    @HTTP(method = "DELETE", path = PUSH_TOKEN_REGISTRATION, hasBody = true)
    Call<ResponseBody> unregisterPushToken(@Body PushTokenModel pushTokenModel);

    /**
     * Check that pushes verified on the server
     * @param verificationModel verification model to send to the server, see {@link PushVerificationModel}
     * @return WebAPI call with result
     */
    @POST(PUSH_TEST)
    Call<ResponseBody> verifyPushNotifications(@Body PushVerificationModel verificationModel);
}
