/*
 * Maps a "call_forwarding" array onto CallforwardingModel entries, plus a top-level hub_device
 * flag. Each entry holds a did string, a mode string, an external number, Boolean ring targets and
 * a nest state string. ring_netoutage and hub_device use @Expose(serialize = false), so an
 * @Expose-aware Gson reads them but omits them when the model is serialized. The other fields go
 * both ways.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CallforwardingListModel extends ErrorModel {

    /**
     * A static nested class, so entries can be built with new
     * CallforwardingListModel.CallforwardingModel() and no outer instance.
     */
    public static class CallforwardingModel {

        @SerializedName("mode")
        @Expose
        private String mode;
        @SerializedName("external_number")
        @Expose
        private String externalNumber;
        /**
         * The ring_* flags and external_prompt are wrapper Booleans that are null when absent, so
         * unbox them only after a null check.
         */
        @SerializedName("ring_external")
        @Expose
        private Boolean ringExternal;
        @SerializedName("external_prompt")
        @Expose
        private Boolean externalPrompt;
        @SerializedName("ring_app")
        @Expose
        private Boolean ringApp;
        @SerializedName("ring_local")
        @Expose
        private Boolean ringLocal;
        @SerializedName("did")
        @Expose
        private String did;
        @SerializedName("ring_netoutage")
        @Expose(serialize = false)
        private Boolean ringNetoutage;
        /**
         * The field name differs from its JSON key "nest_follow_me_state". When tracing server
         * data, search for the key rather than the field.
         */
        @SerializedName("nest_follow_me_state")
        @Expose
        private String nestState;


        public String getExternalNumber() {
            return externalNumber;
        }

        public void setExternalNumber(String externalNumber) {
            this.externalNumber = externalNumber;
        }

        public Boolean getRingExternal() {
            return ringExternal;
        }

        public void setRingExternal(Boolean ringExternal) {
            this.ringExternal = ringExternal;
        }

        public Boolean getExternalPrompt() {
            return externalPrompt;
        }

        public void setExternalPrompt(Boolean externalPrompt) {
            this.externalPrompt = externalPrompt;
        }

        public Boolean getRingApp() {
            return ringApp;
        }

        public void setRingApp(Boolean ringApp) {
            this.ringApp = ringApp;
        }

        public Boolean getRingLocal() {
            return ringLocal;
        }

        public void setRingLocal(Boolean ringLocal) {
            this.ringLocal = ringLocal;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public Boolean getRingNetoutage() {
            return ringNetoutage;
        }

        public void setRingNetoutage(Boolean ringNetoutage) {
            this.ringNetoutage = ringNetoutage;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getNestState() {
            return nestState;
        }

        public void setNestState(String nestState) {
            this.nestState = nestState;
        }
    }

    /**
     * Empty by default for a model made with new. getCallForwarding returns this same list, so
     * adding to it changes what gets serialized.
     */
    @SerializedName("call_forwarding")
    @Expose
    private List<CallforwardingModel> callForwarding = new ArrayList<>();

    @SerializedName("hub_device")
    @Expose(serialize = false)
    private Boolean hubDevice;


    public Boolean getHubDevice() {
        return hubDevice;
    }

    public void setHubDevice(Boolean hubDevice) {
        this.hubDevice = hubDevice;
    }

    public List<CallforwardingModel> getCallForwarding() {
        return callForwarding;
    }

    public void setCallForwarding(List<CallforwardingModel> callForwarding) {
        this.callForwarding = callForwarding;
    }

}
