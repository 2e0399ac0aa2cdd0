/*
 * Checked exception with no message, also declared by the cursor conversion.
 */
package com.dortevik.android.asl.managers.storage;

public class EncryptionFailException extends Exception {

    public EncryptionFailException(){
        super();
    }
}
