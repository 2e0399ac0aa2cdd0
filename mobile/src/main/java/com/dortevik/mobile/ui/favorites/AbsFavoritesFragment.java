/*
 * Shows favorite contacts in a three-column grid, loaded through the contacts manager and
 * refreshed by event-bus notices. Loading is asynchronous: retrieveFavContactsFromContactManager
 * asks the manager, and onContactGetFavoritesEvent passes the reply to updateFavorites, which
 * swaps the adapter data and toggles the empty image. Adds and deletes also go through the
 * manager, and their success events start a new fetch rather than editing the list locally. A long
 * press starts a multi-select action mode whose delete shows an undo snackbar, and the floating
 * button opens a contact picker whose result is added as a favorite. Subclasses decide what a
 * plain tap does through onContactSelected.
 */
package com.dortevik.mobile.ui.favorites;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dortevik.android.asl.events.ContactAddFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactDeleteFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactGetFavoritesEvent;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.mobile.OomaMobileApp;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.BaseFragment;
import com.dortevik.mobile.ui.ContactsPermissionAwareContent;
import com.dortevik.mobile.ui.ContactsPermissionAwareContentImpl;
import com.dortevik.mobile.ui.contacts.SelectContactsActivity;
import com.dortevik.mobile.ui.fab.FabControllerHolder;
import com.dortevik.mobile.ui.fab.FabType;
import com.dortevik.mobile.ui.fab.IFabClickListener;
import com.dortevik.mobile.ui.fab.IFabController;
import com.dortevik.mobile.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public abstract class AbsFavoritesFragment extends BaseFragment implements FavoritesAdapter.OnItemClickListener, IFabClickListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int PICK_CONTACT = 1;

    private static final int GRID_COLUMNS = 3;
    /**
     * Passed to Snackbar.make as a custom duration in milliseconds, so the undo action stays for
     * five seconds.
     */
    private static final int SNACK_BAR_DURATION = 5000;
    private IFabController mFabController;
    /**
     * Starts empty and is handed to the adapter in onCreateView; updateFavorites later replaces it
     * with the list from each fetch event.
     */
    private ArrayList<ContactModel> mContacts;
    private FavoritesAdapter mAdapter;

    protected FrameLayout mRootView;
    private ImageView mEmptyView;
    private Snackbar mSnackBar;
    /**
     * Set by fabClick and read by the content-request action, so that the next content request
     * skips one reload after the picker was opened; the add success event fetches the list
     * instead.
     */
    private boolean mIsPickContact;

    /**
     * Non-null only while the multi-select mode is active: onCreateActionMode sets it and
     * onDestroyActionMode clears it, and tap handling branches on it.
     */
    private ActionMode mActionMode;

    /**
     * Built in onCreateView, so onStart and onResume depend on the view having been created first.
     */
    protected ContactsPermissionAwareContent permissionAwareContentDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView builds the adapter around it.
        mContacts = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be a BaseActivity; when it has no permissions checker, the choice between
        // loading content and showing the permission view is skipped.
        PermissionsChecker checker = ((BaseActivity) getActivity()).getPermissionsChecker();
        if(checker != null) {
            permissionAwareContentDelegate.eitherRequestContentOrShowPermissionView(checker);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionsChecker checker = ((BaseActivity) getActivity()).getPermissionsChecker();
        if (checker != null) {
            permissionAwareContentDelegate.updateViewsIfNeeded(checker);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on stop so that the undo action cannot run while the fragment is not visible.
        if (mSnackBar != null && mSnackBar.isShown()) {
            mSnackBar.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // Only a host that exposes a FAB controller gets the listener; otherwise mFabController
        // stays null, which onDestroyView checks for.
        if (activity instanceof FabControllerHolder) {
            mFabController = ((FabControllerHolder) activity).getFabController();
            mFabController.registerFabClickListener(FabType.FAVORITES, this);
        }
    }

    @Override
    public void fabClick() {
        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
        // Raised before the picker starts so that the content request after its return does not
        // reload; the added contact arrives through the add success event.
        mIsPickContact = true;
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.fragment_favorites, container, false);

        // At first the adapter holds the same list instance as mContacts.
        mAdapter = new FavoritesAdapter(getActivity(), mContacts, this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), GRID_COLUMNS);
        RecyclerView recyclerView = mRootView.findViewById(R.id.favorites_recycler_view);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        View noPermissionsView = mRootView.findViewById(R.id.favorites_contacts_no_permissions_view);
        mEmptyView = mRootView.findViewById(R.id.favorites_empty_view);
        permissionAwareContentDelegate = new ContactsPermissionAwareContentImpl.Builder()
                .emptyView(mEmptyView)
                .contentView(recyclerView)
                .requestPermissionView(noPermissionsView)
                .showFabAction(() -> {
                    mFabController.prepareFab(FabType.FAVORITES);
                    // These builder actions are Kotlin function types, so each lambda returns
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }).requestContentAction(() -> {
                    // Skips at most one fetch after the picker; the flag is cleared whether or not
                    // the fetch ran, so the next request loads normally.
                    if(!mIsPickContact) {
                        retrieveFavContactsFromContactManager();
                    }
                    mIsPickContact = false;
                    return Unit.INSTANCE;
                }).build();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // The guard is needed because EventBus rejects registering the same subscriber twice, and
        // onCreateView can run again for the same fragment instance.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onActivityCreated and the bus registration made in
        // onCreateView, so neither FAB clicks nor events reach a fragment without views.
        if (mFabController != null) {
            mFabController.unregisterFabClickListener(FabType.FAVORITES);
        }

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Fire-and-forget: the list comes back later as a ContactGetFavoritesEvent, handled by
     * onContactGetFavoritesEvent.
     */
    private void retrieveFavContactsFromContactManager() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IContactsManager contactsManager = (IContactsManager) serviceManager.getManager("contacts");
        contactsManager.getFavoritesListAsync();
    }

    @Override
    public void onItemClick(ContactModel contact, int position) {
        // During the action mode a tap only toggles selection; otherwise the contact opens through
        // the subclass, and only when checkSelfPermission returns 0 for READ_CONTACTS.
        if (mActionMode != null) {
            selectContact(contact, position);
        } else {
            BaseActivity baseActivity = (BaseActivity)getActivity();
            PermissionsChecker checker = baseActivity.getPermissionsChecker();
            if (checker.checkSelfPermission(new String[] { Manifest.permission.READ_CONTACTS },
                    0, null) == 0)
            {
                onContactSelected(contact);
            }
        }
    }

    @Override
    public void onItemLongClick(ContactModel contact, int position) {
        if(mActionMode == null) {
            // selectContact below acts only after onCreateActionMode has stored the mode; if the
            // mode is already running, the long press just toggles this item.
            getActivity().startActionMode(mActionModeCallback);
        }

        selectContact(contact, position);
    }

    private void selectContact(ContactModel contact, int position) {
        if (mActionMode != null) {
            // Toggle: a selected contact becomes unselected and the reverse. With, say, 2
            // selected, the title reads "2"; when the count drops to 0 the mode finishes, and
            // onDestroyActionMode then clears the selection.
            mAdapter.setItemSelected(contact, !mAdapter.isItemSelected(contact));
            mAdapter.notifyItemChanged(position);
            int countSelectedItems = mAdapter.getSelectedCount();
            if (countSelectedItems > 0) {
                mActionMode.setTitle(Integer.toString(countSelectedItems));
            } else {
                mActionMode.finish();
            }
        }
    }

    /**
     * A copy of the selection taken at delete time; it outlives the action mode so that the undo
     * action can add these contacts back.
     */
    private Set<ContactModel> mDeletedContacts;

    private void showUndoSnackBar() {
        if (mDeletedContacts != null && mDeletedContacts.size() > 0) {
            int count = mDeletedContacts.size();
            // The count selects the plural form and is also formatted into the text, for example
            // "3" for three deleted contacts.
            final String message = getResources().getQuantityString(R.plurals.deleted_items, count, count);

            mSnackBar = Snackbar
                    .make(mRootView, message, SNACK_BAR_DURATION);

            mSnackBar.setAction(R.string.undo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undo adds each deleted contact back, and each add success event then fetches
                    // the list again.
                    undoRemovingContacts();
                }
            });

            mSnackBar.show();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactAddFavoriteSuccessEvent(@NonNull ContactAddFavoriteSuccessEvent contactAddFavoriteSuccessEvent) {
        // The whole list is fetched again instead of inserting the one contact locally.
        retrieveFavContactsFromContactManager();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactDeleteFavoriteSuccessEvent(@NonNull ContactDeleteFavoriteSuccessEvent contactDeleteFavoriteSuccessEvent) {
        // A delete success likewise triggers a full fetch, so the grid updates once the manager
        // confirms.
        retrieveFavContactsFromContactManager();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGetFavoritesEvent(@NonNull ContactGetFavoritesEvent contactGetFavoritesEvent) {
        updateFavorites(contactGetFavoritesEvent.getContactModelList());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactUpdEvent(@NonNull ContactUpdEvent contactUpdEvent) {
        Activity activity = getActivity();
        // A contact update only closes the action mode, and only when the application reports
        // being in the background; in the foreground the selection is kept.
        if (mActionMode != null && activity != null) {
            boolean isInBackground = ((OomaMobileApp) activity.getApplication()).isAppInBackground();
             if (isInBackground) {
                 mActionMode.finish();
             }
        }
    }

    private void updateFavorites(ArrayList<ContactModel> favoriteList) {
        // A null list is ignored and the previous data stays; otherwise the empty image is shown
        // exactly when the adapter has no items.
        if (favoriteList != null) {
            mContacts = favoriteList;
            mAdapter.setData(mContacts);
            mEmptyView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Storing the mode here is what makes later taps toggle selection instead of opening
            // contacts.
            mActionMode = actionMode;
            initDeleteBtn(menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false means the menu was not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // The order matters: removeContact copies the selection into mDeletedContacts
                    // before showUndoSnackBar reads it, and finishing last clears the adapter
                    // selection through onDestroyActionMode.
                    removeContact();
                    showUndoSnackBar();
                    actionMode.finish();

                    return true;
                default:
                    // Any other item is reported as handled too.
                    return true;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Clears the selection and redraws every cell so check marks turn back into photos;
            // the host is cast to HomeActivity to release its action mode.
            mAdapter.removeSelection();
            mAdapter.notifyDataSetChanged();
            mActionMode = null;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((HomeActivity) activity).releaseActionMode();
            }
        }

        private void initDeleteBtn(Menu menu) {
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.menu_favorites, menu);
        }
    };

    private void removeContact() {

        // A copy is needed because the adapter's live set is cleared just below and again in
        // onDestroyActionMode; without it, undo would find an empty set. The cast is needed
        // because HashSet.clone returns Object.
        mDeletedContacts = (HashSet<ContactModel>) mAdapter.getSelectedItems().clone();

        ServiceManager serviceManager = ServiceManager.getInstance();
        IContactsManager contactsManager = (IContactsManager) serviceManager.getManager("contacts");

        if (mDeletedContacts.size() > 0) {
            for (ContactModel deletedContact : mDeletedContacts) {
                // One asynchronous delete per contact; each success event triggers a full fetch,
                // so the grid is not edited locally.
                contactsManager.deleteContactFromFavoritesAsync(deletedContact);
            }
            mAdapter.removeSelection();
            // The selection was just cleared, so the title becomes "0" before the mode finishes.
            mActionMode.setTitle(Integer.toString(mAdapter.getSelectedCount()));
        }
    }

    private void undoRemovingContacts() {
        if (mDeletedContacts != null && mDeletedContacts.size() > 0) {
            for (ContactModel deletedContact : mDeletedContacts) {
                addFavoriteToContactManager(deletedContact);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the contact as a Parceler-wrapped parcelable under
                // "contact_extra"; Parcels.unwrap restores the model.
                Parcelable contactParcel = data.getParcelableExtra("contact_extra");
                ContactModel contactModel = Parcels.unwrap(contactParcel);
                if (contactModel != null) {
                    addFavoriteToContactManager(contactModel);
                }
            } else {
                // On cancel the flag is cleared so that the next content request loads the list
                // again.
                mIsPickContact = false;
            }
        }
    }

    /**
     * Asynchronous; success arrives as ContactAddFavoriteSuccessEvent, which triggers a fetch.
     */
    private void addFavoriteToContactManager(ContactModel contactModel) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IContactsManager contactsManager = (IContactsManager) serviceManager.getManager("contacts");
        contactsManager.addContactToFavoritesAsync(contactModel);
    }

    /**
     * Handle contact selection event
     * @param contact {@link ContactModel} item (contact) to be handled
     */
    protected abstract void onContactSelected(ContactModel contact);
}
