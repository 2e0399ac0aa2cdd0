/*
 * Gson holder for a response whose "data" JSON array of strings is bound to the dids list, which
 * stays null when that key is absent.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DidWebModel {

    @Expose
    @SerializedName("data")
    private ArrayList<String> dids;

    public ArrayList<String> getDids() {
        return dids;
    }

    public void setDids(ArrayList<String> dids) {
        this.dids = dids;
    }
}
