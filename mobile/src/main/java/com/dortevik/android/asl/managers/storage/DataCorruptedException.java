/*
 * Checked exception with a message, declared by the storage converter's cursor conversion.
 */
package com.dortevik.android.asl.managers.storage;

public class DataCorruptedException extends Exception {

    public DataCorruptedException(String message){
        super(message);
    }

}
