package com.dortevik.android.asl.managers.web;

import com.dortevik.android.asl.models.webapi.AuthPhase1Model;
import com.dortevik.android.asl.models.webapi.AuthPhase2Model;
import com.dortevik.android.asl.models.webapi.ResetPasswordModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * WebAPI Retrofit service to operate with authentication endpoints
 */

public interface AuthRetrofitService {

    //CONSTANTS
    String TIME = "time";
    /**
     * Query keys sent on the wire; changing a value renames the parameter the server receives.
     */
    String HARD_ID = "hard_id";
    String APP_ID = "app_id";
    /**
     * Both auth phases sign their request under this key.
     */
    String SIGNATURE = "signature";
    String VERSION_ID = "version_id";
    String REQUEST_TOKEN = "request_token";
    String EXTENSION = "extension";
    String USERNAME = "username";
    /**
     * authPhase2 binds this key with encoded = true, so Retrofit puts the value in the URL
     * unchanged and the caller must pre-encode it.
     */
    String PASSWORD = "password";

    /**
     * Both phases are GET requests, so every value, including the signature, travels in the query
     * string. The phase 1 result supplies the request token that phase 2 needs.
     */
    String AUTH_PHASE1 = "ooauth/request_token";
    String AUTH_PHASE2 = "sessions";

    String RESET_PASSWORD = "login/reset_password";

    /**
     * Authentication phase 1
     * @param version       - Client Generated Time
     * @param hardId        - Hardware id
     * @param appId         - APP id
     * @param signature     - Request signature
     * @param versionId     - Client Version
     * @return              - {@link Call} to get {@link AuthPhase1Model} response
     */
    @GET(AUTH_PHASE1)
    Call<AuthPhase1Model> authPhase1(@Query(TIME)String version, @Query(HARD_ID)String hardId, @Query(APP_ID)String appId, @Query(SIGNATURE)String signature, @Query(VERSION_ID)String versionId);

    /**
     * Authentication phase 2
     * @param requestToken  - Access token (from phase 1)
     * @param username      - Username
     * @param password      - Encoded Account Password
     * @param extension     - Extension
     * @param signature     - Request signature
     * @return              - {@link Call} to get {@link AuthPhase2Model} response
     */
    @GET(AUTH_PHASE2)
    Call<AuthPhase2Model> authPhase2(@Query(REQUEST_TOKEN)String requestToken, @Query(USERNAME)String username, @Query(value = PASSWORD, encoded = true)String password, @Query(EXTENSION)String extension, @Query(SIGNATURE)String signature);

    /**
     * Reset password
     * @param model - Reset password parameters, see {@link ResetPasswordModel}
     * @return execution result - success of failure
     */
    @POST(RESET_PASSWORD)
    Call<ResponseBody> resetPassword(@Body ResetPasswordModel model);
}
