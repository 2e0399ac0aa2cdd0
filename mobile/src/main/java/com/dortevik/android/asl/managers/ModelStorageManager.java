package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;

import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Manager, that provides functionality for saving and retrieving different data objects in the app
 * Should be used to persist any ModelInterface instance
 */
public abstract class ModelStorageManager extends AbsManager {

    /**
     * The constructor is public, but most abstract methods are package-private. A subclass outside
     * this package cannot override those, so it cannot be made concrete.
     */
    public ModelStorageManager(Context context) {
        super(context);
    }

    /**
     * Will try to store passed object or update it, if it's ID already exists
     */
    abstract boolean storeData(ModelInterface object);

    /** Stores data not by the model itself but through a special converter
     * @param object ModelInterface object to store
     * @param dbConverter converter that can create DB object from ModelInterface object
     */
    abstract boolean storeData(ModelInterface object, IDbModelConverter dbConverter);

    /**
     * List overload of storeData. T lets callers pass a list of any ModelInterface subtype.
     */
    abstract <T extends ModelInterface> boolean storeData(ArrayList<T> items);

    abstract ArrayList<ModelInterface> getCollection(ModelInterface object);

    /** Gets data to fill the model using a converter */
    abstract ArrayList<ModelInterface> getCollection(ModelInterface object,
                                                     IDbModelConverter dbConverter);

    /**
     * This package-private variant takes no converter; callers outside the package use the public
     * three-argument overload.
     */
    abstract ArrayList<ModelInterface> getCollectionFiltered(ModelInterface object,
                                 Map<String, String> primaryKeyValues);

    /**
     * Primary functionality - retrieving the content, specified by the filter, provided by another ModelInterface instance
     * @param filterObject - a ModelInterface instance, which contains a filter. Usually model of the same type many models to iterate
     * @param groupFilters - a map of filters from user request, such as "only numbers". This will affect what of the models
     *                     will of the requested type will be returned
     * @return Array of ModelInterface instances of appropriate class type
     */
    public abstract ArrayList<ModelInterface> getCollectionFiltered(ModelInterface filterObject,
                                        Map<String, String> groupFilters, @Nullable IDbModelConverter filter);

    /**
     * Only this and the converter-taking getCollectionFiltered are public abstract operations.
     * Every other one is reachable only from this package.
     */
    public abstract boolean deleteData(ModelInterface object);

    abstract void deleteAllSpecifiedModels(ModelInterface filterObject);

    abstract void clearAll(ModelInterface filterObject);

    /**
     * Try to store new items into the DB, and use filterObject for update rows,
     * which primary key is already exists.
     *
     * @return true if items are stored, false if not
     */
    abstract <T extends ModelInterface> boolean updateData(ArrayList<T> items, ModelInterface filterObject);

    /**
     * Try to update all items which have {@link StorageAnnotations.DBField} == login value
     * @param items
     * @param login - account login
     * @param password - account password
     * @param <T> - ModelInterface instance
     * @param restriction - possible restrictions
     * @return true if items updated false if not
     */
    abstract <T extends ModelInterface> boolean updateDataForAccount(T items, String login, String password, Map<String, String> restriction);

    /** Try to update all items which have {@link StorageAnnotations.DBField} != login value
     * @param login - account login
     * @param items - array of models that should be updated
     * @param <T> - ModelInterface instance
     * @return true if items updated false if not
     */
    abstract<T extends ModelInterface> boolean updateDataForLogin(String login, ArrayList<T> items);

    /**
     * Insert all items into the DB, only if the account login is different
     * @param items array of models that should be insert into DB
     * @param <T> - ModelInterface instance
     * @return true if items are stored, false if not
     */
    abstract  <T extends ModelInterface> boolean insertData( ArrayList<T> items);

    /**
     * Returns the ArrayList<Integer> type that deleteByIDs accepts, so its result can be passed
     * straight to that method.
     */
    abstract ArrayList<Integer> getFilteredColomnsIDs(ModelInterface filterObject,
                                                Map<String, String> groupFilters);

    abstract void deleteByIDs(ModelInterface filterObject, ArrayList<Integer> ids);

    /**
     * Deletes the given items
     * @param items array of models
     * @param <T> ModelInterface instance
     */
    abstract  <T extends ModelInterface> void deleteModels(ArrayList<T> items);
}
