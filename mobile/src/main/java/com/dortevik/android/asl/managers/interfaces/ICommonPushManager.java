/*
 * Declares push handling. A received message goes to handleMessage, getLastPushes returns a list
 * of messages, and registerTokenAsync may throw GoogleApiHelper.GoogleApiException, the only
 * exception declared here.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.webapi.BasePushMessageModel;
import com.dortevik.android.asl.utils.GoogleApiHelper;

import java.util.List;

public interface ICommonPushManager {

    void handleMessage(BasePushMessageModel model);

    List<BasePushMessageModel> getLastPushes();

    void registerTokenAsync(boolean isForce) throws GoogleApiHelper.GoogleApiException;
}
