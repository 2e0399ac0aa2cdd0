/*
 * A contact entry made of a type code (one of four constants), a number and a label. The getters
 * turn null into "", but the package-private fields are read directly by the Parcel wrapper.
 */
package com.dortevik.android.asl.models;

import org.parceler.Parcel;

@Parcel
public class NumberModel {

    public static final int PHONE = 0;
    public static final int EMAIL = 1;
    public static final int EXTENSION = 2;
    public static final int DID = 3;

    int mType;
    String mNumber;
    String mLabel;

    public int getType() { return mType; }
    public void setType(int type) { mType = type; }

    public String getNumber() { return mNumber == null ? "" : mNumber; }
    public void setNumber(String number) { mNumber = number; }

    public String getLabel() { return mLabel == null ? "" : mLabel; }
    public void setLabel(String label) { mLabel = label; }
}
