/*
 * Lets the user pick phone contacts and upload them. onStart subscribes to events and, once the
 * contacts permission is granted, asks the contacts manager for all contacts.
 * onContactGetListEvent fills mContacts and the list in the same order. The button collects the
 * checked rows by position, shows a progress dialog and starts the upload; onContactUploadedEvent
 * closes the dialog and reports the count. Events are received only between onStart and onStop.
 */
package com.dortevik.mobile.ui.contacts;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortevik.android.asl.events.ContactGetListEvent;
import com.dortevik.android.asl.events.ContactUploadedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.BaseFragment;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The phone's contacts with a check box each; the button uploads the checked ones to the account
 * and tells how many made it. The contacts are read once the contacts permission is granted.
 */
public class UploadContactsFragment extends BaseFragment {

    /**
     * Row i of the list is always mContacts.get(i), since both are filled together;
     * uploadCheckedContacts relies on this order to map checked positions back to contacts.
     */
    private final ArrayList<ContactModel> mContacts = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mList;
    private View mEmptyView;
    private Button mUploadButton;
    private MaterialDialogFragment mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_contacts, container, false);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice);
        mList = view.findViewById(R.id.upload_contacts_list);
        mList.setAdapter(mAdapter);
        // The button is enabled only while at least one row is checked; each tap rechecks the
        // count.
        mList.setOnItemClickListener((parent, item, position, id) -> mUploadButton.setEnabled(mList.getCheckedItemCount() > 0));
        mEmptyView = view.findViewById(R.id.upload_contacts_empty);
        mUploadButton = view.findViewById(R.id.upload_contacts_button);
        mUploadButton.setOnClickListener(v -> uploadCheckedContacts());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerSubscriber(this);
        // A grant given later makes the activity load all contacts; the list arrives below.
        ContactUtils.requestPermissions(((BaseActivity) requireActivity()).getPermissionsChecker(), true,
                (requestCode, permissions, granted) -> {
                    if (granted) {
                        // The list comes back later as a ContactGetListEvent.
                        getContactsManager().getAllContactsAsync();
                    }
                });
    }

    @Override
    public void onStop() {
        unregisterSubscriber(this);
        super.onStop();
    }

    private IContactsManager getContactsManager() {
        return (IContactsManager) ServiceManager.getInstance().getManager("contacts");
    }

    private void uploadCheckedContacts() {
        ArrayList<ContactModel> checked = new ArrayList<>();
        SparseBooleanArray positions = mList.getCheckedItemPositions();
        // Unset positions in the SparseBooleanArray read as false. For example, rows 0 and 2
        // checked out of three give contacts 0 and 2.
        for (int i = 0; i < mContacts.size(); i++) {
            if (positions.get(i)) {
                checked.add(mContacts.get(i));
            }
        }
        // Disabled during the upload so a second tap cannot start another; the progress dialog is
        // kept so it can be closed when the result arrives.
        mUploadButton.setEnabled(false);
        mProgressDialog = MaterialDialogFragment.createProgressDialog(requireContext(), null, getString(R.string.dlg_msg_please_wait));
        mProgressDialog.show(getParentFragmentManager());
        getContactsManager().uploadContactsAsync(checked);
    }

    /** The unfiltered list of all contacts (request code -1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGetListEvent(ContactGetListEvent event) {
        if (event.getRequestCode() != -1 || event.isFiltered() || event.getContactModelList() == null) {
            return;
        }
        // The list is replaced, not appended to. Choices are cleared because old checked positions
        // would point at different contacts in the new list.
        mContacts.clear();
        mContacts.addAll(event.getContactModelList());
        ArrayList<String> names = new ArrayList<>();
        for (ContactModel contact : mContacts) {
            names.add(contact.getName());
        }
        mList.clearChoices();
        mAdapter.clear();
        mAdapter.addAll(names);
        // Nothing is checked after a reload, so the button starts disabled.
        mUploadButton.setEnabled(false);
        mEmptyView.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactUploadedEvent(ContactUploadedEvent event) {
        if (mProgressDialog != null) {
            // Allows state loss since the event can arrive after the activity has saved its state.
            // Clearing the field makes a second event skip the dismiss.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
        // Unchecks every row and redraws them; the button stays disabled until a row is tapped
        // again.
        mList.clearChoices();
        mAdapter.notifyDataSetChanged();
        // The count both picks the plural form and fills it in: 1 gives the singular text, 5 gives
        // the plural text with 5.
        int uploaded = event.getUploadedContactsSize();
        MaterialDialogFragment.createDialog(
                getResources().getQuantityString(R.plurals.upload_contacts_uploaded, uploaded, uploaded),
                getString(R.string.ok), null).show(getParentFragmentManager());
    }
}
