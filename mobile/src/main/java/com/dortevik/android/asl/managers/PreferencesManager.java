/*
 * Puts the app's default SharedPreferences behind IPreferenceManager: reads go straight to the
 * preferences, and each put or remove either commits at once or joins an open batch.
 * startBatchMode opens one editor that all writes share until endBatchMode commits it, so those
 * writes are not seen by reads until then. The writes and the batch calls are synchronized on this
 * instance; the reads are not.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;

import java.util.Set;

/**
 * Key-value settings of the app, kept in its default shared preferences. Between startBatchMode
 * and endBatchMode the puts are collected and written together.
 */
public class PreferencesManager extends AbsManager implements IPreferenceManager {

    private final SharedPreferences mPreferences;
    /**
     * Non-null exactly while a batch is open.
     */
    private SharedPreferences.Editor mBatchEditor;

    public PreferencesManager(Context context) {
        super(context);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public synchronized void startBatchMode() {
        // A second startBatchMode keeps the same editor, so batches do not nest and one
        // endBatchMode closes them.
        if (mBatchEditor == null) {
            mBatchEditor = mPreferences.edit();
        }
    }

    @Override
    public synchronized boolean endBatchMode() {
        // Without an open batch nothing is written and the result is false.
        if (mBatchEditor == null) {
            return false;
        }
        // commit writes synchronously and reports success; the editor is dropped either way, so a
        // failed batch is not retried.
        boolean result = mBatchEditor.commit();
        mBatchEditor = null;
        return result;
    }

    private SharedPreferences.Editor editor() {
        return mBatchEditor != null ? mBatchEditor : mPreferences.edit();
    }

    /**
     * Writes now, or leaves the write to endBatchMode while a batch is open.
     */
    private boolean write(SharedPreferences.Editor editor) {
        // Inside a batch a put returns true at once and endBatchMode gives the real outcome;
        // outside one, each call commits a new editor of its own.
        return editor == mBatchEditor || editor.commit();
    }

    @Override
    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mPreferences.getStringSet(key, defaultValue);
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    @Override
    public synchronized boolean putString(String key, String value) {
        return write(editor().putString(key, value));
    }

    @Override
    public synchronized boolean putStringSet(String key, Set<String> value) {
        return write(editor().putStringSet(key, value));
    }

    @Override
    public synchronized boolean putInteger(String key, int value) {
        return write(editor().putInt(key, value));
    }

    @Override
    public synchronized boolean putLong(String key, long value) {
        return write(editor().putLong(key, value));
    }

    @Override
    public synchronized boolean putBoolean(String key, boolean value) {
        return write(editor().putBoolean(key, value));
    }

    @Override
    public synchronized boolean putFloat(String key, float value) {
        return write(editor().putFloat(key, value));
    }

    @Override
    public synchronized boolean removeKey(String key) {
        return write(editor().remove(key));
    }
}
