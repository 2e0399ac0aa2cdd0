/*
 * Base for the incoming-call screen: it supplies the incoming layout and photo view, and drives a
 * glow pad that pings until the user chooses. The pad's answer or decline becomes a call to the
 * hosting CallActivity, with audio and phone-state permissions checked before answering, and both
 * choices are logged as UI events.
 */
package com.dortevik.mobile.ui.call;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.call.glowpad.GlowPadWrapper;

public abstract class AbsIncomingCallFragment extends AbsCallFragment implements GlowPadWrapper.AnswerListener {

    private GlowPadWrapper mGlowpad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout and loads the photo; the lookup below needs that
        // layout to hold glow_pad_view.
        final View inCallLayout = super.onCreateView(inflater, container, savedInstanceState);

        mGlowpad = inCallLayout.findViewById(R.id.glow_pad_view);
        mGlowpad.setAnswerListener(this);
        mGlowpad.startPing();

        return inCallLayout;
    }

    @Override
    public void onDestroy() {
        // Stops the ping started in onCreateView; the null check covers a view that was never
        // created.
        if (mGlowpad != null) {
            mGlowpad.stopPing();
            mGlowpad = null;
        }
        super.onDestroy();
    }

    @Override
    int getRootLayoutResId() {
        return R.layout.fragment_call_incoming;
    }

    @Override
    int getImageResId() {
        return R.id.incoming_call_photo;
    }

    @Override
    public void onAnswer() {

        // The host must be a CallActivity; the cast fails for any other activity.
        final CallActivity callActivity = (CallActivity) getActivity();
        PermissionsChecker permissionsChecker = callActivity.getPermissionsChecker();

        // Request code 0; when the permissions are missing, the callback answers once they are
        // allowed, or resets the pad and restarts its ping so the user can swipe again.
        int perm = permissionsChecker.checkSelfPermission(new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"}, 0,
                new PermissionsChecker.OnPermissionChanged() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, boolean arePermissionsAllowed) {
                        if (arePermissionsAllowed) {
                            callActivity.onAnswerCall(true);
                        } else {
                            mGlowpad.reset(true);
                            mGlowpad.startPing();
                        }
                    }
                });
        // Already granted: answers without waiting for the callback. The acceptance is logged
        // after this whether or not permission is granted.
        if (perm == PackageManager.PERMISSION_GRANTED) {
            callActivity.onAnswerCall(true);
        }

        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_INCOMING_CALL, CLTypes.GaAction.GA_INCOMING_CALL_USER_ACCEPTED);
    }


    /**
     * Declining uses the same activity entry point with false.
     */
    @Override
    public void onDecline() {
        ((CallActivity) getActivity()).onAnswerCall(false);
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_INCOMING_CALL, CLTypes.GaAction.GA_INCOMING_CALL_USER_REJECTED);
    }
}
