/*
 * Collects one blacklist entry in a form and hands it back as an activity result. onCreate reads
 * the mode from the intent, fills the category spinner from two parallel resource arrays, and
 * prefills the fields from the intent or from a contact. The contact picker's answer returns
 * through onActivityResult into fillFromContact. onDoneClicked validates a number that is not
 * being edited, packs the fields under the RESULT_EXTRA_* keys and finishes with
 * RESULT_ENTRY_UPDATED or RESULT_ENTRY_ADDED.
 */
package com.dortevik.mobile.ui.settings.blacklist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.mobile.R;
import com.dortevik.mobile.databinding.ActivityEditBlacklistBinding;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.contacts.AbsContactsFragment;
import com.dortevik.mobile.ui.contacts.SelectContactsActivity;

import org.parceler.Parcels;

import java.util.Arrays;
import java.util.List;

/**
 * Edits one entry of the personal blacklist: number (typed or taken from a contact), caller name
 * and category. Done returns the entry to the caller, which hands it to
 * EditBlackListActivityHelper: result 1 for an edited entry, 2 for a new one, 0 when cancelled.
 * An edited entry keeps its number, since the server finds the entry by it.
 */
public class EditBlacklistActivity extends BaseActivity {

    /**
     * These keys work in both directions. The caller puts an entry's current values under them for
     * EDIT, and the result intent carries the form's values back under the same keys.
     */
    public static final String RESULT_EXTRA_NAME = "blacklist_name";
    public static final String RESULT_EXTRA_PHONE = "blacklist_phone";
    public static final String RESULT_EXTRA_CATEGORY = "blacklist_category";
    public static final String RESULT_EXTRA_COMMENTS = "blacklist_comments";

    static final String EXTRA_EDIT_MODE = "edit_mode_args";
    static final String EXTRA_CONTACT = "extra_contact";
    /**
     * Values 1 and 2 differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell an
     * edit, an add and a cancel apart.
     */
    static final int RESULT_ENTRY_UPDATED = 1;
    static final int RESULT_ENTRY_ADDED = 2;

    /**
     * The only request this activity starts; onActivityResult checks for it.
     */
    private static final int REQUEST_SELECT_CONTACT = 1;

    /**
     * ADD: an empty entry from the personal list; EDIT: an entry of the list, its values in the
     * RESULT_EXTRA_* extras; RECENTS_ADD: the number and name of EXTRA_CONTACT.
     */
    public enum EDIT_MODE {
        ADD, EDIT, RECENTS_ADD
    }

    private ActivityEditBlacklistBinding mBinding;
    private EDIT_MODE mMode;
    private List<String> mCategoryValues;
    /**
     * The form has no comments field. Comments from the EDIT extras are carried through unchanged
     * so that saving does not drop them. In the other modes they stay empty.
     */
    private String mComments = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityEditBlacklistBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setSupportActionBar(mBinding.toolbar.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Display labels and stored values come from two arrays read in the same order. A spinner
        // position indexes both, so the arrays must keep equal length and matching order.
        ArrayAdapter<CharSequence> categories = ArrayAdapter.createFromResource(this,
                R.array.blacklist_category_entries, R.layout.layout_blacklist_category_item);
        categories.setDropDownViewResource(R.layout.layout_blacklist_category_dropdown_item);
        mBinding.blacklistCategory.setAdapter(categories);
        mCategoryValues = Arrays.asList(getResources().getStringArray(R.array.blacklist_category_values));

        Intent intent = getIntent();
        mMode = (EDIT_MODE) intent.getSerializableExtra(EXTRA_EDIT_MODE);
        // An intent without the mode extra opens the form as ADD.
        if (mMode == null) {
            mMode = EDIT_MODE.ADD;
        }
        setTitle(mMode == EDIT_MODE.EDIT ? R.string.edit : R.string.call_logs_item_add_to_blacklist);

        // Fields are filled from the intent only on a fresh start, so values the user changed are
        // not overwritten by the originals when the activity is recreated.
        if (savedInstanceState == null) {
            if (mMode == EDIT_MODE.EDIT) {
                mBinding.blacklistPhoneNumber.setText(intent.getStringExtra(RESULT_EXTRA_PHONE));
                mBinding.blacklistCallerName.setText(intent.getStringExtra(RESULT_EXTRA_NAME));
                // indexOf gives -1 for a category that is null or not in the values array.
                // Math.max turns that into the first category: an unknown "xyz" gives -1, which
                // becomes position 0.
                int category = mCategoryValues.indexOf(intent.getStringExtra(RESULT_EXTRA_CATEGORY));
                mBinding.blacklistCategory.setSelection(Math.max(category, 0));
            } else if (mMode == EDIT_MODE.RECENTS_ADD) {
                fillFromContact(Parcels.unwrap(intent.getParcelableExtra(EXTRA_CONTACT)));
            }
        }
        // Unlike the prefill, these steps run on every creation. The comments live only in a
        // field, and the disabled input and the hidden picker button have to be applied again
        // after recreation.
        if (mMode == EDIT_MODE.EDIT) {
            String comments = intent.getStringExtra(RESULT_EXTRA_COMMENTS);
            mComments = comments != null ? comments : "";
            mBinding.blacklistPhoneNumberInput.setEnabled(false);
            mBinding.blacklistAddFromContacts.setVisibility(View.GONE);
        }

        mBinding.blacklistAddFromContacts.setOnClickListener(v -> {
            Intent select = new Intent(this, SelectContactsActivity.class);
            select.putExtra(AbsContactsFragment.CONTACT_BUNDLE_ARGS, AbsContactsFragment.CONTACT_MODE.BLACKLIST);
            startActivityForResult(select, REQUEST_SELECT_CONTACT);
        });
        mBinding.blacklistDoneBtn.setOnClickListener(v -> onDoneClicked());
    }

    /**
     * A null contact, for example from a missing extra, leaves the form as it is. Only the first
     * of the contact's numbers is used. A contact with no numbers still sets the name, and the
     * number field keeps its text.
     */
    private void fillFromContact(ContactModel contact) {
        if (contact == null) {
            return;
        }
        List<NumberModel> numbers = contact.getNumbers();
        if (numbers != null && !numbers.isEmpty()) {
            mBinding.blacklistPhoneNumber.setText(numbers.get(0).getNumber());
        }
        mBinding.blacklistCallerName.setText(contact.getName());
    }

    /**
     * Only a number valid for the dialplan is accepted; it is returned in the country form the
     * blacklist is checked against.
     */
    private void onDoneClicked() {
        // In EDIT mode the locked number is returned as received, without validation or
        // reformatting.
        String phone = mBinding.blacklistPhoneNumber.getText().toString();
        if (mMode != EDIT_MODE.EDIT) {
            FormattedNumber number = new FormattedNumber(phone);
            // An empty or invalid number puts the error on the input layout and keeps the screen
            // open with nothing returned.
            if (TextUtils.isEmpty(phone) || !number.isValid()) {
                mBinding.blacklistPhoneNumberInput.setError(getString(R.string.invalid_number));
                return;
            }
            phone = number.getCountryNumber();
        }
        Intent data = new Intent();
        data.putExtra(RESULT_EXTRA_PHONE, phone);
        data.putExtra(RESULT_EXTRA_NAME, mBinding.blacklistCallerName.getText().toString().trim());
        // The selected position indexes the values array, so the result carries the stored
        // category value, not the label shown.
        data.putExtra(RESULT_EXTRA_CATEGORY, mCategoryValues.get(mBinding.blacklistCategory.getSelectedItemPosition()));
        data.putExtra(RESULT_EXTRA_COMMENTS, mComments);
        setResult(mMode == EDIT_MODE.EDIT ? RESULT_ENTRY_UPDATED : RESULT_ENTRY_ADDED, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, any other result code, or a null data intent leaves the form
        // unchanged.
        if (requestCode == REQUEST_SELECT_CONTACT && resultCode == RESULT_OK && data != null) {
            // Clears an earlier invalid-number error, since the number field is about to be
            // replaced from the chosen contact.
            mBinding.blacklistPhoneNumberInput.setError(null);
            fillFromContact(Parcels.unwrap(data.getParcelableExtra(AbsContactsFragment.CONTACT_EXTRA)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
