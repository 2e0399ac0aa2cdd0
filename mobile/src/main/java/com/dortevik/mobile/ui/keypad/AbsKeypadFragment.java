/*
 * Drives a phone keypad screen. Dial pad keys and the delete button become key events on a digits
 * field, and that field's formatting text watcher strips the text to dialable characters, stores
 * it in mCurrentNumber and asks the subclass to search contacts. Search results arrive on the
 * event bus and fill the list below the pad, where tapping a row calls that contact. The floating
 * button either dials the typed number or recalls the last called one. Event bus registration
 * spans onCreateView to onDestroyView, and dialing feedback is created in onActivityCreated and
 * paused in onDetach.
 */
package com.dortevik.mobile.ui.keypad;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.events.CallDisconnectedEvent;
import com.dortevik.android.asl.events.ContactGetListEvent;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.events.GsmCallEvent;
import com.dortevik.android.asl.events.OomaCallStartedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.BaseFragment;
import com.dortevik.mobile.ui.contacts.BaseContactsAdapter;
import com.dortevik.mobile.ui.contacts.ContactsWithNumbersAdapter;
import com.dortevik.mobile.ui.dialpad.DialpadKeyButton;
import com.dortevik.mobile.ui.dialpad.DialpadView;
import com.dortevik.mobile.ui.dialpad.DigitsEditText;
import com.dortevik.mobile.ui.fab.FabControllerHolder;
import com.dortevik.mobile.ui.fab.FabType;
import com.dortevik.mobile.ui.fab.IFabClickListener;
import com.dortevik.mobile.ui.fab.IFabController;
import com.dortevik.mobile.utilities.CallHelper;
import com.dortevik.mobile.utilities.DialingFeedback;
import com.dortevik.mobile.utilities.PhoneNumberFormattingTextWatcher;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsKeypadFragment extends BaseFragment
        implements DialpadView.OnDialKeyListener, View.OnClickListener, View.OnLongClickListener,
        ListView.OnScrollListener, IFabClickListener {

    /**
     * Tags this fragment's contact queries; onContactGetListEvent shows only results carrying this
     * code, so list events from other requests are ignored.
     */
    protected static final int GET_CONTACTS_REQUEST_CODE = 2;
    /**
     * Last number searched for, holding only +, #, * and digits; null while the field is empty, so
     * the next typed digit always counts as a change. Subclasses read it when they search.
     */
    protected String mCurrentNumber;
    private ImageButton mAddContactBtn;
    private LinearLayout mLayoutToAnimate;
    private DigitsEditText mDialedDigits;
    private PhoneNumberFormattingTextWatcher mOnTextChangeListener;

    private DialpadView mDialpad;
    private BaseContactsAdapter mAdapter;
    private ListView mContactListView;
    private ArrayList<ContactModel> mContactsList;
    /**
     * Set when a call starts and cleared when it disconnects; if it is still set when state is
     * saved, the typed digits are wiped at that point.
     */
    private boolean mIsActiveCall;
    private DialingFeedback mDialFeedback;

    /**
     * Stays null when the host activity does not hold a FAB controller, and then no FAB clicks
     * reach this fragment.
     */
    @Nullable
    private IFabController mFabController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypad, container, false);

        mLayoutToAnimate = view.findViewById(R.id.layout_to_animate);

        mDialpad = view.findViewById(R.id.dialpad);
        mDialpad.setOnDialKeyListener(this);

        mDialedDigits = view.findViewById(R.id.number_txt);
        mDialedDigits.setOnClickListener(this);
        // Touching the field brings the dial pad back; returning false lets the edit text still
        // handle the touch itself.
        mDialedDigits.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                animateDialpad(true);
                return false;
            }
        });

        ConfigurationModel configuration = ((IConfigurationManager) (ServiceManager.getInstance().getManager("configuration"))).getConfiguration();
        // Formats the typed text with the configured dial plan, limited to the maximum length from
        // resources.
        mOnTextChangeListener = new PhoneNumberFormattingTextWatcher(configuration.getDialplan(), getResources().getInteger(R.integer.edit_text_number_max_length), false) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Keeps only dialable characters, so "+1 (555) 012-3" becomes "+15550123".
                String number = s.toString().replaceAll("[^+#*0-9]", "");
                if (number.length() > 0) {

                    // A new search runs only when the stripped digits differ, so edits that change
                    // only the formatting do not send another query.
                    if (!number.equals(mCurrentNumber)) {
                        mCurrentNumber = number;
                        searchContactsByFilter();
                    }
                    mContactListView.setVisibility(View.VISIBLE);
                    mAddContactBtn.setVisibility(View.VISIBLE);
                } else {
                    // The field became empty: hide the cursor, the add-contact button and the
                    // list, reset the number and slide the dial pad back into view.
                    mDialedDigits.setCursorVisible(false);
                    mAddContactBtn.setVisibility(View.INVISIBLE);
                    mCurrentNumber = null;
                    mContactListView.setVisibility(View.INVISIBLE);
                    animateDialpad(true);
                }
                mDialedDigits.invalidate();

            }
        };

        mDialedDigits.addTextChangedListener(mOnTextChangeListener);

        mAdapter = new ContactsWithNumbersAdapter(getActivity(), mContactsList);
        mContactListView = view.findViewById(R.id.contacts_list_view);

        mContactListView.setAdapter(mAdapter);
        mContactListView.setOnScrollListener(this);
        mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ContactModel contactModel = mAdapter.getItem(position);
                // Dials the tapped contact's first number, which relies on every listed contact
                // having at least one number.
                makeCall(((NumberModel) contactModel.getNumbers().get(0)).getNumber());
                trackCallFromKeypadEvent();
            }
        });

        adjustListUp();
        ((DialpadKeyButton)mDialpad.findViewById(R.id.zero)).setOnLongClickListener(this);
        ImageButton deleteBtn = view.findViewById(R.id.clear_btn);
        deleteBtn.setOnClickListener(this);
        // Delete removes one character on click and clears the whole field on long press.
        deleteBtn.setOnLongClickListener(this);

        mAddContactBtn = view.findViewById(R.id.add_contact);
        mAddContactBtn.setOnClickListener(this);
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // on the same fragment instance when its view is recreated, so registration is guarded.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A call started while this screen was up, so the dialed digits are cleared when state is
        // saved and the flag is reset; each call clears them at most once.
        if (mIsActiveCall) {
            mDialedDigits.setText("");
            mIsActiveCall = false;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(getString(R.string.keypad));
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_DIALPAD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A number handed over through the dial_action preference is placed first. Whatever the
        // field then holds, handed over or restored, is searched so the list matches it.
        processNumberFromDialAction();
        String number = mDialedDigits.getText().toString().replaceAll("[^+#*0-9]", "");
        if (!TextUtils.isEmpty(number)) {
            mCurrentNumber = number;
            searchContactsByFilter();
        }
    }

    private void processNumberFromDialAction() {
        Activity a = getActivity();
        IPreferenceManager pm = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
        String number = pm.getString("dial_action", "");
        // Applied only while the activity is alive and not finishing; the key is removed after use
        // so the same number is not inserted again on the next resume.
        if (!TextUtils.isEmpty(number) && a != null && !a.isFinishing()) {
            mDialedDigits.setText(number);
            Editable text = mDialedDigits.getText();
            // The cursor goes to the end so further key presses append.
            Selection.setSelection(text, text.length());
            pm.removeKey("dial_action");
        }
    }

    /*
     * EVENTS
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGetListEvent(ContactGetListEvent event) {
        final ArrayList<ContactModel> contactsList = event.getContactModelList();
        // Only filtered results for this fragment's request code, with a non-null list, replace
        // the shown contacts.
        if (event.getRequestCode() == GET_CONTACTS_REQUEST_CODE && contactsList != null && event.isFiltered()) {
            mContactsList = contactsList;
            mAdapter.setData(contactsList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactUpdEvent(ContactUpdEvent event) {
        // Any contact change re-runs the search for the current number and refreshes the list.
        searchContactsByFilter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOomaCallStartedEvent(OomaCallStartedEvent event) {
        mIsActiveCall = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOomaCallEndEvent(CallDisconnectedEvent event) {
        mIsActiveCall = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGsmCallEvent(GsmCallEvent gsmCallEvent) {
        // Clear dialed digits if original call is Emergency
        if ((gsmCallEvent.getGsmCallState() == GsmCallEvent.GsmCallState.ACCEPTED) && ContactUtils.isEmergencyNumber(mDialedDigits.getText().toString())) {
            mDialedDigits.setText("");
        }
    }

    /*
     * LifeCycle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();

        // Feedback is created once per fragment instance but resumed each time the activity is
        // created; onDetach pauses it.
        if (mDialFeedback == null) {
            mDialFeedback = new DialingFeedback(activity, false);
        }

        mDialFeedback.resume();

        if (activity instanceof FabControllerHolder) {
            mFabController = ((FabControllerHolder) activity).getFabController();
            // KEYPAD FAB clicks go to fabClick until onDestroyView unregisters them.
            mFabController.registerFabClickListener(FabType.KEYPAD, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (mFabController != null) {
            mFabController.unregisterFabClickListener(FabType.KEYPAD);
        }
        // The watcher refers to views of this hierarchy, so it is detached along with the view.
        mDialedDigits.removeTextChangedListener(mOnTextChangeListener);
    }

    @Override
    public void fabClick() {
        // With an empty field the FAB recalls the number saved under last_called_number instead of
        // dialing. With text present it dials the field's text as shown, formatting included, and
        // logs the attempt.
        if (TextUtils.isEmpty(mDialedDigits.getText().toString())) {
            final IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
            String number = preferenceManager.getString("last_called_number", "");
            if (!TextUtils.isEmpty(number)) {
                mDialedDigits.setText(number);
                moveCursorToLastNonSeparator();
            }
        } else {
            makeCall(mDialedDigits.getText().toString());
            trackCallFromKeypadEvent();
        }
    }

    private void trackCallFromKeypadEvent() {
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIEvent(
                CLTypes.GaCategory.GA_CAT_OUT_CALL_ATTEMPT,
                CLTypes.GaAction.GA_OUT_CALL_ATTEMPT_FROM_KEYPAD_SCREEN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDialFeedback != null) {
            mDialFeedback.pause();
        }
    }

    @Override
    public void onTrigger(int keyCode, int tone) {
        keyPressed(keyCode);
        mDialFeedback.giveFeedback(tone);
    }

    private void keyPressed(int keyCode) {
        // Only a key-down event is sent. The digits field inserts or deletes at its cursor as for
        // a real key, and the text watcher then reformats and searches.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mDialedDigits.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                // A hidden cursor means the selection may not be at the end, so it is moved there
                // first; DEL then removes the character before it.
                if (!mDialedDigits.isCursorVisible()) {
                    moveCursorToLastNonSeparator();
                }
                keyPressed(KeyEvent.KEYCODE_DEL);
                break;
            case R.id.add_contact:
                onAddToContactsClicked();
                break;
            case R.id.number_txt:
                mDialedDigits.setCursorVisible(true);
                break;
        }
    }

    private void onAddToContactsClicked() {
        FragmentActivity activity = getActivity();
        ContactUtils.addToContacts(((BaseActivity) activity).getPermissionsChecker(), activity, mDialedDigits.getText().toString(), getString(R.string.error_no_contacts_app));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including a return to idle, slides the dial pad away.
        animateDialpad(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void animateDialpad(boolean visible) {
        if (visible) {
            // Showing translates the layout back to 0 and makes the pad visible at once.
            mLayoutToAnimate.animate().translationY(0);
            mDialpad.setVisibility(View.VISIBLE);
        } else {
            // Hides only when the layout sits at y 0, so repeated scroll callbacks don't restart
            // the slide. The shift is the pad's height without its vertical padding: a 600 px pad
            // with 20 and 30 px padding moves 550 px.
            if (mLayoutToAnimate.getY() == 0) {
                mLayoutToAnimate.animate().translationY(mDialpad.getHeight() - mDialpad.getPaddingTop() - mDialpad.getPaddingBottom());
                mDialpad.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getLastCalledNumber() {
        ICallLogsManager callLogsManager = (ICallLogsManager) ServiceManager.getInstance().getManager("calllogs");
        List<CallLogItemModel> callLogs = callLogsManager.getCallLogsFromCache(ICallLogsManager.CallLogType.MOBILE, "outgoing");
        String lastPhoneNumber = (callLogs == null || callLogs.isEmpty()) ? null : callLogs.get(0).getRemoteNumber();

        if (lastPhoneNumber == null) {
            Toast.makeText(getActivity(), R.string.call_log_empty, Toast.LENGTH_SHORT).show();
        } else {
            mDialedDigits.setText(lastPhoneNumber);
            moveCursorToLastNonSeparator();
        }
    }

    private void makeCall(final String recipient) {
        // The host activity must be an AppCompatActivity for this cast to succeed.
        CallHelper.getInstance().makeCall((AppCompatActivity) getActivity(), recipient);
    }

    private void moveCursorToLastNonSeparator() {
        String number = mDialedDigits.getText().toString();
        if (number.isEmpty()) return;

        int lastCharIndex = number.length();
        // The cursor goes to the end, or one place earlier when the text ends in a space: "555 123
        // " (length 8) puts it at 7. A single space yields 0 and leaves the selection unchanged.
        if (number.charAt(lastCharIndex - 1) == ' ') lastCharIndex--;

        if (lastCharIndex > 0) mDialedDigits.setSelection(lastCharIndex);
    }

    /**
     * Subclasses run the contact query for mCurrentNumber; results are shown only when they return
     * as a ContactGetListEvent tagged GET_CONTACTS_REQUEST_CODE.
     */
    abstract protected void searchContactsByFilter();

    // Adjust list to fit the dialpad
    private void adjustListUp() {
        Resources res = getResources();
        int textHeight = res.getDimensionPixelSize(R.dimen.dialer_text_height);
        int dividerHeight = res.getDimensionPixelSize(R.dimen.details_contact_divider_height);
        int paddingTop = res.getDimensionPixelSize(R.dimen.dialer_dialpad_padding_top);
        // The bottom margin is the sum of these three dimensions. The params are changed in place
        // before the view is laid out, so the margin applies on first layout.
        int height = textHeight + dividerHeight + paddingTop;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContactListView.getLayoutParams();
        lp.setMargins(0, 0, 0, height);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                // A long press on delete clears the whole field at once.
                mDialedDigits.setText("");
                break;
            case R.id.zero:
                // a plus is entered only once; otherwise the long press is left unhandled
                if (mDialedDigits.getText().toString().contains("+")) {
                    return false;
                }
                mDialFeedback.giveFeedback(0);
                keyPressed(KeyEvent.KEYCODE_PLUS);
                break;
            default:
                return false;
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
