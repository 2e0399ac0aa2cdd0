/*
 * Holds FilterConditions, the seven flags a contact query takes, and SortType, the three ordering
 * choices passed with it.
 */
package com.dortevik.android.asl.managers.interfaces;

/**
 * The types that contact queries take.
 */
public interface ICommonContactsManager {

    /**
     * What a contact query reads and how it lists the result.
     */
    class FilterConditions {
        private boolean mHasPhoneNumber;
        private boolean mWithEmails;
        private boolean mWithOrganizations;
        private boolean mWithDirectNumbers;
        private boolean mWithExtensions;
        private boolean mWithLabels;
        private boolean mWithDuplicates;

        /**
         * Leaves every flag false, Java's default for a boolean field.
         */
        public FilterConditions() {
        }

        /**
         * Takes seven booleans by position, in the same order as the fields, so swapping two
         * arguments still compiles and silently changes the query.
         */
        public FilterConditions(boolean hasPhoneNumber, boolean withEmails, boolean withOrganizations,
                                boolean withDirectNumbers, boolean withExtensions, boolean withLabels,
                                boolean withDuplicates) {
            mHasPhoneNumber = hasPhoneNumber;
            mWithEmails = withEmails;
            mWithOrganizations = withOrganizations;
            mWithDirectNumbers = withDirectNumbers;
            mWithExtensions = withExtensions;
            mWithLabels = withLabels;
            mWithDuplicates = withDuplicates;
        }

        public boolean hasPhoneNumber() {
            return mHasPhoneNumber;
        }

        public boolean withEmails() {
            return mWithEmails;
        }

        public boolean withOrganizations() {
            return mWithOrganizations;
        }

        public boolean withLabels() {
            return mWithLabels;
        }

        public boolean withDuplicates() {
            return mWithDuplicates;
        }

        /**
         * The direct-number flag is the only one with a setter; the rest are fixed once the object
         * is built.
         */
        public void setWithDirectNumbers(boolean withDirectNumbers) {
            mWithDirectNumbers = withDirectNumbers;
        }
    }

    enum SortType {
        NONE, ALPHABET, ALPHABET_SORT_KEY
    }
}
