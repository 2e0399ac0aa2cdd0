/*
 * Pairs a country's display name with its dialplan string; both are fixed by the constructor and
 * only read afterward.
 */
package com.dortevik.android.asl.models;

public class CountryModel {

    private String name;
    private String dialplan;

    public CountryModel(String name, String dialplan) {
        this.name = name;
        this.dialplan = dialplan;
    }

    public String getName() {
        return name;
    }

    public String getDialplan() {
        return dialplan;
    }
}
