/*
 * Stores one account's cellular calling setup as a mutable model that is persisted in the SQLite
 * table "cellular" under its own namespace, with a new converter supplied for each request. It
 * links an account login and extension to a cellular number and a bridge number. It also records
 * the calling preference and whether a keypress is required. The nested CallingPreference enum
 * maps the stored preference strings to constants and falls back to DEFAULT for anything it does
 * not recognise.
 */
package com.dortevik.android.asl.models;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.CellularConfigConverter;

public class CellularConfig implements ModelInterface {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Constants, enums and member variables ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public enum CallingPreference
    {
        /**
         * DEFAULT carries a null string, so getValue returns null for it and a null stored value
         * matches no other constant.
         */
        DEFAULT(null),
        CELLULAR("cellular"),
        VOIP("voip");

        private final String value;
        CallingPreference(String i) {
            this.value = i;
        }
        public String getValue() { return value; }

        /**
         * Calls equals on the constant's string, so a null or unknown input yields DEFAULT without
         * throwing. Matching is case-sensitive, so "VOIP" also gives DEFAULT.
         */
        public static CallingPreference fromString(String i) {
            if ( CELLULAR.getValue().equals( i ) ) {
                return CELLULAR;
            }

            if ( VOIP.getValue().equals( i ) ) {
                return VOIP;
            }

            return DEFAULT;
        }
    }

    /**
     * The namespace that getNamespace returns, which differs from the table name "cellular".
     */
    private final static String CELLULAR_NAMESPACE = "cellular_namespace";
    /**
     * The id starts at 0 until setId assigns the stored id.
     */
    private int id = 0;
    private String accountLogin = "";
    private String extension = "";
    private String cellularNumber = "";
    private String bridgeNumber = "";
    /**
     * Starts as VOIP, not DEFAULT, so a new model differs from what fromString returns for a
     * missing value.
     */
    private CallingPreference callingPreference = CallingPreference.VOIP;
    /**
     * Defaults to requiring a keypress until setRequireKeypress changes it.
     */
    private boolean requireKeypress = true;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Interface ModelInterface methods /////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // Creates a new converter on each call, the same way AccountModel does.
        return new CellularConfigConverter();
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Public or internal methods ///////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getAccountLogin() {
        return accountLogin;
    }

    public void setAccountLogin(String accountLogin) {
        this.accountLogin = accountLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCellularNumber() {
        return cellularNumber;
    }

    public void setCellularNumber(String cellularNumber) {
        this.cellularNumber = cellularNumber;
    }

    public void setBridgeNumber(String bridgeNumber) {
        this.bridgeNumber = bridgeNumber;
    }

    public void setCallingPreference(CallingPreference callingPreference) {
        // Accepts null, which getCallingPreference then returns as is, so a reader cannot rely on
        // getting a constant.
        this.callingPreference = callingPreference;
    }

    public void setRequireKeypress(boolean requireKeypress) {
        this.requireKeypress = requireKeypress;
    }

    public String getBridgeNumber() {
        return bridgeNumber;
    }

    public CallingPreference getCallingPreference() {
        return callingPreference;
    }

    public boolean getRequireKeypress() {
        return requireKeypress;
    }

    @Override
    public String getDbTable() {
        return "cellular";
    }

    @Override
    public String getNamespace() {
        return CELLULAR_NAMESPACE;
    }
}
