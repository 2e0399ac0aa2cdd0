/*
 * Maps call log entries (local and remote numbers, start and end times, type) and their owning
 * account to columns and back. createWhereAndArgs keys on the account alone, so any operation that
 * uses it covers every call log row of that account and extension, not one call.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.ModelInterface;

/**
 * Converter between call log items and database rows
 */

public class CallLogsConverter implements IDbModelConverter {

    @Override
    public ContentValues convert(ModelInterface object) {
        // Any other model type fails this cast with a ClassCastException.
        CallLogItemModel callLogModel = (CallLogItemModel)object;
        ContentValues values = new ContentValues();
        // The local number always goes into the caller column and the remote number into the
        // callee column. The type string is stored in its own column.
        values.put("calllogs_call_caller", callLogModel.getLocalNumber());
        values.put("calllogs_call_callee", callLogModel.getRemoteNumber());
        // The start and end times are longs, and the reader uses getLong so they keep their full
        // range.
        values.put("calllogs_call_start", callLogModel.getCallStart());
        values.put("calllogs_call_end", callLogModel.getCallEnd());
        values.put("calllogs_call_type", callLogModel.getType());
        values.put("account_number", callLogModel.getLoginName());
        values.put("account_extension", callLogModel.getExtension());

        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        // A null cursor yields an empty model. Otherwise the cursor must already sit on a row.
        CallLogItemModel recordModel = new CallLogItemModel();
        if(cursor != null) {
            // The row id comes from table_column_id, which convert(object) does not write.
            recordModel.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            recordModel.setRemoteNumber(cursor.getString(cursor.getColumnIndex("calllogs_call_callee")));
            recordModel.setLocalNumber(cursor.getString(cursor.getColumnIndex("calllogs_call_caller")));
            recordModel.setCallStart(cursor.getLong(cursor.getColumnIndex("calllogs_call_start")));
            recordModel.setCallEnd(cursor.getLong(cursor.getColumnIndex("calllogs_call_end")));
            recordModel.setType(cursor.getString(cursor.getColumnIndex("calllogs_call_type")));
            recordModel.setLoginName(cursor.getString(cursor.getColumnIndex("account_number")));
            recordModel.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return recordModel;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface object) {
        // There is no per-call key. For login "1001" and extension "2", the arguments ["1001",
        // "2"] match all call log rows of that account.
        String[] whereArgs = new String[2];
        CallLogItemModel recordModel = (CallLogItemModel)object;
        whereArgs[0] = recordModel.getLoginName();
        whereArgs[1] = recordModel.getExtension();
        String whereCondition = "account_number =?  AND account_extension =? ";
        return new Pair<>(whereCondition, whereArgs);
    }
}
