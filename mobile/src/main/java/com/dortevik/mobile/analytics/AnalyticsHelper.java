/*
 * Extends the terms mappings with inbound and outbound terms, and maps the account call mode to a
 * login label. The two terms methods are static, so they hide rather than override the base
 * versions. Callers must name AnalyticsHelper to get the inbound and outbound cases, while other
 * types are handed to AbsAnalyticsHelper explicitly.
 */
package com.dortevik.mobile.analytics;

import static com.dortevik.jcc.types.CLTypes.GaAction.GA_USER_LOGIN_INBOUND_TERMS_OF_SERVICE_RESPONSE;
import static com.dortevik.jcc.types.CLTypes.GaAction.GA_USER_LOGIN_OUTBOUND_TERMS_OF_SERVICE_RESPONSE;
import static com.dortevik.jcc.types.CLTypes.GaLabel.EVENT_USER_LOGIN_CALLING_MODE_INBOUND_AND_OUTBOUND;
import static com.dortevik.jcc.types.CLTypes.GaLabel.EVENT_USER_LOGIN_CALLING_MODE_INBOUND_ONLY;
import static com.dortevik.jcc.types.CLTypes.GaLabel.EVENT_USER_LOGIN_CALLING_MODE_OUTBOUND_ONLY;
import static com.dortevik.jcc.types.CLTypes.OomaScreen.OOMA_SCREEN_INBOUND_TERMS;
import static com.dortevik.jcc.types.CLTypes.OomaScreen.OOMA_SCREEN_OUTBOUND_TERMS;

import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.jcc.types.CLTypes.GaAction;
import com.dortevik.jcc.types.CLTypes.GaLabel;
import com.dortevik.jcc.types.CLTypes.OomaScreen;
import com.dortevik.mobile.ui.AbsTermsActivity;

public class AnalyticsHelper extends AbsAnalyticsHelper {

    /**
     * A null type throws from the switch before any fallback is tried.
     */
    public static OomaScreen getTermsScreenByType(AbsTermsActivity.TermsType type) {
        OomaScreen screen;
        switch (type) {
            case INBOUND:
                screen = OOMA_SCREEN_INBOUND_TERMS;
                break;
            case OUTBOUND:
                screen = OOMA_SCREEN_OUTBOUND_TERMS;
                break;
            default:
                // EMERGENCY and any other unlisted type get the base result, which is
                // OOMA_SCREEN_INVALID for all but EMERGENCY.
                screen = AbsAnalyticsHelper.getTermsScreenByType(type);
                break;
        }
        return screen;
    }

    public static GaAction getTermsActionByType(AbsTermsActivity.TermsType type) {
        GaAction action;
        switch (type) {
            case INBOUND:
                action = GA_USER_LOGIN_INBOUND_TERMS_OF_SERVICE_RESPONSE;
                break;
            case OUTBOUND:
                action = GA_USER_LOGIN_OUTBOUND_TERMS_OF_SERVICE_RESPONSE;
                break;
            default:
                // Unhandled types get the base answer, either the 911 disclaimer or the general
                // terms response.
                action = AbsAnalyticsHelper.getTermsActionByType(type);
                break;
        }
        return action;
    }

    /**
     * Returns null for any call mode other than the three listed, so callers must check before
     * logging; a null callMode throws NullPointerException from the switch.
     */
    public static GaLabel getCallMode(AccountModel.CallMode callMode) {
        GaLabel actionLabel;
        switch (callMode) {
            case OUTBOUND:
                actionLabel = EVENT_USER_LOGIN_CALLING_MODE_OUTBOUND_ONLY;
                break;
            case INBOUND:
                actionLabel = EVENT_USER_LOGIN_CALLING_MODE_INBOUND_ONLY;
                break;
            case INBOUND_AND_OUTBOUND:
                actionLabel = EVENT_USER_LOGIN_CALLING_MODE_INBOUND_AND_OUTBOUND;
                break;
            default:
                actionLabel = null;
                break;
        }
        return actionLabel;
    }
}
