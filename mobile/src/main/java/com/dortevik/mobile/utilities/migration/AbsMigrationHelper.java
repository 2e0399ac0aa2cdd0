/*
 * Detects a database left by an earlier install and, if one exists, migrates its account and
 * favorites in the background and then deletes it. startMigration tries the names from
 * getOldDbNames in order and keeps the first one that resolves to an existing file. It then asks
 * the subclass, through getMigrationType, for an IMigration matching that path. The background
 * task runs importAccount before favorites, because favorites are saved under the imported
 * account. The found path and the chosen migration live in fields that the anonymous AsyncTask
 * reads.
 */
package com.dortevik.mobile.utilities.migration;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.utils.ASLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbsMigrationHelper {

    public interface MigrationListener {

        void onMigrationStarted();

        void onMigrationCompleted(AccountModel account);

    }

    protected final Context mContext;

    private IMigration mMigration;
    private String mOldDatabasePath;

    /**
     * Package-private, so only subclasses in this package can be created.
     */
    AbsMigrationHelper(Context context) {
        mContext = context;
    }

    // work async
    public void startMigration(final MigrationListener migrationListener) {
        // find old database
        for (String dbName : getOldDbNames()) {
            // The field is overwritten on every pass, so it ends as the first existing path or
            // null. Example: with names {a, b} where only b exists, a yields null, the loop
            // continues, and b yields its absolute path.
            mOldDatabasePath = getOldDatabasePath(mContext, dbName);
            if(!TextUtils.isEmpty(mOldDatabasePath)) {
                break;
            }
        }

        if (TextUtils.isEmpty(mOldDatabasePath)) {
            // If there is no old database - do not perform migration procedure
            ASLog.d("The old database doesn't exist. No migration procedure.");
            return;
        }

        mMigration = getMigrationType(mOldDatabasePath);
        // Null when the subclass recognises none of its names in the path; the listener is then
        // never called.
        if (null == mMigration) {
            return;
        }

        ASLog.d("There is an old application database. We should perform the migration procedure...");

        // do that stuff async if old database was found
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // The listener is optional; a null listener just skips the start and completion
                // callbacks.
                if (null != migrationListener) {
                    migrationListener.onMigrationStarted();
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // import account
                if (!mMigration.importAccount()) {
                    // We should not proceed migration procedure in case we can not import account
                    return null;
                }
                // import favorites
                importFavorites(mMigration);

                try {
                    // Two-second pause before deletion. An interruption is only logged, and the
                    // database is still deleted.
                    TimeUnit.SECONDS.sleep(2);
                } catch (InterruptedException ignore) {
                    ASLog.e("The migration thread has been interrupted: " + ignore.getMessage());
                }

                // remove database
                removeOldDatabase(mOldDatabasePath);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (null != migrationListener) {
                    // Runs after doInBackground whether or not the account import succeeded.
                    migrationListener.onMigrationCompleted(mMigration.getOldAccount());
                }
            }
        }.execute();
    }

    private void importFavorites(IMigration migration) {
        saveOldFavorites(migration.getOldFavorites());
    }

    private void saveOldFavorites(List<TmpFavoriteModel> oldFavorites) {
        // With no favorites, the current account is never switched.
        if (oldFavorites.isEmpty()) {
            return;
        }

        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        // The imported account is made current only while favorites are added, and the current
        // account is cleared to null afterwards.
        accountManager.setCurrentAccount(mMigration.getOldAccount());

        IContactsManager contactsManager = (IContactsManager) serviceManager.getManager("contacts");

        for (TmpFavoriteModel oldFavorite : oldFavorites) {
            contactsManager.addContactToFavorites(
                    contactsManager.getContact(oldFavorite.getContactId(), oldFavorite.getLookupKey()));
        }

        accountManager.setCurrentAccount(null);
    }

    private void removeOldDatabase(String oldDatabasePath) {
        // Receives the absolute path resolved in startMigration, not a bare database name.
        mContext.deleteDatabase(oldDatabasePath);
    }

    protected abstract String[] getOldDbNames();

    protected abstract IMigration getMigrationType(String oldDatabasePath);

    /**
     * Resolves a name against the app's database directory and returns the absolute path only if
     * the file exists, otherwise null. The migrations also call this to reopen the file.
     */
    static String getOldDatabasePath(Context context, String oldDatabasePath) {
        File databasePath = context.getDatabasePath(oldDatabasePath);
        return databasePath != null && databasePath.exists() ? databasePath.getAbsolutePath() : null;
    }
}
