/*
 * Shows the device contacts in a searchable, sectioned list and reports a tapped contact to the
 * host activity. onCreateView builds the list, the adapter, a search view and a permission-aware
 * delegate, and registers on the event bus. On start and resume the delegate decides whether to
 * load contacts or show the permission view. Loading goes through searchContactsByFilter, whose
 * asynchronous answer returns as a ContactGetListEvent and replaces the adapter data. The search
 * text in mCurFilter drives every reload, is saved across recreation, and decides which incoming
 * lists are accepted; subclasses inflate the menu and call attachSearchViewToMenu.
 */
package com.dortevik.mobile.ui.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.events.ContactGetListEvent;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICommonContactsManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.BaseFragment;
import com.dortevik.mobile.ui.ContactsPermissionAwareContent;
import com.dortevik.mobile.ui.ContactsPermissionAwareContentImpl;
import com.dortevik.mobile.ui.KeyboardStateLayout;
import com.dortevik.mobile.ui.fab.FabControllerHolder;
import com.dortevik.mobile.ui.fab.FabType;
import com.dortevik.mobile.ui.fab.IFabClickListener;
import com.dortevik.mobile.ui.fab.IFabController;
import com.dortevik.mobile.utilities.SystemUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsContactsFragment extends BaseFragment
        implements SearchView.OnQueryTextListener, IFabClickListener {

    /**
     * Key for the CONTACT_MODE in the fragment arguments; SelectContactsActivity reads its intent
     * extra under the same key.
     */
    public static final String CONTACT_BUNDLE_ARGS = "contact_bundle_args";
    /**
     * Extra key under which a chosen contact is returned in a result intent.
     */
    public static final String CONTACT_EXTRA = "contact_extra";
    public static final String CONTACT_CALLLOGS = "contact_call_logs";
    private static final String SEARCH_QUERY = "search_query";
    /**
     * Tags requests made here so onContactGetListEvent can tell its own answers from other lists.
     */
    private static final int GET_CONTACTS_REQUEST_CODE = 1;

    protected KeyboardStateLayout mRootView;
    protected ListView mContactsList;
    protected View mRequestPermissionView;
    protected ImageView mEmptyView;
    protected SearchView mSearchView;
    protected String mCurFilter;

    /**
     * Holds the last accepted list; a new list replaces it rather than being merged into it.
     */
    protected ArrayList<ContactModel> mContacts;
    protected ContactsAdapter mAdapter;
    protected OnContactClickListener mOnContactClickListener;
    private IFabController mFabController;

    protected ContactsPermissionAwareContent permissionAwareContentDelegate;

    /**
     * Read from the arguments in onCreate; getScreenTitle switches on it.
     */
    protected CONTACT_MODE mCurrScreen;

    public enum CONTACT_MODE {
        HOME, FAVOURITES, PROFILE, BLACKLIST
    }

    public interface OnContactClickListener {
        void onContactClick(ContactModel contactModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCurrScreen = (CONTACT_MODE) args.getSerializable(CONTACT_BUNDLE_ARGS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restores the search text stored by onSaveInstanceState; it stays null if none was saved.
        if (savedInstanceState != null) {
            mCurFilter = savedInstanceState.getString(SEARCH_QUERY);
        }
        final FragmentActivity activity = getActivity();

        // The FAB is wired only when the host holds a controller; otherwise mFabController stays
        // null and the showFab action does nothing.
        if (activity instanceof FabControllerHolder) {
            FabControllerHolder controllerHolder = (FabControllerHolder) activity;
            mFabController = controllerHolder.getFabController();
            mFabController.registerFabClickListener(FabType.CONTACTS, this);
        }
        // The host activity must implement OnContactClickListener, or this cast throws
        // ClassCastException; list taps are forwarded to it.
        mOnContactClickListener = (OnContactClickListener) activity;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(getScreenTitle());
        // The delegate already exists because onCreateView runs before onStart; with no
        // permissions checker, nothing is loaded or shown here.
        PermissionsChecker checker = ((BaseActivity) getActivity()).getPermissionsChecker();
        if (checker != null) {
            permissionAwareContentDelegate.eitherRequestContentOrShowPermissionView(checker);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionsChecker checker = ((BaseActivity) getActivity()).getPermissionsChecker();
        if (checker != null) {
            // On resume the delegate only refreshes the views for the current permission state,
            // whereas onStart may also request the content.
            permissionAwareContentDelegate.updateViewsIfNeeded(checker);
        }
    }

    protected String getScreenTitle() {
        String title;
        // PROFILE and any other mode fall to the default and get an empty title.
        switch (mCurrScreen) {
            case HOME:
                title = getString(R.string.contacts);
                break;
            case FAVOURITES:
                title = getString(R.string.favorites_add_contact);
                break;
            case BLACKLIST:
                title = getString(R.string.blacklist_choose_contact);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the search view's window token to hide the soft keyboard, so it does not stay open
        // after the screen leaves view.
        SystemUtils.hideKeyboard(mSearchView.getWindowToken(), getActivity());
    }

    @Override
    public void fabClick() {
        FragmentActivity activity = getActivity();
        // Starts adding a new contact with no prefilled data, handing over the error text for the
        // case that no contacts app can take it.
        ContactUtils.addToContacts(((BaseActivity) activity).getPermissionsChecker(),
                activity, null, getString(R.string.error_no_contacts_app));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null filter is not written, so the restore in onActivityCreated yields null again.
        if (mCurFilter != null) {
            outState.putString(SEARCH_QUERY, mCurFilter);
        }
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = (KeyboardStateLayout) inflater.inflate(R.layout.fragment_contact, container,
                false);

        // The adapter gets this same list instance; later lists replace both the field and the
        // adapter data through setData.
        mContacts = new ArrayList<>();
        mAdapter = new ContactsAdapter(getActivity(), mContacts);

        mContactsList = (ListView) mRootView.findViewById(R.id.personal_contacts_list_view);
        setupContactsListView();

        // Created in code rather than from the layout, and later placed in the menu by
        // attachSearchViewToMenu.
        mSearchView = new SearchView(getActivity());
        setupSearchView(mSearchView);

        mRequestPermissionView = mRootView
                .findViewById(R.id.personal_contacts_no_permissions_view);
        mEmptyView = (ImageView) mRootView.findViewById(R.id.personal_contacts_empty);

        // The delegate switches between the list, the empty image and the permission view; the
        // lambdas return Unit.INSTANCE because the builder takes Kotlin functions.
        permissionAwareContentDelegate = new ContactsPermissionAwareContentImpl.Builder()
                .emptyView(mEmptyView)
                .contentView(mContactsList)
                .requestPermissionView(mRequestPermissionView)
                .emptyViewEnabledAction(emptyEnabled -> {
                    // The empty image is the list's empty view only while the delegate enables it;
                    // otherwise the list has no empty view.
                    if (emptyEnabled) {
                        mContactsList.setEmptyView(mEmptyView);
                    } else {
                        mContactsList.setEmptyView(null);
                    }
                    return Unit.INSTANCE;
                })
                .showFabAction(() -> {
                    if (mFabController != null) {
                        mFabController.prepareFab(FabType.CONTACTS);
                    }
                    return Unit.INSTANCE;
                })
                .requestContentAction(() -> {
                    // Loading always uses the current filter, so a restored search is applied
                    // again.
                    searchContactsByFilter(mCurFilter);
                    return Unit.INSTANCE;
                })
                .build();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view from failing.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onActivityCreated and onCreateView, so no FAB clicks or
        // events reach a fragment whose views are gone.
        if (mFabController != null) {
            mFabController.unregisterFabClickListener(FabType.CONTACTS);
        }
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGetListEvent(ContactGetListEvent event) {
        ArrayList<ContactModel> contactList = event.getContactModelList();
        int requestCode = event.getRequestCode();
        // Accepts lists tagged with this fragment's request code or with -1; null lists are
        // ignored.
        if (requestCode == GET_CONTACTS_REQUEST_CODE || requestCode == -1) {
            if (contactList != null) {
                // While a filter is set, only filtered lists are taken, so a plain list does not
                // overwrite search results; e.g. with filter "an" an unfiltered event is dropped,
                // while with an empty filter the same event is applied.
                if (event.isFiltered() || TextUtils.isEmpty(mCurFilter)) {
                    mContacts = contactList;
                    mAdapter.setData(contactList);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactUpdEvent(ContactUpdEvent event) {
        // Any contact change reloads with the current filter; the new list arrives through
        // onContactGetListEvent.
        searchContactsByFilter(mCurFilter);
    }

    protected void attachSearchViewToMenu(Menu menu, SearchView view) {
        // Does nothing until mSearchView exists; the passed view becomes the item's action view.
        if (mSearchView != null) {
            MenuItem searchItem = menu.findItem(R.id.search_view);
            // If the menu lacks the search_view item, a plain item titled with the platform search
            // label is added instead.
            if (searchItem == null) {
                searchItem = menu.add(getString(android.R.string.search_go));
            }

            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchItem.setActionView(view);

            // With a saved filter, the search view is expanded and the query is set and submitted,
            // so onQueryTextSubmit then clears focus.
            if (!TextUtils.isEmpty(mCurFilter)) {
                mSearchView.setIconified(false);
                mSearchView.setQuery(mCurFilter, true);
            }
        }
    }

    protected void setupSearchView(SearchView searchView) {
        // The query is set before this fragment becomes the listener, so this initial text does
        // not trigger onQueryTextChange.
        searchView.setQuery(mCurFilter, false);
        searchView.setQueryHint(getString(R.string.search_hint));
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(ContextCompat
                .getColor(getActivity(), R.color.dark_grey_text));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.common_text_color));
        // Sets a private TextView field by reflection to use a custom cursor drawable; if the
        // field is absent or inaccessible, the error is logged and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchAutoComplete ,R.drawable.shape_search_cursor);
        } catch (Exception e) {
            ASLog.e("Can't set custom cursor color for SearchView");
        }
        searchView.setOnQueryTextListener(this);
    }

    protected void setCurPropertiesToSeacrhView(boolean isIconified) {
        // Lets subclasses choose the expanded state and submit the current filter again.
        mSearchView.setIconified(isIconified);
        mSearchView.setQuery(mCurFilter, true);
    }

    /*OnQueryTextListener*/
    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the search filter and run a new query with this filter.
        String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // newFilter is null for empty text, so saving and the check in onContactGetListEvent treat
        // a cleared box as no filter.
        mCurFilter = newFilter;
        searchContactsByFilter(newFilter);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The search already ran on each text change, so submitting only drops focus.
        mSearchView.clearFocus();
        return true;
    }

    /**
     * Asks the contacts manager asynchronously for the list, ordered by sort key, with fixed
     * filter conditions; a null filter is passed on as is, and the answer comes back as a
     * ContactGetListEvent carrying GET_CONTACTS_REQUEST_CODE.
     */
    protected void searchContactsByFilter(String queryFilter) {
        ((IContactsManager) ServiceManager.getInstance().getManager("contacts"))
                .getFilteredContactsAsync(queryFilter, new ICommonContactsManager.FilterConditions(
                        false, true, true, false, false, false, false), ICommonContactsManager
                        .SortType.ALPHABET_SORT_KEY, GET_CONTACTS_REQUEST_CODE);
    }

    /*Setup*/
    private void setupContactsListView() {
        mContactsList.setAdapter(mAdapter);
        mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The adapter item at the tapped row goes to the host activity.
                mOnContactClickListener.onContactClick(mAdapter.getItem(pos));
            }
        });
        mContactsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on touch only when the list has rows; returning false lets
                // the list still scroll and handle clicks.
                if (((ListView)view).getCount() > 0) {
                    SystemUtils.hideKeyboard(view.getWindowToken(), view.getContext());
                }
                return false;
            }
        });
    }

    /**
     * Subclasses may return another menu resource.
     */
    protected int menuToInflate() {
        return R.menu.menu_contact;
    }
}
