/*
 * Stores models in one SharedPreferences section as JSON strings, one entry per model, keyed by
 * the model's namespace. Inserts and updates serialize with Gson and commit each entry at once. A
 * query reads back the entry for the given model's namespace and turns it into an object of that
 * model's runtime class. Deletes remove keys. The where maps and converters passed in are ignored.
 * getInstance creates one shared instance on first use, and clearInstance drops it so that the
 * next getInstance builds a new one from the context it is given.
 */
package com.dortevik.android.asl.managers.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortevik.android.asl.managers.interfaces.IModelStorageInterface;
import com.dortevik.android.asl.models.ModelInterface;

import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Nullable;

public class ModelStorageSharedPrefs implements IModelStorageInterface {
    private static final String SHARED_PREFS_SECTION = "modelstorage";

    private SharedPreferences mSharedPreferences;

    /**
     * Single shared instance, guarded by the synchronized static methods of this class.
     */
    private static ModelStorageSharedPrefs mInstance;
    private ModelStorageSharedPrefs(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFS_SECTION, Context.MODE_MULTI_PROCESS);
    };

    /**
     * Synchronized so that two threads cannot each create an instance. The context is used only on
     * the first call; later calls return the existing instance and ignore their argument.
     */
    public synchronized static ModelStorageSharedPrefs getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ModelStorageSharedPrefs(context);
        }
        return mInstance;
    }

    @Override
    public <T extends ModelInterface> boolean insert(ArrayList<T> modelInterfaces) {
        boolean result = true;
        int size = modelInterfaces.size();
        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
            T item = modelInterfaces.get(i);
            // Each item gets its own editor and commit, so the items are not written as one unit.
            // With three items where the second commit fails, the result is false but the third is
            // still written. Items that share a namespace overwrite each other, and the last one
            // wins.
            result &= mSharedPreferences.edit().putString(item.getNamespace(), gson.toJson(item)).commit();
        }
        return result;
    }

    @Override
    public boolean insert(ModelInterface modelInterface) {
        Gson gson = new Gson();
        return mSharedPreferences.edit().putString(modelInterface.getNamespace(), gson.toJson(modelInterface)).commit();
    }

    @Override
    public <T extends ModelInterface> boolean update(ArrayList<T> modelInterfaces) {
        return insert(modelInterfaces);
    }

    @Override
    public <T extends ModelInterface> boolean update(T modelInterface, Map<String, String> where, Map<String, String> newValue) {
        // Always returns false without touching storage; the where and newValue maps are not
        // applied.
        return false;
    }

    @Override
    public <T extends ModelInterface> boolean update(T modelInterface) {
        return insert(modelInterface);
    }

    @Override
    public <T extends ModelInterface> boolean update(T modelInterface, IDbModelConverter dbModelConverter) {
        return update(modelInterface);
    }

    @Override
    public void deleteAllRelatedData(ModelInterface modelInterface)  {
        // Do nothing
    }

    @Override
    public <T extends ModelInterface> ArrayList<ModelInterface> query(T modelInterface, Map<String, String> where, @Nullable IDbModelConverter converter) {
        ArrayList<ModelInterface> results = new ArrayList<>();
        // The null default and TextUtils.isEmpty also cover a stored empty string, so the list
        // holds zero entries or exactly one.
        String value = mSharedPreferences.getString(modelInterface.getNamespace(), null);
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            // The argument serves only as key and type template: its runtime class decides what
            // Gson builds.
            results.add(gson.fromJson(value, modelInterface.getClass()));
        }
        return results;
    }

    @Override
    public <T extends ModelInterface> boolean delete(ArrayList<T> modelInterfaces) {
        boolean result = true;
        int size = modelInterfaces.size();
        for (int i = 0; i < size; i++) {
            ModelInterface item = modelInterfaces.get(i);
            // Same per-item commit rule as the list insert: a failed removal makes the result
            // false, but the later keys are still removed.
            result &= mSharedPreferences.edit().remove(item.getNamespace()).commit();
        }
        return result;
    }

    @Override
    public boolean delete(ModelInterface modelInterface) {
        return mSharedPreferences.edit().remove(modelInterface.getNamespace()).commit();
    }

    @Override
    public boolean delete(ModelInterface modelInterface, Map<String, String> where) {
        ArrayList<ModelInterface> modelInterfaces = query(modelInterface, where, null);
        // Removes the key only when a stored entry exists. With nothing stored the &&
        // short-circuits, no removal is attempted, and the result is false.
        return !((modelInterfaces == null) || (modelInterfaces.isEmpty())) && delete(modelInterface);
    }

    /**
     * The next getInstance call then opens the section again with its own context.
     */
    public synchronized static void clearInstance() {
        mInstance = null;
    }
}
