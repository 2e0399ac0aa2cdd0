/*
 * Request body for a test push: a type fixed at "test_push", a name, an app name, and a payload
 * with a timestamp string and a local number. It has only setters and no @Expose annotations, so
 * fields without @SerializedName are written under their own field names.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.SerializedName;

public class PushVerificationModel {

    /**
     * Also the starting value of the type field, which has no setter, so every instance is sent
     * with this type.
     */
    public static final String TEST_PUSH = "test_push";

    //Main fields
    private String type = TEST_PUSH;

    private String name;

    /**
     * Bound to "app_name". type, name and payload keep their field names as JSON keys.
     */
    @SerializedName("app_name")
    private String appName;

    private Payload payload;

    public void setName(String name) {
        this.name = name;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public static class Payload {

        /**
         * Held as a String, so the caller formats the time before setting it.
         */
        @SerializedName("time_stamp")
        private String timeStamp;

        @SerializedName("local_number")
        private String localNumber;

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setLocalNumber(String localNumber) {
            this.localNumber = localNumber;
        }
    }
}
