/*
 * Shows one-button error dialogs on an activity and logs each alert through the logger manager
 * first; a null activity shows nothing.
 */
package com.dortevik.mobile.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.mobile.R;

public class DialogsHelper {

    public static void showConnectionErrorDialog(@Nullable FragmentActivity parent) {
        if (parent != null) {
            String title = parent.getString(R.string.error_dlg_title_connection_error);
            showErrorDialog(parent, parent.getString(R.string.error_dlg_unable_to_connect_to_server),
                    title);
        }
    }

    /**
     * The alert is logged before the dialog is shown. An empty title is passed to the dialog as
     * null.
     */
    public static void showErrorDialog(@Nullable FragmentActivity parent, @NonNull String msg, @Nullable String title) {
        if (parent != null) {
            ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIAlert(title, msg);
            MaterialDialogFragment.createDialog(TextUtils.isEmpty(title) ? null : title, msg,
                    parent.getString(R.string.ok), null, null)
                    .show(parent.getSupportFragmentManager());
        }

    }
}
