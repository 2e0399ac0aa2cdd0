/*
 * Background job that asks the login manager to relogin the current user if needed. Callers
 * schedule it through enqueueWork, and JobIntentService runs onHandleWork off the main thread.
 */
package com.dortevik.android.asl.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;

public class PostMigrationReloginService extends JobIntentService
{

    @Override
    protected void onHandleWork(Intent intent)
    {
        ILoginManager loginManager = (ILoginManager) ServiceManager.getInstance().getManager("login");
        ASLog.d("PostMigrationReloginService: start relogin");
        loginManager.reloginCurrentUserIfNeeded(true);
    }

    public static void enqueueWork(Context context, Intent work)
    {
        // JobIntentService needs every enqueue for one service class to use the same job id, here
        // 1004.
        enqueueWork(context, PostMigrationReloginService.class, 1004, work);
    }
}
