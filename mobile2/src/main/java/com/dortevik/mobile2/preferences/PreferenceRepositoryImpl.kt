/*
 * Wraps one private SharedPreferences file named "preference" to meet IPreferenceRepository. Reads
 * go straight to the preferences, and each write goes through one shared editor and is applied at
 * once.
 */
package com.dortevik.mobile2.preferences

import android.content.Context
import android.content.SharedPreferences

class PreferenceRepositoryImpl(context: Context) :
    IPreferenceRepository {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("preference", Context.MODE_PRIVATE)

    /**
     * Created once and reused by every put. Apply stores the change in memory at once and writes
     * it to disk in the background.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    override fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    override fun putInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    override fun getString(key: String): String? {
        // A missing key yields an empty string instead of null.
        return sharedPreferences.getString(key, "")
    }

    override fun putString(key: String, value: String) {
        editor.putString(key, value).apply()
    }
}
