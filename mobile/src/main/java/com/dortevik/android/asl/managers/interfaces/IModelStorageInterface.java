/*
 * Declares insert, update, query and delete operations over ModelInterface instances, taken one at
 * a time or as a list. The update overloads differ in how the stored entry is found: by the model
 * alone, through a given IDbModelConverter, or by explicit maps of fields to match and fields to
 * set. Only query declares checked exceptions, for corrupted data, failed encryption and failed
 * migration, and it returns an ArrayList of ModelInterface.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.managers.storage.DataCorruptedException;
import com.dortevik.android.asl.managers.storage.EncryptionFailException;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.migration.MigrationFailException;
import com.dortevik.android.asl.models.ModelInterface;

import java.util.ArrayList;
import java.util.Map;

/**
 * A store of models: the SQLite database or the shared preferences.
 */
public interface IModelStorageInterface {

    <T extends ModelInterface> boolean insert(ArrayList<T> data);

    boolean insert(ModelInterface model);

    <T extends ModelInterface> boolean update(ArrayList<T> data);

    <T extends ModelInterface> boolean update(T model);

    <T extends ModelInterface> boolean update(T model, IDbModelConverter converter);

    <T extends ModelInterface> boolean update(T model, Map<String, String> fieldsToFind, Map<String, String> fieldsToUpdate);

    <T extends ModelInterface> ArrayList<ModelInterface> query(T model, Map<String, String> filter, IDbModelConverter converter)
            throws DataCorruptedException, EncryptionFailException, MigrationFailException;

    <T extends ModelInterface> boolean delete(ArrayList<T> data);

    boolean delete(ModelInterface model);

    boolean delete(ModelInterface model, Map<String, String> whereParams);

    void deleteAllRelatedData(ModelInterface model);
}
