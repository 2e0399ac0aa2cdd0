/*
 * Shows one contact's details: name, organization, a round photo, a list headed by one row per
 * number, and a menu for favorite, edit or add-to-contacts. onCreate fixes the order of work: it
 * reads the contact and call logs from the intent extras, binds the views, renders what the intent
 * carried, then asks the contacts manager for fresher data. The manager answers later through the
 * EventBus subscribers below. Each answer replaces mContact and calls updateContactInfo again, so
 * rendering runs several times and each step in it must tolerate being repeated. onCreate is
 * final, so subclasses change behavior only through the protected hooks.
 */
package com.dortevik.mobile.ui.contacts;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dortevik.android.asl.events.ContactAddFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactDeleteFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactGetByIdKeyEvent;
import com.dortevik.android.asl.events.ContactGetByNumberEvent;
import com.dortevik.android.asl.events.ContactGetFavoritesEvent;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.CollectionUtils;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.CircleTransform;
import com.dortevik.mobile.ui.calllog.CallLogDetailAdapter;
import com.dortevik.mobile.utilities.CallHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public abstract class AbsContactDetailsActivity extends BaseActivity {

    /**
     * Tags the by-id request so that onContactGetByIdKeyEvent ignores replies to other callers;
     * since it comes from this class, every instance and subclass shares the same tag.
     */
    private static final String GET_CONTACT_REQUEST_ID = AbsContactDetailsActivity.class.getSimpleName();

    private TextView mContactName;
    private TextView mOrganization;
    private ImageView mContactImage;
    private ListView mNumberList;

    /**
     * Rebuilt on every header refresh and kept so the previous header can be removed from the list
     * first.
     */
    protected LinearLayout mHeaderView;

    /**
     * Attached to mNumberList in initHeaderView; this class never assigns it, so the list gets
     * whatever it holds when the first header is built.
     */
    protected CallLogDetailAdapter mAdapter;

    protected ContactModel mContact;
    /**
     * Null until the options menu has been created; updateFavoriteMenu checks for that.
     */
    private MenuItem mFavorite;
    /**
     * Set from the favorites list and from the add and delete success events; tapping the star
     * flips the icon at once, but this flag changes only when a success event arrives.
     */
    private boolean mIsFavorite;
    /**
     * True when the contact has no valid lookup key, meaning it is not a saved contact;
     * initMenuButtons reads it, and it is passed to getBottomMenuOptions.
     */
    private boolean mIsNeedToAddContact;
    /**
     * Footer returned by getBottomMenuOptions, kept so a refresh can replace it instead of
     * stacking a second one.
     */
    private View mMenuView;

    protected List<CallLogItemModel> mCallLogs;

    protected static final String COLON = ":";

    // region Activity's implementation

    @Override
    public final void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The contact must be read before the update and request steps, because both finish the
        // activity when it is null; views must be bound before updateContactInfo writes into them.
        initDataFromIntent();
        initViews();

        updateContactInfo();
        requestContactInfo();
    }

    protected void initDataFromIntent() {
        // Either extra may be absent, which leaves the field null; onResume and the update and
        // request methods close the screen when the contact is null.
        mContact = Parcels.unwrap(getIntent().getParcelableExtra("contact_extra"));
        mCallLogs = Parcels.unwrap(getIntent().getParcelableExtra("contact_call_logs"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackAnalyticsScreen();
    }

    protected void initViews() {
        mContactName = (TextView) findViewById(R.id.name);
        mOrganization = (TextView) findViewById(R.id.organization);
        mContactImage = (ImageView) findViewById(R.id.image);
        mNumberList = (ListView) findViewById(R.id.contact_number_list);
    }

    // endregion

    // region Menu's implementation

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_details, menu);
        // Runs again on each invalidateOptionsMenu, so the menu follows the latest
        // mIsNeedToAddContact; each rebuild also re-requests the favorites list, which comes back
        // through onContactGetFavoritesEvent.
        initMenuButtons(menu);
        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        contactsManager.getFavoritesListAsync();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a contact, any item, Up included, just closes the screen.
        if (mContact != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                case R.id.contact_details_fav:
                    onAddToFavoritesClicked();
                    break;
                case R.id.contact_details_edit:
                    onEditContactClicked();
                    break;
                case R.id.contact_details_add_to_contact:
                    onAddToContactClicked();
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
        // Always passes to the superclass, even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    protected void onAddToFavoritesClicked() {
        // Update the star icon right away, before the request completes
        updateFavoriteMenu(!mIsFavorite);

        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        // mIsFavorite still holds the state from before the click, so true here means the contact
        // was a favorite and is being removed.
        if (mIsFavorite) {
            contactsManager.deleteContactFromFavoritesAsync(mContact);
        } else {
            contactsManager.addContactToFavoritesAsync(mContact);
        }
    }

    protected void onEditContactClicked() {
        ContactUtils.editContact(getPermissionsChecker(), this, mContact.getContactId(), mContact.getLookupKey(), getString(R.string.error_no_contacts_app));
    }

    protected void onAddToContactClicked() {
        // Only the first number is offered when adding a new contact; if there are no numbers,
        // nothing happens.
        final ArrayList<NumberModel> numbers = mContact.getNumbers();
        if (numbers != null && !numbers.isEmpty()) {
            ContactUtils.addToContacts(getPermissionsChecker(), this, numbers.get(0).getNumber(), getString(R.string.error_no_contacts_app));
        }
    }

    // endregion

    // region Activity's Lifecycle

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mContact = Parcels.unwrap(getIntent().getParcelableExtra("contact_extra"));
        // Only the contact is refreshed; mCallLogs keeps the values read at creation.
        updateContactInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it comes back without a contact, for example when the intent
        // carried none.
        if (mContact == null) {
            finish();
        }
    }

    // endregion

    protected String getPhoneNumberFromCallLogs() {
        // Example: if the first log's remote number is "1001", the result is "1001"; a null or
        // empty list gives the anonymous label.
        if (!CollectionUtils.isNullOrEmpty(mCallLogs)) {
            return mCallLogs.get(0).getRemoteNumber();
        }
        return getString(R.string.contact_anonymous);
    }

    // region Protected methods

    protected void updateContactInfo() {
        if (mContact != null) {
            String name = mContact.getName();
            // A contact without a name is treated as unusable and closes the screen.
            if (TextUtils.isEmpty(name)) {
                finish();
                return;
            }

            IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
            // Anonymous numbers get the localized anonymous label; otherwise, when the manager
            // says isolated-extension rules apply to these call logs, the first call-log number
            // replaces the name.
            if (ContactUtils.isAnonymousNumber(name)) {
                name = getString(R.string.contact_anonymous);
            } else if (contactsManager.needApplyIsolatedExtensionConstraintsToCallDetails(mCallLogs)) {
                name = getPhoneNumberFromCallLogs();
            }

            mContactName.setText(name);

            String organization = mContact.getOrganization();
            if (!TextUtils.isEmpty(organization)) {
                mOrganization.setText(organization);
                mOrganization.setVisibility(View.VISIBLE);
            } else {
                mOrganization.setVisibility(View.GONE);
            }

            // Setting photo
            String lookupKey = ContactUtils.isValidLookUpKey(mContact.getLookupKey()) ? mContact.getLookupKey() : null;
            // An invalid lookup key became null just above; that null goes into the photo URI and,
            // below, marks the contact as unsaved.
            updatePhoto(lookupKey);

            mIsNeedToAddContact = TextUtils.isEmpty(lookupKey);

            // Setting number list
            ArrayList<NumberModel> numberModels = mContact.getNumbers();
            // A missing or empty number list hides the list and skips building the header, so no
            // bottom-menu footer is added either.
            if (!CollectionUtils.isNullOrEmpty(numberModels)) {
                initHeaderView(numberModels);
                mNumberList.setVisibility(View.VISIBLE);
            } else {
                mNumberList.setVisibility(View.GONE);
            }
            mIsNeedToAddContact = TextUtils.isEmpty(lookupKey);
            // Rebuilds the options menu so initMenuButtons sees the new mIsNeedToAddContact.
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

    private void requestContactInfo() {
        if (mContact != null) {
            String lookupKey = mContact.getLookupKey();
            IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
            // With a lookup key the by-id request is sent, and its reply goes to
            // onContactGetByIdKeyEvent; without one, the first number is searched, and the reply
            // goes to onContactGetByNumberEvent.
            if (!TextUtils.isEmpty(lookupKey)) {
                contactsManager.getContactAsync(GET_CONTACT_REQUEST_ID, mContact.getContactId(), lookupKey);
            } else {
                contactsManager.getContactsByNumberAsync(mContact.getNumbers().get(0).getNumber(), true, true, true);
            }
        } else {
            finish();
        }
    }

    private void updatePhoto(String lookupKey) {
        final ArrayList<NumberModel> numberModels = mContact.getNumbers();
        // Placeholder: the generic avatar when there are no numbers, otherwise the icon chosen for
        // the first number; it stays on screen if Picasso cannot load the contact photo.
        int res = numberModels == null || numberModels.isEmpty() ? R.drawable.ic_account_circle : getImageResByNumber(mContact.getNumbers().get(0));
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        // Picasso loads the photo from the contacts provider through the lookup URI, crops it to a
        // circle and draws it into the header image.
        Picasso.get().load(contactUri).placeholder(res).transform(new CircleTransform()).into(mContactImage);
    }

    protected int getImageResByNumber(NumberModel item) {
        // Subclasses may override this; this version picks the anonymous avatar for anonymous
        // numbers and the generic one for all others.
        return ContactUtils.isAnonymousNumber(item.getNumber()) ? R.drawable.ic_contacts_anonymous : R.drawable.ic_account_circle;
    }

    // endregion

    // region BUS Subscribers

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactUpdEvent(final ContactUpdEvent contactUpdEvent) {
        // Any contact change fetches this contact again, and the reply then re-renders the screen.
        requestContactInfo();
        invalidateOptionsMenu();
    }

    /**
     * ContactModel was received
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactGetByIdKeyEvent(final ContactGetByIdKeyEvent contactGetByIdKeyEvent) {
        String requestId = contactGetByIdKeyEvent.getRequestId();
        // Replies tagged for other requests are ignored.
        if (GET_CONTACT_REQUEST_ID.equals(requestId)) {
            // The reply replaces the whole model, and the screen is then redrawn from it.
            mContact = contactGetByIdKeyEvent.getContactModel();
            updateContactInfo();
        }
    }

    /**
     * The contact we have does not have lookup key (which we use to load photos)
     * We requested to get it.
     * In the result we may have lookup key and photo, which we will set to this contact
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onContactGetByNumberEvent(final ContactGetByNumberEvent contactsGetByNumberEvent) {
        if (mContact == null) {
            return;
        }
        ArrayList<NumberModel> numberModels = mContact.getNumbers();
        // The event is matched against this contact's first number; events for other numbers, or a
        // contact with no numbers, are ignored.
        if (CollectionUtils.isNullOrEmpty(numberModels) || !contactsGetByNumberEvent.isThisForMe(numberModels.get(0).getNumber())) {
            return;
        }

        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        ArrayList<ContactModel> contacts = contactsGetByNumberEvent.getContactModelList();
        if (!CollectionUtils.isNullOrEmpty(contacts)) {
            for (ContactModel contact : contacts) {
                boolean isThisExtensionContact = ContactUtils.isContactExtension(mContact);
                // The server contact first goes through dropExtensionNumbersIfIsolatedExtension,
                // so under isolation rules it may no longer count as an extension.
                boolean isContactFromServerExtension = ContactUtils.isContactExtension(contactsManager.dropExtensionNumbersIfIsolatedExtension(contact));

                // Takes the first result whose extension status equals the current contact's.
                // Example: the current contact is an extension and the results are [A
                // non-extension, B extension]. A gives true/false and is skipped; B gives
                // true/true and replaces mContact. With no match, the current contact is kept.
                if (isThisExtensionContact && isContactFromServerExtension || !isThisExtensionContact && !isContactFromServerExtension) {
                    mContact = contact;
                    updateContactInfo();
                    break;
                }
            }
        }
    }

    /**
     * Callback for favorites requests
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactGetFavoritesEvent(final ContactGetFavoritesEvent event) {
        // Marks the star from the favorites list that comes back for the request made in
        // onCreateOptionsMenu.
        updateFavoriteInfo(event.getContactModelList());
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactAddFavoriteSuccessEvent(final ContactAddFavoriteSuccessEvent contactAddFavoriteSuccessEvent) {
        // Updates only the flag, because the icon was already switched when the star was tapped.
        mIsFavorite = true;
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactDeleteFavoriteSuccessEvent(final ContactDeleteFavoriteSuccessEvent contactDeleteFavoriteSuccessEvent) {
        mIsFavorite = false;
    }

    // endregion

    // region Logger's implementation

    protected void trackAnalyticsScreen() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        // Logs a view of the contact details screen; it is called from onStart, so it runs each
        // time the screen comes to the foreground.
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CONTACT_DETAILS);
    }

    protected void trackAnalyticsOutgoingCallEvent() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        // Recorded after every call started through makeCall from this screen.
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_OUT_CALL_ATTEMPT, CLTypes.GaAction.GA_OUT_CALL_ATTEMPT_FROM_CONTACT_SCREEN);
    }

    // endregion

    // region Header view's creation

    protected ViewGroup createHeader( ArrayList<NumberModel> numberModels) {
        // Drops the previous header so that repeated updateContactInfo calls do not stack headers.
        if(mNumberList.getHeaderViewsCount() != 0 && mHeaderView != null) {
            mNumberList.removeHeaderView(mHeaderView);
        }
        mHeaderView = new LinearLayout(this);
        // Uses AbsListView.LayoutParams because the layout becomes a ListView header: full width,
        // and as tall as its rows.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mHeaderView.setLayoutParams(params);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        if (!CollectionUtils.isNullOrEmpty(numberModels)) {
            IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
            // Isolated-extension rules are checked once for the whole list and applied to every
            // row.
            createViewFromNumber(numberModels, contactsManager.needApplyIsolatedExtensionConstraintsToCallDetails(mCallLogs));
        }
        return mHeaderView;
    }

    private void initHeaderView(ArrayList<NumberModel> numberModels) {
        ViewGroup header = createHeader(numberModels);
        // The header is added as non-selectable and before setAdapter; older Android releases
        // require ListView headers to be added before the adapter is set.
        mNumberList.addHeaderView(header, null, false);
        mNumberList.setAdapter(mAdapter);
        // The footer comes from the subclass; if it returns null, nothing changes, including any
        // footer added earlier.
        View view = getBottomMenuOptions(mIsNeedToAddContact);
        if (view != null) {
            // Removes the previous footer so that a refresh replaces it.
            if(mNumberList.getFooterViewsCount() != 0 && mMenuView != null) {
                mNumberList.removeFooterView(mMenuView);
            }
            mMenuView = view;
            mNumberList.addFooterView(view);
        }
    }

    protected void createViewFromNumber(ArrayList<NumberModel> numberModels, boolean isIsolatedExtension) {
        final int size = numberModels.size();
        for (int i = 0; i < size; i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_contact_phone_item, mHeaderView, false);
            TextView type = (TextView) view.findViewById(R.id.contact_phone_type);
            TextView number = (TextView) view.findViewById(R.id.contact_phone_number);
            final NumberModel item = numberModels.get(i);

            // Example: the label "Mobile" shows as "Mobile:"; an empty label hides the type view.
            final String label = getPhoneTypeByNumber(item);
            if (TextUtils.isEmpty(label)) {
                type.setVisibility(View.GONE);
            } else {
                type.setText(label);
            }
            int padding = getResources().getDimensionPixelSize(R.dimen.details_contact_margin);
            // Padding is applied only on the left and top.
            view.setPadding(padding, padding, 0, 0);
            String formatNumber = PhoneNumberFormatter.formatNumber(item.getNumber());
            // Saved contacts show the formatted number; unsaved numbers and isolated extensions
            // show the call-button text in bold capitals instead.
            if (!isUnknownNumber(item) && !isIsolatedExtension) {
                number.setText(formatNumber);
            } else {
                number.setText(R.string.contact_details_call_btn);
                number.setTypeface(null, Typeface.BOLD);
                number.setAllCaps(true);
            }
            // Anonymity is checked on the formatted number; such rows get no click handler, and
            // their text is overwritten with the restricted label, whatever was set above.
            if (!ContactUtils.isAnonymousNumber(formatNumber)) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onNumberClick(item);
                    }

                });
            } else {
                number.setText(R.string.contact_restricted);
            }

            mHeaderView.addView(view);
        }
    }

    protected String getPhoneTypeByNumber(NumberModel numberModel) {
        String label = numberModel.getLabel();
        if (!TextUtils.isEmpty(label)) {
            // A null label stays null, because TextUtils.isEmpty treats null as empty.
            label += COLON;
        }
        return label;
    }

    protected View getBottomMenuOptions(boolean isNeedToAddContact) {
        // Subclasses may override this to add extra footer views
        return null;
    }

    protected void onNumberClick(NumberModel item) {
        String number = item.getNumber();
        int type = item.getType();
        // 0 - phone number, 1 - e-mail address
        switch (type) {
            case 0:
                makeCall(number);
                break;
            case 1:
                sendEmail(number);
                break;
            // Any other type does nothing when tapped.
            default:
                break;
        }
    }

    protected void makeCall(String number) {
        CallHelper.getInstance().makeCall(this, number);
        trackAnalyticsOutgoingCallEvent();
    }

    protected void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The address is appended as it is to a mailto URI.
        intent.setData(Uri.parse("mailto:" + email));

        boolean result = SystemUtils.startExternalActivity(this, intent);
        // When startExternalActivity reports that no activity started, a toast says there is no
        // email app.
        if (!result) {
            Toast.makeText(this, R.string.no_email_apps_message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void preparePhoneNumberView(TextView number, NumberModel item, boolean isIsolatedExtension) {
        // Follows the same display rules as the rows built in createViewFromNumber, except that
        // anonymity is checked only for saved contacts that are not isolated extensions.
        if (isUnknownNumber(item) || isIsolatedExtension) {
            number.setText(R.string.contact_details_call_btn);
            number.setTypeface(null, Typeface.BOLD);
            number.setAllCaps(true);
        } else {
            // Show the formatted phone number
            String formatNumber = PhoneNumberFormatter.formatNumber(item.getNumber());

            if (!ContactUtils.isAnonymousNumber(formatNumber)) {
                number.setText(formatNumber);
            } else {
                number.setText(R.string.contact_restricted);
            }
        }
    }

    protected boolean isUnknownNumber(NumberModel item) {
        String lookupKey = mContact.getLookupKey();
        // A number is unknown when the contact has no lookup key and the number is not anonymous;
        // anonymous numbers get the restricted treatment instead.
        return TextUtils.isEmpty(lookupKey) && !ContactUtils.isAnonymousNumber(item.getNumber());
    }

    // endregion

    // region Favorite's update

    private void updateFavoriteInfo(final ArrayList<ContactModel> contactModels) {
        // A null list or a missing contact leaves both the flag and the icon unchanged.
        if (contactModels == null || mContact == null) {
            return;
        }

        // The flag is cleared first. Without a match, mIsFavorite stays false.
        mIsFavorite = false;
        for (ContactModel contact : contactModels) {
            // Matches by lookup key, so a favorite with the same key counts even if its other
            // fields differ.
            if (contact.getLookupKey().equals(mContact.getLookupKey())) {
                mIsFavorite = true;
                break;
            }
        }
        updateFavoriteMenu(mIsFavorite);
    }

    protected void updateFavoriteMenu(boolean isFavorite) {
        if (mFavorite != null) {
            // Shows a filled star for favorites and an outlined star otherwise.
            mFavorite.setIcon(isFavorite ? R.drawable.ic_star_24dp : R.drawable.ic_star_border_24dp);
        }
    }

    // endregion

    // region Menu's buttons

    private void initMenuButtons(Menu menu) {
        // Saved contacts get favorite and edit, unsaved contacts get add-to-contacts, and the two
        // groups are never shown together.
        mFavorite = menu.findItem(R.id.contact_details_fav);
        mFavorite.setVisible(!mIsNeedToAddContact);
        menu.findItem(R.id.contact_details_edit).setVisible(!mIsNeedToAddContact);

        MenuItem addToContactButton = menu.findItem(R.id.contact_details_add_to_contact);
        addToContactButton.setVisible(mIsNeedToAddContact);

        if (mContact != null) {
            ArrayList<NumberModel> numbers = mContact.getNumbers();
            // When the first number cannot be added, both favorite and add-to-contacts are hidden,
            // and edit is left as it was.
            if (numbers != null && !numbers.isEmpty() && !canBeAdded(numbers.get(0))) {
                mFavorite.setVisible(false);
                addToContactButton.setVisible(false);
            }
        }
    }

    protected boolean canBeAdded(NumberModel numberModel) {
        // The contact cannot be added when its name equals its lookup key or when the given number
        // is anonymous.
        return (!mContact.getName().equals(mContact.getLookupKey()) && !ContactUtils.isAnonymousNumber(numberModel.getNumber()));
    }

    // endregion

}
