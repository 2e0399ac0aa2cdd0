/*
 * Maps login and terms choices to analytics screen, action and label values, and logs some login
 * events. Each track method fetches the logger manager from ServiceManager under the key "logger"
 * and sends one view or event. The mapping methods only return values, and AnalyticsHelper falls
 * back to the terms mappings here.
 */
package com.dortevik.mobile.analytics;

import static com.dortevik.jcc.types.CLTypes.GaAction.GA_USER_LOGIN_911_DISCLAIMER_RESPONSE;
import static com.dortevik.jcc.types.CLTypes.GaAction.GA_USER_LOGIN_ENABLE_MULTI_RING_ACTION;
import static com.dortevik.jcc.types.CLTypes.GaAction.GA_USER_LOGIN_MULTIPLE_LOGIN_FAILURE;
import static com.dortevik.jcc.types.CLTypes.GaAction.GA_USER_LOGIN_TERMS_OF_SERVICE_RESPONSE;
import static com.dortevik.jcc.types.CLTypes.GaCategory.GA_CAT_USER_LOGIN;
import static com.dortevik.jcc.types.CLTypes.OomaScreen.OOMA_SCREEN_911_DISCLAIMER;
import static com.dortevik.jcc.types.CLTypes.OomaScreen.OOMA_SCREEN_INVALID;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.jcc.types.CLTypes.GaAction;
import com.dortevik.jcc.types.CLTypes.GaLabel;
import com.dortevik.jcc.types.CLTypes.OomaScreen;
import com.dortevik.mobile.ui.AbsTermsActivity;

public class AbsAnalyticsHelper {

    /**
     * Length limits read by getCallTypeByNumber, which compares only character counts, not whether
     * the characters are digits.
     */
    private final static int FULL_NUMBER_LENGTH = 11;
    private final static int FULL_NUMBER_LENGTH_PLUS = 12;
    private final static int NUMBER_WO_REGION_LENGTH = 7;
    private final static int LOCAL_NUMBER_LENGTH = 10;

    public static void trackLoginError() {
        final ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(OomaScreen.OOMA_SCREEN_LOGIN_ERROR);
    }

    /**
     * Only EMERGENCY has a screen; every other type yields OOMA_SCREEN_INVALID, and a null type
     * makes the switch throw NullPointerException.
     */
    static OomaScreen getTermsScreenByType(AbsTermsActivity.TermsType type) {
        OomaScreen screen;
        switch (type) {
            case EMERGENCY:
                screen = OOMA_SCREEN_911_DISCLAIMER;
                break;
            default:
                screen = OOMA_SCREEN_INVALID;
        }
        return screen;
    }

    /**
     * Any type other than EMERGENCY is reported as the general terms of service response.
     */
    static GaAction getTermsActionByType(AbsTermsActivity.TermsType type) {
        GaAction action;
        switch (type) {
            case EMERGENCY:
                action = GA_USER_LOGIN_911_DISCLAIMER_RESPONSE;
                break;
            default:
                action = GA_USER_LOGIN_TERMS_OF_SERVICE_RESPONSE;
        }
        return action;
    }

    /**
     * Checks run in order and the first match wins. Null or empty gives invalid; lengths 7 and 10
     * give domestic; so do 11 characters starting with 1 or 12 starting with +1. Only then do a
     * plus and 2-9 followed by digits, or an 011 prefix, give international, and last
     * ContactUtils.isExtension gives extension. Example: "+442071234567" has 13 characters and
     * matches the pattern, so it is international, but "0114412345" has 10 and is domestic before
     * the 011 check runs.
     */
    public static GaLabel getCallTypeByNumber(String phoneNumber, Context context) {
        GaLabel gaLabel = GaLabel.EVENT_USER_INVALID;
        if (TextUtils.isEmpty(phoneNumber)) {
            return gaLabel;
        }
        final int length = phoneNumber.length();
        if (length == NUMBER_WO_REGION_LENGTH || length == LOCAL_NUMBER_LENGTH) {
            gaLabel = GaLabel.EVENT_USER_DOMESTIC;
        } else if ((length == FULL_NUMBER_LENGTH) && phoneNumber.startsWith("1")) {
            gaLabel = GaLabel.EVENT_USER_DOMESTIC;
        } else if ((length == FULL_NUMBER_LENGTH_PLUS) && phoneNumber.startsWith("+1")) {
            gaLabel = GaLabel.EVENT_USER_DOMESTIC;
        } else if (phoneNumber.matches("\\+[2-9][0-9]+")) {
            gaLabel = GaLabel.EVENT_USER_INTERNATIONAL;
        } else if (phoneNumber.startsWith("011")) {
            gaLabel = GaLabel.EVENT_USER_INTERNATIONAL;
        } else if (ContactUtils.isExtension(phoneNumber)) {
            gaLabel = GaLabel.EVENT_USER_EXTENSION;
        }
        return gaLabel;
    }

    public static void trackEnableMultiRingAction(boolean isEnabled) {
        final ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIEvent(GA_CAT_USER_LOGIN, GA_USER_LOGIN_ENABLE_MULTI_RING_ACTION,
                (isEnabled) ? GaLabel.EVENT_USER_ACCEPTED : GaLabel.EVENT_USER_DECLINED);
    }

    public static void trackMultipleLoginFailure(boolean help) {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIEvent(GA_CAT_USER_LOGIN, GA_USER_LOGIN_MULTIPLE_LOGIN_FAILURE,
                help ? GaLabel.EVENT_USER_LOGIN_MULTIPLY_LOGIN_HELP : GaLabel.EVENT_USER_LOGIN_MULTIPLY_LOGIN_CLOSE);
    }
}
