/*
 * Bundles the settings of three codecs, two BaseCodecInfo entries and one OpusCodecInfo, for
 * passing across Android Parcels. Each is written as a nested Parcelable in the fixed order g711,
 * g722, opus and read back in that same order by the Parcel constructor.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

public class CodecsSettings implements Parcelable {

    public static final Creator<CodecsSettings> CREATOR = new Creator<CodecsSettings>() {
        @Override
        public CodecsSettings createFromParcel(Parcel in) {
            return new CodecsSettings(in);
        }

        @Override
        public CodecsSettings[] newArray(int size) {
            return new CodecsSettings[size];
        }
    };

    private BaseCodecInfo g711;
    private BaseCodecInfo g722;
    private OpusCodecInfo opus;

    /**
     * Fields start null; writeParcelable stores a null entry as null, so an unset codec reads back
     * as null.
     */
    public CodecsSettings() {
    }

    protected CodecsSettings(Parcel in) {
        g711 = in.readParcelable(BaseCodecInfo.class.getClassLoader());
        g722 = in.readParcelable(BaseCodecInfo.class.getClassLoader());
        // Uses OpusCodecInfo's class loader so that class's own Creator rebuilds the entry.
        opus = in.readParcelable(OpusCodecInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(g711, flags);
        dest.writeParcelable(g722, flags);
        dest.writeParcelable(opus, flags);
    }

    public void setG711(BaseCodecInfo g711) {
        this.g711 = g711;
    }

    public void setG722(BaseCodecInfo g722) {
        this.g722 = g722;
    }

    public void setOpus(OpusCodecInfo opus) {
        this.opus = opus;
    }
}
