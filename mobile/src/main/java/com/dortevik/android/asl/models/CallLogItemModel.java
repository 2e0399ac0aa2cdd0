/*
 * Holds one call-log entry as a Parceler bean: the remote party and matched contact data, the
 * local number, start and end times, type, label, and the account login and extension it belongs
 * to. Its storage hooks pick the SQLite store, name the call_logs namespace and calllogs_table
 * table, and hand out a new CallLogsConverter on each call. Strings start empty rather than null,
 * the number list starts empty and the label type starts as NONE. The only field a fresh instance
 * leaves null is lookUpKey.
 */
package com.dortevik.android.asl.models;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.CallLogsConverter;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcel;

/**
 * One call of an account's call log, with the contact data matched to its remote number. Stored
 * in SQLite through CallLogsConverter.
 */
@Parcel(Parcel.Serialization.BEAN)
public class CallLogItemModel implements CallItemModel {

    /**
     * Kind of the label shown with the remote number.
     */
    public enum LabelType {
        NONE
    }

    private int id;
    private String name = "";
    private String remoteName = "";
    private String remoteNumber = "";
    private String localNumber = "";
    private ArrayList<NumberModel> associatedWithRemoteNumberList = new ArrayList<>();
    /**
     * Epoch milliseconds, since getCallStartDate passes this value straight to Date.
     */
    private long callStart;
    private long callEnd;
    private String type = "";
    private long contactID;
    /**
     * The only field without a default, so it is null until set.
     */
    private String lookUpKey;
    private String label = "";
    /**
     * NONE is also what a parcel read leaves in place when no label type was written.
     */
    private LabelType labelType = LabelType.NONE;
    private String loginName = "";
    private String extension = "";

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    @Override
    public String getRemoteNumber() {
        return remoteNumber;
    }

    @Override
    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
    }

    @Override
    public ArrayList<NumberModel> getAssociatedWithRemoteNumberList() {
        return associatedWithRemoteNumberList;
    }

    @Override
    public void setAssociatedWithRemoteNumberList(ArrayList<NumberModel> numbers) {
        // Keeps the given list itself, not a copy; null is accepted, and the getter then returns
        // null.
        this.associatedWithRemoteNumberList = numbers;
    }

    public long getCallStart() {
        return callStart;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public long getCallEnd() {
        return callEnd;
    }

    public void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    /**
     * In milliseconds.
     */
    public long getCallDuration() {
        // For a start of 1000 and an end of 61000 this gives 60000, one minute; while callEnd is
        // still 0 the result is negative.
        return callEnd - callStart;
    }

    @Override
    public Date getCallStartDate() {
        // Builds a new Date on each call, so changing the returned Date does not change callStart.
        return new Date(callStart);
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long getContactID() {
        return contactID;
    }

    @Override
    public void setContactID(long contactID) {
        this.contactID = contactID;
    }

    @Override
    public String getLookUpKey() {
        return lookUpKey;
    }

    @Override
    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public LabelType getLabelType() {
        return labelType;
    }

    @Override
    public void setLabelType(LabelType labelType) {
        this.labelType = labelType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getNamespace() {
        return "call_logs";
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // A new converter is created on each call; none is cached.
        return new CallLogsConverter();
    }

    @Override
    public String getDbTable() {
        return "calllogs_table";
    }
}
