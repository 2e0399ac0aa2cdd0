package com.dortevik.android.asl.models;

import java.util.ArrayList;

/**
 * This class represents DIDs model.
 */
public class DidsWithStatus {

    // DID enum statuses
    public enum DidStatus {

        /**
         * These numbers must stay in step with the cases in fromInteger. Renumbering changes how
         * stored or received integers decode.
         */
        NOT_INITIALIZED(0),
        NOT_AVAILABLE(1),
        NOT_SUPPORTED(2),
        /**
         * Still decoded from 3, so older values keep parsing even though new code should not
         * produce it.
         */
        @Deprecated
        NOT_SELECTED(3),
        SUCCESS(4);

        private final int value;

        /**
         * Private constructor
         */
        DidStatus(final int newValue) {
            value = newValue;
        }

        /**
         * Get DID status from integer
         *
         * @param value Integer representing requested DID status
         * @return DIDs status
         */
        public static DidStatus fromInteger(int value) {
            // Any integer outside 0 to 4 returns null instead of a default status. Callers must
            // check for null before using the result.
            switch (value) {
                case 0: {
                    return NOT_INITIALIZED;
                }
                case 1: {
                    return NOT_AVAILABLE;
                }
                case 2: {
                    return NOT_SUPPORTED;
                }
                case 3: {
                    return NOT_SELECTED;
                }
                case 4: {
                    return SUCCESS;
                }
                default:
                    return null;
            }
        }

        /**
         * Get the value stored in current enum
         *
         * @return the integer value of enum
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Both fields are null until set. The list is kept by reference.
     */
    private DidStatus didStatus;
    private ArrayList<String> didsList;

    public DidStatus getDidStatus() {
        return didStatus;
    }

    public void setDidStatus(DidStatus didStatus) {
        this.didStatus = didStatus;
    }

    public ArrayList<String> getDidsList() {
        return didsList;
    }

    public void setDidsList(ArrayList<String> didsList) {
        this.didsList = didsList;
    }

}
