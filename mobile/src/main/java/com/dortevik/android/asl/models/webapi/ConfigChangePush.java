/*
 * Carries a configuration-change push: a final type string and a timestamp on top of the category,
 * data and local number inherited from BasePushMessageModel. It supports value comparison and
 * copying.
 */
package com.dortevik.android.asl.models.webapi;

import com.dortevik.android.asl.utils.Copyable;

import java.util.Objects;

public class ConfigChangePush extends BasePushMessageModel implements Copyable<ConfigChangePush> {

    /**
     * TYPE holds the key name "type". The TYPE_ constants below are the values the type field is
     * compared against.
     */
    public static final String TYPE = "type";
    public static final String TYPE_SMS_BOX = "oomasmsbox";
    public static final String TYPE_CALLFLOW = "callflow";
    public static final String TYPE_DEVICE = "device";
    public static final String TYPE_ACCOUNT = "account";
    public static final String TYPE_USER = "user";

    /**
     * Final and assigned only in the constructor, so copy() has to pass it to the constructor
     * instead of a setter.
     */
    private final String type;
    private long timestamp;

    public ConfigChangePush(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigChangePush that = (ConfigChangePush) o;
        // Only type and timestamp take part in equality and in hashCode. Two pushes that differ
        // only in category, data or local number compare equal.
        return timestamp == that.timestamp &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, timestamp);
    }

    @Override
    public ConfigChangePush copy() {
        // Creates the clone with the same type, then copies the inherited fields and the timestamp
        // one by one through setters.
        ConfigChangePush clone = new ConfigChangePush(getType());
        clone.setCategory(getCategory());
        clone.setData(getData());
        clone.setLocalNumber(getLocalNumber());
        clone.setTimestamp(getTimestamp());
        return clone;
    }
}
