/*
 * Holds per-codec settings for three codecs (G.711, G.722 and Opus), each as a pair of a mode and
 * an order. The setters are public, but the getters and CodecInfo's accessors are package-private,
 * so only code in the models package can read the values back. A codec that was never set stays
 * null.
 */
package com.dortevik.android.asl.models;

public class CodecsSettings {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Constants, enums and member variables ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static class CodecInfo {
        /**
         * The mode and order are opaque ints fixed when the object is built, and no setter exists
         * to change them afterward.
         */
        private int codecMode;
        private int codecOrder;

        public CodecInfo(int codecMode, int codecOrder) {
            this.codecMode = codecMode;
            this.codecOrder = codecOrder;
        }

        int getCodecMode() { return this.codecMode; }
        int getCodecOrder()  { return this.codecOrder; }
    }

    /**
     * All three fields start as null, so each getter returns null until its matching setter has
     * been called.
     */
    private CodecInfo g711;
    private CodecInfo g722;
    private CodecInfo opus;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Public or internal methods ///////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    CodecInfo getG711() {
        return g711;
    }

    public void setG711(CodecInfo g711) {
        this.g711 = g711;
    }

    CodecInfo getG722() {
        return g722;
    }

    public void setG722(CodecInfo g722) {
        this.g722 = g722;
    }

    CodecInfo getOpus() {
        return opus;
    }

    public void setOpus(CodecInfo opus) {
        this.opus = opus;
    }
}
