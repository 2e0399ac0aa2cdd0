/*
 * Reads the device address book through the ContactsContract provider and turns the rows into
 * ContactModel objects for list, search, number lookup and favorites requests. Each synchronous
 * query method has an async twin that runs it inside a WorkerJob and posts the result on the event
 * bus in onJobFinish. Favorites are stored through the model_storage manager, keyed by contact
 * lookup key and scoped to the current account's login and extension. A ContentObserver on the
 * contacts URI posts ContactUpdEvent and re-validates the stored favorites on every address-book
 * change. Extension and bridge-number lookups are left to subclasses through the abstract methods.
 */
package com.dortevik.android.asl.managers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.dortevik.android.asl.dto.CallInitialInfoDto;
import com.dortevik.android.asl.events.ContactAddFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactDeleteFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactErrEvent;
import com.dortevik.android.asl.events.ContactGetByIdKeyEvent;
import com.dortevik.android.asl.events.ContactGetByNumberEvent;
import com.dortevik.android.asl.events.ContactGetFavoritesEvent;
import com.dortevik.android.asl.events.ContactGetListEvent;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.events.ContactsWithFavoritesReceivedEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICommonContactsManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.ContactIdentifier;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.FavoriteModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.models.webapi.ExtensionsModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.CollectionUtils;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

abstract class AbsContactsManager extends AbsManager implements IContactsManager {
	/*
	 * Fields
	 */
	private static final String CONTACTS_GETTING_JOB_TAG = "contacts_getting_tag";
	/**
	 * Tag and group for unfiltered list requests; getContactsAsync appends the request code to
	 * both when it is not -1, so different callers get distinct jobs.
	 */
	private static final String CONTACTS_GETTING_JOB_GROUP_ID = "contacts_getting_group";

	/**
	 * Tag used instead of the unfiltered one whenever the search text is non-empty, so filtered
	 * and unfiltered requests never share a tag.
	 */
	private static final String CONTACTS_GETTING_FILTERED_JOB_TAG = "contacts_getting_filtered_tag";
	private static final String CONTACTS_GETTING_FILTERED_JOB_GROUP_ID = "contacts_getting_filtered_group";

	/**
	 * Group id shared by every favorites refresh triggered from the content observer.
	 */
	private static final String UPDATE_FAVORITES_JOB_GROUP_ID = "update_favorites_group";

	/**
	 * Stays null until READ_CONTACTS is granted and registration succeeds; the null check in
	 * registerContactsChangesObserver relies on it to avoid registering twice.
	 */
	private ContentObserver mContentObserver;


	/*
	 * Constructors
	 */
	AbsContactsManager(Context context) {
		// Registration runs right after the base setup, so a manager created before the permission
		// is granted has no observer until registerContactsChangesObserver is called again.
		super(context);
		registerContactsChangesObserver();
	}

	@Override
	public void registerContactsChangesObserver() {
		// Both conditions must hold: without READ_CONTACTS the provider would refuse the observer,
		// and a non-null observer means one is already registered.
		if ((PermissionsChecker.checkSelfPermission(getContext(), new String[]{Manifest.permission.READ_CONTACTS}) == PackageManager.PERMISSION_GRANTED)
				&& (mContentObserver == null)) {
			// A null Handler is passed, so onChange is not posted to any specific looper.
			mContentObserver = new ContentObserver(null) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					getEventBus().post(new ContactUpdEvent());
					// Every change also rebuilds the stored favorites, so renamed or deleted
					// contacts are reflected there as well as in any open list.
					updateFavoritesAsync();
				}
			};
			// notifyForDescendants is true, so changes under any child URI of Contacts.CONTENT_URI
			// also fire onChange.
			getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mContentObserver);
		}
	}

	/*
	 * Interface Methods
	 */
	@Override
	public void getAllContactsAsync() {
		// Null filter with -1 selects the plain unfiltered tag and group, and the result is sorted
		// with the contacts' natural ordering.
		getContactsAsync(null, new ICommonContactsManager.FilterConditions(), ICommonContactsManager.SortType.ALPHABET_SORT_KEY, -1);
	}

	@Override
	public HashMap<String, ContactModel> getAllNumbersWithContacts() {
		return getAllNumbersWithContacts(false);
	}

	/**
	 * Builds a map from country-format number to its contact, used for quick caller lookups;
	 * numbers of any other type, such as emails (type 1), are never added.
	 */
	@Override
	public HashMap<String, ContactModel> getAllNumbersWithContacts(boolean isExtensionsIncluded) {
		HashMap<String, ContactModel> dict = new HashMap<>();
		IConfigurationManager configurationManager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
		ConfigurationModel configurationModel = configurationManager.getConfiguration();
		ICommonContactsManager.FilterConditions conditions = getDefaultFilterConditions();
		conditions.setWithDirectNumbers(isExtensionsIncluded);
		// SortType.NONE gives no SQL ORDER BY, so map filling follows the provider's own row
		// order.
		ArrayList<ContactModel> contacts = getContacts(null, conditions, ICommonContactsManager.SortType.NONE);

		for (ContactModel contactModel : contacts) {
			ArrayList<NumberModel> contactNumbers = contactModel.getNumbers();
			if (!SystemUtils.isListNullOrEmpty(contactNumbers)) {
				for (NumberModel numberModel : contactNumbers) {
					String fullNumber = numberModel.getNumber();
					// Normalising to COUNTRY format lets "+1 555 0100" and "5550100" collapse onto
					// one key when the formatter maps them alike.
					String phoneNumber = PhoneNumberFormatter.getNumberInFormat(fullNumber, AbsPhoneNumberFormatter.NumberFormat.COUNTRY, false);
					final int type = numberModel.getType();
					// With isolated extensions disabled, the first contact seen for a general
					// number wins; with them enabled, skipDuplicate is false and a later contact
					// overwrites the earlier one. Because && binds tighter than ||, a direct
					// number (type 3) with extensions included is always put, replacing any
					// previous owner.
					boolean skipDuplicate = !configurationModel.isIsolatedExtensionEnabled()
							&& dict.containsKey(phoneNumber);
					// 3 - direct number, 0 - general phone number
					if (type == 3 && isExtensionsIncluded
							|| type == 0
							&& !skipDuplicate) {
						dict.put(phoneNumber, contactModel);
					}
				}
			}
		}
		return dict;
	}

	/**
	 * Starting conditions for full-address-book reads; getAllNumbersWithContacts and
	 * getAllContactsWithFavoritesAsync use it, and subclasses may override it.
	 */
	@SuppressWarnings("SameParameterValue")
	protected ICommonContactsManager.FilterConditions getDefaultFilterConditions() {
		return new ICommonContactsManager.FilterConditions(false, false, false, false, false, true, true);
	}

	/**
	 * Get contacts by specified filter and filter conditions
	 *
	 * @param withFilter      - requirement about filtration
	 * @param mainFilter      - cause string
	 * @param altFilter       - cause string
	 * @param filterConditions - the conditions of getting
	 * @param sortType        - the requirement about contact sort
	 * @return ArrayList<ContactModel> - list of contacts
	 */
	ArrayList<ContactModel> getContacts(boolean withFilter, String mainFilter, String altFilter, ICommonContactsManager.FilterConditions filterConditions, ICommonContactsManager.SortType sortType) {
		// Runs one Data query for all matching MIME rows and lets ContactParser merge them per
		// contact; a missing READ_CONTACTS permission yields an empty list instead of an
		// exception.
		String[] projection = createProjection(filterConditions);
		String selection = createSelection(mainFilter, altFilter, filterConditions);
		ASLog.d("getContacts: selection " + selection);
		String sortOrder = createCursorSortOrder(sortType);
		ContentResolver cr = getContext().getContentResolver();
		ArrayList<ContactModel> contactModels = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, null, sortOrder);
			contactModels = parseCursorIntoList(cursor, filterConditions, mainFilter, altFilter, withFilter);
		} catch (SecurityException e) {
			ASLog.e("getAllNumbersWithContacts: can't get contacts: " + e.getMessage());
		} finally {
			if (cursor != null) {
				// Closing in finally releases the cursor even when parsing throws.
				cursor.close();
			}
		}
		return contactModels;
	}

	/**
	 * Columns are added only for the detail kinds the conditions ask for, keeping the projection
	 * small when labels, emails or organizations are not needed.
	 */
	private static String[] createProjection(ICommonContactsManager.FilterConditions filterConditions) {
		String[] DATA_PROJECTION =
				new String[]{
						ContactsContract.Data.DISPLAY_NAME,
						ContactsContract.Data.CONTACT_ID,
						ContactsContract.Data.LOOKUP_KEY,
						ContactsContract.Data.MIMETYPE,
						ContactsContract.Data.DATA1,
						ContactsContract.Data.DATA2,
						ContactsContract.Data.DATA3
				};

		// The list lets optional columns be appended before converting back to the array form
		// ContentResolver.query takes.
		ArrayList<String> columnsList = new ArrayList<>();
		Collections.addAll(columnsList, DATA_PROJECTION);
		if (filterConditions.withLabels()) {
			columnsList.add(ContactsContract.CommonDataKinds.Phone.TYPE);
			columnsList.add(ContactsContract.CommonDataKinds.Phone.LABEL);
		}
		if (filterConditions.withEmails()) {
			columnsList.add(ContactsContract.CommonDataKinds.Email.ADDRESS);
			if (filterConditions.withLabels()) {
				columnsList.add(ContactsContract.CommonDataKinds.Email.TYPE);
				columnsList.add(ContactsContract.CommonDataKinds.Email.LABEL);
			}
		}
		if (filterConditions.withOrganizations()) {
			columnsList.add(ContactsContract.CommonDataKinds.Organization.DATA);
		}
		return columnsList.toArray(new String[columnsList.size()]);
	}

	/**
	 * Returns null for any sort type other than ALPHABET and ALPHABET_SORT_KEY, leaving ordering
	 * to the provider; both alphabetic types sort case-insensitively by name, then by DATA1.
	 */
	private static String createCursorSortOrder(ICommonContactsManager.SortType sortType) {
		String sortOrder = null;
		if (ICommonContactsManager.SortType.ALPHABET.equals(sortType) || ICommonContactsManager.SortType.ALPHABET_SORT_KEY.equals(sortType)) {
			sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC, " + ContactsContract.Data.DATA1 + " COLLATE NOCASE ASC";
		}
		return sortOrder;
	}

	private ArrayList<ContactModel> parseCursorIntoList(Cursor cursor,
			ICommonContactsManager.FilterConditions filterConditions, String mainFilter, String altFilter, boolean withFilter) {
		// A null cursor means the provider could not be reached or permission was refused, so an
		// empty list is returned instead.
		return cursor != null ?
				new ContactParser(filterConditions, mainFilter, altFilter, withFilter).parseCursor(cursor)
				: new ArrayList<>();
	}

	@Override
	public ArrayList<ContactModel> getContacts(String mainFilter, ICommonContactsManager.FilterConditions filterConditions, ICommonContactsManager.SortType sortType) {
		long time = System.currentTimeMillis();
		String altFilter = null;
		boolean withFilter = false;
		// A null filter leaves withFilter false and altFilter null, which produces the unfiltered
		// selection.
		if (mainFilter != null) {
			//remove extra spaces at the beginning and at the end
			mainFilter = mainFilter.trim();
			// Trimming happens first, so a filter of only spaces becomes "" and counts as no
			// filter.
			withFilter = mainFilter.length() > 0;
			// When ContactUtils.matches reports no Latin letter, the text is treated as a possible
			// number: "555-12 34" becomes altFilter "5551234". Text containing a letter, such as
			// "ann", keeps altFilter null.
			if (withFilter && !ContactUtils.matches("[a-zA-Z]", mainFilter))
				altFilter = PhoneNumberUtils.stripSeparators(mainFilter);
		}
		ArrayList<ContactModel> contactModels = getContacts(withFilter, mainFilter, altFilter, filterConditions, sortType);

		// sort contacts by default sort algorithm
		if (ICommonContactsManager.SortType.ALPHABET_SORT_KEY.equals(sortType)) {
			// Runs after the SQL ORDER BY, so ALPHABET_SORT_KEY can differ from plain ALPHABET
			// when ContactModel's compareTo uses a different key.
			Collections.sort(contactModels);
		}

		ASLog.d("getContacts time - " + (System.currentTimeMillis() - time));
		return contactModels;
	}

	@SuppressWarnings("StringBufferReplaceableByString")
	private String createSelection(String mainFilter, String altFilter, ICommonContactsManager.FilterConditions filterConditions) {
		StringBuilder selection = new StringBuilder();
		selection.append(ContactsContract.Data.DISPLAY_NAME).append("<>'' AND");
		// Without altFilter, only the email, organization and name clauses carry mainFilter; phone
		// rows are selected without any text condition.
		if (TextUtils.isEmpty(altFilter)) {
			selection.append(" ( ");
			selection.append(createPhoneSelection(filterConditions.hasPhoneNumber(), null));
			if (filterConditions.withEmails()) {
				selection.append(" OR ( ").append(createEmailSelection(mainFilter)).append(" ) ");
			}
			if (filterConditions.withOrganizations()) {
				selection.append(" OR ( ").append(createOrganizationSelection(mainFilter)).append(" ) ");
			}
			selection.append(" OR ( ").append(createDisplayNameSelection(mainFilter)).append(" ) ) ");
		} else {
			// With altFilter, the first group is the same as the plain branch, and a second group
			// ORs in phone rows whose DATA1 matches the digits pattern plus unconditioned email,
			// organization and name rows.
			selection.append(" ((");
			selection.append(createPhoneSelection(filterConditions.hasPhoneNumber(), null));
			if (filterConditions.withEmails()) {
				selection.append(" OR ( ").append(createEmailSelection(mainFilter)).append(" ) ");
			}
			if (filterConditions.withOrganizations()) {
				selection.append(" OR ( ").append(createOrganizationSelection(mainFilter)).append(" ) ");
			}
			selection.append(" OR ( ").append(createDisplayNameSelection(mainFilter)).append(" )) ");
			selection.append("OR ( ");
			selection.append(createPhoneSelection(filterConditions.hasPhoneNumber(), altFilter));
			if (filterConditions.withEmails()) {
				selection.append(" OR ( ").append(createEmailSelection(null)).append(" ) ");
			}
			if (filterConditions.withOrganizations()) {
				selection.append(" OR ( ").append(createOrganizationSelection(null)).append(" ) ");
			}
			selection.append(" OR ( ").append(createDisplayNameSelection(null)).append(" )");
			selection.append(")");
			selection.append(")");
		}
		return selection.toString();
	}

	/**
	 * Selects phone rows, optionally only for contacts flagged with HAS_PHONE_NUMBER, and
	 * optionally matching altFilter in DATA1.
	 */
	protected String createPhoneSelection(boolean withPhonesOnly, String altFilter) {
		String selection = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' ";
		if (withPhonesOnly) {
			selection += " AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '1' ";
		}
		if (!TextUtils.isEmpty(altFilter)) {
			// replace("", "%") puts % between every character and at both ends, so "5551" becomes
			// "%5%5%5%1%" and matches stored numbers that contain separators between the digits,
			// such as "555-1".
			selection += " AND " + ContactsContract.Data.DATA1 + " LIKE '" + altFilter.replace("", "%") + "' ";
		}
		return selection;
	}

	private String createEmailSelection(String mainFilter) {
		String emailSelection = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";
		if (!TextUtils.isEmpty(mainFilter)) {
			// Single quotes are doubled for the SQL literal, so "o'neil" is searched as
			// '%o''neil%' and matches anywhere in the address.
			emailSelection += " AND " + ContactsContract.Data.DATA1 + " LIKE '%" + mainFilter.replace("'", "''") + "%'";
		}
		return emailSelection;
	}

	private String createOrganizationSelection(String mainFilter) {
		String organizationSelection = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'";
		if (!TextUtils.isEmpty(mainFilter)) {
			organizationSelection += " AND " + ContactsContract.Data.DATA1 + " LIKE '%" + mainFilter.replace("'", "''") + "%'";
		}
		return organizationSelection;
	}

	/**
	 * StructuredName rows are used for name matching because each contact has one, so a name hit
	 * adds one row per contact rather than one per phone or email.
	 */
	protected String createDisplayNameSelection(String mainFilter) {
		String displayNameSelection = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
		if (!TextUtils.isEmpty(mainFilter)) {
			displayNameSelection += " AND " + ContactsContract.Data.DISPLAY_NAME + " LIKE '%" + mainFilter.replace("'", "''") + "%'";
		}
		return displayNameSelection;
	}

	@Override
	public void getFilteredContactsAsync(String filter, ICommonContactsManager.FilterConditions filterConditions, ICommonContactsManager.SortType sortType, int requestCode) {
		// Same job path as getAllContactsAsync; a non-empty filter switches to the filtered tag
		// and group, and requestCode is echoed in ContactGetListEvent.
		getContactsAsync(filter, filterConditions, sortType, requestCode);
	}

	@Override
	public void getAllContactsWithFavoritesAsync() {
		// The two lists are read one after the other on the worker thread and posted together, so
		// the receiver gets favorites and contacts from the same run.
		performJob(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					private ArrayList<ContactModel> mFavorites;
					private ArrayList<ContactModel> mContacts;

					@Override
					public void onJobRun() {
						// Passing true drops favorites whose contact has no phone number, since
						// only phone rows are loaded for them.
						mFavorites = getFavorites(true);
						ICommonContactsManager.FilterConditions conditions = getDefaultFilterConditions();
						mContacts = getContacts(null, conditions, ICommonContactsManager.SortType.ALPHABET_SORT_KEY);
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(new ContactsWithFavoritesReceivedEvent(mFavorites, mContacts));
					}
				})
				.build());
	}

	/**
	 * Get the contact list by filter ans send this list the contact manager's Bus
	 *
	 * @param filter          - string of filter
	 * @param filterConditions - conditions of filter
	 * @param sortType        - requirement about contact sort
	 * @param requestCode     - request code
	 */
	private void getContactsAsync(String filter, ICommonContactsManager.FilterConditions filterConditions, ICommonContactsManager.SortType sortType, int requestCode) {
		// withFilter is taken from the raw filter, so " " counts as filtered here even though
		// getContacts trims it to an empty search.
		final boolean withFilter = !TextUtils.isEmpty(filter);
		String tag, groupId;
		if (withFilter) {
			tag = CONTACTS_GETTING_FILTERED_JOB_TAG;
			groupId = CONTACTS_GETTING_FILTERED_JOB_GROUP_ID;
		} else {
			tag = CONTACTS_GETTING_JOB_TAG;
			groupId = CONTACTS_GETTING_JOB_GROUP_ID;
		}

		// Suffixing the request code keeps two callers with different codes on separate jobs; for
		// example filtered code 5 gives tag contacts_getting_filtered_tag5 and group
		// contacts_getting_filtered_group5.
		if (requestCode != -1) {
			tag += requestCode;
			groupId += requestCode;
		}

		// Jobs go through performJobWithReplacement with the tag and group chosen above.
		performJobWithReplacement(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					@SuppressWarnings("CanBeFinal")
					ArrayList<ContactModel> contactList;

					@Override
					public void onJobRun() {
						contactList = getContacts(filter, filterConditions, sortType);
						// Success is set only after getContacts returns; an exception thrown
						// inside it would leave mResult as it was.
						mResult.setSuccess(true);
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(new ContactGetListEvent(contactList, withFilter, mResult, requestCode));
					}
				})
				.tags(tag)
				.groupId(groupId)
				.build());
	}

	@Override
	public ArrayList<ContactModel> getContactsByNumber(String number, boolean exact) {
		// Synchronous form searches extensions as well as the address book, but not direct
		// numbers.
		return getContactsByNumber(number, exact, true, false);
	}

	@Override
	public void getContactsByNumberAsync(String number, boolean exact) {
		getContactsByNumberAsync(number, exact, true);
	}

	@Override
	public void getContactsByNumberAsync(String number, boolean exact, boolean includeExtensions) {
		getContactsByNumberAsync(number, exact, includeExtensions, false);
	}

	/**
	 * Full async number search; the isolated-extension renaming runs on the worker thread before
	 * the event is posted, and the event carries the original number string.
	 */
	@Override
	public void getContactsByNumberAsync(String number, boolean exact, boolean includeExtensions, boolean includeDirectNumbers) {
		performJob(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					ArrayList<ContactModel> contactList;

					@Override
					public void onJobRun() {
						contactList = getContactsByNumber(number, exact, includeExtensions, includeDirectNumbers);
						final IConfigurationManager manager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
						if (manager.getConfiguration().isIsolatedExtensionEnabled()) {
							applyIsolatedExtensionConstraints(contactList);
						}
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(new ContactGetByNumberEvent(contactList, number));
					}
				})
				.build());
	}

	@Override
	public void applyIsolatedExtensionConstraints(final List<ContactModel> contacts) {
		CollectionsKt.forEach(contacts, contactModel -> {
					final NumberModel numberModel = getDirectNumber(contactModel);
					if (numberModel == null) {
						ASLog.d("Regus, no direct numbers in contact with id " + contactModel.getContactId());
						return Unit.INSTANCE;
					}

					final ContactModel existingContact = getAddressBookContactByDirectNumber(numberModel.getNumber());
					final String name = existingContact != null ? existingContact.getName() : contactModel.getName();
					contactModel.setName(name);
					return Unit.INSTANCE;
				}
		);
	}

	@Override
	public boolean needApplyIsolatedExtensionConstraintsToCallDetails(List<CallLogItemModel> itemModels) {
		final IConfigurationManager manager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
		boolean needApply = manager.getConfiguration().isIsolatedExtensionEnabled() && !CollectionUtils.isNullOrEmpty(itemModels);
		if (needApply) {
			for (CallLogItemModel itemModel : itemModels) {
				if (!itemModel.getType().equals("outgoing")) {
					needApply = false;
					break;
				}
			}
			if (needApply) {
				// Only the first item is looked up, so a mixed list of remote numbers is judged by
				// its first entry alone.
				final CallLogItemModel itemModel = itemModels.get(0);
				final ContactModel existingContact = getAddressBookContactByDirectNumber(itemModel.getRemoteNumber());
				needApply = existingContact == null;
			}
		}
		return needApply;
	}

	/**
	 * Returns the first number of type 3, or null when there is none.
	 */
	@Override
	public NumberModel getDirectNumber(ContactModel contactModel) {
		// 3 - direct number
		return CollectionsKt.firstOrNull(contactModel.getNumbers(), numberModel -> numberModel.getType() == 3);
	}

	@Override
	public ContactModel dropExtensionNumbersIfIsolatedExtension(ContactModel contactModel) {
		final IConfigurationManager manager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
		if (manager.getConfiguration().isIsolatedExtensionEnabled()) {
			final List<NumberModel> numberModels = contactModel.getNumbers();
			// 2 - extension number
			final List<NumberModel> directNumbers = CollectionsKt.filterNot(numberModels, numberModel -> numberModel.getType() == 2);
			final ArrayList<NumberModel> modifiedNumbers = new ArrayList<>(directNumbers);
			contactModel.setNumbers(modifiedNumbers);
		}
		return contactModel;
	}

	@Override
	public ContactModel getContact(long contactID, String lookupKey) {
		ContentResolver cr = getContext().getContentResolver();
		final Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactID, lookupKey);
		Cursor cursor = null;
		try {
			cursor = cr.query(lookupUri, new String[]{
					ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.LOOKUP_KEY
			}, null, null, null);
		} catch (SecurityException e) {
			ASLog.e("getContact: can't get contacts: " + e.getMessage());
		}

		ContactModel contactModel = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactModel = new ContactModel();
				// The lookup key read back here, rather than the one passed in, drives the
				// follow-up queries.
				final long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				contactModel.setContactId(contactId);
				final String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				contactModel.setName(displayName);
				final String key = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
				contactModel.setLookupKey(key);
				final ArrayList<NumberModel> numbers = getNumbersByLookUp(key, true);
				contactModel.setNumbers(numbers);
				final String organization = getOrganizationByLookUp(key);
				contactModel.setOrganization(organization);
				final NamesBundle namesBundle = getGivenAndFamilyNameByLookUp(key);
				if (namesBundle != null) {
					contactModel.setGivenName(namesBundle.givenName);
					contactModel.setFamilyName(namesBundle.familyName);
				}
			}
			cursor.close();
		}
		return contactModel;
	}

	@Override
	public ContactModel getAddressBookContactByDirectNumber(String number) {
		final FormattedNumber formattedNumber = PhoneNumberFormatter.getFormattedNumbers(number);
		final String nationalNumberFormat = formattedNumber.getNationalNumber();

		if (!TextUtils.isEmpty(nationalNumberFormat)) {
			final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(nationalNumberFormat));
			final ContentResolver contentResolver = getContext().getContentResolver();
			final String[] projection = new String[]{BaseColumns._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY};

			Cursor cursor = null;
			try {
				cursor = contentResolver.query(uri, projection, null, null, null);
			} catch (SecurityException e) {
				ASLog.e("getContact: can't get contacts: " + e.getMessage());
				// Returns straight away, so no half-built model escapes when permission is
				// missing.
				return null;
			}

			ContactModel contactModel = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactModel = new ContactModel();
					final long contactId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
					contactModel.setContactId(contactId);
					final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					contactModel.setName(name);
					final String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					contactModel.setLookupKey(lookupKey);
					final ArrayList<NumberModel> numbers = getNumbersByLookUp(lookupKey, true);
					contactModel.setNumbers(numbers);
					final String organization = getOrganizationByLookUp(lookupKey);
					contactModel.setOrganization(organization);
					final NamesBundle namesBundle = getGivenAndFamilyNameByLookUp(lookupKey);
					if (namesBundle != null) {
						contactModel.setGivenName(namesBundle.givenName);
						contactModel.setFamilyName(namesBundle.familyName);
					}
				}
				cursor.close();
			}
			return contactModel;
		} else {
			return null;
		}
	}

	@Override
	public ContactModel getAddressBookContact(List<ExtensionsModel.Extension> extensions) {
		if (!extensions.isEmpty()) {
			final List<String> phones = extensions.get(0).getPhoneNumbers();
			if (!phones.isEmpty()) {
				final String phone = phones.get(0);
				return getAddressBookContactByDirectNumber(phone);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public void getContactAsync(final String requestId, final long contactID, final String lookupKey) {
		performJob(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					@SuppressWarnings("CanBeFinal")
					ContactModel contact;

					@Override
					public void onJobRun() {
						contact = getContact(contactID, lookupKey);
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(new ContactGetByIdKeyEvent(contact, requestId));
					}
				})
				.build());
	}

	/**
	 * Gathers extension matches first and then address-book matches from PhoneLookup, so extension
	 * contacts always come first in the list. There is no de-duplication between the two sources.
	 */
	ArrayList<ContactModel> getContactsByNumber(String number, boolean exactMatch, boolean includeExtensions, boolean includeDirectNumbers) {
		ArrayList<ContactModel> resultList = new ArrayList<>();

		// Only the separator-stripped digits are checked for emptiness, so "--" or "" returns an
		// empty list without any query.
		String DIDs = PhoneNumberUtils.stripSeparators(number);
		if (TextUtils.isEmpty(DIDs)) {
			return resultList;
		}

		if (includeExtensions || includeDirectNumbers) {
			// Search through extensions for ext number or direct number
			ArrayList<ContactModel> extensionContacts = searchByExtensions(number, includeExtensions, includeDirectNumbers, exactMatch);
			if (!SystemUtils.isListNullOrEmpty(extensionContacts)) {
				resultList.addAll(extensionContacts);
			}
		}

		FormattedNumber formattedNumber = PhoneNumberFormatter.getFormattedNumbers(DIDs);

		// PhoneLookup matches on the national form, which lets the provider's own fuzzy number
		// matching find stored numbers in other formats.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(formattedNumber.getNationalNumber()));
		String[] projection = new String[]{
				ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.PhoneLookup.NUMBER,
				ContactsContract.PhoneLookup.TYPE,
				ContactsContract.PhoneLookup.LOOKUP_KEY,
				ContactsContract.PhoneLookup.CUSTOM_RINGTONE,
				ContactsContract.PhoneLookup._ID};

		ContentResolver cr = getContext().getContentResolver();

		Cursor cursor = null;
		try {
			cursor = cr.query(uri,
					projection,
					ContactsContract.PhoneLookup.HAS_PHONE_NUMBER + " = '1' AND " + ContactsContract.PhoneLookup.DISPLAY_NAME + " IS NOT NULL ", null,
					ContactsContract.PhoneLookup.DISPLAY_NAME + " COLLATE NOCASE ASC"
			);
		} catch (SecurityException e) {
			ASLog.e("getContactsByNumber: can't get contacts: " + e.getMessage());
		}

		if (cursor != null) {
			// Rows with an empty NUMBER are skipped before any follow-up query is made for them.
			while (cursor.moveToNext()) {
				String number_e164 = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
				if (!TextUtils.isEmpty(number_e164)) {
					ContactModel contactModel = new ContactModel();
					contactModel.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));

					String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
					contactModel.setLookupKey(lookupKey);

					String ringtone = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.CUSTOM_RINGTONE));
					contactModel.setRingtone(ringtone);

					long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
					contactModel.setContactId(contactId);

					// Each matched row costs three more queries (numbers, organization, names)
					// keyed by its lookup key.
					ArrayList<NumberModel> numbers = getNumbersByLookUp(lookupKey, true);
					contactModel.setNumbers(numbers);
					final String organization = getOrganizationByLookUp(lookupKey);
					contactModel.setOrganization(organization);
					final NamesBundle namesBundle = getGivenAndFamilyNameByLookUp(lookupKey);
					if (namesBundle != null) {
						contactModel.setGivenName(namesBundle.givenName);
						contactModel.setFamilyName(namesBundle.familyName);
					}

					String number_e164_simple = PhoneNumberUtils.stripSeparators(number_e164);
					// With exactMatch, the row is kept only when one of the variants
					// FormattedNumber yields equals the stored number with separators removed;
					// "555-0100" stored becomes "5550100" before the comparison. Without
					// exactMatch, every PhoneLookup row is kept.
					if (exactMatch) {
						for (String singleNumber : formattedNumber) {
							if (!TextUtils.isEmpty(singleNumber) && singleNumber.equals(number_e164_simple)) {
								resultList.add(contactModel);
								break;
							}
						}
					} else {
						resultList.add(contactModel);
					}
				}
			}
			cursor.close();
		}

		return resultList;
	}

	/**
	 * Builds an ExtensionSearchFilter for either an extension number or a direct number, never
	 * both, and asks the subclass for matching contacts.
	 */
	ArrayList<ContactModel> searchByExtensions(String searchFilter, boolean allowExtension, boolean allowDirectNumbers, boolean exactMatch) {
		ArrayList<ContactModel> extensionContacts = new ArrayList<>();

		ExtensionSearchFilter.Builder builder = new ExtensionSearchFilter.Builder().exact(exactMatch);
		// Extension search takes priority: when allowed and ContactUtils.isExtension accepts the
		// text, the direct-number path is not tried even if allowed.
		if (allowExtension && ContactUtils.isExtension(searchFilter)) {
			builder.withExtNumber(searchFilter);
		} else if (allowDirectNumbers) {
			// Direct numbers are matched on separator-free digits, and hasDids(true) marks the
			// filter as a direct-number search.
			String digits = PhoneNumberUtils.stripSeparators(searchFilter);
			builder.withDirectNumber(digits).hasDirectNumbers(true);
		}
		ExtensionSearchFilter searchFilterObj = builder.build();
		// When neither branch applied, for example allowExtension true but the text is not an
		// extension and allowDirectNumbers false, the filter is empty and no subclass query runs.
		if (!searchFilterObj.isFilterEmpty()) {
			List<ContactModel> tmp = getExtensionContacts(searchFilterObj, false);
			if (!SystemUtils.isListNullOrEmpty(tmp)) {
				extensionContacts.addAll(tmp);
			}
		}

		return extensionContacts;
	}

	/*
	 * Own
	 */
	private ArrayList<NumberModel> getNumbersByLookUp(String key, boolean includeEmails) {
		ArrayList<NumberModel> numbers = new ArrayList<>();
		ContentResolver cr = getContext().getContentResolver();

		ArrayList<String> projectionList = new ArrayList<>();
		projectionList.add(ContactsContract.Data.MIMETYPE);
		projectionList.add(ContactsContract.Data.DATA1); // number or address
		projectionList.add(ContactsContract.Data.DATA2); // type
		projectionList.add(ContactsContract.Data.DATA3); // label
		String typeFilter = "";
		if (includeEmails) {
			projectionList.add(ContactsContract.CommonDataKinds.Email.ADDRESS);
			projectionList.add(ContactsContract.CommonDataKinds.Email.TYPE);
			projectionList.add(ContactsContract.CommonDataKinds.Email.LABEL);
			// The extra placeholder is added together with its argument further down, so selection
			// and selectionArgs stay in step: two args for phones only, three with emails.
			typeFilter = " OR " + ContactsContract.Data.MIMETYPE + " = ?";
		}
		String selection = ContactsContract.Data.LOOKUP_KEY + " = ? AND (" + ContactsContract.Data.MIMETYPE + " = ?" + typeFilter + ")";
		ArrayList<String> selectionArgs = new ArrayList<>();
		selectionArgs.add(key);
		selectionArgs.add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

		if (includeEmails) {
			selectionArgs.add(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		}

		Cursor cursor = null;
		try {
			cursor = cr.query(ContactsContract.Data.CONTENT_URI,
					projectionList.toArray(new String[projectionList.size()]),
					selection,
					selectionArgs.toArray(new String[selectionArgs.size()]),
					ContactsContract.Data.DATA1);
		} catch (SecurityException e) {
			ASLog.e("getNumbersByLookUp: can't get contacts: " + e.getMessage());
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Labels are always loaded here, regardless of any filter conditions.
				NumberModel number = getContactNumberFromCursor(cursor, true);
				if (!TextUtils.isEmpty(number.getNumber())) {
					numbers.add(number);
				}
			}
			cursor.close();
		}
		return numbers;
	}

	/**
	 * Returns the DATA1 of the first organization row for the key, or "" when there is none or the
	 * query is refused.
	 */
	private String getOrganizationByLookUp(String key) {
		String organization = "";
		String projection = ContactsContract.Data.DATA1;
		String[] selectionArgs = new String[]{key, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
		ContentResolver cr = getContext().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{projection},
					ContactsContract.Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
					selectionArgs, null
			);
		} catch (SecurityException e) {
			ASLog.e("getOrganizationByLookUp: can't get contacts: " + e.getMessage());
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				organization = cursor.getString(cursor.getColumnIndex(projection));
			}
			cursor.close();
		}
		return organization;
	}

	/**
	 * Returns given and family name from the first StructuredName row, or null when the contact
	 * has none or permission is missing.
	 */
	private NamesBundle getGivenAndFamilyNameByLookUp(final String key) {
		NamesBundle namesBundle = null;
		final String DATA_PROJECTION[] =
				{
						ContactsContract.Data.DATA2, // GIVEN NAME
						ContactsContract.Data.DATA3 // FAMILY NAME
				};
		final String selectionArgs[] = {key};
		final String SELECTION =
				ContactsContract.Data.LOOKUP_KEY + " = ? AND " +
						ContactsContract.Data.MIMETYPE + " = " + "'"
						+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
		final ContentResolver cr = getContext().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(ContactsContract.Data.CONTENT_URI, DATA_PROJECTION, SELECTION, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				namesBundle = extractNamesBundleFromCursor(cursor);
			}
		} catch (SecurityException e) {
			ASLog.e("Unable to extract given and family name for " + key);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return namesBundle;
	}

	/**
	 * Maps a Data row to a NumberModel with type 0 for phone and 1 for email. Any other MIME type
	 * returns early without a number, and both callers drop entries whose number is empty.
	 */
	private NumberModel getContactNumberFromCursor(Cursor cursor, boolean loadLabel) {
		String type = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
		NumberModel numberModel = new NumberModel();
		// 0 - phone, 1 - email
		switch (type) {
			case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
				numberModel.setType(0);
				break;
			case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
				numberModel.setType(1);
				break;
			default:
				return numberModel;
		}

		// numbers and emails have same column name
		String value = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
		numberModel.setNumber(value);

		if (loadLabel) {
			String label = getLabel(cursor, numberModel);
			numberModel.setLabel(label);
		}

		return numberModel;
	}

	/**
	 * Type 0 in DATA2 is the provider's custom type, whose text is in DATA3; any other type is
	 * turned into the platform's localized label for phones or emails. A NumberModel type other
	 * than 0 or 1 gives "".
	 */
	private String getLabel(Cursor cursor, NumberModel numberModel) {
		String value;
		int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.DATA2));
		if (type == 0) {
			value = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
		} else {
			if (numberModel.getType() == 1) {
				Resources r = getContext().getResources();
				value = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(r, type, "");
			} else if (numberModel.getType() == 0) {
				Resources r = getContext().getResources();
				value = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(r, type, "");
			} else {
				value = "";
			}
		}
		return value;
	}

	@Override
	public ArrayList<ContactModel> getFavoritesList() {
		// Favorites without number loading, so contacts lacking phones are included too.
		return getFavorites(false);
	}

	@Override
	public void getFavoritesListAsync() {
		performJob(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					@SuppressWarnings("CanBeFinal")
					ArrayList<ContactModel> favoritesContacts;

					@Override
					public void onJobRun() {
						favoritesContacts = getFavoritesList();
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(new ContactGetFavoritesEvent(favoritesContacts));
					}
				})
				.build());
	}

	@Override
	public boolean addContactToFavorites(ContactModel contactModel) {
		if (contactModel == null) return false;
		IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
		AccountModel accountModel = accountManager.getCurrentAccount();

		if (isFavorite(contactModel)) return true;

		if (accountModel != null) {
			ModelStorageManager modelStorageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");

			FavoriteModel favoriteModel = new FavoriteModel();
			favoriteModel.setSystemId(contactModel.getContactId());
			favoriteModel.setLookupKey(contactModel.getLookupKey());
			favoriteModel.setName(contactModel.getName());
			favoriteModel.setAccountLogin(accountModel.getLogin());
			// The stored login and extension scope the favorite to the current account, matching
			// the keys getFilter uses when reading favorites back.
			favoriteModel.setExstension(accountModel.getExtension());

			return modelStorageManager.storeData(favoriteModel);
		} else
			return false;
	}

	@Override
	public boolean isFavorite(ContactModel contactModel) {
		List<ContactModel> favorites = getFavoritesList();
		for (ContactModel favorite : favorites) {
			if (favorite.getLookupKey().equals(contactModel.getLookupKey())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void addContactToFavoritesAsync(final ContactModel contact) {
		performJob(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					boolean additionResult;

					@Override
					public void onJobRun() {
						additionResult = addContactToFavorites(contact);
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(additionResult ? new ContactAddFavoriteSuccessEvent() : new ContactErrEvent());
					}
				})
				.build());
	}

	@Override
	public boolean deleteContactFromFavorites(ContactModel contactModel) {
		if (contactModel == null) return false;
		ModelStorageManager modelStorageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");

		ArrayList<ModelInterface> modelInterfaces = modelStorageManager.getCollectionFiltered(new FavoriteModel(), getFilter());
		for (ModelInterface modelInterface : modelInterfaces) {
			FavoriteModel favoriteModel = (FavoriteModel) modelInterface;
			if (favoriteModel.getLookupKey().equals(contactModel.getLookupKey())) {
				return modelStorageManager.deleteData(favoriteModel);
			}
		}
		return false;
	}

	@Override
	public void deleteContactFromFavoritesAsync(final ContactModel contact) {
		performJob(new WorkerJob.Builder()
				.runnable(new JobRunnable() {
					boolean deletionResult;

					@Override
					public void onJobRun() {
						deletionResult = deleteContactFromFavorites(contact);
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(deletionResult ? new ContactDeleteFavoriteSuccessEvent() : new ContactErrEvent());
					}
				})
				.build());
	}

	@Override
	public ContactModel createAnonymousContactModel() {
		ContactModel anonymousContact = new ContactModel();
		anonymousContact.setName("Anonymous");

		ArrayList<NumberModel> numbers = new ArrayList<>();
		NumberModel anonymousNumber = new NumberModel();
		anonymousNumber.setNumber("Restricted");
		numbers.add(anonymousNumber);

		anonymousContact.setNumbers(numbers);
		return anonymousContact;
	}

	/**
	 * Builds contacts from the stored favorites of the current account, then sorts them by name
	 * ignoring case. Ids and names come from storage, not from the address book.
	 */
	private ArrayList<ContactModel> getFavorites(boolean withNumbers) {
		ArrayList<ContactModel> contacts = new ArrayList<>();
		ModelStorageManager modelStorageManager = (ModelStorageManager) ServiceManager.getInstance().getManager("model_storage");

		ArrayList<ModelInterface> modelInterfaces = modelStorageManager.getCollectionFiltered(new FavoriteModel(), getFilter());
		for (ModelInterface modelInterface : modelInterfaces) {
			ContactModel contactModel = new ContactModel();
			FavoriteModel favoriteModel = (FavoriteModel) modelInterface;
			String lookupKey = favoriteModel.getLookupKey();

			if (withNumbers) {
				// Emails are excluded here, so the check below passes exactly when at least one
				// phone row exists.
				contactModel.setNumbers(getNumbersByLookUp(lookupKey, false));
				if (!isContactHasAtLeastOneNumber(contactModel)) continue;
			}

			contactModel.setContactId(favoriteModel.getSystemId());
			contactModel.setLookupKey(lookupKey);
			contactModel.setName(favoriteModel.getName());
			contacts.add(contactModel);
		}

		sort(contacts);

		return contacts;
	}

	/**
	 * True when any number is not an email (type 1); an empty list gives false.
	 */
	private boolean isContactHasAtLeastOneNumber(ContactModel contactModel) {
		ArrayList<NumberModel> numbers = contactModel.getNumbers();
		// 1 - email
		for (NumberModel number : numbers)
			if (number.getType() != 1) return true;

		return false;
	}

	/**
	 * Re-reads every stored favorite from the address book through its lookup URI and rewrites
	 * storage with the fresh id, name and current account. Favorites whose contact no longer
	 * resolves are dropped, and duplicates by lookup key are stored once.
	 */
	private ArrayList<ContactModel> updateFavorites() {
		Map<String, FavoriteModel> favoritesMap = new HashMap<>();
		ArrayList<ContactModel> favoriteContacts = new ArrayList<>();

		ServiceManager serviceManager = ServiceManager.getInstance();
		ModelStorageManager modelStorageManager = (ModelStorageManager) serviceManager.getManager("model_storage");
		IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
		AccountModel account = accountManager.getCurrentAccount();

		if (account == null) {
			// clear all data if the user logout from the application
			modelStorageManager.clearAll(new FavoriteModel());
			return favoriteContacts;
		}

		String PROJECTION[] =
				{
						CommonDataKinds.Phone.DISPLAY_NAME,
						CommonDataKinds.Phone.LOOKUP_KEY,
						CommonDataKinds.Phone._ID
				};

		String SELECTION =
				CommonDataKinds.Phone.DISPLAY_NAME + " IS NOT NULL AND "
						+ CommonDataKinds.Phone.DISPLAY_NAME + " != ?";

		// Paired with the second placeholder in SELECTION, so contacts with an empty display name
		// are excluded.
		String[] selectionARGS = new String[]{""};

		ArrayList<ModelInterface> modelInterfaces = modelStorageManager.getCollectionFiltered(new FavoriteModel(), getFilter());
		if (!modelInterfaces.isEmpty()) {
			int modelInterfacesLength = modelInterfaces.size();

			ArrayList<Uri> lookupUriList = new ArrayList<>();
			for (int i = 0; i < modelInterfacesLength; i++) {
				FavoriteModel favoriteModel = (FavoriteModel) modelInterfaces.get(i);
				// A lookup URI carries both id and key, so the provider can still find a contact
				// whose id changed if its lookup key still matches.
				Uri lookupUri = ContactsContract.Contacts.getLookupUri(favoriteModel.getSystemId(), favoriteModel.getLookupKey());
				lookupUriList.add(lookupUri);
			}

			ContentResolver cr = getContext().getContentResolver();
			String accountLogin = account.getLogin(),
					accountExtension = account.getExtension();

			for (Uri lookupUri : lookupUriList) {
				Cursor cursor = null;
				try {
					cursor = cr.query(lookupUri, PROJECTION, SELECTION, selectionARGS, null);
				} catch (SecurityException e) {
					ASLog.e("updateFavorites: can't get contacts: " + e.getMessage());
				}

				if (cursor != null) {
					int _IDINDEX = cursor.getColumnIndex(CommonDataKinds.Phone._ID);
					int nameIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
					int lookupKeyIndex = cursor.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY);
					// Only the first row is read; the lookup key returned by the provider is used,
					// so a key the provider updated replaces the stored one.
					if (cursor.moveToFirst()) {
						// contacts (with the same contact id and lookup key) can contains serveral phones
						long contactId = cursor.getLong(_IDINDEX); // it's the contact ID
						String contactName = cursor.getString(nameIndex); // it's the contact NAME
						String lookupKey = cursor.getString(lookupKeyIndex); // it's the contact LOOKUP_KEY

						// Two stored favorites resolving to the same contact produce one entry,
						// and the first one seen wins.
						if (!favoritesMap.containsKey(lookupKey)) {
							FavoriteModel favoriteModel = new FavoriteModel();
							favoriteModel.setSystemId(contactId);
							favoriteModel.setLookupKey(lookupKey);
							favoriteModel.setName(contactName);
							favoriteModel.setAccountLogin(accountLogin);
							favoriteModel.setExstension(accountExtension);

							favoritesMap.put(lookupKey, favoriteModel);

							ContactModel contact = new ContactModel();
							contact.setContactId(contactId);
							contact.setLookupKey(lookupKey);
							contact.setName(contactName);
							favoriteContacts.add(contact);
						}
					}
					cursor.close();
				}
			}
		}

		// An empty result, including when no favorite still resolves, clears all stored favorites;
		// otherwise the stored set is replaced with the refreshed ones.
		if (favoritesMap.isEmpty()) {
			modelStorageManager.clearAll(new FavoriteModel());
		} else {
			modelStorageManager.updateData(new ArrayList<ModelInterface>(favoritesMap.values()), new FavoriteModel());
		}

		sort(favoriteContacts);

		return favoriteContacts;
	}

	/**
	 * Runs the refresh in UPDATE_FAVORITES_JOB_GROUP_ID and posts the refreshed list as
	 * ContactGetFavoritesEvent, the same event getFavoritesListAsync posts.
	 */
	private void updateFavoritesAsync() {
		performJob(new WorkerJob.Builder()
				.groupId(UPDATE_FAVORITES_JOB_GROUP_ID)
				.runnable(new JobRunnable() {
					ArrayList<ContactModel> favoritesContacts;

					@Override
					public void onJobRun() {
						favoritesContacts = updateFavorites();
					}

					@Override
					public void onJobFinish() {
						getEventBus().post(new ContactGetFavoritesEvent(favoritesContacts));
					}
				})
				.build());
	}

	/**
	 * Storage filter for the current account's favorites; with no account the map is empty and is
	 * passed to storage as such.
	 */
	private Map<String, String> getFilter() {
		Map<String, String> filter = new HashMap<>();
		IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
		AccountModel account = accountManager.getCurrentAccount();
		if (account != null) {
			filter.put("account_number", account.getLogin());
			filter.put("account_extension", account.getExtension());
		}
		return filter;
	}

	/**
	 * Orders contacts by name with compareToIgnoreCase, so "alice" sorts before "Bob".
	 */
	private void sort(ArrayList<ContactModel> contacts) {
		Collections.sort(contacts, new Comparator<ContactModel>() {
			public int compare(ContactModel one, ContactModel other) {
				return one.getName().compareToIgnoreCase(other.getName());
			}
		});
	}

	/**
	 * Sets id, lookup key and display name only; numbers and other details are added row by row by
	 * ContactParser.
	 */
	private ContactModel createContactFromCommonDataColumns(Cursor cursor, long contactId, String lookupKey) {
		ContactModel contactModel = new ContactModel();
		contactModel.setContactId(contactId);
		contactModel.setLookupKey(lookupKey);

		String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
		contactModel.setName(name);
		return contactModel;
	}

	/**
	 * Reads DATA2 and DATA3 of a StructuredName row as given and family name; null or empty values
	 * become "", so the bundle never holds null.
	 */
	private NamesBundle extractNamesBundleFromCursor(final Cursor cursor) {
		final String rawGivenName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA2));
		final String rawFamilyName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
		final String givenName = TextUtils.isEmpty(rawGivenName) ? "" : rawGivenName;
		final String familyName = TextUtils.isEmpty(rawFamilyName) ? "" : rawFamilyName;
		return new NamesBundle(givenName, familyName);
	}

	protected abstract ArrayList<String> getBridgeNumbers();

	@Override
	public abstract CallInitialInfoDto getCallInitialInfo(String peer);

	/**
	 * Called by searchByExtensions with ignoreCase false, and only after the filter was found
	 * non-empty.
	 */
	abstract List<ContactModel> getExtensionContacts(ExtensionSearchFilter extensionSearchFilter, boolean ignoreCase);

	@Override
	public abstract void insertBridgeNumberContactAsync(String contactName, String bridgeNumber);

	@Override
	public abstract void updateBridgeNumberContactAsync();

	@Override
	public abstract void uploadContactsAsync(ArrayList<ContactModel> contacts);

	/**
	 * Pair of given and family name, built either by extractNamesBundleFromCursor or left null
	 * when no name row exists.
	 */
	private class NamesBundle {
		private final String givenName;
		private final String familyName;

		private NamesBundle(String givenName, String familyName) {
			this.givenName = givenName;
			this.familyName = familyName;
		}
	}

	/**
	 * Search criteria handed to getExtensionContacts; searchByExtensions sets either extNumber or
	 * directNumber together with hasDids.
	 */
	static class ExtensionSearchFilter {
		private String name, extNumber, directNumber;
		private boolean hasDids, exact;

		void setName(String name) {
			this.name = name;
		}

		void setExtNumber(String extNumber) {
			this.extNumber = extNumber;
		}

		void setDirectNumber(String directNumber) {
			this.directNumber = directNumber;
		}

		void setHasDids(boolean hasDids) {
			this.hasDids = hasDids;
		}

		void setExact(boolean exact) {
			this.exact = exact;
		}

		String getName() {
			return name;
		}

		String getExtNumber() {
			return extNumber;
		}

		String getDirectNumber() {
			return directNumber;
		}

		boolean hasDids() {
			return hasDids;
		}

		boolean isExact() {
			return exact;
		}

		/**
		 * Only name, extNumber and directNumber count; a filter with hasDids or exact set but no
		 * text is still empty.
		 */
		boolean isFilterEmpty() {
			return TextUtils.isEmpty(name) && TextUtils.isEmpty(extNumber) && TextUtils.isEmpty(directNumber);
		}

		/**
		 * Fluent setter chain over a single instance.
		 */
		static class Builder {
			private ExtensionSearchFilter mSearchFilter;

			Builder() {
				mSearchFilter = new ExtensionSearchFilter();
			}

			Builder withName(String name) {
				mSearchFilter.setName(name);
				return this;
			}

			Builder withExtNumber(String extNumber) {
				mSearchFilter.setExtNumber(extNumber);
				return this;
			}

			Builder withDirectNumber(String directNumber) {
				mSearchFilter.setDirectNumber(directNumber);
				return this;
			}

			Builder hasDirectNumbers(boolean hasDirectNumbers) {
				mSearchFilter.setHasDids(hasDirectNumbers);
				return this;
			}

			Builder exact(boolean exact) {
				mSearchFilter.setExact(exact);
				return this;
			}

			/**
			 * Returns the same instance each time, so builder calls made after build() also change
			 * the filter already returned.
			 */
			ExtensionSearchFilter build() {
				return mSearchFilter;
			}
		}
	}

	/**
	 * Merges the Data rows of one query into one ContactModel per contact and hands the result to
	 * ContactsFilter along with the search settings.
	 */
	private class ContactParser {
		boolean isFiltered;
		ICommonContactsManager.FilterConditions mFilterConditions;
		/**
		 * Trimmed main search text as passed from getContacts.
		 */
		String mFilter;
		/**
		 * Separator-free variant of the search text; null when the text contains letters or is
		 * empty.
		 */
		String mFilterWithoutSeprators;

		private ContactParser(ICommonContactsManager.FilterConditions filterConditions,
				String filter, String filterWithoutSeprators, boolean isFiltered) {
			mFilterConditions = filterConditions;
			mFilter = filter;
			mFilterWithoutSeprators = filterWithoutSeprators;
			this.isFiltered = isFiltered;
		}

		ArrayList<ContactModel> parseCursor(Cursor cursor) {
			// A LinkedHashMap keeps contacts in first-seen cursor order, so the SQL sort order
			// survives the merge. Merging relies on ContactIdentifier's equals and hashCode over
			// id and lookup key.
			LinkedHashMap<ContactIdentifier, ContactModel> contactModels = new LinkedHashMap<>();

			while (cursor.moveToNext()) {
				int lookUpIndex = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
				// Rows without a lookup key cannot be keyed and are skipped.
				if (cursor.isNull(lookUpIndex)) {
					continue;
				}
				final long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
				final String joinedKey = cursor.getString(lookUpIndex);
				ContactIdentifier contactIdentifier = new ContactIdentifier(id, joinedKey);
				parseAndAssembleContactData(contactIdentifier, cursor, contactModels);
			}
			return ContactsFilter.process(contactModels, mFilterConditions, mFilter, mFilterWithoutSeprators, isFiltered);
		}

		/**
		 * The first row of a contact creates its model from the common columns; every row,
		 * including that first one, then adds its own detail.
		 */
		private void parseAndAssembleContactData(ContactIdentifier contactIdentifier, Cursor cursor, Map<ContactIdentifier, ContactModel> result) {
			ContactModel contactModel = result.get(contactIdentifier);
			if (contactModel == null) {
				contactModel = createContactFromCommonDataColumns(cursor, contactIdentifier.getContactId(), contactIdentifier.getLookUpKey());
				result.put(contactIdentifier, contactModel);
			}
			fillExistingContactWithCursor(cursor, contactModel, mFilterConditions);
		}

		/**
		 * Dispatches on the row's MIME type: name rows set given and family name, organization
		 * rows set the organization, and every other row is tried as a phone or email.
		 */
		private void fillExistingContactWithCursor(Cursor cursor, ContactModel contactModel, ICommonContactsManager.FilterConditions filterConditions) {
			String type = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
			switch (type) {
				case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
					final NamesBundle namesBundle = extractNamesBundleFromCursor(cursor);
					contactModel.setGivenName(namesBundle.givenName);
					contactModel.setFamilyName(namesBundle.familyName);
					break;
				case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
					String organization = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
					contactModel.setOrganization(organization);
					break;
				default:
					// Labels are loaded only when the filter conditions ask for them, since the
					// label columns are in the projection only then.
					NumberModel contactNumber = getContactNumberFromCursor(cursor, filterConditions.withLabels());
					String contactNum = contactNumber.getNumber();
					if (!TextUtils.isEmpty(contactNum)) {
						ArrayList<NumberModel> contactModelNumbers = contactModel.getNumbers();
						// Numbers already present in the contact, as judged by
						// ContactUtils.containsNumber, are not added again, so a number stored on
						// two raw contacts appears once.
						if (!ContactUtils.containsNumber(contactModelNumbers, contactNum))
							contactModelNumbers.add(contactNumber);
					}
					break;
			}
		}
	}
}
