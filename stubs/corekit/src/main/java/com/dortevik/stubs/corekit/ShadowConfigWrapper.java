package com.dortevik.stubs.corekit;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's configuration (OomaConfigWrapper): settings file values, dialplan and node. */
@Implements(className = "com.dortevik.oomakitwrapper.OomaConfigWrapper")
public class ShadowConfigWrapper {
    @Implementation
    protected boolean isEmergencyNumber(String phoneNumber) {
        JSONArray numbers = CoreKit.config().optJSONArray("emergency_numbers");
        for (int i = 0; numbers != null && i < numbers.length(); i++) {
            if (numbers.optString(i).equals(CoreKit.digits(phoneNumber))) return true;
        }
        return false;
    }

    @Implementation
    protected String getDebugMenuSecretCombination() {
        return CoreKit.config().optString("debug_menu_secret");
    }

    @Implementation
    protected boolean getMultilineFeatureEnabled() {
        return CoreKit.config().optBoolean("multiline");
    }

    @Implementation
    protected String[] getNodes() {
        JSONArray nodes = CoreKit.config().optJSONArray("nodes");
        String[] names = new String[nodes == null ? 0 : nodes.length()];
        for (int i = 0; i < names.length; i++) names[i] = nodes.optString(i);
        return names;
    }

    @Implementation
    protected void setCurrentNode(int index) {
        if (index >= 0 && index < getNodes().length) CoreKit.currentNode = index;
    }

    @Implementation
    protected String getCurrentNode() {
        String[] nodes = getNodes();
        return nodes.length == 0 ? "" : nodes[CoreKit.currentNode];
    }

    @Implementation
    protected String getCurrentDialplan() {
        return CoreKit.dialplan != null ? CoreKit.dialplan : CoreKit.config().optString("dialplan", "US");
    }

    @Implementation
    protected void setCurrentDialplan(String dialPlan) {
        CoreKit.dialplan = dialPlan;
    }

    @Implementation
    protected String getSupportEmail() {
        return CoreKit.config().optString("support_email");
    }

    @Implementation
    protected String getUSSupportContact() {
        return CoreKit.config().optString("us_support");
    }

    @Implementation
    protected String getCanadaSupportContact() {
        return CoreKit.config().optString("canada_support");
    }

    @Implementation
    protected String getAppOutageText() {
        return CoreKit.value("app_outage_text", CoreKit.config().optString("app_outage_text"));
    }
}
