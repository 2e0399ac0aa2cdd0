/*
 * Runs the database upgrade chain. Each procedure is registered under the version that introduced
 * it, and a database at an older version runs every later procedure in ascending version order.
 * Procedures that also implement PostponedMigrationProcedure get a second pass after all migrate
 * calls, where an EncryptionFailException marks the run failed instead of stopping it. When the
 * run succeeded and an applied procedure asks for it, a relogin flag is stored and
 * PostMigrationReloginService is queued.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.managers.storage.EncryptionFailException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PostMigrationReloginService;

import java.util.ArrayList;
import java.util.List;

public class MigrationWarden {

    /**
     * Each constant is the database version whose procedure is registered under it. A database at
     * version N runs every procedure keyed above N.
     */
    static final int VERSION_RATINGS = 2;
    static final int VERSION_NEW_CELL_2_0_AND_BLACKLISTS = 3;
    static final int VERSION_TENANT = 4;
    static final int VERSION_RSA_TO_AES_MIGRATION = 5;
    static final int VERSION_CELL_DIALOG_SHOW_OPTIONAL = 6;
    static final int VERSION_MESSAGING = 7;
    static final int VERSION_KAZOO_API_AND_ROAMING_CHECK = 8;
    static final int VERSION_PUSH_TOKEN_PROXY = 9;
    static final int VERSION_ONBOARDING_PERMISSIONS = 10;
    static final int VERSION_CALL_RECORDING = 11;
    static final int VERSION_DO_NOT_DISTURB_FEATURE = 12;
    static final int VERSION_VOICEMAIL_TRANSCRIPTION_FEATURE = 13;
    public static final int VERSION_MESSAGING_NOTIFICATION = 14;
    public static final int VERSION_NEW_RATINGS = 15;

    /**
     * SparseArray keeps keys sorted, so keyAt walks versions in ascending order whatever order the
     * constructor puts them in.
     */
    private SparseArray<MigrationProcedure> mProcedures = new SparseArray<>();
    private final Context mContext;
    /**
     * Starts true and is set to false only by a failed postponed pass. It then stays false across
     * later runs until resetIsMigrationSuccessful.
     */
    private boolean isMigrationSuccessful = true;


    public MigrationWarden(Context context) {
        this.mContext = context;
        mProcedures.put(VERSION_RATINGS, new RatingsMigration());
        mProcedures.put(VERSION_NEW_CELL_2_0_AND_BLACKLISTS, new NewCellular2Migration());
        mProcedures.put(VERSION_TENANT, new TenantMigration());
        mProcedures.put(VERSION_RSA_TO_AES_MIGRATION, new Rsa2AesMigration());
        mProcedures.put(VERSION_CELL_DIALOG_SHOW_OPTIONAL, new CellDialogOptionalMigration());
        mProcedures.put(VERSION_MESSAGING, new MessagingMigration());
        mProcedures.put(VERSION_KAZOO_API_AND_ROAMING_CHECK, new KazooApiAndRoamingMigration());
        mProcedures.put(VERSION_PUSH_TOKEN_PROXY, new PushProxyMigration());
        mProcedures.put(VERSION_ONBOARDING_PERMISSIONS, new OnboardingPermissionsMigration());
        mProcedures.put(VERSION_CALL_RECORDING, new CallRecordingMigration());
        mProcedures.put(VERSION_DO_NOT_DISTURB_FEATURE, new DoNotDisturbFeatureMigration());
        mProcedures.put(VERSION_VOICEMAIL_TRANSCRIPTION_FEATURE, new com.dortevik.android.asl.managers.storage.migration.VoicemailTranscriptionFeatureMigration());

        mProcedures.put(VERSION_MESSAGING_NOTIFICATION, new com.dortevik.android.asl.managers.storage.migration.MessagingNiotificationMigration());
        mProcedures.put(VERSION_NEW_RATINGS, new com.dortevik.android.asl.managers.storage.migration.NewRatingsMigration());
    }

    // Chain-preserving procedure to migrate database from any existing version to the most recent
    public void executeMigrationProcedureFlowFrom(SQLiteDatabase db, int lastDBVersion) {
        final List<PostponedMigrationProcedure> postponedMigrationProcedures = new ArrayList<>();
        for (int i = 0, length = mProcedures.size(); i < length; i++) {
            final int index = mProcedures.keyAt(i);
            // Example: lastDBVersion 7 skips keys 2 to 7 and runs 8 through 15, while a database
            // already at 15 runs nothing.
            if (lastDBVersion < index) {
                final MigrationProcedure migrationProcedure = mProcedures.get(index);
                // Every migrate call gets the starting version, not the previous step's, so a
                // procedure can branch on where the chain began.
                migrationProcedure.migrate(db, lastDBVersion);
                if (migrationProcedure instanceof PostponedMigrationProcedure) {
                    postponedMigrationProcedures.add((PostponedMigrationProcedure) migrationProcedure);
                }
            }
        }
        // Postponed steps run only after every schema change above, in the order they were
        // collected.
        executePostponedMigrations(db, postponedMigrationProcedures, lastDBVersion);
        // A failed postponed pass suppresses the relogin even when a procedure asked for one.
        if (isMigrationSuccessful && isReloginNeeded(lastDBVersion)) {
            ((IPreferenceManager) ServiceManager.getInstance()
                    .getManager("preference"))
                    .putBoolean("key_need_to_relogin", true);
            PostMigrationReloginService.enqueueWork(mContext, new Intent());
        }
    }

    public boolean isMigrationSuccessful() {
        return isMigrationSuccessful;
    }

    public void resetIsMigrationSuccessful() {
        this.isMigrationSuccessful = true;
    }

    /**
     * Executes all last migrations that might throw {@link EncryptionFailException}.
     */
    private void executePostponedMigrations(SQLiteDatabase db, List<PostponedMigrationProcedure> postponedMigrationProcedures, int lastDBVersion) {
        if (postponedMigrationProcedures.isEmpty()) {
            return;
        }

        EncryptionFailException encryptionFailException = null;
        // Each step gets its own try, so one failure does not stop the rest. Only the last
        // exception is kept, and any other exception type propagates out.
        for (PostponedMigrationProcedure postponedMigrationProcedure : postponedMigrationProcedures) {
            try {
                postponedMigrationProcedure.postponeMigrate(db, lastDBVersion);
            } catch (EncryptionFailException e) {
                encryptionFailException = e;
                ASLog.d("Postponed migration has failed: " + postponedMigrationProcedure.getClass().getSimpleName());
            }
        }
        if (encryptionFailException != null) {
            isMigrationSuccessful = false;
        }
    }

    /**
     * Scans the same keys as the run, so it reports true when the isReloginNeeded of any applied
     * procedure does.
     */
    private boolean isReloginNeeded(int lastDBVersion) {
        for (int i = 0, length = mProcedures.size(); i < length; i++) {
            final int index = mProcedures.keyAt(i);
            if (index > lastDBVersion) {
                final MigrationProcedure migrationProcedure = mProcedures.get(index);
                if (migrationProcedure.isReloginNeeded()) {
                    return true;
                }
            }
        }
        return false;
    }

}
