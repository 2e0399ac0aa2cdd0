package com.dortevik.android.asl.managers.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.models.ModelInterface;

/**
 * Maps one model type to and from rows of its table. createWhereAndArgs must select that model's
 * own row, because update and delete target rows through it.
 */
public interface IDbModelConverter {

    ModelInterface convert(Cursor cursor) throws DataCorruptedException, EncryptionFailException;

    ContentValues convert(ModelInterface model);

    /** @return left value in pair is where condition, right value is arguments for it */
    Pair<String, String[]> createWhereAndArgs(ModelInterface model);
}
