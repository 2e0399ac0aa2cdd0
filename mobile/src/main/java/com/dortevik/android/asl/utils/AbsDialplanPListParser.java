/*
 * Parses a property-list XML stream into nested HashMaps, ArrayLists, Strings, Integers and
 * Booleans rooted in mPlistHashMap, then turns that tree into country and dialplan models. parse
 * fills the tree, and the constructor calls it when it is given a stream. getSupportedCountries
 * reads the "supported_countries" array. getDialplans looks up each country's dialplan name as a
 * top-level key and converts that dictionary through getDialplan. Subclasses provide only the API
 * version suffix. Every getter reads the tree from the latest parse, and before any parse they
 * return empty collections.
 */
package com.dortevik.android.asl.utils;

import android.text.TextUtils;
import android.util.Range;
import android.util.Xml;

import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CodecsSettings;
import com.dortevik.android.asl.models.CountryModel;
import com.dortevik.android.asl.models.DialplanModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbsDialplanPListParser {

    private static final String RANGE_SEPARATOR = "-";

    private static final String API_PROTOCOL = "https://";

    abstract String getApiVersion();

    private HashMap<String, Object> mPlistHashMap = new HashMap<>();

    /**
     * A null stream leaves the tree empty; parse can still be called later.
     */
    public AbsDialplanPListParser(InputStream XMLFile) {
        if (XMLFile != null) {
            parse(XMLFile);
        }
    }

    /**
     * The result is keyed by dialplan name, so countries that share a dialplan produce one entry.
     * Countries whose dialplan has no dictionary in the tree are left out.
     */
    public HashMap<String, DialplanModel> getDialplans() {
        ArrayList<CountryModel> supportedCountries = getSupportedCountries();
        HashMap<String, DialplanModel> models = new HashMap<>();
        for (CountryModel country : supportedCountries) {
            String dialplan = country.getDialplan();
            DialplanModel model = getDialplan(dialplan);
            if (model != null) {
                models.put(dialplan, model);
            }
        }
        return models;
    }

    public ArrayList<CountryModel> getSupportedCountries() {
        ArrayList<CountryModel> countries = new ArrayList<>();
        Object countriesObjects = mPlistHashMap.get("supported_countries");
        // Entries that are not dictionaries, or that have an empty country or dialPlan, are
        // dropped.
        if (countriesObjects != null && countriesObjects instanceof ArrayList) {
            ArrayList<Object> countriesList = (ArrayList<Object>) countriesObjects;
            for(Object object : countriesList) {
                if (object instanceof HashMap) {
                    HashMap<String, String> countryMap = (HashMap<String, String>) object;
                    String country = countryMap.get("country");
                    String dialplan = countryMap.get("dialPlan");
                    if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(dialplan)) {
                        countries.add(new CountryModel(country, dialplan));
                    }
                }
            }
        }
        return countries;
    }

    public ArrayList<String> getSupportedAppLanguages() {
        ArrayList<String> languages = parseArray(mPlistHashMap, "supported_languages");
        return languages == null ? new ArrayList<String>() : languages;
    }

    private <T> T getValueFromMap(HashMap<String, Object> map, String key, Class<T> clazz) {
        Object value = map.get(key);
        // Returns null when the key is missing or holds a different type, where the direct casts
        // elsewhere would throw ClassCastException.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    private DialplanModel getDialplan(String dialplan) {
        DialplanModel dialplanModel = null;
        Object model;
        // The value stored under the dialplan name must be a dictionary; otherwise null is
        // returned and getDialplans skips that dialplan.
        if ((model = mPlistHashMap.get(dialplan)) instanceof HashMap) {
            HashMap<String, Object> dialplanHashMap = (HashMap<String, Object>) model;
            dialplanModel = new DialplanModel();
            // These casts expect the plist types exactly: a missing key gives null, while a value
            // of another type throws ClassCastException.
            dialplanModel.setName((String) dialplanHashMap.get("user_dial_plan"));
            String apiServerAddress = (String) dialplanHashMap.get("api_server_address");
            // The server address is set only when it is non-empty; otherwise the model's own value
            // is left in place.
            if (!TextUtils.isEmpty(apiServerAddress)) {
                dialplanModel.setApiServerAddress(API_PROTOCOL + apiServerAddress + getApiVersion());
            }
            dialplanModel.setBlockCallerIdPrefix((String) dialplanHashMap.get("block_caller_id_prefix"));
            dialplanModel.setInternationalPrefix((String) dialplanHashMap.get("international_prefix"));
            dialplanModel.setSipDomain((String) dialplanHashMap.get("sip_domain"));
            dialplanModel.setSipServer((String) dialplanHashMap.get("sip_server_address"));
            dialplanModel.setTokenProxy(getValueFromMap(dialplanHashMap, "token_proxy", String.class));
            dialplanModel.setStunServerAddresses(parseArray(dialplanHashMap, "stun_server_addresses"));
            dialplanModel.setCellularCallFeatureEnabled((Boolean) dialplanHashMap.get("cellular_calling_feature_enabled"));
            dialplanModel.setInternationalCallingEnabled((Boolean) dialplanHashMap.get("international_calling_enabled"));
            dialplanModel.setPureVoiceEnabled((Boolean) dialplanHashMap.get("pure_voice"));
            dialplanModel.setDnsServerAddresses(parseArray(dialplanHashMap, "dns_server_addresses"));
            dialplanModel.setEmergencyNumbers(parseArray(dialplanHashMap, "emergency_numbers"));
            dialplanModel.setExtensionRanges(convertStringToRange(parseArray(dialplanHashMap, "extensionRanges")));
            dialplanModel.setSupportedLocales(parseArray(dialplanHashMap, "supported_locales"));
            // Support numbers are stored per tenant, and a missing key gives an empty list rather
            // than null.
            HashMap<AccountModel.Tenant, ArrayList<String>> tenantSupportNumbers = new HashMap<>();
            tenantSupportNumbers.put(AccountModel.Tenant.OOMA, parseArray(dialplanHashMap, "ooma_support_phone_number"));
            tenantSupportNumbers.put(AccountModel.Tenant.WE_WORK, parseArray(dialplanHashMap, "we_work_support_phone_number"));
            dialplanModel.setSupportNumbers(tenantSupportNumbers);
            // getCodecsSettings reads this map without a null check, so each dialplan dictionary
            // is expected to contain codecs_settings with all three codec entries.
            dialplanModel.setCodecsSettings(getCodecsSettings((HashMap<String, Object>) dialplanHashMap.get("codecs_settings")));

            String addressTemplate;
            Object tosesObject;
            // The terms links are set only when both the address template and the terms dictionary
            // exist. Each link is the template with its "%@" placeholder filled in.
            if ((addressTemplate = (String) dialplanHashMap.get("terms_and_conditions_server_address")) != null
                    && (tosesObject = dialplanHashMap.get("terms_and_conditions")) != null && tosesObject instanceof HashMap) {
                HashMap<String, Object> tosesHashMap = (HashMap<String, Object>) tosesObject;
                dialplanModel.setEmergencyTos(setValueToString(addressTemplate, tosesHashMap, "emergency_t_o_s"));
                dialplanModel.setLegalTos(setValueToString(addressTemplate, tosesHashMap, "office_legal_t_o_s"));
                dialplanModel.setEulaTos(setValueToString(addressTemplate, tosesHashMap, "eula_t_o_s"));
                dialplanModel.setPrivacyTos(setValueToString(addressTemplate, tosesHashMap, "privacy_and_cookies_policy"));
                dialplanModel.setInboundTos(setValueToString(addressTemplate, tosesHashMap, "inbound_t_o_s"));
                dialplanModel.setOutboundTos(setValueToString(addressTemplate, tosesHashMap, "outbound_t_o_s"));
            }

            Boolean isMessagingSupported = (Boolean)dialplanHashMap.get("messaging_feature_enabled");
            dialplanModel.setMessagingEnabled(isMessagingSupported);
        }
        return dialplanModel;
    }

    private CodecsSettings getCodecsSettings(HashMap<String, Object> codecSettingsHashMap) {
        CodecsSettings settings = new CodecsSettings();
        // Each codec entry must be a dictionary, because getCodecInfo reads from it directly.
        settings.setG711(getCodecInfo((HashMap<String, Object>) codecSettingsHashMap.get("G711_Codec")));
        settings.setG722(getCodecInfo((HashMap<String, Object>) codecSettingsHashMap.get("G722_Codec")));
        settings.setOpus(getCodecInfo((HashMap<String, Object>) codecSettingsHashMap.get("OPUS_Codec")));
        return settings;
    }

    private CodecsSettings.CodecInfo getCodecInfo(HashMap<String, Object> codecHashMap) {
        // codec_mode and codec_order are cast to Integer, which is the type parse stores for
        // <integer> elements.
        return new CodecsSettings.CodecInfo((Integer) codecHashMap.get("codec_mode"), (Integer)codecHashMap.get("codec_order"));
    }

    private String setValueToString(String addressTemplate, Map<String, Object> hashMap, String term) {
        // Every "%@" is replaced; for example, template "host/%@" with value "eula.html" gives
        // "host/eula.html". If the term is missing, String.replace gets null and throws
        // NullPointerException.
        return addressTemplate.replace("%@", (CharSequence) hashMap.get(term));
    }

    private ArrayList<String> parseArray(HashMap<String, Object> hashMap, String key) {
        // The cast is unchecked, so elements are whatever the plist array held, for example
        // dictionaries for an array of dicts.
        ArrayList<String> list = (ArrayList<String>) hashMap.get(key);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Each "from-to" string becomes an inclusive Range; for example, "100-199" gives [100, 199].
     * Strings without '-' or starting with it are skipped. Non-numeric parts throw
     * NumberFormatException, and android.util.Range throws IllegalArgumentException when from is
     * greater than to.
     */
    private ArrayList<Range<Long>> convertStringToRange(ArrayList<String> strings) {
        ArrayList<Range<Long>> rangeList = new ArrayList<>();
        for (String string : strings) {
            int separatorIndex = string.indexOf(RANGE_SEPARATOR);
            if (separatorIndex > 0) {
                Long from = Long.valueOf(string.substring(0, separatorIndex));
                Long to = Long.valueOf(string.substring(separatorIndex + 1, string.length()));
                rangeList.add(new Range<>(from, to));
            }
        }
        return rangeList;
    }

    /**
     * Works as a pull-parser state machine. currentHashMap is the dictionary being filled,
     * hashMapStack holds the dictionaries that enclose it, currentKey is the text of the last
     * <key>, and plistArray with arrayDepth tracks the open array.
     */
    public void parse(InputStream XMLFile) {
        // The tree is cleared so that a second parse does not mix with earlier data.
        mPlistHashMap.clear();
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlParser.setInput(XMLFile, null);
            int eventType = xmlParser.getEventType();
            HashMap<String, Object> currentHashMap = null;
            Stack<HashMap<String, Object>> hashMapStack = new Stack<>();
            String currentKey = null;
            boolean done = false;
            boolean isArrayOpend = false;
            ArrayList<Object> plistArray = null;
            int arrayDepth = 0;

            // The loop stops at the end of the document or at </plist>, whichever comes first.
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                String name;
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        name = xmlParser.getName();
                        // Closing a dict returns to the enclosing dictionary; the root dict pushed
                        // nothing, so currentHashMap stays on the root.
                        if (name.equalsIgnoreCase("dict")) {
                            if (!hashMapStack.empty()) {
                                currentHashMap = hashMapStack.pop();
                            }
                        } else if (name.equalsIgnoreCase("array")) {
                            // Only one open array is tracked, so closing any array turns array
                            // mode off.
                            plistArray = null;
                            isArrayOpend = false;
                        } else if (name.equalsIgnoreCase("plist")) {
                            done = true;
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        name = xmlParser.getName();
                        if (name.equalsIgnoreCase("dict")) {
                            // The first <dict> comes before any <key>, so it becomes the root,
                            // mPlistHashMap.
                            if (currentKey == null) {
                                mPlistHashMap.clear();
                                currentHashMap = mPlistHashMap;
                                break;
                            }
                            HashMap<String, Object> innerDict = null;
                            // A dict inside an open array is added to the array as an element. The
                            // enclosing dictionary is pushed so that </dict> returns to it.
                            if (isArrayOpend) {
                                innerDict = new HashMap<>();
                                plistArray.add(innerDict);
                                hashMapStack.push(currentHashMap);
                                currentHashMap = innerDict;
                            }
                            else {
                                if (currentHashMap == null) {
                                    break;
                                }
                                innerDict = new HashMap<>();
                                currentHashMap.put(currentKey, innerDict);
                                hashMapStack.push(currentHashMap);
                                currentHashMap = innerDict;
                            }
                        } else if (name.equalsIgnoreCase("key")) {
                            // nextText reads the text and moves onto the closing tag, so the
                            // switch never sees that END_TAG.
                            currentKey = xmlParser.nextText();
                        } else if (name.equalsIgnoreCase("integer")) {
                            if (currentHashMap != null) {
                                // Integer.valueOf throws NumberFormatException on non-numeric
                                // text, and this exception is not caught here, so it reaches the
                                // caller.
                                currentHashMap.put(currentKey, Integer.valueOf(xmlParser.nextText()));
                            }
                        } else if (name.equalsIgnoreCase("string")) {
                            // Only strings that are direct children of the array go into it; for
                            // example, an <array> at depth 4 takes strings at depth 5. Strings
                            // nested deeper, such as those inside a dict in the array, go into the
                            // current dictionary under currentKey.
                            if (isArrayOpend && xmlParser.getDepth() == arrayDepth + 1) {
                                plistArray.add(xmlParser.nextText());
                            } else if (currentHashMap != null) {
                                currentHashMap.put(currentKey, xmlParser.nextText());
                            }
                        } else if (name.equalsIgnoreCase("array")) {
                            if (currentHashMap != null) {
                                plistArray = new ArrayList<>();
                                currentHashMap.put(currentKey, plistArray);
                                // The depth is recorded so that the string branch can tell direct
                                // array children from nested ones.
                                arrayDepth = xmlParser.getDepth();
                                isArrayOpend = true;
                            }
                        } else if (name.equalsIgnoreCase("true")) {
                            if (currentHashMap != null) {
                                currentHashMap.put(currentKey, Boolean.TRUE);
                            }
                        } else if (name.equalsIgnoreCase("false")) {
                            if (currentHashMap != null) {
                                currentHashMap.put(currentKey, Boolean.FALSE);
                            }
                        }
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException pex) {
            ASLog.d("Parsing error: " + pex);
        } catch (IOException ioex) {
            ASLog.d("Parsing error: " + ioex);
        }
    }
}
