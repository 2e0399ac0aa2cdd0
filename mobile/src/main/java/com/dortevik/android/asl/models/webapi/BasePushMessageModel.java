package com.dortevik.android.asl.models.webapi;

/**
 * Common part of every push message: its category, the local number it is meant for and the raw
 * payload as JSON. Each kind of push keeps its own timestamp.
 */
public abstract class BasePushMessageModel {

    private String category;

    private String localNumber;

    private String data;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public abstract long getTimestamp();

    public abstract void setTimestamp(long timestamp);

    @Override
    public String toString() {
        return "category: " + category + "\nlocal number: " + localNumber + "\ndata: " + data;
    }
}
