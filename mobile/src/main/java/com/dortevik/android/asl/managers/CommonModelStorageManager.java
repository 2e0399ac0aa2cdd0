/*
 * Gives one front end for saving, querying and deleting ModelInterface records. Each call is
 * routed to a backend chosen from the model's storage type: the SQLite DatabaseHelper singleton or
 * the SharedPreferences store. Write methods return false for null or empty input and for unknown
 * storage types. Query methods always return a list and never throw storage exceptions. On corrupt
 * data or an encryption or migration failure, they log the user out and return an empty list.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IModelStorageInterface;
import com.dortevik.android.asl.managers.storage.DataCorruptedException;
import com.dortevik.android.asl.managers.storage.DatabaseHelper;
import com.dortevik.android.asl.managers.storage.EncryptionFailException;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.ModelStorageSharedPrefs;
import com.dortevik.android.asl.managers.storage.migration.MigrationFailException;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Common manager implementation for collection storage component
 *
 * @link IModelStorageInterface
 */
class CommonModelStorageManager extends AbsManager {

    private final Context mContext;

    public CommonModelStorageManager(final Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Insert or update record to storage
     */
    public boolean storeData(final ModelInterface model) {
        if (model == null) {
            return false;
        }

        final IModelStorageInterface modelStorage = getModelStorage(model);

        return modelStorage != null && modelStorage.update(model);
    }

    @SuppressWarnings("unused")
    public boolean storeData(final ModelInterface model, final IDbModelConverter converter) {
        if (model == null) {
            return false;
        }

        final IModelStorageInterface modelStorage = getModelStorage(model);

        return modelStorage != null && modelStorage.update(model, converter);
    }

    /**
     * Insert or update records to the storage
     */
    public <T extends ModelInterface> boolean storeData(final ArrayList<T> models) {
        if (models != null && !models.isEmpty()) {
            // The whole list goes to the backend chosen for its first element, so every element is
            // assumed to share that model's storage type.
            final IModelStorageInterface modelStorage = getModelStorage(models.get(0));
            return modelStorage != null && modelStorage.update(models);
        }

        return false;
    }

    /**
     * Insert collection data to the storage
     */
    public <T extends ModelInterface> boolean insertData(final ArrayList<T> models) {
        if (models != null && !models.isEmpty()) {
            final IModelStorageInterface modelStorage = getModelStorage(models.get(0));
            return modelStorage != null && modelStorage.insert(models);
        }

        return false;
    }

    /**
     * Remove prev models to the storage and insert new
     */
    @SuppressWarnings("unused")
    public <T extends ModelInterface> boolean updateData(final ArrayList<T> models, final String account) {
        // Replaces one account's data. Every row of this model type whose account_number matches
        // is deleted first, and then the new list is inserted. The return value reflects only the
        // insert.
        if(models != null && !models.isEmpty()) {
            final ModelInterface model = models.get(0);
            final IModelStorageInterface modelStorage = getModelStorage(model);

            Map<String, String> filter = new HashMap<>();
            filter.put("account_number", account);

            if(modelStorage != null) {
                modelStorage.delete(model, filter);
                return modelStorage.insert(models);
            }
        }

        return false;
    }

    /**
     * Update records in the storage
     *
     * @param model model to update
     * @param whereFilter items which should be updated
     * @param newValues new values
     */
    @SuppressWarnings("unused")
    public <T extends ModelInterface> boolean updateData(final T model,
                                                         Map<String, String> whereFilter,
                                                         Map<String, String> newValues) {
        if (model == null) {
            return false;
        }

        final IModelStorageInterface modelStorage = getModelStorage(model);
        return modelStorage != null && modelStorage.update(model, whereFilter, newValues);
    }

    @Nullable
    private IModelStorageInterface getModelStorage(final ModelInterface model) {
        // Any storage type other than SQLITE_DB or SHARED_PREFERENCES yields null. Every caller
        // treats null as failure, either by returning false, returning an empty list, or doing
        // nothing.
        if (model.getStorageType() == ModelStorageType.SQLITE_DB) {
            return DatabaseHelper.getInstance(mContext);
        } else if (model.getStorageType() == ModelStorageType.SHARED_PREFERENCES) {
            return ModelStorageSharedPrefs.getInstance(mContext);
        }

        return null;
    }

    /**
     * Getting collection
     */
    @SuppressWarnings("unused")
    public ArrayList<ModelInterface> getCollection(final ModelInterface model) {
        // The result starts as an empty list, so the caller gets an empty list both when no
        // backend matches and when the query throws.
        ArrayList<ModelInterface> resultSet = new ArrayList<>();
        IModelStorageInterface modelStorage = getModelStorage(model);

        if (modelStorage != null) {
            try {
                resultSet = modelStorage.query(model, null, null);
            } catch (DataCorruptedException e) {
                ((LoginManager) ServiceManager.getInstance().getManager(LOGIN_MANAGER)).logout(ILoginManager.LogoutType.EMERGENCY);
            } catch (EncryptionFailException | MigrationFailException e) {
                ((LoginManager) ServiceManager.getInstance().getManager(LOGIN_MANAGER)).logout(ILoginManager.LogoutType.ENCRYPTION_FAIL);
            }
        }

        return resultSet;
    }

    @SuppressWarnings("unused")
    public ArrayList<ModelInterface> getCollection(final ModelInterface model, IDbModelConverter converter) {
        ArrayList<ModelInterface> resultSet = new ArrayList<>();
        IModelStorageInterface modelStorage = getModelStorage(model);

        if (modelStorage != null) {
            try {
                resultSet = modelStorage.query(model, null, converter);
            } catch (DataCorruptedException e) {
                ((LoginManager) ServiceManager.getInstance().getManager(LOGIN_MANAGER)).logout(ILoginManager.LogoutType.EMERGENCY);
            } catch (EncryptionFailException | MigrationFailException e) {
                ((LoginManager) ServiceManager.getInstance().getManager(LOGIN_MANAGER)).logout(ILoginManager.LogoutType.ENCRYPTION_FAIL);
            }
        }

        return resultSet;
    }

    /**
     * Get collection data with conditions
     */
    @SuppressWarnings("unused")
    public ArrayList<ModelInterface> getCollectionFiltered(final ModelInterface model, final Map<String, String> filter,
                                                           @Nullable final IDbModelConverter converter) {
        ArrayList<ModelInterface> resultSet = new ArrayList<>();
        IModelStorageInterface modelStorage = getModelStorage(model);

        if (modelStorage != null) {
            try {
                // A null filter here behaves like getCollection. The converter, which may also be
                // null, is passed through unchanged to the backend query.
                resultSet = modelStorage.query(model, filter, converter);
            } catch (DataCorruptedException e) {
                ((LoginManager) ServiceManager.getInstance().getManager(LOGIN_MANAGER)).logout(ILoginManager.LogoutType.EMERGENCY);
            } catch (EncryptionFailException | MigrationFailException e) {
                ((LoginManager) ServiceManager.getInstance().getManager(LOGIN_MANAGER)).logout(ILoginManager.LogoutType.ENCRYPTION_FAIL);
            }
        }

        return resultSet;
    }

    /**
     * Delete collection
     */
    public void clearAll(final ModelInterface model) {
        final IModelStorageInterface modelStorage = getModelStorage(model);
        if (modelStorage != null) {
            String account = getCurrAccountName();
            // When no account is logged in, nothing is deleted. Otherwise only rows whose
            // account_number equals the current login are removed, not the whole table.
            if (account != null) {
                HashMap filter = new HashMap();
                filter.put("account_number", account);
                modelStorage.delete(model, filter);
            }
        }
    }

    @SuppressWarnings("unused")
    public boolean deleteData(final ModelInterface model, final Map<String, String> selection) {
        if (model != null) {
            final IModelStorageInterface modelStorage = getModelStorage(model);
            if (modelStorage != null) {
                return modelStorage.delete(model, selection);
            }
        }

        return false;
    }

    @SuppressWarnings("unused")
    public boolean deleteModel(final ModelInterface model) {
        if (model != null) {
            final IModelStorageInterface modelStorage = getModelStorage(model);
            if (modelStorage != null) {
                return modelStorage.delete(model);
            }
        }

        return false;
    }

    public <T extends ModelInterface> void deleteModels(final ArrayList<T> models) {
        if (models != null && !models.isEmpty()) {
            final IModelStorageInterface modelStorage = getModelStorage(models.get(0));
            if (modelStorage != null) {
                modelStorage.delete(models);
            }
        }
    }

    /**
     * Package-private, unlike the other delete methods. A null model or an unknown storage type
     * makes it do nothing.
     */
    void deleteAllRelatedData(final ModelInterface model){
        if (model != null) {
            final IModelStorageInterface modelStorage = getModelStorage(model);
            if (modelStorage != null) {
                modelStorage.deleteAllRelatedData(model);
            }
        }
    }

    @Nullable
    private String getCurrAccountName(){
        // Returns the current account's login, which serves as the account_number filter value, or
        // null when there is no current account.
        AccountModel account = ((IAccountManager)ServiceManager.getInstance().
                getManager(ACCOUNT_MANAGER)).getCurrentAccount();

        if (account != null) {
            return account.getLogin();
        }

        return null;
    }
}
