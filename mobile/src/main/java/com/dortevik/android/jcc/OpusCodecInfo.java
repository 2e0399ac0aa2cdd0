/*
 * Holds Opus codec settings and moves them across a Parcel: a nested BaseCodecInfo, the sample
 * rate, bit rate and complexity, and the CBR, VAD and PLC flags. The Parcel constructor reads the
 * fields in exactly the order that writeToParcel writes them, so the two methods must always
 * change together. The setters fill an instance made with the no-arg constructor, and none of them
 * checks its value.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

public class OpusCodecInfo implements Parcelable
{
    /**
     * Each boolean comes back from one byte, and any nonzero byte reads as true. The BaseCodecInfo
     * class loader is passed so that the nested object can be rebuilt.
     */
    protected OpusCodecInfo(Parcel in) {
        baseCodecInfo = in.readParcelable(BaseCodecInfo.class.getClassLoader());
        sample_rate = in.readInt();
        bit_rate = in.readInt();
        complexity = in.readInt();
        cbr_enabled = in.readByte() != 0;
        vad_enabled = in.readByte() != 0;
        plc_enabled = in.readByte() != 0;
    }

    public static final Creator<OpusCodecInfo> CREATOR = new Creator<OpusCodecInfo>() {
        @Override
        public OpusCodecInfo createFromParcel(Parcel in) {
            return new OpusCodecInfo(in);
        }

        @Override
        public OpusCodecInfo[] newArray(int size) {
            return new OpusCodecInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(baseCodecInfo, flags);
        dest.writeInt(this.sample_rate);
        dest.writeInt(this.bit_rate);
        dest.writeInt(this.complexity);
        // Writes 1 or 0, which the != 0 test in the Parcel constructor turns back into true or
        // false.
        dest.writeByte((byte) (this.cbr_enabled ? 1 : 0));
        dest.writeByte((byte) (this.vad_enabled ? 1 : 0));
        dest.writeByte((byte) (this.plc_enabled ? 1 : 0));
    }

    /**
     * The ints stay at zero, the flags stay false and baseCodecInfo stays null until the setters
     * run.
     */
    public OpusCodecInfo(){}

    BaseCodecInfo baseCodecInfo;

    /** Sample rate */
    int sample_rate;

    /** Bit rate */
    int bit_rate;

    /** Complexity */
    int complexity;

    /** CBR mode */
    boolean cbr_enabled;

    /** VAD mode. */
    boolean vad_enabled;

    /** Indicating whether PLC should be enabled */
    boolean plc_enabled;

    public void setBaseCodecInfo(BaseCodecInfo baseCodecInfo){ this.baseCodecInfo = baseCodecInfo; }
    public void setSampleRate(int sampleRate) { this.sample_rate = sampleRate; }
    public void setBitRate(int bitRate) { this.bit_rate = bitRate; }
    public void setComplexity(int complexity) { this.complexity = complexity; }
    public void setCbrEnabled(boolean cbrEnabled) { this.cbr_enabled = cbrEnabled; }
    public void setVadEnabled(boolean vadEnabled){ this.vad_enabled = vadEnabled; }
    public void setPlcEnabled(boolean plcEnabled){ this.plc_enabled = plcEnabled; }

}
