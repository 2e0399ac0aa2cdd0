/*
 * Defines the messaging notifications table, one row per notification, with columns for
 * KEY_THREAD_ID, type, message id, box id, sender number, media flag and text, plus CREATE and
 * DROP statements. It extends ApplicationRelationTable rather than the account table base, and its
 * CREATE statement adds no account number or extension columns.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.ApplicationRelationTable;

public class MessagingNotificationsTable extends ApplicationRelationTable {
    public static final String TABLE_MESSAGING_NOTIFICATIONS = "messaging_notifications_table";

    public static final String KEY_THREAD_ID = "phone_number";
    public static final String KEY_TYPE = "notification_type";
    public static final String KEY_MSG_ID = "msg_id";
    public static final String KEY_BOX_ID = "box_id";
    public static final String KEY_FROM_NUMBER = "from_number";
    public static final String KEY_IS_MEDIA = "is_media";
    public static final String KEY_TEXT = "text";

    /**
     * is_media is an INTEGER column because SQLite has no boolean type.
     */
    public static final String CREATE_TABLE_MESSAGING_NOTIFICATIONS = "CREATE TABLE IF NOT EXISTS " +
            TABLE_MESSAGING_NOTIFICATIONS + " (" + KEY_TABLE_COLUMN_ID +
            " integer primary key AUTOINCREMENT, " +
            KEY_THREAD_ID + " TEXT, " +
            KEY_TYPE + " TEXT, " +
            KEY_MSG_ID + " TEXT, " +
            KEY_BOX_ID + " TEXT, " +
            KEY_FROM_NUMBER + " TEXT, " +
            KEY_IS_MEDIA + " INTEGER, " +
            KEY_TEXT + " TEXT " +
            ")";

    /**
     * There is no IF EXISTS here, so this raises an SQL error when the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE " + TABLE_MESSAGING_NOTIFICATIONS + ";";
}
