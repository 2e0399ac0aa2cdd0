/*
 * Plays a single voicemail and adds a move-to-folder action on top of the shared player base.
 * Clicking the move button logs an analytics event and opens ChooseFolderDialog. The chosen folder
 * name is passed to the voicemail manager as an asynchronous move of the current voicemail.
 * Results arrive as bus events: a successful move shows a toast and closes the activity, and a
 * failed download-URL request, other than an I/O error, shows an error dialog.
 */
package com.dortevik.mobile.ui.voicemails;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.events.VoicemailGetDownloadUrlEvent;
import com.dortevik.android.asl.events.VoicemailMoveEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicemailPlayerActivity extends AbsVoicemailPlayerActivity {

    @Override
    protected void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity handles this click itself through onClick below; other view ids are passed
        // to the base class.
        findViewById(R.id.btn_move_to_folder).setOnClickListener(this);
    }

    @Override
    protected void requestMp3UrlImpl() {
        @SuppressWarnings("VisibleForTests")
        final IVoicemailManager vmk = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
        // Only starts the request; the URL arrives later in onVoicemailGetDownloadUrlEvent.
        vmk.getVoicemailUrlForDownloadAsync(mVoicemailData.getUrl());
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoicemailGetDownloadUrlEvent(@NonNull final VoicemailGetDownloadUrlEvent response) {
        super.onVoicemailGetDownloadUrlEvent(response);
        final JobResult status = response.getStatus();
        if (!status.isSuccess()) {
            if (!status.isIoError()) {
                MaterialDialogFragment.createDialog(
                        getString(R.string.failed_to_get_vm_url), getString(R.string.ok), null)
                        .show(getSupportFragmentManager());
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoicemailMoveEvent(@NonNull final VoicemailMoveEvent response) {
        // Failed moves are ignored here, so the activity stays open.
        if (response.getStatus().isSuccess()) {
            onVoicemailMoved();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_move_to_folder) {
            ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                    .logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_VOICEMAIL,
                            CLTypes.GaAction.GA_VOICEMAIL_MOVE);
            showChooseFolderDialog();
        } else {
            super.onClick(v);
        }
    }

    private void showChooseFolderDialog() {
        final ChooseFolderDialog newFragment = new ChooseFolderDialog();
        final Bundle args = new Bundle();
        args.putString(ChooseFolderDialog.EXTRA_TITLE, getString(R.string.vm_move_to_title));
        newFragment.setArguments(args);
        newFragment.setmResultListener(new ChooseFolderDialog.OnFolderChosenListener() {
            @Override
            public void OnFolderChosen(final String folder) {
                onMoveToFolderClicked(folder);
                // Needed because the dialog only reports the selection and does not close itself.
                newFragment.dismiss();
            }
        });
        newFragment.show(getSupportFragmentManager(), "ChooseFolderDialog");
    }

    private void onMoveToFolderClicked(final String folder) {
        @SuppressWarnings("VisibleForTests")
        final IVoicemailManager vmk = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
        // Moves only the voicemail being played, wrapped in a one-element ArrayList.
        vmk.moveVoicemailsAsync(new ArrayList<>(Collections.singletonList(mVoicemailData)), folder);
    }

    private void onVoicemailMoved() {
        Toast.makeText(getApplicationContext(), R.string.vmplay_moved_success, Toast.LENGTH_SHORT).show();
        // Closes the player because the voicemail it shows has left the current folder.
        finish();
    }
}
