/*
 * Base class for web API managers that builds Retrofit services against the current account's URL
 * and runs their calls synchronously. Each request passes through interceptors that set the user
 * agent, add service-specific headers and log the request with a millisecond id stored as the
 * request tag. execute() reads that tag back, logs the response, checks Content-Length and turns
 * error responses into NetworkException subclasses. executeRequest() adds a single retry after a
 * 401, refreshing credentials through the subclass's authenticateUser(). Changing the endpoint
 * rebuilds all three services, and release() clears the stored access token and leaves the
 * EventBus.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortevik.android.asl.events.ConnectionQualityChangedEvent;
import com.dortevik.android.asl.events.LocaleUpdEvent;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.web.AuthRetrofitService;
import com.dortevik.android.asl.managers.web.PushRetrofitService;
import com.dortevik.android.asl.managers.web.ResponseErrorExtractor;
import com.dortevik.android.asl.managers.web.ResponseErrorExtractorFactory;
import com.dortevik.android.asl.managers.web.RetrofitService;
import com.dortevik.android.asl.managers.web.UserAgentHeaderInterceptor;
import com.dortevik.android.asl.managers.web.WebAPIHelper;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.PushTokenModel;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.models.webapi.AuthenticateResult;
import com.dortevik.android.asl.models.webapi.CellularVerificationCodeModel;
import com.dortevik.android.asl.models.webapi.PushVerificationModel;
import com.dortevik.android.asl.network.exceptions.Network400Exception;
import com.dortevik.android.asl.network.exceptions.Network401Exception;
import com.dortevik.android.asl.network.exceptions.Network403Exception;
import com.dortevik.android.asl.network.exceptions.Network404Exception;
import com.dortevik.android.asl.network.exceptions.Network408Exception;
import com.dortevik.android.asl.network.exceptions.Network500Exception;
import com.dortevik.android.asl.network.exceptions.Network503Exception;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.NetworkError;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Basic manager class for web-api.
 *
 */
public abstract class AbsWebAPIManager extends AbsManager {

	protected static final String APP_ID = "android_app";

    static final String APP_SECRET = "YOUR_APP_SECRET";
    static final String UTF8_STR = "UTF-8";

    /**
     * Base URL that every service is built against; it is only replaced by a non-empty URL that
     * differs from the current one (see isAccountChanged).
     */
    String mWebUrl;
    String mAccessToken;
    String mRequestToken;

    /**
     * initRetrofitServices() replaces all three services together, so a reference kept from before
     * an endpoint change still targets the old base URL.
     */
    AuthRetrofitService mAuthService;
    RetrofitService mApiService;
    PushRetrofitService mPushService;

    protected final Context mContext;
    private String mUserAgent;

    /**
     * Message logged for every IOException raised while a call runs, not only for timeouts.
     */
    private static final String ERROR_REQUEST_TIMEOUT = "Request Timeout";

    /**
     * Sentinel for a request with no Long tag; it also equals the -1 that OkHttp reports for an
     * unknown body length, which isContentLengthMatch relies on.
     */
    private static final long INVALID_REQUEST_ID = -1L;

    /**
     * Logged instead of the request body when its media type or charset is unknown.
     */
    private static final String REQUEST_BODY_BINARY_DATA = "Request Body Binary Data";

    /**
     * Prefix for the body-length summary that replaces successful bodies when full logging is off.
     */
    private static final String RESPONSE_BODY_LENGTH_LABEL = "Response Body Length: ";

    /**
     * Base constructor
     */
    public AbsWebAPIManager(Context context) {
        // The order matters: mWebUrl and mUserAgent must be set before initRetrofitServices(),
        // because prepareService reads both when it builds the services.
        super(context);
        ServiceManager serviceManager = ServiceManager.getInstance();
        AccountManager accountManager = (AccountManager) serviceManager.getManager("account");
        ConfigurationManager configurationManager = (ConfigurationManager) serviceManager.getManager("configuration");
        ConfigurationModel configurationModel = configurationManager.getConfiguration();
        AccountModel accountModel = accountManager.getCurrentAccount();
        // The account's own URL wins; the configured server is used when there is no current
        // account or its URL is empty.
        if (accountModel != null) {
            mWebUrl = accountModel.getOomaUrl();
        }
        if (TextUtils.isEmpty(mWebUrl)) {
            mWebUrl = configurationModel.getServer();
        }

        mUserAgent = SystemUtils.getUserAgent(context);

        mContext = context;
        initRetrofitServices();

        EventBus eventBus = getEventBus();
        // The guard avoids a second registration, which greenrobot EventBus rejects with an
        // exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Re-reads the current account's URL after a locale update; setEndpoint rebuilds the services
     * only when that URL is non-empty and differs from mWebUrl.
     */
    @Subscribe
    public void onLocaleUpdEvent(LocaleUpdEvent event) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        AccountManager accountManager = (AccountManager) serviceManager.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        if (accountModel != null) {
            String oomaUrl = accountModel.getOomaUrl();
            setEndpoint(oomaUrl);
        }
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Rebuilds the services only for a changed, non-empty URL, so repeating the same URL or
     * passing null keeps the existing services.
     */
    public void setEndpoint(String oomaUrl) {
        if (isAccountChanged(oomaUrl)) {
            mWebUrl = oomaUrl;
            initRetrofitServices();
        }
    }

    protected boolean isAccountChanged(String oomaUrl) {
        return !TextUtils.isEmpty(oomaUrl) && !oomaUrl.equals(mWebUrl);
    }

    /**
     * Deletion is a move into the "Trash" folder, done by the subclass's moveVoicemails.
     */
    public void deleteVoicemails(ArrayList<VoicemailModel> voicemails, String accountId) throws NetworkException, IOException {
        moveVoicemails(voicemails, "Trash", accountId);
    }

    public abstract void moveVoicemails(ArrayList<VoicemailModel> voicemails, String folder, String accountId) throws NetworkException, IOException;
    public abstract void markAsNew(ArrayList<VoicemailModel> voicemails, boolean newStatus, String accountId) throws NetworkException, IOException;

    public abstract void registerPushToken(PushTokenModel pushTokenModel) throws NetworkException, IOException;
    public abstract void unregisterPushToken(PushTokenModel pushTokenModel) throws NetworkException, IOException;

    public abstract void resetPassword(String username, String oldPassword) throws NetworkException, IOException;
    public abstract void updatePassword(String newPassword) throws NetworkException, IOException;

    /**
     * Reports only whether a non-empty "access_token" preference is stored; the token is not
     * checked against the server.
     */
    public static boolean isTokenExists() {
        PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance()
                .getManager("preference");
        return !TextUtils.isEmpty(preferencesManager.getString("access_token", null));
    }

    /**
     * For internal uses only.
     * Execute specified request.<br/>
     * Current executing thread will be blocked.
     */

    protected <T> T executeRequest(Call<T> call) throws IOException, NetworkException {
        return executeRequest(call, true);
    }

    /**
     * Full body logging defaults to on in both shorter overloads, and Content-Length validation
     * defaults to on as well.
     */
    protected <T> T executeRequest(Call<T> call, boolean doFullBodyLogging) throws IOException, NetworkException {
        return executeRequest(call, doFullBodyLogging, true);
    }

    protected <T> T executeRequest(Call<T> call, boolean doFullBodyLogging, boolean validateContentLen) throws IOException, NetworkException {
        // Only a GOOD reading posts an event here; poorer quality is reported through
        // postConnectionErrorNotification().
        NetworkConnectionHelper.Companion.ConnectionQuality qualityNetwork = NetworkConnectionHelper.getConnectionQuality(mContext);
        if (qualityNetwork == NetworkConnectionHelper.Companion.ConnectionQuality.GOOD) {
            EventBus eventBus = getEventBus();
            eventBus.post(new ConnectionQualityChangedEvent(NetworkConnectionHelper.Companion.ConnectionQuality.GOOD));
        }

        // A 401 triggers one credential refresh and one retry; a 401 on the retry, or any failure
        // in updateAccessToken, propagates to the caller.
        try {
            return execute(call, doFullBodyLogging, validateContentLen);
        } catch (Network401Exception e) {
            updateAccessToken();
            // A Retrofit Call can run only once, so the retry uses a fresh clone of the same
            // request.
            return execute(call.clone(), doFullBodyLogging, validateContentLen);
        }
    }

    /**
     * Matches only when the header exists, holds only digits and equals the actual length; for
     * example "512" against 512 matches, while a null header or an unknown length of -1 does not.
     */
    private static boolean isContentLengthMatch(final String contentLengthHeader, long contentLengthActual) {
        return ((contentLengthHeader != null) && (contentLengthActual != INVALID_REQUEST_ID)
                && (TextUtils.isDigitsOnly(contentLengthHeader) && contentLengthHeader.equals(String.valueOf(contentLengthActual))));
    }

    /**
     * Only logs a warning and a runtime error on a mismatch; the response is still returned to the
     * caller.
     */
    private void validateContentLength(final Response<?> response) {
        final String transferEncodingHeader = response.headers().get("Transfer-Encoding");

        // The comparison is exact, so a header such as "gzip, chunked" still goes through the
        // length check.
        if (!TextUtils.isEmpty(transferEncodingHeader) && transferEncodingHeader.equals("chunked")) {
            //  The response for requests with "Transfer-Encoding: chunked" does not
            //  contain a "Content-Length" header anyway
            return;
        }

        final String contentLengthHeader = response.headers().get("Content-Length");
        final long contentLengthActual = response.raw().body().contentLength();

        if (!isContentLengthMatch(contentLengthHeader, contentLengthActual)) {
            final String requestUrl = response.raw().request().url().toString();

            final String errorMessage = "WebAPI Content-Length response corrupted for request " + requestUrl
                    + " (response content length is " + contentLengthHeader + " bytes, actual received "
                    + contentLengthActual + " bytes)";

            ASLog.w(errorMessage);

            final ServiceManager serviceManager = ServiceManager.getInstance();

            final LoggerManager logger = (LoggerManager) serviceManager.getManager("logger");
            logger.logCSLEventRuntimeError(errorMessage);
        }
    }

    /**
     * Runs a call with full body logging and length validation, without the 401 refresh and retry
     * done by executeRequest.
     */
    protected <T> T execute(Call<T> call) throws IOException, NetworkException{
        return execute(call, true, true);
    }

    private void logRequestException(LoggerManager logger, Call<?> call, long requestId) {
        logger.logCSLEventRuntimeWebResponse(call.request().url().toString(), "", ERROR_REQUEST_TIMEOUT, requestId);
    }

    /**
     * Reads the millisecond id that the logger interceptor stored as the request tag, falling back
     * to INVALID_REQUEST_ID when the tag is missing or not a Long.
     */
    private long getRequestId(Request request) {
        long result;
        Object tag = request.tag();
        if (tag instanceof Long) {
            result = (Long) tag;
        } else {
            ASLog.w("WebApiManager warning: request ID is not set to the response, probably LoggerInterceptor is missing");
            result = INVALID_REQUEST_ID;
        }
        return result;
    }

    /**
     * Every response is logged before any exception is thrown, so failures still appear in the web
     * response log with their request id.
     */
    protected <T> T execute(Call<T> call, boolean doFullBodyLogging, boolean validateContentLen) throws IOException, NetworkException {
        Response<T> response;
        ServiceManager serviceManager = ServiceManager.getInstance();
        LoggerManager logger = (LoggerManager) serviceManager.getManager("logger");
        try {
            response = call.execute();

        } catch (TaggedIoException taggedIoException) {
            logRequestException(logger, call, taggedIoException.getRequestId());

            // Unwrap and re-throw the original request's exception to the client

            throw taggedIoException.getOriginal();
        } catch (IOException e) {
            ASLog.e("WebApiManager error: request ID is not set to the exception, probably LoggerInterceptor is missing", e);
            logRequestException(logger, call, INVALID_REQUEST_ID);
            throw e;
        }

        if (validateContentLen) {
            validateContentLength(response);
        }

        Gson gson = new Gson();

        ResponseErrorExtractorFactory responseErrorExtractorFactory = new ResponseErrorExtractorFactory(gson);
        ResponseErrorExtractor responseErrorExtractor = responseErrorExtractorFactory.createExtractor();

        // Reading the body as a string happens once here, and both the error extractor and the
        // logging below reuse the result.
        String responseString = getResponseBodyAsString(response, gson);
        ASLog.d("ResponseString: " + responseString);
        ResponseErrorExtractor.ErrorBundle errorBundle = responseErrorExtractor.extractFrom(response, responseString);

        int code;
        String message = null;
        String cause = null;

        int responseCode = response.code();

        // The extracted code can differ from the HTTP status; for example HTTP 400 with a bundle
        // code of 1002 gives Network400Exception(1002, message).
        if (errorBundle != null) {
            message = errorBundle.getMessage();
            code = errorBundle.getCode();
            cause = errorBundle.getCause();
        } else {
            code = responseCode;
        }

        NetworkException exception = null;

        final okhttp3.Request data = response.raw().request();

        String loggableString = getLoggableString(response, responseString, doFullBodyLogging);

        String loggableMessage = getLoggableMessage(responseCode, message);

        logger.logCSLEventRuntimeWebResponse(data.url().toString(), loggableString, loggableMessage, getRequestId(data));

        // The exception type follows the HTTP status, while the code and message inside it may
        // come from the error bundle.
        switch (responseCode) {
            case 400: {
                exception = new Network400Exception(code, message);
                break;
            }
            case 401: {
                exception = new Network401Exception(code, message);
                break;
            }
            case 403: {
                exception = new Network403Exception(code, message);
                break;
            }
            case 404: {
                exception = new Network404Exception(code, message);
                break;
            }
            case 408: {
                exception = new Network408Exception(code, message);
                break;
            }
            case 500: {
                exception = new Network500Exception(code, message);
                break;
            }
            case 503: {
                exception = new Network503Exception(code, message);
                break;
            }
            // Other statuses still fail when a message was extracted, the bundle code differs from
            // the HTTP status, or the status is outside 200–299; for example a 200 whose body
            // carries a message throws a plain NetworkException.
            default: {
                if (!TextUtils.isEmpty(message) || (responseCode != code) || !response.isSuccessful()) {
                    exception = new NetworkException(code, message);
                }
                break;
            }
        }

        if (exception != null) {
            // The cause from the error bundle is attached before throwing; it stays null when no
            // bundle was extracted.
            exception.setErrorCause(cause);
            throw exception;
        }

        final T body = response.body();

        return body;
    }

    /**
     * Joins the status with an optional description, for example 404 and "Not found" give "404,
     * Not found", while a null or empty description gives "404".
     */
    private String getLoggableMessage(final int responseCode, final String responseCodeDescription) {
        final StringBuilder result = new StringBuilder();
        result.append(responseCode);
        if (!TextUtils.isEmpty(responseCodeDescription)) {
            result.append(", ").append(responseCodeDescription);
        }
        return result.toString();
    }

    /**
     * With full logging off, a successful body is replaced by its length (or by an empty string
     * when there is no raw body), while an error body is always logged in full.
     */
    private String getLoggableString(Response<?> response, String responseString, boolean doFullBodyLogging) {
        if (doFullBodyLogging) {
            // use the full body log as usual
        } else { // if the body is heavy binary data, replace it with a placeholder (for CSL)
            if (response.errorBody() == null) {
                final ResponseBody body = response.raw().body();

                if (body == null) {
                    responseString = "";
                } else {
                    final long bodyLen = body.contentLength();

                    responseString = RESPONSE_BODY_LENGTH_LABEL + bodyLen;
                }
            }

            // we're publishing only the error body
        }
        return responseString;
    }

    /**
     * Error bodies are read as text; a raw ResponseBody is read from a copy of its buffer; any
     * other body type is serialized back to JSON with Gson.
     */
    private <T> String getResponseBodyAsString(Response<T> response, Gson gson) throws IOException {

        String responseString;
        ResponseBody errorBody = response.errorBody();

        if (errorBody != null) {
            responseString = errorBody.string();
        } else {
			T body = response.body();
			if (body instanceof ResponseBody) {
                ResponseBody responseBody = (ResponseBody) body;
                // cloning to avoid closing of the stream by getting response string here twice, because
                // it will be also needed to extract a message from response
                Buffer buffer = responseBody.source().buffer().clone();
                responseString = buffer.readUtf8();
            } else {
                responseString = gson.toJson(body);
            }
        }

        return responseString;
    }

    /**
     * Posts the current connection quality, whatever it is, so subscribers can react to degraded
     * or lost connectivity.
     */
    void postConnectionErrorNotification() {
        NetworkConnectionHelper.Companion.ConnectionQuality connectionQuality = NetworkConnectionHelper.getConnectionQuality(mContext);

        EventBus eventBus = getEventBus();
        eventBus.post(new ConnectionQualityChangedEvent(connectionQuality));
    }

    /**
     * Airplane mode with no network gives AIRPLANE_CONNECTION_ERROR, no network otherwise gives
     * NO_NETWORK_CONNECTION_ERROR, and a network that is available gives UNABLE_CONNECTION_ERROR.
     */
    NetworkError getNetworkError() {
        Context context = getContext();
        boolean isConnection = NetworkConnectionHelper.isNetworkAvailable(context);
        NetworkError networkError = NetworkError.UNABLE_CONNECTION_ERROR;

        if ((NetworkConnectionHelper.isAirplaneModeEnabled(context.getContentResolver())) && !isConnection) {
            networkError = NetworkError.AIRPLANE_CONNECTION_ERROR;
        } else if (!isConnection) {
            networkError = NetworkError.NO_NETWORK_CONNECTION_ERROR;
        }
        return networkError;
    }

    @Override
    boolean release() {
        super.release();
        ServiceManager serviceManager = ServiceManager.getInstance();
        PreferencesManager preferencesManager = (PreferencesManager) serviceManager.getManager("preference");
        // Removing the stored token makes isTokenExists() return false after release.
        preferencesManager.removeKey("access_token");
        EventBus eventBus = getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        return true;
    }

    /**
     * Authenticates again with the stored login, extension and password; it returns false when
     * there is no current account or authenticateUser returns null.
     */
    public boolean updateTokensForCurrentUser() throws IOException, NetworkException {
        ASLog.d("Update tokens for current user.");
        ServiceManager serviceManager = ServiceManager.getInstance();
        AccountManager accountManager = (AccountManager) serviceManager.getManager("account");
        AccountModel currentAccount = accountManager.getCurrentAccountFullCredentials();
        boolean updateResult = false;
        if (currentAccount == null) {
            return false;
        }
        if (authenticateUser(currentAccount.getLogin(), currentAccount.getExtension(),
                currentAccount.getPassword()) != null) {
            updateResult = true;
        }
        return updateResult;
    }

    /**
     * Logs the outcome, but a false result from updateTokensForCurrentUser does not throw, so
     * executeRequest still retries the call.
     */
    private void updateAccessToken() throws IOException, NetworkException {
        ServiceManager serviceManager = ServiceManager.getInstance();
        LoggerManager loggerManager = (LoggerManager) serviceManager.getManager("logger");

        loggerManager.logCSLEventRuntimeWarning("Access token appears to be expired. Trying to refresh.");

        try {
            if (updateTokensForCurrentUser()) {
                loggerManager.logCSLEventRuntimeWarning("Access token refreshed successfully.");
                loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_AUTO_LOGIN, CLTypes.GaAction.GA_AUTOLOGIN);
            } else {
                loggerManager.logCSLEventRuntimeWarning("Access token refresh failed.");
            }
        } catch (Network401Exception e) {
            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_AUTO_LOGIN, CLTypes.GaAction.GA_USER_LOGIN_LOGIN_FAILURE);
            loggerManager.logCSLEventRuntimeWarning("Access token refresh failed with 401 Unauthorized error. App should log user out.");

            LoginManager loginManager = (LoginManager) serviceManager.getManager("login");
            if (loginManager.isLoggedIn()) {
                loginManager.logout(ILoginManager.LogoutType.AUTO);
            }
            throw e;
        } catch (NetworkException | IOException e) {
            loggerManager.logCSLEventRuntimeWarning("Access token refresh failed with network or IO error.");
            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_AUTO_LOGIN, CLTypes.GaAction.GA_USER_LOGIN_LOGIN_FAILURE);
            throw e;
        }
    }

    protected abstract String prepareUsername(String username);

    /**
     * The three services share mWebUrl and mUserAgent, so both must be current before this runs.
     */
    protected void initRetrofitServices() {
        getApiService();
        getPushService();
        getAuthService();
    }

    /**
     * The user-agent interceptor comes first in the list, then the service's own interceptors, and
     * the overload below appends the logger.
     */
    private <Service> Service prepareService(Class<Service> serviceClass, InterceptorFactory factory) {
        final List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new UserAgentHeaderInterceptor(mUserAgent));
        interceptors.addAll(factory.getInterceptors());
        return prepareService(serviceClass, interceptors);
    }

    <Service> Service prepareService(final Class<Service> serviceClass, List<Interceptor> interceptors) {
 		if(interceptors == null) {
            interceptors = new ArrayList<>();
        }
        interceptors.add(getLoggerInterceptor());
        // The list is handed to WebAPIHelper as an array together with the current mWebUrl.
        final Retrofit retrofit = WebAPIHelper.getInstance().getRetrofit(mWebUrl, interceptors.toArray(new Interceptor[0]));

        return retrofit.create(serviceClass);
    }

    /**
     * The auth service gets only the locale interceptor, and none when the subclass does not
     * supply one.
     */
    private void getAuthService() {
        mAuthService = prepareService(AuthRetrofitService.class, new InterceptorFactory() {
            @Override
            public List<Interceptor> getInterceptors() {
                Interceptor localeInterceptor = getLocaleInterceptor();
                return localeInterceptor == null ? Collections.<Interceptor>emptyList() : Collections.singletonList(localeInterceptor);
            }
        });
    }

    /**
     * The push service gets only the API interceptor, with no locale interceptor.
     */
    private void getPushService() {
        mPushService = prepareService(PushRetrofitService.class, new InterceptorFactory() {
            @Override
            public List<Interceptor> getInterceptors() {
                return Collections.singletonList(getApiInterceptor());
            }
        });
    }

    /**
     * The general API service gets the locale interceptor, when present, followed by the API
     * interceptor.
     */
    private void getApiService() {
        mApiService = prepareService(RetrofitService.class, new InterceptorFactory() {
            @Override
            public List<Interceptor> getInterceptors() {
                final List<Interceptor> interceptors = new ArrayList<>();
                Interceptor localeInterceptor = getLocaleInterceptor();
                if(localeInterceptor!=null){
                    interceptors.add(localeInterceptor);
                }
                interceptors.add(getApiInterceptor());
                return interceptors;
            }
        });
    }

    /**
     * Logs each outgoing request with a millisecond timestamp as its id and stores that id as the
     * request tag, which getRequestId reads back in execute().
     */
    private Interceptor getLoggerInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final Request originalRequest = chain.request();

                final String loggableBody = getRequestBodyAsString(originalRequest.body());
                final HttpUrl requestUrl = originalRequest.url();
                // Two requests started in the same millisecond get the same id.
                final long requestId = System.currentTimeMillis();

                final ServiceManager serviceManager = ServiceManager.getInstance();
                final LoggerManager logger = (LoggerManager) serviceManager.getManager("logger");
                logger.logCSLEventRuntimeWebRequest(mWebUrl, requestUrl.toString(),
                        originalRequest.method().toUpperCase(), loggableBody, requestId);

                // The tagged copy replaces the original, so later interceptors and the response
                // see the id.
                final Request newRequest = originalRequest.newBuilder().tag(requestId).build();

                try {
                    return chain.proceed(newRequest);

                } catch (IOException e) {
                    // Wrapping carries the request id to execute(), which logs it and rethrows the
                    // original exception.
                    throw new TaggedIoException(e, requestId);
                }
            }

            // A body is logged as text only when its media type declares a charset; for example
            // "application/json; charset=utf-8" is logged in full, while "image/png" becomes the
            // binary placeholder.
            private String getRequestBodyAsString(RequestBody body) {
                if (body == null) {
                    return "";
                }

                final MediaType mediaType = body.contentType();

                if (mediaType == null || mediaType.charset() == null) {
                    return REQUEST_BODY_BINARY_DATA;
                } else {
                    final Buffer bos = new Buffer();

                    try {
                        body.writeTo(bos);
                    } catch (IOException e) {
                        ASLog.e("Unable to write request body to OKIO buffer.");
                    }
                    return bos.readUtf8();
                }
            }
        };
    }

    /**
     * Returns null by default, so neither the auth nor the API service gets a locale interceptor
     * unless a subclass overrides this.
     */
    protected Interceptor getLocaleInterceptor() {
        return null;
    }

    abstract protected Interceptor getApiInterceptor();

    abstract protected AuthenticateResult authenticateUser(String username, String extension, String password)
            throws IOException, NetworkException;

    abstract CellularVerificationCodeModel getCellularVerificationCode(String phone, VerificationType type)
            throws NetworkException, IOException;

    /**
     * Replaces the auth service directly, but the next initRetrofitServices(), for example from an
     * endpoint change, overwrites it.
     */
    void setMockAuthService(AuthRetrofitService authService) {
        mAuthService = authService;
    }

    public abstract void verifyPushNotifications(PushVerificationModel model) throws NetworkException, IOException;

    /**
     * Supplies the interceptors specific to one service, placed after the user-agent interceptor
     * and before the logger.
     */
    private interface InterceptorFactory {
        List<Interceptor> getInterceptors();
    }

    /**
     * Carries a request id together with the transport failure; only execute() unwraps it, so
     * other code sees it as a plain IOException.
     */
    private static final class TaggedIoException extends IOException {
        private final IOException mOriginal;
        private final long mRequestId;

        public TaggedIoException(final IOException original, long requestId) {
            mOriginal = original;
            mRequestId = requestId;
        }

        public IOException getOriginal() {
            return mOriginal;
        }

        public long getRequestId() {
            return mRequestId;
        }
    }
}
