/*
 * Carries an error code and a description through a Parcel, int first and then string, in the same
 * order on both sides. The constants are HTTP-style status codes (200, 401, 407) for callers to
 * compare with getErrorCode.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

public class SLError implements Parcelable
{
    public static final int CODE_OK = 200;
    public static final int CODE_PROXY_AUTH_REQ = 407;
    public static final int CODE_UNAUTHORIZED = 401;

    /**
     * Private, and the shown code never calls it, so an SLError here is only ever built from a
     * Parcel through CREATOR.
     */
    private SLError()
    {
    }

    protected SLError(Parcel in) {
        errorCode = in.readInt();
        description = in.readString();
    }

    public static final Creator<SLError> CREATOR = new Creator<SLError>() {
        @Override
        public SLError createFromParcel(Parcel in) {
            return new SLError(in);
        }

        @Override
        public SLError[] newArray(int size) {
            return new SLError[size];
        }
    };

    private int errorCode;
    private String description;

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
