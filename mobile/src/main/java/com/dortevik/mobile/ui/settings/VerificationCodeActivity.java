/*
 * Screen where the user confirms a cell number by entering a six-digit code. On creation it
 * requests a code by SMS for the number passed in EXTRA_CELL_NUMBER and starts a countdown; the
 * server's reply arrives as VerificationCodeSentEvent, and the code it carries is kept in
 * mVerificationCode. Digits come from the dial pad or from a clipboard paste into
 * mVerificationCodeInputData, whose listener compares the code with the stored one once six digits
 * are present. A match finishes the activity with RESULT_OK and the number; a mismatch shows the
 * error indicator. When the countdown ends the resend options appear, and choosing one clears the
 * input and restarts both the request and the timer.
 */
package com.dortevik.mobile.ui.settings;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dortevik.android.asl.events.VerificationCodeSentEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.views.DialpadView;
import com.dortevik.mobile.ui.views.SixDigits;
import com.dortevik.mobile.utilities.ScreenUtils;
import com.dortevik.mobile.utilities.SixDigitsModel;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * RESULT_FIRST_USER is 1, so this result code is 2, distinct from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_SKIP = RESULT_FIRST_USER + 1;

    public static final String EXTRA_CELL_NUMBER = "extra_cell_number";
    /**
     * One capturing group of exactly six consecutive ASCII digits, used with find so it can match
     * anywhere in longer text.
     */
    private static final String SIX_DIGITS_PATTERN = "([0-9]{6})";

    private static final int PASTE_WINDOW_ELEVATION = 16;
    private static final int PASTE_WINDOW_WIDTH = 100;

    /**
     * Holds the digits typed or pasted so far; the six-digit indicator view displays it and the
     * activity listens for its changes.
     */
    private final SixDigitsModel mVerificationCodeInputData = new SixDigitsModel();

    private View mErrorIndicator;
    private View mResendSmsContainer;
    private SixDigits mSixDigitsView;
    private CountDownTimer mCountDownTimer;
    private ProgressBar mProgressBar;
    private String mNumber;
    /**
     * Stays null until a successful VerificationCodeSentEvent arrives, and until then every
     * entered code counts as incorrect.
     */
    private String mVerificationCode;

    /**
     * Resend countdown length in seconds, also used as the progress bar's maximum so progress is
     * counted in elapsed seconds.
     */
    private int resendCodeTimeout;
    private ClipboardManager clipBoardManager;

    //======================================================================================================================================================================
    // ACTIVITY LIFECYCLE
    //======================================================================================================================================================================

    @Override
    public void onStart()
    {
        super.onStart();

        // Update action bar title with current phone number
        setTitle(PhoneNumberFormatter.formatNumber(mNumber));
        // Logged on each start, so returning to the screen logs another view.
        logScreenShown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);

        resendCodeTimeout = getResources().getInteger(R.integer.resend_timeout);

        Toolbar toolbar = findViewById(R.id.verification_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        // Get intent parameters
        mNumber = getIntent().getStringExtra(EXTRA_CELL_NUMBER);

        // Views
        mErrorIndicator = findViewById(R.id.view_code_error);
        mResendSmsContainer = findViewById(R.id.resend_code_container);

        // Buttons
        findViewById(R.id.resend_code_button).setOnClickListener(this);
        findViewById(R.id.resend_verify_by_phone_button).setOnClickListener(this);

        // Dial pad and code indicator
        mSixDigitsView = findViewById(R.id.six_digits_indicator);
        mProgressBar = findViewById(R.id.progress_bar);
        // The bar's scale equals the timeout in seconds; updateProgress fills it one second at a
        // time.
        mProgressBar.setMax(resendCodeTimeout);

        DialpadView dialpadView = findViewById(R.id.code_verification_dialpad_view);
        // Dial pad presses are turned into digits or deletions in onDialpadKeyPressed.
        dialpadView.setLisener(this::onDialpadKeyPressed);
        mSixDigitsView.setData(mVerificationCodeInputData);
        // Every change to the input runs onVerificationCodeInputUpdated, which checks the code
        // once six digits are present.
        mVerificationCodeInputData.addListener(this::onVerificationCodeInputUpdated);

        // Subscribe to web response
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // Registered here and unregistered in onDestroy, so code events are received for the
        // activity's whole life, including while it is stopped.
        if (!eventBus.isRegistered(this))
        {
            eventBus.register(this);
        }

        // Request code by SMS and start timer
        requestVerificationCodeFromWeb(VerificationType.SMS);

        // Inflated once without a parent and reused as the content of every paste popup.
        View pasteView = LayoutInflater.from(this).inflate(R.layout.layout_paste_window, null );
        clipBoardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Long click on the code indicator shows a paste popup
        mSixDigitsView.setOnLongClickListener((View anchor) ->
        {
            // The width is given in dp and converted to pixels; the height wraps the content.
            PopupWindow window = new PopupWindow(pasteView,
                    ScreenUtils.dpToPx(PASTE_WINDOW_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setElevation(PASTE_WINDOW_ELEVATION);

            // The click listener is replaced on each long click, so it always dismisses the window
            // that is currently shown.
            pasteView.setOnClickListener( view ->
            {
                verifyCodeAndPaste();
                window.dismiss();
            });

            window.showAsDropDown(anchor);

            // Returning true consumes the long click so no further click handling follows.
            return true;
        });
    }

    private void verifyCodeAndPaste()
    {
        ClipDescription description = clipBoardManager.getPrimaryClipDescription();

        // Only plain-text clips are read; any other clipboard content leaves the input unchanged.
        if (clipBoardManager.hasPrimaryClip() && description != null && description
                .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
        {
            ClipData clipData = clipBoardManager.getPrimaryClip();

            if (clipData != null)
            {
                // Only the first item of the clip is read.
                String clipText = clipData.getItemAt(0).getText().toString();
                Pattern p = Pattern.compile(SIX_DIGITS_PATTERN);
                Matcher m = p.matcher(clipText);

                // For "Your code is 482913." the group is "482913"; in "1234567" the first six
                // digits, "123456", are taken; text with no six-digit run is ignored.
                if (m.find())
                {
                    String number = m.group(1);
                    mVerificationCodeInputData.set(number);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The timer is cancelled so its callbacks no longer reach the views of a destroyed
        // activity.
        cancelTimer();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this))
        {
            eventBus.unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Stops the countdown before leaving; the item is still passed on to the superclass.
            cancelTimer();
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    //======================================================================================================================================================================
    // WORKING WITH OOMA API
    //======================================================================================================================================================================

    private void requestVerificationCodeFromWeb(VerificationType type)
    {
        // Start timer
        startTimer();

        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager prefsManager = (IAccountPreferencesManager) serviceManager
            .getManager("account_prefs");

        // The code is not returned here; the reply arrives later as VerificationCodeSentEvent.
        prefsManager.getCellularVerificationCode(mNumber, type);
    }

    private void onVerificationCodeCorrect()
    {
        // Log action
        logAction(CLTypes.GaAction.GA_SMS_CORRECT_VERIFICATION_CODE);

        // Return cell number and close with OK status
        returnResultToCallerActivity(RESULT_OK);
    }

    private void onVerificationCodeIncorrect()
    {
        logAction(CLTypes.GaAction.GA_SMS_INVALID_VERIFICATION_CODE);

        mErrorIndicator.setVisibility(View.VISIBLE);
    }

    private void returnResultToCallerActivity(int resultCode)
    {
        Intent data = new Intent();

        // Return cell number if we have to
        if (resultCode == RESULT_OK)
        {
            // Only a successful result carries the verified number back; other results return an
            // empty intent.
            data.putExtra(EXTRA_CELL_NUMBER, mNumber);
        }

        setResult(resultCode, data);

        // Cancelled before finishing so the countdown does not keep running after the result is
        // set.
        cancelTimer();
        finish();
    }

    //======================================================================================================================================================================
    // ACTIONS
    //======================================================================================================================================================================

    private void logScreenShown()
    {
        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_SMS_VERIFICATION);
    }

    private void logAction(CLTypes.GaAction action)
    {
        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_SMS_VERIFICATION, action);
    }

    //======================================================================================================================================================================
    // HANDLE BUTTON CLICK
    //======================================================================================================================================================================

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.resend_code_button:
                onVerifyOptionSelected(VerificationType.SMS);
                break;
            case R.id.resend_verify_by_phone_button:
                onVerifyOptionSelected(VerificationType.CALL);
                break;
        }
    }

    private void onVerifyOptionSelected(VerificationType type)
    {
        // A phone-call request is logged as verify-by-phone, an SMS request as a resend.
        logAction((type == VerificationType.SMS) ? CLTypes.GaAction.GA_SMS_RESEND_CODE : CLTypes.GaAction.GA_VERIFY_BY_PHONE);
        clearCodeInput();
        requestVerificationCodeFromWeb(type);
    }

    private void cancelTimer()
    {
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void startTimer()
    {
        // Resend options are hidden while the countdown runs and are shown again by stopTimer when
        // it ends.
        mResendSmsContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        // Ticks once per second; with a 30-second timeout the timer runs 30000 ms and onFinish
        // fires at the end.
        mCountDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(resendCodeTimeout), 1000L)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                updateProgress(millisUntilFinished);
            }

            @Override
            public void onFinish()
            {
                onTimerFinish();
            }
        }.start();
    }

    private void stopTimer()
    {
        mResendSmsContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void clearCodeInput()
    {
        mErrorIndicator.setVisibility(View.GONE);
        mVerificationCodeInputData.reset();
    }

    private void onTimerFinish()
    {
        // Shows the resend options again and logs at mandatory level that the verification window
        // expired.
        stopTimer();

        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        loggerManager.logMessage(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, getString(R.string.log_cellular_number_verification_expired));
    }

    private void updateProgress(long millisUntilFinished)
    {
        if (mProgressBar != null)
        {
            // Elapsed whole seconds: with a 30-second timeout and 27400 ms left, toSeconds
            // truncates to 27, giving progress 3.
            int currentProgress = resendCodeTimeout - (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            mProgressBar.setProgress(currentProgress);
        }
    }

    private void processErrorEvent(String message)
    {
        // Show error when message is not empty
        if (!message.isEmpty())
        {
            // Error dialog with a single OK button and no click listener.
            MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(getString(R.string.error_dlg_title_connection_error), message, getString(R.string.ok), null, null);
            dialog.show(getSupportFragmentManager());
        }
    }

    //======================================================================================================================================================================
    // HANDLE BUS EVENTS
    //======================================================================================================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerificationCodeSentEvent(VerificationCodeSentEvent event)
    {
        // Only a successful reply stores the code; a later successful reply replaces it, for
        // example after a resend.
        if (event.getStatus().isSuccess())
        {
            mVerificationCode = event.getCode();
        }
        // In this case we ignore error event when some IO errors occur
        else if (!event.getStatus().isIoError())
        {
            // Errors other than IO errors show a connection-error dialog; IO errors are ignored.
            processErrorEvent(getString(R.string.error_dlg_unable_to_connect_to_server));
        }
    }

    private void onDialpadKeyPressed(int keyCode)
    {
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            // Delete removes the most recent digit; other keys that are not digits are ignored
            // below.
            mVerificationCodeInputData.removeLast();
        }
        else
        {
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
            {
                // KEYCODE_0 through KEYCODE_9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives
                // 7.
                int digit = keyCode - KeyEvent.KEYCODE_0;
                mVerificationCodeInputData.add(digit);
            }
        }
    }

    private void onVerificationCodeInputUpdated(SixDigitsModel data)
    {
        // When 6 code settled, check it against server code
        if (data.getSize() == 6)
        {
            ASLog.d("Code entered");

            // If there is verification code from server and it equals entered value
            if (!TextUtils.isEmpty(mVerificationCode) && mVerificationCode.equals(data.toString()))
            {
                // A correct code closes the screen with RESULT_OK; any other six-digit code, or no
                // stored code yet, shows the error indicator.
                onVerificationCodeCorrect();
            }
            else
            {
                onVerificationCodeIncorrect();
            }
        }
    }
}
