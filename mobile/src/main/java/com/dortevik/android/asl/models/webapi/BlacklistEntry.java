/*
 * Maps one blacklist entry to and from JSON with Gson. Each field names the key it uses on the
 * wire, and @Expose keeps it when Gson is built to honor that annotation. created_at has a getter
 * but no setter in this class.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the personal blacklist as the web API sends and receives it.
 */
public class BlacklistEntry {

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("caller_name")
    @Expose
    private String callerName;

    @SerializedName("comments")
    @Expose
    private String comments;

    @SerializedName("category")
    @Expose
    private String category;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Returns the raw string from the JSON; no date parsing happens here.
     */
    public String getCreatedAt() {
        return createdAt;
    }
}
