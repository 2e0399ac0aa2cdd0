/*
 * Holds app-wide constant values grouped in non-instantiable holder classes. These cover
 * preference keys, event priorities, a time adjustment, calling modes, server node names with a
 * URL lookup, notification actions and extras, and numeric ids for jobs and alarms. Nodes.fromUrl
 * is the only method with logic; it maps an API URL to one of the node names.
 */
package com.dortevik.android.asl.utils;

public class Constants {
    /**
     * Each key's value is its own name in lower case, and each G711, G722 and OPUS key is paired
     * with a matching ORDER key.
     */
    public static final String CRASH_KEY = "crash_key";
    public static final String DEBUG_PREFS_FILE = "debug_prefs_file";
    public static final String CALL_REC_KEY = "call_rec_key";
    public static final String SIP_SERVER_KEY = "sip_server_key";
    public static final String SERVER_KEY = "server_key";
    public static final String SERVICE_STATUS_SHOW_KEY = "service_status_show_key";
    public static final String PURE_VOICE_KEY = "pure_voice_key";
    public static final String RESET_KEY = "reset_key";
    public static final String PUSH_NOTIFICATION_SHOW_KEY = "push_notification_show_key";
    public static final String G711_KEY = "g711_key";
    public static final String G711_ORDER_KEY = "g711_order_key";
    public static final String G722_KEY = "g722_key";
    public static final String G722_ORDER_KEY = "g722_order_key";
    public static final String OPUS_KEY = "opus_key";
    public static final String OPUS_ORDER_KEY = "opus_order_key";
    public static final String SRTP_KEY = "srtp_key";
    public static final String LOG_LEVEL_KEY = "log_level_key";
    public static final String OPUS_BIT_RATE_KEY = "opus_bit_rate_key";
    public static final String OPUS_SAMPLE_RATE_KEY = "opus_sample_rate_key";
    public static final String OPUS_COMPLEXITY_KEY = "opus_complexity_key";
    public static final String OPUS_CBR_KEY = "opus_cbr_key";
    public static final String OPUS_VAD_KEY = "opus_vad_key";
    public static final String OPUS_PLC_KEY = "opus_plc_key";
    public static final String CONTACTS_PERMISSION_ASKED_BEFORE = "contacts_permission_asked_before";
    /***
     * High priority event.
     */
    public final static int EVENT_PRIORITY_HIGH = 2;

    /**
     * Medium priority event
     */
    public final static int EVENT_PRIORITY_MEDIUM = 1;

    /**
     * Prevents creating class instance
     */
    private Constants() {
    }

    public static class Kazoo {

        private Kazoo() {
        }

        /**
         * The L suffix is required because the value is larger than Integer.MAX_VALUE, so the
         * literal would not compile as an int.
         */
        public static final long UnixTimeAdjustment = 62167219200L;
    }

    public static class CallingMode {

        private CallingMode() {
        }

        /**
         * Plain lower-case strings, so any comparison against them with equals is case-sensitive.
         */
        public static final String CELLULAR = "cellular";
        public static final String VOIP = "voip";
    }

    public static class Nodes {

        private Nodes() {
        }

        /**
         * fromUrl can return every name here except CUSTOM.
         */
        public static final String CUSTOM = "Custom";
        public static final String ALPHA = "Alpha";
        public static final String MERA = "Mera";
        public static final String SIMON = "Simon";
        public static final String CHEN = "Chen";
        public static final String SZETO = "Szeto";
        public static final String CERT = "Cert";
        public static final String BRIGGS = "Briggs";
        public static final String FRAME = "Frame";
        public static final String PROD = "Production";
        public static final String SANDBOX = "Sandbox";

        /**
         * Tests substrings in a fixed order and returns the first match; url must not be null
         * because contains is called on it. The order matters: a URL containing both "cert-skynet"
         * and "frame-skynet" yields CERT, because that test comes first.
         */
        public static String fromUrl(String url) {
            String node = null;
            if (url.contains("apiv2.voiceco.example")) {
                node = Nodes.PROD;
            } else if (url.contains("api-sandbox.voiceco.example")) {
                node = Nodes.SANDBOX;
            } else if (url.contains("api-qa.voiceco.example") || url.contains("cert-skynet")) {
                node = Nodes.CERT;
            } else if (url.contains("api-alpha.voiceco.example")) {
                node = Nodes.ALPHA;
            } else if (url.contains("api-env1.voiceco.example")) {
                node = Nodes.MERA;
            } else if (url.contains("api-env2.voiceco.example")) {
                node = Nodes.SIMON;
            } else if (url.contains("api-env3.voiceco.example")) {
                node = Nodes.CHEN;
            } else if (url.contains("api-env4.voiceco.example")) {
                node = Nodes.SZETO;
            } else if (url.contains("env5-skynet.voiceco.example") || url.contains("env6-skynet.voiceco.example")) {
                node = Nodes.BRIGGS;
            } else if (url.contains("frame-skynet") || url.contains("api-frame")) {
                node = Nodes.FRAME;
            }

            // An unrecognised URL leaves node null, so callers must handle a missing node.
            return node;
        }
    }

    public static class Notification {

        private Notification() {
        }

        /**
         * The two ACTION_ constants share one package-style prefix, while the EXTRA_ constants are
         * plain key strings without it.
         */
        public static final String ACTION_SYNC = "com.dortevik.mobile2.SYNC_ACTION";
        public static final String ACTION_CELL_CALL = "com.dortevik.mobile2.CELL_CALL_ACTION";
        public static final String EXTRA_MISSED_CALLS_COUNT = "calls_count";
        public static final String EXTRA_UNREAD_VM_COUNT = "vm_count";
        public static final String EXTRA_UNREAD_VM_CONTACT_NAME = "unread_voicemail_contact_name";
        public static final String EXTRA_CONTACT_NAME = "contact_name";
    }

    public static class JobIdsCodes {

        private JobIdsCodes() {
        }

        /**
         * The ids 1000, 1003 and 1004 are all distinct.
         */
        public static final int CALL_NOTIFICATION_SERVICE_JOB_ID = 1000;
        public static final int PUSH_REGISTRATION_SERVICE_JOB_ID = 1003;

        public static final int POST_MIGRATION_RELOGIN_SERVICE_JOB_ID = 1004;
    }

    public static class AlarmCodes {

        private AlarmCodes() {
        }

        /**
         * The six request codes 0, 1, 2, 4, 5 and 6 are all distinct.
         */
        public static final int CONFIG_REQUEST_CODE = 1;
        public static final int PUSH_MESSAGING_REG_CODE = 5;
        public static final int PUSH_MESSAGING_UNREG_CODE = 6;
        public static final int PUSH_PROXY_REG_CODE = 2;
        public static final int SIP_SERVICE_STOP_CODE = 4;
        public static final int SYNC_REQUEST_CODE = 0;

    }

}
