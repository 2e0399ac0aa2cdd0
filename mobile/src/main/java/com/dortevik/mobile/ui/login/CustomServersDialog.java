/*
 * Shows a non-cancelable dialog with two text fields, one for a web server and one for a SIP
 * server, prefilled from the configuration manager's current model, and writes the entered values
 * back when the positive button is pressed. The constructor reads the configuration once. show()
 * inflates the view, fills the fields, attaches one shared watcher and displays the fragment,
 * which calls back into onDialogPositiveClick. The watcher and the click handler share the
 * mIsServersValid flag: the watcher recomputes it on every edit, and the click handler checks it
 * before saving and dismissing.
 */
package com.dortevik.mobile.ui.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.utilities.SystemUtils;

class CustomServersDialog implements MaterialDialogFragment.OnClickDialogListener {

    private Context mContext;
    private TextInputLayout mSipInputLayout;
    private TextInputLayout mWebInputLayout;
    private ConfigurationModel mConfiguration;
    private FragmentManager mFragmentManager;
    /**
     * Starts true and changes only in the watcher, so pressing OK without any edit saves the
     * prefilled values unchecked.
     */
    private boolean mIsServersValid = true;

    CustomServersDialog(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
        // The manager is looked up by the "configuration" key and cast; the model read here
        // supplies only the initial text of the fields.
        IConfigurationManager configManager = (IConfigurationManager) ServiceManager.getInstance()
                .getManager("configuration");
        mConfiguration = configManager.getConfiguration();
    }

    /**
     * One watcher is registered on both fields, so an edit to either field re-checks both and sets
     * the combined result.
     */
    private TextWatcher mValidationTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no-op
        }

        @Override
        public void afterTextChanged(Editable s) {
            String error = mContext.getString(R.string.custom_server_validation_error);
            boolean isWebServerValid = true;
            boolean isSipServerValid = true;

            EditText webEditText = mWebInputLayout.getEditText();
            if (webEditText != null) {
                // The web field is tested against Android's WEB_URL pattern and the SIP field
                // below against DOMAIN_NAME, and the second argument differs between the two
                // calls.
                isWebServerValid = SystemUtils.validateString(webEditText.getText().toString(), false, Patterns.WEB_URL);
                mWebInputLayout.setErrorEnabled(!isWebServerValid);
                // An empty error string clears the message once the text passes.
                mWebInputLayout.setError(isWebServerValid ? "" : error);
            }

            EditText sipEditText = mSipInputLayout.getEditText();
            if (sipEditText != null) {
                isSipServerValid = SystemUtils.validateString(sipEditText.getText().toString(), true, Patterns.DOMAIN_NAME);
                mSipInputLayout.setErrorEnabled(!isSipServerValid);
                mSipInputLayout.setError(isSipServerValid ? "" : error);
            }
            // A field whose EditText is null counts as valid here.
            mIsServersValid = isWebServerValid && isSipServerValid;
        }
    };

    void show() {
        // The throwaway FrameLayout gives the inflater a parent to build layout params from, while
        // attachToRoot false keeps the view detached so it can be handed to the dialog.
        View customServersDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_servers, new FrameLayout(mContext), false);
        mWebInputLayout = customServersDialogView.findViewById(R.id.dlg_custom_web_server_input_layout);
        mSipInputLayout = customServersDialogView.findViewById(R.id.dlg_custom_sip_server_input_layout);
        EditText webEditText = mWebInputLayout.getEditText();
        EditText sipEditText = mSipInputLayout.getEditText();
        // If either layout has no EditText, nothing is shown.
        if (webEditText != null && sipEditText != null) {
            String site = mConfiguration.getServer();
            String sip = mConfiguration.getSipServer();
            // Text is set before the watcher is attached, so filling the fields does not run
            // validation.
            webEditText.setText(site);
            sipEditText.setText(sip);

            webEditText.addTextChangedListener(mValidationTextWatcher);
            sipEditText.addTextChangedListener(mValidationTextWatcher);

            MaterialDialogFragment dialogFragment = MaterialDialogFragment.createDialog(mContext.getString(R.string.dlg_custom_server_title),
                    null,
                    mContext.getString(R.string.ok),
                    null,
                    customServersDialogView, this);
            // The negative label is null and cancelling is off, so the OK button is the only way
            // out that this class handles.
            dialogFragment.setCancelable(false);
            dialogFragment.show(mFragmentManager);
        }

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // While the flag is false the click does nothing: there is no save and no dismiss call.
        if (mIsServersValid) {
            EditText webEditText = mWebInputLayout.getEditText();
            EditText sipEditText = mSipInputLayout.getEditText();
            if (webEditText != null && sipEditText != null) {
                String site = webEditText.getText().toString();
                String sip = sipEditText.getText().toString();
                saveCustomServerPreferences(site, sip);
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }

    /**
     * Fetches a fresh model from the manager rather than reusing mConfiguration, sets both servers
     * and the node name "Custom", then passes it back through updateConfiguration.
     */
    private void saveCustomServerPreferences(String webServer, String sipServer) {
        IConfigurationManager configManager = (IConfigurationManager) ServiceManager.getInstance()
                .getManager("configuration");
        ConfigurationModel configuration = configManager.getConfiguration();
        configuration.setServer(webServer);
        configuration.setSipServer(sipServer);
        configuration.setNode("Custom");
        configManager.updateConfiguration(configuration);
    }
}
