/*
 * Wraps one BlacklistEntry under the "entry" key of a response, alongside the fields inherited
 * from ErrorModel. It only stores and returns that entry.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlacklistEntryModel extends ErrorModel {
    @SerializedName("entry")
    @Expose
    private BlacklistEntry entry;

    public BlacklistEntry getEntry() {
        return entry;
    }

    public void setEntry(BlacklistEntry entry) {
        this.entry = entry;
    }
}
