package com.dortevik.mobile2.preferences

/**
 * The key-value store behind PreferencesManager; PreferenceRepositoryImpl keeps it in
 * SharedPreferences.
 */
interface IPreferenceRepository {
    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getString(key: String): String?
    fun putString(key: String, value: String)
}
