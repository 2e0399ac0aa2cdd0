/*
 * Implements ModelStorageManager's operations by passing nearly all of them to one
 * CommonModelStorageManager built from the same context. Key-based deletion is worked out here:
 * deleteData reads every stored model of the object's kind, compares the converter's
 * where-arguments, and removes matching rows one id at a time through deleteByIDs. The three
 * update methods all go to storeData, which by this class's own comments updates rows with an
 * existing key and adds the rest.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.tables.ApplicationRelationTable;
import com.dortevik.android.asl.models.ModelInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The model storage manager ("model_storage"): ModelStorageManager's operations carried out by
 * CommonModelStorageManager over the database and the shared preferences.
 */
public class ModelStorageManagerWrapper extends ModelStorageManager {

    /**
     * Created in the constructor after super, and the one store every operation reaches.
     */
    private final CommonModelStorageManager mStorage;

    public ModelStorageManagerWrapper(Context context) {
        super(context);
        mStorage = new CommonModelStorageManager(context);
    }

    @Override
    boolean storeData(ModelInterface object) {
        return mStorage.storeData(object);
    }

    @Override
    boolean storeData(ModelInterface object, IDbModelConverter dbConverter) {
        return mStorage.storeData(object, dbConverter);
    }

    @Override
    <T extends ModelInterface> boolean storeData(ArrayList<T> items) {
        return mStorage.storeData(items);
    }

    @Override
    ArrayList<ModelInterface> getCollection(ModelInterface object) {
        return mStorage.getCollection(object);
    }

    @Override
    ArrayList<ModelInterface> getCollection(ModelInterface object, IDbModelConverter dbConverter) {
        return mStorage.getCollection(object, dbConverter);
    }

    @Override
    ArrayList<ModelInterface> getCollectionFiltered(ModelInterface object, Map<String, String> primaryKeyValues) {
        // Same as the three-argument form with a null converter.
        return mStorage.getCollectionFiltered(object, primaryKeyValues, null);
    }

    @Override
    public ArrayList<ModelInterface> getCollectionFiltered(ModelInterface filterObject, Map<String, String> groupFilters,
                                                           @Nullable IDbModelConverter filter) {
        return mStorage.getCollectionFiltered(filterObject, groupFilters, filter);
    }

    /**
     * Deletes the stored rows whose key (the converter's where arguments) matches the object's;
     * a key part the object leaves null matches any value.
     */
    @Override
    public boolean deleteData(ModelInterface object) {
        IDbModelConverter converter = object.getDbModelConverter();
        // createWhereAndArgs returns a pair whose second element is the argument array; the same
        // converter builds it for the object and for each stored model, so positions line up.
        String[] key = converter.createWhereAndArgs(object).second;
        ArrayList<Integer> ids = new ArrayList<>();
        for (ModelInterface stored : mStorage.getCollection(object)) {
            String[] storedKey = converter.createWhereAndArgs(stored).second;
            boolean matches = true;
            // Example: key ["42", null] matches stored keys ["42", "a"] and ["42", "b"] but not
            // ["7", "a"]; the loop stops at the first mismatch, and an empty key matches every
            // stored row.
            for (int i = 0; i < key.length && matches; i++) {
                matches = key[i] == null || key[i].equals(storedKey[i]);
            }
            if (matches) {
                ids.add(stored.getId());
            }
        }
        // Runs even when ids is empty, which deletes nothing.
        deleteByIDs(object, ids);
        // True only when at least one stored row matched.
        return !ids.isEmpty();
    }

    @Override
    void deleteAllSpecifiedModels(ModelInterface filterObject) {
        mStorage.deleteAllRelatedData(filterObject);
    }

    @Override
    void clearAll(ModelInterface filterObject) {
        mStorage.clearAll(filterObject);
    }

    /**
     * Stores the items: a row whose key already exists is updated, the others are added.
     */
    @Override
    <T extends ModelInterface> boolean updateData(ArrayList<T> items, ModelInterface filterObject) {
        return mStorage.storeData(items);
    }

    /**
     * Stores the item of this account: its row is updated when its key exists, else added.
     */
    @Override
    <T extends ModelInterface> boolean updateDataForAccount(T items, String login, String password, Map<String, String> restriction) {
        return mStorage.storeData(items);
    }

    @Override
    <T extends ModelInterface> boolean updateDataForLogin(String login, ArrayList<T> items) {
        return mStorage.storeData(items);
    }

    @Override
    <T extends ModelInterface> boolean insertData(ArrayList<T> items) {
        return mStorage.insertData(items);
    }

    @Override
    ArrayList<Integer> getFilteredColomnsIDs(ModelInterface filterObject, Map<String, String> groupFilters) {
        ArrayList<Integer> ids = new ArrayList<>();
        // The same filtered read as getCollectionFiltered without a converter, reduced to the
        // models' ids in the order read.
        for (ModelInterface model : mStorage.getCollectionFiltered(filterObject, groupFilters, null)) {
            ids.add(model.getId());
        }
        return ids;
    }

    @Override
    void deleteByIDs(ModelInterface filterObject, ArrayList<Integer> ids) {
        for (Integer id : ids) {
            // A fresh where map per id, so each delete call matches exactly one value of the id
            // column.
            Map<String, String> where = new HashMap<>();
            where.put(ApplicationRelationTable.KEY_TABLE_COLUMN_ID, String.valueOf(id));
            mStorage.deleteData(filterObject, where);
        }
    }

    @Override
    <T extends ModelInterface> void deleteModels(ArrayList<T> items) {
        mStorage.deleteModels(items);
    }
}
