/*
 * Contact record holding ids, names, organization, ringtone and a list of NumberModel entries,
 * ordered by the first letter of its name. Its fields are package-private so that
 * ContactModel$$Parcelable in the same package can read and write them directly when this @Parcel
 * class is parcelled.
 */
package com.dortevik.android.asl.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.parceler.Parcel;

@Parcel
public class ContactModel implements Comparable<ContactModel> {
    long mContactId;
    String mLookUpKey;
    String mName = "";
    String mOrganization;
    String mGivenName = "";
    String mFamilyName = "";
    String mRingtoneUriString;
    ArrayList<NumberModel> mNumbers = new ArrayList<>();

    public ContactModel() {
    }

    /**
     * Builds a bare contact for a number with no contact record: the number doubles as the name
     * and becomes the single entry, with type 0.
     */
    public ContactModel(String number) {
        mName = number;
        NumberModel nm = new NumberModel();
        nm.setNumber(number);
        nm.setType(0);
        mNumbers.add(nm);
    }

    /**
     * Copies the source contact's details but keeps only the given phone, in a new mutable list; a
     * null lookup key or organization on the source arrives here as "" through its getters.
     */
    public ContactModel(ContactModel contact, NumberModel phone) {
        mContactId = contact.getContactId();
        mLookUpKey = contact.getLookupKey();
        mOrganization = contact.getOrganization();
        mRingtoneUriString = contact.getRingtone();
        mNumbers = new ArrayList<>(Collections.singletonList(phone));
        mName = contact.getName();
        mGivenName = contact.getGivenName();
        mFamilyName = contact.getFamilyName();
    }

    public void setIdentifier(ContactIdentifier identifier) {
        mContactId = identifier.getContactId();
        mLookUpKey = identifier.getLookUpKey();
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long contactId) {
        this.mContactId = contactId;
    }

    public String getLookupKey() {
        return mLookUpKey == null ? "" : mLookUpKey;
    }

    public void setLookupKey(String lookupKey) {
        this.mLookUpKey = lookupKey;
    }

    public String getName() {
        return mName == null ? "" : mName;
    }

    /**
     * Falls back from given name to family name to the full name: given "" and family "Smith"
     * yield "Smith", and with both empty the result is getName().
     */
    public String getVisibleName() {
        String givenName = !TextUtils.isEmpty(getGivenName()) ? getGivenName() : getFamilyName();
        return TextUtils.isEmpty(givenName) ? getName() : givenName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getOrganization() {
        return mOrganization == null ? "" : mOrganization;
    }

    public void setOrganization(String company) {
        this.mOrganization = company;
    }

    public ArrayList<NumberModel> getNumbers() {
        return mNumbers;
    }

    public void setNumbers(ArrayList<NumberModel> numbers) {
        this.mNumbers = numbers;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public void setGivenName(String givenName) {
        this.mGivenName = givenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public void setFamilyName(String familyName) {
        this.mFamilyName = familyName;
    }

    public String getRingtone() {
        return mRingtoneUriString;
    }

    public void setRingtone(String ringtone) {
        this.mRingtoneUriString = ringtone;
    }

    /**
     * Uses the raw name field: "anna" gives "A", while "+1555" or an empty or null name gives "#".
     */
    public String getSortKey() {
        String sortKey = "#";
        if (!TextUtils.isEmpty(mName)) {
            char firstChar = mName.charAt(0);
            if (Character.isLetter(firstChar)) {
                sortKey = String.valueOf(firstChar).toUpperCase();
            }
        }
        return sortKey;
    }

    @Override
    public int compareTo(ContactModel another) {
        String sortKey = getSortKey();
        String otherSortKey = another.getSortKey();

        boolean thisContainsHash = "#".equals(sortKey);
        boolean otherContainsHash = "#".equals(otherSortKey);

        if (!thisContainsHash && otherContainsHash) {
            return -1;
        } else if (thisContainsHash && !otherContainsHash) {
            return 1;
        } else {
            return sortKey.compareTo(otherSortKey);
        }
    }
}
