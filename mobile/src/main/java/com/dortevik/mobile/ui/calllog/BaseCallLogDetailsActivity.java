/*
 * Adds call-log behaviour on top of the contact details screen, keyed by the remote number of the
 * first call log passed in. On refresh it closes the screen when the loaded contact no longer owns
 * that number, then installs a CallLogDetailAdapter over the call logs before the parent fills the
 * view. It also reports analytics under the recents-detail screen and appends a bold "call list"
 * title under the parent's header.
 */
package com.dortevik.mobile.ui.calllog;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.CollectionUtils;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.contacts.ContactDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCallLogDetailsActivity extends ContactDetailsActivity {

    /**
     * Stays null when the intent carries no call logs, which turns off the contact-changed check.
     */
    protected String mNumber;

    @Override
    protected void initDataFromIntent() {
        super.initDataFromIntent();
        if (!CollectionUtils.isNullOrEmpty(mCallLogs)) {
            // Only the first entry is read; the screen treats all of its logs as sharing one
            // remote number.
            mNumber = mCallLogs.get(0).getRemoteNumber();
        }
    }

    @Override
    protected void updateContactInfo() {
        if (mNumber != null) {
            // finish() only schedules the close, so the adapter and parent update below still run
            // in this call.
            if (isContactChanged()) {
                finish();
            }
        }
        mAdapter = new CallLogDetailAdapter(this, mCallLogs);
        super.updateContactInfo();
    }

    /**
     * Returns true when there is no contact. Otherwise it returns false as soon as any contact
     * number matches mNumber through ContactUtils.compareNumbers; for example, numbers [A, B] with
     * mNumber B give false. A contact with no numbers counts as unchanged while mNumber is
     * non-empty.
     */
    private boolean isContactChanged() {
        boolean isChanged = true;
        if (mContact != null) {
            List<NumberModel> contactNumbers = mContact.getNumbers();
            if (!CollectionUtils.isNullOrEmpty(contactNumbers)) {
                for (NumberModel number : contactNumbers) {
                    if (ContactUtils.compareNumbers(number.getNumber(), mNumber)) {
                        isChanged = false;
                        break;
                    }
                }
            } else if(!TextUtils.isEmpty(mNumber)) {
                isChanged = false;
            }
        }
        return isChanged;
    }

    @Override
    protected void trackAnalyticsScreen() {
        ServiceManager.getInstance()
                .<ILoggerManager>getManager("logger")
                .logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_RECENT_DETAILS);
    }

    @Override
    protected void trackAnalyticsOutgoingCallEvent() {
        ServiceManager.getInstance()
                .<ILoggerManager>getManager("logger")
                .logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_OUT_CALL_ATTEMPT,
                        CLTypes.GaAction.GA_OUT_CALL_ATTEMPT_FROM_RECENTS_LOG_DETAIL);
    }

    @Override
    protected ViewGroup createHeader(ArrayList<NumberModel> numberList) {
        // The title is appended last, so it sits below everything the parent header holds.
        ViewGroup headerLayout = super.createHeader(numberList);
        View view = createCallListTitle();
        headerLayout.addView(view);
        return headerLayout;
    }

    private View createCallListTitle() {
        TextView textView = new TextView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        int margin = getResources().getDimensionPixelSize(R.dimen.details_contact_margin);
        // The margins are left m, top 2m, right 0, bottom m. The params object was already set on
        // the view, so this change still takes effect at layout.
        params.setMargins(margin, margin * 2, 0, margin);

        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(R.string.contact_details_call_list);

        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels, which
        // avoids scaling the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.details_contact_item_text_size));
        return textView;
    }
}
