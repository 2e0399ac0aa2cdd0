package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.events.PushNotifNewVoicemailEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.webapi.PushMessageModel;
import com.dortevik.android.asl.utils.GoogleApiHelper;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

/**
 * Push handling of the home account: the voicemail waiting indicator and the push token
 * registration, which goes through the "push_token_v2" manager.
 */
class PushManager extends AbsPushManager {

    PushManager(Context context) {
        super(context);
    }

    /**
     * The indicator carries the number of unheard messages; it replaces the counter and, when it
     * grew, updates the voicemail notification.
     */
    @Override
    protected void handleVoicemailMwi(final PushMessageModel model) {
        performJob(new WorkerJob.Builder().runnable(new JobRunnable() {
            @Override
            public void onJobRun() {
                String remoteNumber = model.getRemoteNumber();
                String contactName = TextUtils.isEmpty(remoteNumber) ? null : getContactNameByNumber(remoteNumber);
                updateCountersAndNotification(model.getNewMsgs(), contactName, SyncType.VOICEMAILS);
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new PushNotifNewVoicemailEvent());
            }
        }).tags(HANDLE_VOICEMAIL_MWI_JOB_TAG).build());
    }

    @Override
    boolean isCallingModeSet() {
        AccountModel account = getCurrentAccount();
        return account != null && account.getCallingMode() != AccountModel.CallMode.DISABLED;
    }

    @Override
    protected String getCredentialLocalName() {
        AccountModel account = getCurrentAccount();
        return account == null ? "" : PhoneNumberFormatter.cutNumberIfNeeded(account.getLogin());
    }

    /**
     * Registers the push token again unless it is registered already and no new registration is
     * asked for.
     */
    @Override
    public void registerTokenAsync(boolean isForce) throws GoogleApiHelper.GoogleApiException {
        IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");
        if (isForce || !pushTokenManager.isTokenRegistered()) {
            pushTokenManager.updateTokenRegistration();
        }
    }

    private AccountModel getCurrentAccount() {
        return ((AccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount();
    }
}
