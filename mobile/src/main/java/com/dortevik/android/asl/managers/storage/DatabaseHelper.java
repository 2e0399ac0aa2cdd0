/*
 * Stores app models in one SQLite file, reached through a static helper that SQLiteOpenHelper
 * opens lazily: a fresh file gets the fixed table set, and an older stored version is brought
 * forward by a migration helper. Callers pass model objects. Each model names its table and
 * supplies a converter that turns it into column values and into a where clause with arguments,
 * and turns cursor rows back into models. Writes either try an update and fall back to an insert,
 * or insert directly. Deletes match rows by the converter's clause or by a column map, and reads
 * build a SELECT from an optional equality filter. Only reads refuse to continue when the recorded
 * migration outcome is a failure.
 */
package com.dortevik.android.asl.managers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.dortevik.android.asl.managers.interfaces.IModelStorageInterface;
import com.dortevik.android.asl.managers.storage.migration.MigrationFailException;
import com.dortevik.android.asl.managers.storage.migration.MigrationWarden;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.utils.ASLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Single SQLite store for every ModelInterface; each model supplies its table name and converter.
 * All access is synchronized on this instance. Most writes run in a transaction that commits only
 * when the method is about to report success. delete(ArrayList) always commits, and
 * delete-by-conditions and deleteAllRelatedData use no explicit transaction.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements IModelStorageInterface {

    /**
     * SQLiteDatabase.insert returns -1 when the row could not be written.
     */
    private static final int UNSUCCESSFUL_OPERATION = -1;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open.
     * Fresh installs go through onCreate only and skip migrations, so onCreate must build the same
     * schema the migrations reach at this version.
     */
    private static final int DATABASE_VERSION = 15;
    /**
     * Passed to SQLiteOpenHelper, which resolves it inside the app's databases directory, so every
     * helper this class creates opens the same file.
     */
    private static final String DATABASE_NAME = "asl_database.db";

    /**
     * Cleared by closeDb, so the next getInstance builds a new helper.
     */
    private static DatabaseHelper sInstance;
    /**
     * onUpgrade and the migration check on the query path both reach this through
     * getMigrationWarden, so the outcome of a migration run is read from the same object that ran
     * it.
     */
    private MigrationWarden mMigrationWarden;
    /**
     * Used only to build the MigrationWarden. It is the Context from the getInstance call that
     * created this helper.
     */
    private final Context mContext;

    private DatabaseHelper(Context context) {
        // A null cursor factory means default cursors are used. The file is not opened here:
        // SQLiteOpenHelper opens it on the first getWritableDatabase call, and that is when
        // onCreate, onUpgrade or onDowngrade run.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Only the Context from the first call is kept; later calls ignore theirs until closeDb runs.
     * The method is synchronized so concurrent first calls cannot create two helpers over the same
     * file.
     */
    public static synchronized DatabaseHelper getInstance(Context context){
        // Also true again after closeDb has cleared the field, so a closed helper is never handed
        // out twice.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file has no schema yet. Every
        // statement uses IF NOT EXISTS, so an existing table is left untouched.
        ASLog.d("DatabaseHelper onCreate");
        // Most tables carry account_number and account_extension so that rows stay scoped to one
        // account.
        db.execSQL("CREATE TABLE IF NOT EXISTS calllogs_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "calllogs_call_start INTEGER, " +
                "calllogs_call_end INTEGER, " +
                "calllogs_call_type TEXT, " +
                "calllogs_call_callee TEXT, " +
                "calllogs_call_caller TEXT" +
                " )");

        db.execSQL("CREATE TABLE IF NOT EXISTS voicemail_table(table_column_id integer primary key AUTOINCREMENT," +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "voicemail_web_id_name TEXT, " +
                "voicemail_remote_name TEXT, " +
                "voicemail_is_new INTEGER, " +
                "voicemail_duration TEXT, " +
                "voicemail_remote_number TEXT, " +
                "voicemail_date INTEGER, " +
                "voicemail_url TEXT, " +
                "voicemail_folder_name TEXT, " +
                "voicemail_sender_visible_name TEXT, " +
                "voicemail_sender_lookup_key TEXT, " +
                "voicemail_sender_contact_name TEXT, " +
                "voicemail_is_transcribed INTEGER" + ")");

        // SQLite has no boolean type, so flag columns such as account_active or account_use_hd are
        // declared INTEGER, and the converters decide how values map onto them.
        db.execSQL("CREATE TABLE IF NOT EXISTS account_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_id INTEGER, " +
                "account_extension TEXT, " +
                "account_customer_pk TEXT, " +
                "account_display_name TEXT, " +
                "account_active INTEGER, " +
                "account_transport TEXT, " +
                "account_media INTEGER, " +
                "account_password TEXT, " +
                "account_host TEXT, " +
                "account_port INTEGER, " +
                "account_url TEXT, " +
                "account_use_hd INTEGER, " +
                "account_is_outbound_accepted INTEGER, " +
                "account_is_inbound_accepted INTEGER, " +
                "account_is_911_accepted INTEGER, " +
                "account_calling_mode INTEGER, " +
                "account_sip_login TEXT, " +
                "account_sip_password TEXT, " +
                "account_sip_realm TEXT, " +
                "account_level TEXT, " +
                "account_number TEXT, " +
                "ratings_counter INTEGER, " +
                "account_is_pickup_time_defined INTEGER, " +
                "account_is_onboarding_passed INTEGER, " +
                "account_need_to_show_cell_flow INTEGER, " +
                "account_tenant TEXT, " +
                "account_need_to_show_cell_dialog INTEGER, " +
                "account_account_account_id TEXT, " +
                "account_owner_id TEXT, " +
                "account_device_id TEXT, " +
                "account_roaming_check_ts INTEGER, " +
                "account_messaging_did TEXT, " +
                "account_messaging_did_status INTEGER, " +
                "account_call_recording_status INTEGER, " +
                "device_do_not_disturb_status INTEGER" +
                ");");

        //folder table
        db.execSQL("CREATE TABLE IF NOT EXISTS folder_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "folder_new_messages_count INTEGER, " +
                "folder_messages_count INTEGER, " +
                "folder_name TEXT, " +
                "folder_current_page INTEGER " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS voicemail_prefs_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "voicemail_prefs_pickup_time INTEGER, " +
                "voicemail_prefs_voicemail_monitoring INTEGER " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS favorite_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "favorite_lookup_key TEXT, " +
                "favorite_system_id INTEGER, " +
                "favorite_name TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS system_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "system_ten_digits_dialing INTEGER, " +
                "system_call_waiting_indicator INTEGER, " +
                "system_time_zone TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS privacy_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "privacy_block_outbound_cid INTEGER, " +
                "privacy_outbound_cid_number TEXT, " +
                "privacy_block_anonymous INTEGER, " +
                "privacy_anonymous_treatment TEXT " +
                ")");

        //folder table
        db.execSQL("CREATE TABLE IF NOT EXISTS folder_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "folder_new_messages_count INTEGER, " +
                "folder_messages_count INTEGER, " +
                "folder_name TEXT, " +
                "folder_current_page INTEGER " +
                ")");

        // The conditional forward and nest status are single TEXT columns, so any structure inside
        // them is left to the converter that reads and writes this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS callforwarding_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "callforwarding_number TEXT, " +
                "callforwarding_ring_home_phone INTEGER, " +
                "callforwarding_ring_mobile_app INTEGER, " +
                "callforwarding_ring_external_number INTEGER, " +
                "callforwarding_external_number TEXT, " +
                "callforwarding_extended_prompt INTEGER, " +
                "callforwarding_conditional_forward TEXT, " +
                "callforwarding_nest_status TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS blacklist_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "blacklist_community_enabled INTEGER, " +
                "blacklist_community_treatment TEXT, " +
                "blacklist_expanded_enabled INTEGER, " +
                "blacklist_expanded_treatment TEXT, " +
                "blacklist_personal_enabled INTEGER, " +
                "blacklist_personal_treatment TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS basic_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "basic_type TEXT, " +
                "basic_first_name TEXT, " +
                "basic_last_name TEXT, " +
                "basic_email TEXT, " +
                "basic_password TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS advanced_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "advanced_outgoingcallerid TEXT " +
                ")");

        // This table has no account_extension column. Besides account_number, each row carries its
        // own extension_number, so rows are scoped to an account but not to one of its extensions.
        db.execSQL("CREATE TABLE IF NOT EXISTS extension_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "extension_number TEXT, " +
                "extension_name TEXT, " +
                "extension_type TEXT, " +
                "extension_online INTEGER " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS direct_numbers_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "direct_number TEXT " +
                ") ");

        db.execSQL("CREATE TABLE IF NOT EXISTS device_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "device_type TEXT, " +
                "device_calling_preference TEXT, " +
                "device_sip_username TEXT, " +
                "device_sip_type TEXT, " +
                "device_sip_realm TEXT, " +
                "device_cell_number TEXT, " +
                "device_cell_bridge_number TEXT, " +
                "device_enabled INTEGER," +
                "device_inbound_enabled INTEGER," +
                "device_outbound_enabled INTEGER," +
                "device_inbound_accepted INTEGER," +
                "device_outbound_accepted INTEGER," +
                "device_911_accepted INTEGER" +
                ");");

        // Unlike the other tables, this name lacks the _table suffix, so a model stored here must
        // return exactly this name from getDbTable.
        db.execSQL("CREATE TABLE IF NOT EXISTS cellular (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "bridge_number TEXT, " +
                "cellular_number TEXT, " +
                "calling_preference TEXT, " +
                "cellular_require_keypress INTEGER" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS blacklist_entries_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "blacklist_category TEXT, " +
                "blacklist_number TEXT, " +
                "blacklist_comments TEXT, " +
                "blacklist_caller_name TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS extension_phone_number_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "phone_number TEXT " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS dids_table (table_column_id integer primary key AUTOINCREMENT, " +
                "account_number TEXT, " +
                "account_extension TEXT, " +
                "did TEXT " +
                ")");

        // Unlike the other tables, these rows have no account_number/account_extension columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS messaging_notifications_table (table_column_id integer primary key AUTOINCREMENT, " +
                "phone_number TEXT, " +
                "notification_type TEXT, " +
                "msg_id TEXT, " +
                "box_id TEXT, " +
                "from_number TEXT, " +
                "is_media INTEGER, " +
                "text TEXT " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migration starts from oldVersion; newVersion is not passed on. A failure is not thrown
        // here. It is read back through isMigrationSuccessful when query opens the database.
        ASLog.d("DatabaseHelper onUpgrade: oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // SQLiteOpenHelper calls onUpgrade inside its own transaction and records DATABASE_VERSION
        // once onUpgrade returns normally. A migration that only records a failure and returns
        // therefore still advances the stored version, and the next open will not call onUpgrade
        // again.
        getMigrationWarden().executeMigrationProcedureFlowFrom(db, oldVersion);
    }

    /**
     * Created lazily, on the first upgrade or the first query.
     */
    private MigrationWarden getMigrationWarden(){
        // Not synchronized itself. Both callers already hold this helper's monitor:
        // SQLiteOpenHelper locks the helper while opening and upgrading, and query locks it
        // explicitly before asking.
        if (mMigrationWarden == null){
            mMigrationWarden = new MigrationWarden(mContext);
        }
        return mMigrationWarden;
    }

    /**
     * Closes the helper, then drops the singleton so the next getInstance creates a fresh one.
     */
    public void closeDb() {
        System.out.println("Database closed!");
        // Any SQLiteDatabase handed out earlier is closed along with the helper, so callers must
        // not keep such references across closeDb.
        close();
        // Clearing the field after close means a getInstance call made after this point builds a
        // helper with its own, new MigrationWarden and no recorded migration outcome.
        sInstance = null;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on downgrade. The
        // schema is left as it is, and SQLiteOpenHelper then records DATABASE_VERSION. A later
        // upgrade therefore migrates from that version over whatever schema is present.
        ASLog.d("DatabaseHelper onDowngrade: oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    @Override
    public <T extends ModelInterface> boolean update(ArrayList<T> data){
        // Null or empty input returns false. Every element is treated as belonging to the first
        // element's table and converter. Each model updates its matching row, or is inserted when
        // no row matches.
        if (data != null && !data.isEmpty()){
            // Read before the lock is taken. Only its table and converter are used for the whole
            // list.
            ModelInterface firstModel = data.get(0);
            ASLog.d("DatabaseHelper updates, data size " + data.size());
            boolean isUpdated = false;
            synchronized (DatabaseHelper.this) {
                // getWritableDatabase may itself run onCreate or onUpgrade on first use. Unlike
                // query, this path does not check the migration outcome before writing.
                SQLiteDatabase db = getWritableDatabase();
                // Android's beginTransaction takes an exclusive transaction, so no other
                // connection can write until endTransaction runs below.
                db.beginTransaction();
                int size = data.size();
                // Converter and table come from the first model only, so mixed model types in one
                // list go to the wrong table.
                IDbModelConverter converter = firstModel.getDbModelConverter();
                String dbTable = firstModel.getDbTable();
                // Example: with three models where the second matches no row, that model is
                // inserted, and if the insert succeeds all three commit and true is returned. If
                // that insert returned -1, the loop stops at index 1, and the first model's update
                // is rolled back too.
                for (int i = 0; i < size; i++) {
                    ModelInterface model = data.get(i);

                    final ContentValues values = converter.convert(model);

                    // The converter picks the columns that identify a row. If its clause matches
                    // several rows, every one of them receives these values.
                    Pair<String, String[]> whereAndArgs = converter.createWhereAndArgs(model);
                    // update returns the number of rows changed; 0 means the where clause matched
                    // nothing.
                    isUpdated = db.update(dbTable, values, whereAndArgs.first, whereAndArgs.second) != 0;

                    if (!isUpdated){
                        long rowId = db.insert(dbTable, null, values);
                        if (rowId == UNSUCCESSFUL_OPERATION){
                            // A failed insert leaves isUpdated false. The loop stops, the
                            // transaction rolls back every row from this call, and false is
                            // returned.
                            break;
                        }
                    }
                    // Reached only after a matched update or a successful insert.
                    isUpdated = true;
                }
                // isUpdated reflects only the last model processed. That is enough, because any
                // failure breaks out of the loop before isUpdated is set true again.
                if (isUpdated){
                    db.setTransactionSuccessful();
                }
                // Commits if setTransactionSuccessful ran above, otherwise rolls back every
                // statement since beginTransaction.
                db.endTransaction();
            }
            return isUpdated;
        } else {
            return false;
        }
    }

    @Override
    public <T extends ModelInterface> boolean update(T model){
        // A null model returns false without touching the database.
        return model != null && update(model, model.getDbModelConverter());
    }

    /**
     * Unlike the single-argument form, the caller's converter supplies both the values and the
     * where clause, while the table still comes from the model itself.
     */
    @Override
    public <T extends ModelInterface> boolean update(T model, IDbModelConverter converter){
        if (model == null ){
            return false;
        } else {
            ASLog.d("DatabaseHelper update model " + model.getNamespace());
            boolean isUpdated = false;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                String dbTable = model.getDbTable();
                Pair<String, String[]> whereAndArgs = converter.createWhereAndArgs(model);

                final ContentValues values = converter.convert(model);

                // Example: if the where clause matches two rows, update returns 2, isUpdated
                // becomes true, and no insert happens. If it matches none, update returns 0 and
                // the insert below runs.
                isUpdated = db.update(dbTable, values, whereAndArgs.first, whereAndArgs.second) != 0;
                // No matching row, so the same values are inserted as a new row.
                if (!isUpdated){
                    long rowId = db.insert(dbTable, null, values);
                    if (rowId != UNSUCCESSFUL_OPERATION){
                        isUpdated = true;
                    }
                }
                if (isUpdated){
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
            return isUpdated;
        }
    }

    /**
     * Matches rows by exact string equality on every fieldsToFind entry and sets the
     * fieldsToUpdate columns on them. A row is inserted when none match.
     */
    @Override
    public <T extends ModelInterface> boolean update(T model, Map<String, String> fieldsToFind, Map<String, String> fieldsToUpdate){
        if (model == null || fieldsToFind == null || fieldsToUpdate == null){
            return false;
        } else {
            ASLog.d("DatabaseHelper update model " + model.getNamespace());
            boolean isUpdated = false;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                String dbTable = model.getDbTable();

                // With an empty fieldsToFind the clause stays empty, and Android then updates
                // every row in the table.
                StringBuilder whereBuilder = new StringBuilder();
                // Sized to the map, so each key contributes exactly one placeholder and one
                // argument, in the map's iteration order.
                String[] whereArgs = new String[fieldsToFind.size()];

                boolean isFirstItem = true;
                int whereArgsIterator = 0;

                Iterator<Map.Entry<String, String>> iterator = fieldsToFind.entrySet().iterator();
                // Example: a map holding a=1 then b=2 yields the clause "a =?  AND b =? " with
                // arguments [1, 2]. Key and value come from the same entry, so placeholders and
                // arguments cannot fall out of step.
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (!isFirstItem) {
                        whereBuilder.append(" AND ");
                    } else {
                        isFirstItem = false;
                    }
                    // Keys are written into the SQL text as they are, so they must be real column
                    // names of the table. Only the values are bound as arguments.
                    whereBuilder.append(entry.getKey());
                    whereBuilder.append(" =? ");
                    whereArgs[whereArgsIterator] = entry.getValue();
                    whereArgsIterator++;
                }

                // All values are stored as strings.
                ContentValues values = new ContentValues();
                iterator = fieldsToUpdate.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    // A null map value stores SQL NULL in that column.
                    values.put(item.getKey(), item.getValue());
                }

                // fieldsToUpdate must not be empty, because SQLiteDatabase.update rejects an empty
                // ContentValues with IllegalArgumentException.
                isUpdated = db.update(dbTable, values, whereBuilder.toString(), whereArgs) != 0;
                // When nothing matches, the inserted row holds only the fieldsToUpdate columns.
                if (!isUpdated){
                    // The fieldsToFind values are not written into the new row. A later call with
                    // the same fieldsToFind will therefore not match this row unless those columns
                    // also appear in fieldsToUpdate.
                    long rowId = db.insert(dbTable, null, values);
                    if (rowId != UNSUCCESSFUL_OPERATION){
                        isUpdated = true;
                    }
                }
                if (isUpdated){
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
            return isUpdated;
        }
    }

    @Override
    public <T extends ModelInterface> boolean insert(ArrayList<T> data){
        if (data != null && !data.isEmpty()){
            ASLog.d("DatabaseHelper insert, data size - " + data.size());
            // As with the list update, the table and converter come from the first element and are
            // applied to every element.
            ModelInterface firstModel = data.get(0);
            IDbModelConverter converter = firstModel.getDbModelConverter();
            String dbTable = firstModel.getDbTable();
            boolean isInserted = false;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                int size = data.size();
                // Example: with five models where the third insert fails, the loop stops at index
                // 2, isInserted is false, and the first two inserts roll back, leaving the table
                // as it was.
                for (int i = 0; i < size; i++) {
                    // Each row gets a new table_column_id from AUTOINCREMENT, and no existing row
                    // is checked, so inserting the same model twice stores two rows.
                    final long rowId = db.insert(dbTable, null, converter.convert(data.get(i)));
                    isInserted = rowId != UNSUCCESSFUL_OPERATION;
                    if (!isInserted) {
                        break;
                    }
                }
                if (isInserted){
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
            return isInserted;
        } else {
            return false;
        }
    }

    @Override
    public boolean insert(ModelInterface model){
        if (model == null){
            return false;
        } else {
            ASLog.d("DatabaseHelper insert model - "+ model.getNamespace());
            IDbModelConverter converter = model.getDbModelConverter();
            String dbTable = model.getDbTable();
            boolean isInserted = false;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                // The new row id is only compared with -1 and then dropped; callers learn only
                // whether a row was written.
                final long rowId = db.insert(dbTable, null, converter.convert(model));
                isInserted = rowId != UNSUCCESSFUL_OPERATION;
                if (isInserted){
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
            return isInserted;
        }
    }

    /**
     * Returns null for a null model and an empty list when no row matches, so callers must tell
     * the two apart.
     */
    @Override
    public <T extends ModelInterface> ArrayList<ModelInterface> query(T model, Map<String, String> filter, IDbModelConverter converter)
            throws DataCorruptedException, EncryptionFailException, MigrationFailException{
        if (model == null){
            return null;
        } else {
            // A null converter falls back to the model's own, so passing one lets a model's table
            // be read through a different converter.
            converter = converter == null ? model.getDbModelConverter() : converter;
            ASLog.d("DatabaseHelper query, model - " + model.getNamespace());
            ArrayList<ModelInterface> result = new ArrayList<>();
            String dbTable = model.getDbTable();
            String where = "";
            String[] whereArgs = null;
            synchronized (DatabaseHelper.this) {
                // Throws MigrationFailException before reading if the last migration did not
                // succeed.
                SQLiteDatabase db = getWritableDatabaseWithMigrationEnsured();
                // Example: a filter iterating account_number=5 then account_extension=101 yields "
                // WHERE account_number = ? AND account_extension = ?" with arguments [5, 101].
                if (filter != null && !filter.isEmpty()) {
                    int size = filter.size();
                    int i = 0;
                    whereArgs = new String[size];
                    where = " WHERE ";
                    for (Map.Entry<String, String> entry : filter.entrySet()) {
                        where += entry.getKey() + " = ?";
                        whereArgs[i] = entry.getValue();
                        i++;
                        // i < size checks whether entries remain, so AND goes between conditions
                        // and never after the last one.
                        if (i < size) {
                            where += " AND ";
                        }
                    }
                }
                // whereArgs stays null when there is no filter, matching a query with no
                // placeholders.
                Cursor cursor = db.rawQuery("SELECT * FROM " + dbTable + where, whereArgs);
                if (cursor != null) {
                    try {
                        // Rows come back in whatever order SQLite produces, since no ORDER BY is
                        // added.
                        while (cursor.moveToNext()) {
                            // A conversion failure propagates DataCorruptedException or
                            // EncryptionFailException out of the loop.
                            result.add(converter.convert(cursor));
                        }
                    } finally {
                        // The cursor is closed even when conversion throws. In that case no
                        // partial list is returned, because the exception leaves the method.
                        cursor.close();
                    }
                }
            }
            return result;
        }
    }

    @Override
    public <T extends ModelInterface> boolean delete(ArrayList<T> data) {
        if (data == null || data.isEmpty()){
            return false;
        } else {
            ASLog.d("DatabaseHelper delete, data type - " + data.get(0).getNamespace());
            ModelInterface firstModel = data.get(0);
            IDbModelConverter converter = firstModel.getDbModelConverter();
            String dbTable = firstModel.getDbTable();
            // Starts true and can only turn false. The result therefore says whether every model
            // that had a where clause removed at least one row.
            boolean isDeleted = true;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    ModelInterface model = data.get(i);
                    Pair<String, String[]> whereAndArgs = converter.createWhereAndArgs(model);
                    // A model whose converter returns no clause is skipped and does not affect the
                    // result.
                    if (whereAndArgs != null){
                        // Example: with three models where the second matches nothing, isDeleted
                        // ends false, yet the first and third deletions still commit.
                        if (db.delete(dbTable, whereAndArgs.first, whereAndArgs.second) == 0){
                            isDeleted = false;
                        }
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            return isDeleted;
        }
    }

    @Override
    public boolean delete(ModelInterface model) {
        if (model == null){
            return false;
        } else {
            ASLog.d("Delete one model - " + model);
            IDbModelConverter converter = model.getDbModelConverter();
            String dbTable = model.getDbTable();
            boolean isDeleted = false;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                Pair<String, String[]> whereAndArgs = converter.createWhereAndArgs(model);
                // A null clause leaves isDeleted false, and the empty transaction is rolled back.
                if (whereAndArgs != null){
                    // More than one row is removed if the clause matches several, and the result
                    // is still just true.
                    isDeleted = db.delete(dbTable, whereAndArgs.first, whereAndArgs.second) > 0;
                }
                if (isDeleted){
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
            return isDeleted;
        }
    }

    @Override
    public boolean delete(ModelInterface model, Map<String, String> whereParams){
        if (model == null){
            return false;
        } else {
            ASLog.d("DatabaseHelper delete by conditions - " + model);
            String dbTable = model.getDbTable();
            // An empty where string, which is what null or empty whereParams leave, makes
            // SQLiteDatabase.delete remove every row in the table.
            String where = "";
            String[] whereArgs = null;
            // Built before the lock is taken, since it uses only local values. No WHERE keyword is
            // added here, unlike query, because delete adds it itself.
            if (whereParams != null && !whereParams.isEmpty()) {
                int size = whereParams.size();
                int i = 0;
                whereArgs = new String[size];
                for (Map.Entry<String, String> entry : whereParams.entrySet()) {
                    where += entry.getKey() + " = ?";
                    whereArgs[i] = entry.getValue();
                    i++;
                    if (i < size) {
                        where += " AND ";
                    }
                }
            }
            int size = 0;
            synchronized (DatabaseHelper.this) {
                SQLiteDatabase db = getWritableDatabase();
                size = db.delete(dbTable, where, whereArgs);
            }
            ASLog.d("Delete size - " + size);
            // Example: a delete matching 3 rows logs 3 and returns true. A delete matching none
            // returns false, with the table unchanged.
            return size > 0;
        }
    }

    @Override
    public void deleteAllRelatedData(ModelInterface model){
        String table = model.getDbTable();
        // A null or empty table name returns without opening the database.
        if (TextUtils.isEmpty(table)){
            return;
        }
        ASLog.d("Delete all data from table " + table);
        synchronized (DatabaseHelper.this) {
            // A null where clause removes every row in the table, for every account, not only rows
            // tied to this model. The table and its AUTOINCREMENT counter remain.
            getWritableDatabase().delete(table, null, null);
        }
    }

    /**
     * SQLiteOpenHelper calls this each time the file is opened, after any onCreate, onUpgrade or
     * onDowngrade has finished.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        System.out.println("Database opened!");
    }

    /**
     * The order matters here. Opening for write is what runs onUpgrade and the migration, so the
     * warden's status is read only afterwards. On failure the warden's flag is reset before the
     * exception is thrown.
     */
    private SQLiteDatabase getWritableDatabaseWithMigrationEnsured() throws MigrationFailException {
        SQLiteDatabase result = getWritableDatabase();
        MigrationWarden migrationWarden = getMigrationWarden();
        if (migrationWarden.isMigrationSuccessful()){
            return result;
        }
        // In other case throw an exception
        migrationWarden.resetIsMigrationSuccessful();
        // The writable database stays open after this is thrown. The insert, update and delete
        // methods can still reach it, since they do not check the migration outcome.
        throw new MigrationFailException();
    }
}
