/*
 * Holds one codec's setting, a CodecMode and an integer index, and moves it across Android
 * Parcels. writeToParcel sends the index first and then the mode's ordinal. The Parcel constructor
 * reads them back in that same order and turns the ordinal into a CodecMode through fromInteger.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseCodecInfo implements Parcelable {

    public static final Creator<BaseCodecInfo> CREATOR = new Creator<BaseCodecInfo>() {
        @Override
        public BaseCodecInfo createFromParcel(Parcel in) {
            return new BaseCodecInfo(in);
        }

        @Override
        public BaseCodecInfo[] newArray(int size) {
            return new BaseCodecInfo[size];
        }
    };

    private CodecMode mode;
    private int index;

    public BaseCodecInfo(CodecMode mode, int index) {
        this.mode = mode;
        this.index = index;
    }

    protected BaseCodecInfo(Parcel in) {
        // Must read in the order writeToParcel writes: index, then mode.
        index = in.readInt();
        mode = CodecMode.fromInteger(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // The ordinal matches the fromInteger cases only because the constants are declared
        // DISABLED, ENABLED, WIFI_ONLY, so reordering them changes what gets restored.
        dest.writeInt(mode.ordinal());
    }

    public void setMode(CodecMode mode) {
        this.mode = mode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static enum CodecMode {
        DISABLED,
        ENABLED,
        WIFI_ONLY;

        public static CodecMode fromInteger(int x) {
            switch (x) {
                case 0:
                    return DISABLED;
                case 1:
                    return ENABLED;
                case 2:
                    return WIFI_ONLY;
            }
            // Unknown codes, such as 3 or -1, fall back to DISABLED.
            return DISABLED;
        }
    }

}
