/*
 * Carries a call's media state as a single raw integer that crosses Android Parcels unchanged and
 * is decoded into a MediaState only when getMediaState is called. The constructor is private and
 * only the Creator calls it, so each MediaInfo comes from a parcel.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {

    public static enum MediaState {
        MEDIA_STATE_INVALID(-1),        /**< Invalid status.                    */
        MEDIA_STATE_UNHOLD(0),          /**< Not on Hold                        */
        MEDIA_STATE_HOLD(1),            /**< Call has local hold                */
        MEDIA_STATE_ERROR(2);            /**< Error                             */

        private int value;

        MediaState(int value) {
            this.value = value;
        }

        /**
         * Codes 0, 1 and 2 give UNHOLD, HOLD and ERROR; anything else, including -1, gives
         * MEDIA_STATE_INVALID.
         */
        public static MediaState fromValue(int value) {
            MediaState mediaState = MEDIA_STATE_INVALID;

            switch (value) {
                case 0:
                    mediaState = MEDIA_STATE_UNHOLD;
                    break;
                case 1:
                    mediaState = MEDIA_STATE_HOLD;
                    break;
                case 2:
                    mediaState = MEDIA_STATE_ERROR;
                    break;
            }
            return mediaState;
        }

    }

    /**
     * Kept as the raw code rather than the enum, so an unknown number such as 7 survives a parcel
     * round trip unchanged and only decodes to INVALID.
     */
    private int mediaStatus;


    private MediaInfo() {
        // Starts at 0, which decodes to MEDIA_STATE_UNHOLD, until createFromParcel overwrites it.
        mediaStatus = 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            MediaInfo info = new MediaInfo();
            info.mediaStatus = source.readInt();

            return info;
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaStatus);
    }

    public MediaState getMediaState() {
        return MediaState.fromValue(mediaStatus);
    }
}
