/*
 * Pushes the device's contacts to the web API in a background job and maintains a single native
 * "bridge" contact that carries a bridge phone number. uploadContactsAsync builds a job whose run
 * step re-reads each contact from the contacts provider by lookup key, attaches a resized JPEG
 * avatar, calls WebAPIManager once per contact and counts successes. Its finish step then posts
 * that count on the event bus. createNativeContactIfNeeded checks the WRITE_CONTACTS permission,
 * then either renames an existing bridge contact or inserts a new one in one
 * ContentProviderOperation batch. When a matching contact was found, it joins the two with an
 * aggregation exception. Extension and bridge-number lookups return empty lists or null here.
 */
package com.dortevik.android.asl.managers;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import com.dortevik.android.asl.dto.CallInitialInfoDto;
import com.dortevik.android.asl.events.ContactUploadedEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.converters.UploadContactConverter;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.webapi.AvatarModel;
import com.dortevik.android.asl.models.webapi.ExtensionsModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.sip.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ContactsManager extends AbsContactsManager {

    /**
     * Side in pixels of the square avatar sent to the server; every photo is scaled to 125x125
     * whatever its aspect ratio.
     */
    private static final int AVATAR_SERVER_SIZE = 125;

    /**
     * Tag attached to the upload job when it is handed to performJobWithReplacement.
     */
    private static final String CONTACTS_UPLOAD_JOB_TAG = "contacts_upload_tag";

    /**
     * String resource holding the bridge contact's display name; used when inserting it, when
     * comparing an existing match's name and when renaming it.
     */
    private static final int CELLULAR_BRIDGE_RES = R.string.cellular_bridge;

    ContactsManager(Context context) {
        super(context);
    }

    @Override
    public void uploadContactsAsync(final ArrayList<ContactModel> contacts) {
        // The runnable's two callbacks share the uploadedContactsSize field, so the count built in
        // onJobRun is what onJobFinish reports.
        performJobWithReplacement(WorkerJob.Builder.webApiBuilder()
                .runnable(new JobRunnable() {

                    // Reset to 0 at the start of each run; counts only contacts whose web API call
                    // returned without NetworkException or IOException.
                    int uploadedContactsSize;

                    @Override
                    public void onJobRun() {
                        ServiceManager serviceManager = ServiceManager.getInstance();
                        LoginManager loginManager = (LoginManager) serviceManager.getManager("login");
                        int totalContacts = contacts.size();
                        uploadedContactsSize = 0;

                        // The loop checks isLoggedIn before every contact, so a logout mid-run
                        // stops the upload and leaves the count below totalContacts.
                        for (int i = 0; i < totalContacts && loginManager.isLoggedIn(); ++i) {
                            ContactModel contact = contacts.get(i);
                            // The avatar is read with the passed model's lookup key before the
                            // model is replaced by the fresh copy below.
                            AvatarModel.Avatar avatarEncoded = getAvatarEncoded(contact);
                            String lookupKey = contact.getLookupKey();
                            // Contacts without a lookup key are uploaded exactly as passed in;
                            // with one, the model is re-read and its given and family names are
                            // filled from the StructuredName row.
                            if (!TextUtils.isEmpty(lookupKey)) {
                                contact = getContact(contact.getContactId(), lookupKey);
                                setGivenAndFamilyNameByLookup(lookupKey, contact);
                            }
                            if (uploadContact(contact, avatarEncoded)) {
                                ++uploadedContactsSize;
                            }
                        }
                        // If all contacts uploaded successfully log the event
                        if (uploadedContactsSize == totalContacts) {
                            ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                                    CLTypes.GaAction.GA_PREFERENCES_CONTACTS_UPLOAD_SUCCESSFUL,
                                    CLTypes.GaLabel.EVENT_USER_NO_LABEL, uploadedContactsSize);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        // Posted after the run with the number uploaded, e.g. 7 when 7 of 10 calls
                        // succeeded.
                        getEventBus().post(new ContactUploadedEvent(uploadedContactsSize));
                    }
                })
                .tags(CONTACTS_UPLOAD_JOB_TAG)
                .build());
    }

    /**
     * Reads the first Data row that has this lookup key and the StructuredName MIME type and
     * copies its family and given names into the model; with no such row or a null cursor the
     * model is left unchanged.
     */
    private void setGivenAndFamilyNameByLookup(String lookupKey, ContactModel contactToUpdate) {
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.LOOKUP_KEY + " = ?" + " AND " + ContactsContract.Data.MIMETYPE +
                        " = ?", new String[]{lookupKey, ContactsContract.CommonDataKinds.StructuredName
                        .CONTENT_ITEM_TYPE}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactToUpdate.setFamilyName(cursor.getString(cursor.getColumnIndex(ContactsContract
                        .CommonDataKinds.StructuredName.FAMILY_NAME)));
                contactToUpdate.setGivenName(cursor.getString(cursor.getColumnIndex(ContactsContract
                        .CommonDataKinds.StructuredName.GIVEN_NAME)));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
    }

    /**
     * Loads the contact photo through the lookup URI with Picasso's blocking get(), so it has to
     * run off the main thread, as it does inside the upload job. Returns null when there is no
     * bitmap or loading throws IOException.
     */
    private AvatarModel.Avatar getAvatarEncoded(ContactModel contact) {
        Uri uri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                contact.getLookupKey());
        AvatarModel.Avatar avatar = null;
        Bitmap bitmap;
        try {
            bitmap = Picasso.get().load(uri).get();

            if (bitmap != null) {
                // Scaling goes straight to 125x125 without filtering, so a 250x500 photo is
                // squashed into the square rather than cropped.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, AVATAR_SERVER_SIZE,
                        AVATAR_SERVER_SIZE, false);
                avatar = encodeTobase64(resizedBitmap, getContext(), contact.getContactId());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return avatar;
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and wraps the Base64 text in an Avatar; file
     * name and content type come from the MIME type the resolver reports for the contact's photo
     * directory. Returns null for a null bitmap.
     */
    private static AvatarModel.Avatar encodeTobase64(Bitmap bitmap, Context context, long contactId) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();

            Uri photo = Uri.withAppendedPath(ContentUris.withAppendedId
                            (ContactsContract.Contacts.CONTENT_URI, contactId),
                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

            String type = context.getContentResolver().getType(photo);

            AvatarModel.Avatar avatar = new AvatarModel.Avatar();
            if (type != null) {
                // The file name is the contact id plus the MIME subtype, e.g. contact 42 with type
                // "image/jpeg" gives "42.jpeg". When the type is null neither field is set, but
                // the data still is.
                avatar.setFileName(contactId + "." + type.substring(type.indexOf("/") + 1, type.length()));
                avatar.setContentType(type);
            }

            // Base64.DEFAULT wraps the output with line breaks, so the server receives multi-line
            // text.
            avatar.setData(Base64.encodeToString(b, Base64.DEFAULT));
            return avatar;
        }

        return null;
    }

    /**
     * Returns true only when the web API call returns normally; NetworkException and IOException
     * are swallowed so the loop moves on, while any other exception leaves the job.
     */
    private boolean uploadContact(ContactModel contact,
                                  AvatarModel.Avatar avatar) {
        boolean uploadSuccessful = false;
        WebAPIManager webAPIManager = (WebAPIManager) ServiceManager.getInstance().getManager
                ("web_api");
        try {
            webAPIManager.uploadContact(UploadContactConverter.convertToUploadModel(contact), avatar);
            uploadSuccessful = true;
        } catch (NetworkException | IOException ignored) {
            // Try to upload next contact anyway
        }
        return uploadSuccessful;
    }

    @Override
    public CallInitialInfoDto getCallInitialInfo(String peer) {
        // Returns a fresh, empty DTO whatever the peer.
        return new CallInitialInfoDto();
    }

    @Override
    public List<ExtensionsModel.Extension> getExtensionByNumber(String number,
                                                                       boolean landLinePriority,
                                                                       boolean ignoreCase) {
        // Logs an error and returns a new empty list, so callers see no extensions rather than
        // null.
        ASLog.e("getExtensionNameByNumber can be applied only to Office apps");
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionsModel.Extension> getExtensionByNumber(String number,
                                                                       boolean landLinePriority,
                                                                       ArrayList<ExtensionsModel.Extension> additionalExtensions) {
        // Same as the overload above: an error log, then an empty list.
        ASLog.e("getExtensionByNumber can be applied only to Office apps");
        return new ArrayList<>();
    }

    @Override
    protected ArrayList<String> getBridgeNumbers() {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }

    @Override
    List<ContactModel> getExtensionContacts(ExtensionSearchFilter extensionSearchFilter, boolean ignoreCase) {
        // Also returns null rather than an empty list.
        return null;
    }

    /**
     * Returns true when the bridge contact already has the expected name, when its name was
     * updated to it, or when one was created. Returns false without WRITE_CONTACTS or when the
     * update or insert batch fails.
     */
    public boolean createNativeContactIfNeeded(String contactName, String bridgeNumber) {
        // Without WRITE_CONTACTS nothing is read or written.
        if (!isPermissionGranted()) {
            return false;
        }
        // A bridge contact whose first match has a different display name gets its name updated,
        // so no second bridge contact is inserted.
        if (isBridgeContactAlreadyExist(bridgeNumber)) {
            // When the first match's name already equals the bridge name, no update runs and the
            // result is true; otherwise the result is whatever updateBridgeName returns.
            return !isNeedToUpdateBridgeName(bridgeNumber) || updateBridgeName(bridgeNumber);
        }
        // A non-empty lookup here selects the default aggregation mode for the new raw contact and
        // triggers the join below.
        List<ContactModel> contactsByNumber = getContactsByNumber(contactName, true);
        boolean isContactExist = (contactsByNumber != null && !contactsByNumber.isEmpty());
        String bridgeRawContactId = createBridgeContact(bridgeNumber, isContactExist);
        // A failed batch returns false here before any join is attempted.
        if (bridgeRawContactId == null) {
            return false;
        }
        if (isContactExist) {
            // Only the first raw contact of the first match is joined with the new raw contact.
            String contactRawID = getRawContactId(String.valueOf(contactsByNumber.get(0).getContactId()));
            // The join result is not checked; the method reports true once the bridge contact has
            // been created.
            mergeBridgeContacts(Long.parseLong(contactRawID), Long.parseLong(bridgeRawContactId));
        }

        return true;
    }

    @Override
    public void insertBridgeNumberContactAsync(String contactName, String bridgeNumber) {
        //DO nothing.
    }

    @Override
    public void updateBridgeNumberContactAsync() {
//DO nothing.
    }

    /**
     * Returns the _ID of the first raw contact whose CONTACT_ID equals id, or an empty string when
     * there is none or the cursor is null; a contact made of several raw contacts yields just one
     * of them.
     */
    private String getRawContactId(String id) {
        String result = "";
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        String[] projection = {ContactsContract.RawContacts._ID};
        String selection = ContactsContract.RawContacts.CONTACT_ID + " = ?";
        String[] selectionArgs = {id};
        Cursor rawContactCursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (null != rawContactCursor && rawContactCursor.moveToFirst()) {
            result = rawContactCursor.getString(rawContactCursor.getColumnIndex(ContactsContract.RawContacts._ID));
        }
        if (null != rawContactCursor) {
            rawContactCursor.close();
        }

        return result;
    }

    /**
     * Builds one batch of three or four inserts (a raw contact, then name, phone and, when the
     * icon converts to a bitmap, photo rows) and applies it in one applyBatch call. Returns the
     * new raw contact id, or null when the batch throws.
     */
    private String createBridgeContact(String bridgeNumber, boolean isContactExist) {
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Index 0 is the raw-contact insert; each data row uses it as a back reference, so the
        // provider fills in the id the first operation produced.
        int rawContactInsertIndex = 0;
        String bridgeNotation = getContext().getResources().getString(R.string.cellular_via_ooma);
        String bridgeName = getContext().getResources().getString(CELLULAR_BRIDGE_RES);
        // With a matching contact, the default mode lets the provider aggregate the new raw
        // contact; without one, aggregation is disabled so it stays a separate contact.
        final int aggregationMode = isContactExist ? ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT :
                ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED;

        // Add an empty raw contact.
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, aggregationMode)
                .build());

        // Add name
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, bridgeName)
                .build());

        // Add phone number
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, bridgeNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, bridgeNotation)
                .build());


        // Add avatar
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bridge icon is turned into a bitmap; if that yields null, the photo row is left out
        // and the contact is created without a picture.
        Drawable bridgeIcon = getContext().getResources().getDrawable(R.drawable.ic_bridge_contact);
        Bitmap bitmap = SystemUtils.drawableToBitmap(bridgeIcon);

        if (bitmap != null) {
            // PNG is lossless, so the quality argument 75 does not change the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
                    .build());

            try {
                stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            ContentProviderResult[] results = getContext().getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
            // Result 0 belongs to the raw-contact insert, so the last path segment of its URI is
            // the new raw contact id, e.g. a URI ending in "/raw_contacts/315" gives "315".
            String createdRawContactID = results[0].uri.getLastPathSegment();
            ASLog.d("createNativeContactAsync: contact with bridge number: "
                    + bridgeNumber + " is created successfully");
            return createdRawContactID;
        } catch (RemoteException | OperationApplicationException e) {
            ASLog.e("createNativeContactAsync: can't create a contact with + bridgeNumber + " + bridgeNumber +
                    " into native contacts list: " + e.getMessage());
        }

        return null;
    }

    /**
     * Only WRITE_CONTACTS is checked; reads done later rely on the same check.
     */
    private boolean isPermissionGranted() {
        return PermissionsChecker.checkSelfPermission(getContext(), new String[]{Manifest.permission.WRITE_CONTACTS})
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when at least one contact matches the number.
     */
    private boolean isBridgeContactAlreadyExist(String number) {
        List<ContactModel> contacts = getContactsByNumber(number, true);
        return contacts != null && !contacts.isEmpty();
    }

    /**
     * Repeats the number lookup and compares only the first match's name with the bridge name; no
     * match gives false.
     */
    private boolean isNeedToUpdateBridgeName(String number) {
        String bridgeName = getContext().getResources().getString(CELLULAR_BRIDGE_RES);
        List<ContactModel> contacts = getContactsByNumber(number, true);
        return contacts != null && !contacts.isEmpty() && !contacts.get(0).getName().equals(bridgeName);
    }

    /**
     * Sets the structured name of the first match's first raw contact to the cellular_bridge
     * string. Returns false, after logging, on any exception.
     */
    private boolean updateBridgeName(String number) {
        // The lookup is repeated and its first element taken directly, so this runs only after a
        // match was found, as createNativeContactIfNeeded ensures.
        String rawContactId = getRawContactId(String.valueOf(getContactsByNumber(number, true).get(0).getContactId()));
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The update selects only the StructuredName row of that raw contact, so other data rows
        // such as the phone number keep their values.
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        getContext().getResources().getString(CELLULAR_BRIDGE_RES))
                .build());
        try {
            getContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            ASLog.e("Can't update the bridge contact's name in native contacts list: " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes a TYPE_KEEP_TOGETHER aggregation exception for the two raw contacts, which makes the
     * provider show them as one contact; returns false after logging on any exception.
     */
    private boolean mergeBridgeContacts(long contactId, long bridgeContactId) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // The pair is ordered smaller id first, e.g. ids 88 and 12 are written as ID1 12 and ID2
        // 88, so the same pair gives the same row whichever order it is passed in.
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
                .withValue(ContactsContract.AggregationExceptions.TYPE,
                        ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
                .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, Math.min(contactId, bridgeContactId))
                .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, Math.max(contactId, bridgeContactId))
                .build());
        try {
            getContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            ASLog.e("Can't merge contacts with name into native contacts list: " + e.getMessage());
            return false;
        }
    }
}
