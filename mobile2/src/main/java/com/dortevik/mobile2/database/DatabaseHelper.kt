/*
 * Opens an existing SQLite database file and reads a stored account login and password from one
 * table. onCreate and onUpgrade are empty, so this helper never creates or migrates the schema.
 * Callers can check isTableExists before getUserCredentials, and deleteDatabase removes the whole
 * file through the Context.
 */
package com.dortevik.mobile2.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Looks the name up in sqlite_master instead of querying the table, so a missing table gives
     * false rather than an SQL error.
     */
    fun isTableExists(): Boolean {
        val db: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", arrayOf(TABLE_NAME))
        val exists: Boolean = cursor.count > 0
        cursor.close()
        return exists
    }

    /**
     * Reads only the first row. With no rows, or when a column index is negative, that half of the
     * pair stays null.
     */
    fun getUserCredentials(): Pair<String?, String?> {
        var userLogin: String? = null
        var userPassword: String? = null

        val db: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor? = db.query(TABLE_NAME, arrayOf(KEY_ACCOUNT_LOGIN, KEY_ACCOUNT_PASSWORD), null, null, null, null, null)
        cursor?.let {
            if (it.moveToFirst()) {
                val indexLogin: Int = it.getColumnIndex(KEY_ACCOUNT_LOGIN)
                val indexPassword: Int = it.getColumnIndex(KEY_ACCOUNT_PASSWORD)

                userLogin = if (indexLogin >= 0) it.getString(indexLogin) else null
                userPassword = if (indexPassword >= 0) it.getString(indexPassword) else null
            }
            it.close()
        }

        return Pair(userLogin, userPassword)
    }

    fun deleteDatabase() {
        context.deleteDatabase(DATABASE_NAME)
    }


    companion object {
        private const val DATABASE_NAME: String = "asl_database.db"
        /**
         * With onUpgrade empty, a file at a lower version is raised to this number without any
         * schema change.
         */
        private const val DATABASE_VERSION:Int = 15
        private const val TABLE_NAME: String = "account_table"
        private const val KEY_ACCOUNT_LOGIN: String = "account_number"
        private const val KEY_ACCOUNT_PASSWORD: String = "account_password"
    }
}
