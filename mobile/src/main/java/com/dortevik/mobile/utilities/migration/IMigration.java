/*
 * Contract for one source of old data: import the account, then report that account and its
 * favorites.
 */
package com.dortevik.mobile.utilities.migration;

import com.dortevik.android.asl.models.AccountModel;

import java.util.List;

public interface IMigration {

    boolean importAccount();

    AccountModel getOldAccount();

    List<TmpFavoriteModel> getOldFavorites();
}
