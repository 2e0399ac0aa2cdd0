/*
 * Moves the schema to the cellular and blacklist layout in one transaction. device_table and
 * account_table are each rebuilt by copying rows into a temporary table, dropping and recreating
 * the original, and copying back. The account rebuild adds account_customer_pk,
 * account_is_onboarding_passed and account_need_to_show_cell_flow. Cellular settings are then
 * copied from device_table into a new cellular table, and an empty blacklist_entries_table is
 * created.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

class NewCellular2Migration extends MigrationProcedure {

    @Override
    public void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        // Every statement up to setTransactionSuccessful belongs to one transaction, so the drops
        // and copies commit together at endTransaction.
        db.beginTransaction();
        // TEMPORARY places the backup in the connection's temp schema, apart from the stored
        // tables, and it disappears when the connection closes.
        db.execSQL(" CREATE TEMPORARY TABLE device_backup (table_column_id " +
                "integer primary key AUTOINCREMENT, account_number TEXT, account_extension TEXT, " +
                "device_type TEXT, device_calling_preference TEXT, device_sip_username TEXT, " +
                "device_sip_type TEXT, device_sip_realm TEXT, device_cell_number TEXT, " +
                "device_cell_bridge_number TEXT, device_enabled INTEGER,device_inbound_enabled " +
                "INTEGER,device_outbound_enabled INTEGER,device_inbound_accepted INTEGER," +
                "device_outbound_accepted INTEGER,device_911_accepted INTEGER );");
        // The column list leaves out device_cell_bridge_number, so the SELECT does not require the
        // old device_table to have that column, and each backup row holds NULL there.
        // table_column_id is copied, which keeps the row ids.
        db.execSQL(" INSERT INTO device_backup ( table_column_id,account_number , account_extension" +
                " , device_type , device_calling_preference , device_sip_username , device_sip_type " +
                ", device_sip_realm , device_cell_number , device_enabled ,device_inbound_enabled " +
                ",device_outbound_enabled ,device_inbound_accepted ,device_outbound_accepted " +
                ",device_911_accepted ) SELECT table_column_id,account_number , account_extension" +
                " , device_type , device_calling_preference , device_sip_username , device_sip_type" +
                " , device_sip_realm , device_cell_number , device_enabled ,device_inbound_enabled " +
                ",device_outbound_enabled ,device_inbound_accepted ,device_outbound_accepted " +
                ",device_911_accepted FROM device_table ;");
        // The drop is what lets the CREATE below apply the listed layout, since CREATE TABLE IF
        // NOT EXISTS would otherwise keep the old table.
        db.execSQL(" DROP TABLE IF EXISTS device_table;");
        db.execSQL("CREATE TABLE IF NOT EXISTS device_table (table_column_id "
                +
                "integer primary key AUTOINCREMENT, account_number TEXT, account_extension TEXT, "
                +
                "device_type TEXT, device_calling_preference TEXT, device_sip_username TEXT, "
                +
                "device_sip_type TEXT, device_sip_realm TEXT, device_cell_number TEXT, "
                +
                "device_cell_bridge_number TEXT, device_enabled INTEGER,device_inbound_enabled "
                +
                "INTEGER,device_outbound_enabled INTEGER,device_inbound_accepted INTEGER,"
                +
                "device_outbound_accepted INTEGER,device_911_accepted INTEGER);");
        // The copy back uses the same column list, so device_cell_bridge_number stays NULL and the
        // original table_column_id values return.
        db.execSQL(" INSERT INTO device_table ( table_column_id,account_number , account_extension"
                +
                " , device_type , device_calling_preference , device_sip_username , device_sip_type "
                +
                ", device_sip_realm , device_cell_number , device_enabled ,device_inbound_enabled "
                +
                ",device_outbound_enabled ,device_inbound_accepted ,device_outbound_accepted "
                +
                ",device_911_accepted ) SELECT table_column_id,account_number , account_extension"
                +
                " , device_type , device_calling_preference , device_sip_username , device_sip_type"
                +
                " , device_sip_realm , device_cell_number , device_enabled ,device_inbound_enabled "
                +
                ",device_outbound_enabled ,device_inbound_accepted ,device_outbound_accepted "
                +
                ",device_911_accepted FROM device_backup;");
        db.execSQL(" DROP TABLE device_backup;");
        // The backup already has the new account layout. The copy below fills only the columns it
        // selects from account_table.
        db.execSQL(" CREATE TEMPORARY TABLE account_backup (table_column_id " +
                "integer primary key AUTOINCREMENT, account_id INTEGER, account_extension TEXT, " +
                "account_customer_pk TEXT, account_display_name TEXT, account_active INTEGER, " +
                "account_transport TEXT, account_media INTEGER, account_password TEXT, " +
                "account_host TEXT, account_port INTEGER, account_url TEXT, " +
                "account_use_hd INTEGER, account_is_outbound_accepted INTEGER, " +
                "account_is_inbound_accepted INTEGER, account_is_911_accepted INTEGER, " +
                "account_calling_mode INTEGER, account_sip_login TEXT, account_sip_password " +
                "TEXT, account_sip_realm TEXT, account_level TEXT, account_number TEXT, " +
                "ratings_counter INTEGER, account_is_pickup_time_defined INTEGER, " +
                "account_is_onboarding_passed INTEGER, account_need_to_show_cell_flow INTEGER );");


        // table_column_id and account_customer_pk are not copied. Each row gets a fresh
        // table_column_id from AUTOINCREMENT as rows are selected, and account_customer_pk,
        // account_is_onboarding_passed and account_need_to_show_cell_flow start NULL.
        // ratings_counter and account_is_pickup_time_defined must already exist, which
        // RatingsMigration at version 2 ensures when the chain starts below it.
        db.execSQL(" INSERT INTO account_backup ( account_id , account_extension , " +
                "account_display_name , account_active , account_transport , account_media , " +
                "account_password , account_host , account_port , account_url , " +
                "account_use_hd , account_is_outbound_accepted , account_is_inbound_accepted , " +
                "account_is_911_accepted , account_calling_mode , account_sip_login , " +
                "account_sip_password , account_sip_realm , account_level , account_number , " +
                "ratings_counter , account_is_pickup_time_defined ) SELECT account_id , " +
                "account_extension , account_display_name , account_active , account_transport , " +
                "account_media , account_password , account_host , account_port , account_url , " +
                "account_use_hd , account_is_outbound_accepted , account_is_inbound_accepted , " +
                "account_is_911_accepted , account_calling_mode , account_sip_login , " +
                "account_sip_password , account_sip_realm , account_level , account_number , " +
                "ratings_counter , account_is_pickup_time_defined FROM account_table ;");
        // Plain DROP TABLE requires account_table to exist. After the drop, the CREATE below
        // builds the new layout.
        db.execSQL(" DROP TABLE account_table;");
        db.execSQL("CREATE TABLE IF NOT EXISTS account_table (table_column_id " +
                "integer primary key AUTOINCREMENT, account_id INTEGER, account_extension TEXT, " +
                "account_customer_pk TEXT, account_display_name TEXT, account_active INTEGER, " +
                "account_transport TEXT, account_media INTEGER, account_password TEXT, " +
                "account_host TEXT, account_port INTEGER, account_url TEXT, " +
                "account_use_hd INTEGER, account_is_outbound_accepted INTEGER, " +
                "account_is_inbound_accepted INTEGER, account_is_911_accepted INTEGER, " +
                "account_calling_mode INTEGER, account_sip_login TEXT, " +
                "account_sip_password TEXT, account_sip_realm TEXT, account_level TEXT, " +
                "account_number TEXT, ratings_counter INTEGER, " +
                "account_is_pickup_time_defined INTEGER, account_is_onboarding_passed INTEGER, " +
                "account_need_to_show_cell_flow INTEGER);");
        // table_column_id is again left to AUTOINCREMENT, so ids are renumbered a second time as
        // rows come out of account_backup.
        db.execSQL(" INSERT INTO account_table ( account_id , account_extension , " +
                "account_display_name , account_active , account_transport , account_media , " +
                "account_password , account_host , account_port , account_url , account_use_hd , " +
                "account_is_outbound_accepted , account_is_inbound_accepted , " +
                "account_is_911_accepted , account_calling_mode , account_sip_login , " +
                "account_sip_password , account_sip_realm , account_level , account_number , " +
                "ratings_counter , account_is_pickup_time_defined ) SELECT account_id , " +
                "account_extension , account_display_name , account_active , account_transport , " +
                "account_media , account_password , account_host , account_port , account_url , " +
                "account_use_hd , account_is_outbound_accepted , account_is_inbound_accepted , " +
                "account_is_911_accepted , account_calling_mode , account_sip_login , " +
                "account_sip_password , account_sip_realm , account_level , account_number , " +
                "ratings_counter , account_is_pickup_time_defined FROM account_backup ;");
        db.execSQL(" DROP TABLE account_backup;");
        // Only rows with account_active=1 are marked as past onboarding; inactive accounts keep
        // NULL.
        db.execSQL("UPDATE account_table SET account_is_onboarding_passed=1 WHERE account_active=1;");
        // Same rule for account_need_to_show_cell_flow. When the chain starts below version 3,
        // Rsa2AesMigration at version 5 later sets this column to 0 for every row in the same run.
        db.execSQL("UPDATE account_table SET account_need_to_show_cell_flow=1 WHERE account_active=1;");
        db.execSQL("CREATE TABLE IF NOT EXISTS cellular (table_column_id integer primary key " +
                "AUTOINCREMENT, account_number TEXT, account_extension TEXT, bridge_number " +
                "TEXT, cellular_number TEXT, calling_preference TEXT);");
        // Creates one cellular row per device row. The INSERT and SELECT lists pair
        // account_extension and account_number in the same order, and bridge_number receives
        // device_cell_bridge_number, which the rebuild above left NULL.
        db.execSQL("INSERT INTO cellular(account_extension, account_number, bridge_number, " +
                "cellular_number, calling_preference) SELECT account_extension, account_number, " +
                "device_cell_bridge_number, device_cell_number, device_calling_preference FROM " +
                "device_table;");
        // Created empty; nothing is copied into it here.
        db.execSQL("CREATE TABLE IF NOT EXISTS blacklist_entries_table (table_column_id integer " +
                "primary key AUTOINCREMENT, account_number TEXT, account_extension TEXT, " +
                "blacklist_category TEXT, blacklist_number TEXT, blacklist_comments TEXT, " +
                "blacklist_caller_name TEXT )");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
