/*
 * Maps the app's configuration enums for SRTP mode and codec mode onto the matching enums of the
 * jcc library, each constant to its same-named counterpart.
 */
package com.dortevik.android.asl.managers.converters;

import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.jcc.BaseCodecInfo;
import com.dortevik.android.jcc.Config;

public class ConfigurationConverter {
    /**
     * Each SRTP mode maps to the library constant of the same meaning, and any constant without a
     * case throws IllegalArgumentException. A null argument throws NullPointerException, because a
     * switch on an enum dereferences it.
     */
    public static Config.SrtpMode getSrtpMode(ConfigurationModel.SrtpMode srtpModeModel) {
        switch (srtpModeModel) {
            case DISABLED:
                return Config.SrtpMode.SRTP_MODE_DISABLED;
            case OPTIONAL:
                return Config.SrtpMode.SRTP_MODE_OPTIONAL;
            case MANDATORY:
                return Config.SrtpMode.SRTP_MODE_MANDATORY;
            default:
                throw new IllegalArgumentException("ConfigurationConverter: Incorrect SrtpMode was passed.");
        }
    }

    /**
     * Same one-to-one pattern as the SRTP mapping, with the same exception for an unmapped
     * constant and for null.
     */
    public static BaseCodecInfo.CodecMode getCodecMode(ConfigurationModel.CodecMode codecModeModel) {
        switch (codecModeModel) {
            case DISABLED:
                return BaseCodecInfo.CodecMode.DISABLED;
            case ENABLED:
                return BaseCodecInfo.CodecMode.ENABLED;
            case WIFI_ONLY:
                return BaseCodecInfo.CodecMode.WIFI_ONLY;
            default:
                throw new IllegalArgumentException("ConfigurationConverter: Incorrect CodecMode was passed.");
        }
    }

}
