package com.dortevik.android.asl.models;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;

/**
 * This interface declares model methods.
 */
public interface ModelInterface {

    /**
     * In FavoriteModel this is 0 until setId runs. Implementations decide whether 0 means the
     * object has not been stored yet.
     */
    int getId();

    /**
     * Callback method for {@link ContentProvider} over which model name could be obtained.
     * <p>
     * Should be overridden in each child class accordingly.
     *
     * @return DB namespace {@link String}
     */
    String getNamespace();

    /**
     * Specifies what model storage variant selected for particular model.
     *
     * @return model storage type
     */
    ModelStorageType getStorageType();

    /**
     * @return individual DB {@link ContentProvider} model converter
     */
    IDbModelConverter getDbModelConverter();

    /**
     * @return DB table name
     */
    String getDbTable();

    /**
     * Returns a string that describes the entity.
     */
    @Override
    String toString();
}
