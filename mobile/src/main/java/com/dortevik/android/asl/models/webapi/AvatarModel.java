/*
 * Pairs an access token with an Avatar payload, each bound to its JSON key through Gson
 * annotations, on top of ErrorModel.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvatarModel extends ErrorModel {
    @SerializedName("access_token")
    @Expose
    private String mAccessToken;

    @SerializedName("avatar")
    @Expose
    private Avatar mAvatar;


    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public Avatar getAvatar() {
        return mAvatar;
    }

    public void setAvatar(Avatar mAvatar) {
        this.mAvatar = mAvatar;
    }


    /**
     * A static nested class, so it can be built with new AvatarModel.Avatar() without an outer
     * instance.
     */
    public static class Avatar {

        @SerializedName("data")
        @Expose
        private String mData;

        /**
         * Field initializers give a new Avatar the filename "avatar.jpg" and the content type
         * "image/jpg". Calling setData alone is enough when those defaults fit; otherwise the
         * setters replace them.
         */
        @SerializedName("filename")
        @Expose
        private String mFileName = "avatar.jpg";

        @SerializedName("content_type")
        @Expose
        private String mContentType = "image/jpg";


        public String getData() {
            return mData;
        }

        public void setData(String mData) {
            this.mData = mData;
        }

        public String getFileName() {
            return mFileName;
        }

        public void setFileName(String mFileName) {
            this.mFileName = mFileName;
        }

        public String getContentType() {
            return mContentType;
        }

        public void setContentType(String mContentType) {
            this.mContentType = mContentType;
        }

    }

}
