/*
 * Builds fake contacts and direct numbers, and filters a contact list by substring, so screens can
 * work without real data. Each fake contact gets two phone entries and one e-mail entry, and the
 * list comes back sorted by name without regard to case.
 */
package com.dortevik.mobile.utilities;

import com.dortevik.mobile.models.Contact;
import com.dortevik.mobile.models.Number;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MockUtils {

    public static ArrayList<Contact> createMockContacts() {
        return createMockContacts(10);
    }

    public static String MOCK_FORWARD_NUMBER = "6505550100";

    /**
     * The first count/2 contacts are named "Contact #k" and the rest "Vasya #k", using integer
     * division: count 5 gives "Contact #0" and "#1", then "Vasya #2" to "#4".
     */
    public static ArrayList<Contact> createMockContacts(int count) {
        ArrayList<Contact> list = new ArrayList<>();
        int contacts_count = count;
        for (int k = 0; k < contacts_count; k++) {
            Contact contact = new Contact();
            contact.setId(k);
            contact.setLookUpKey(null);
            if (k < contacts_count / 2)
                contact.setName("Contact #" + k);
            else
                contact.setName("Vasya #" + k);
            contact.setOrganization("Organization");
            // Number type 0 is a phone number, 1 is an e-mail address
            Number num1 = new Number(0);
            // Appends 9 to k, so k=3 gives "39".
            num1.setNumber("" + k + "9");
            num1.setPhoneType("Home");
            Number num2 = new Number(0);
            // This is string joining, not addition: k=4 gives "12" followed by "7", so the number
            // is "127".
            num2.setNumber("" + k * 3 + 7);
            num2.setPhoneType("Office");
            Number num3 = new Number(1);
            num3.setNumber("test@mock.example");
            num3.setPhoneType("Home");
            ArrayList<Number> numbers = new ArrayList<>();
            numbers.add(num1);
            numbers.add(num2);
            numbers.add(num3);
            contact.setNumbers(numbers);
            contact.setSortKey("T");
            list.add(contact);
        }
        // Names are compared as text, so with more than ten contacts "Contact #10" sorts before
        // "Contact #2".
        Collections.sort(list, new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return list;
    }

    public static ArrayList<String> getDirectNumbers() {
        ArrayList<String> list = new ArrayList<>();
        list.add("2125550101");
        list.add("6505550102");
        list.add("6505550103");

        return list;
    }

    /**
     * Keeps contacts whose name or organization contains the filter, matching case. The name is
     * checked first, so each contact is added at most once. An empty filter keeps every contact.
     */
    public static ArrayList<Contact> searchContactsByFilter(ArrayList<Contact> contacts, String filter) {
        ArrayList<Contact> new_contacts = new ArrayList<>();

        for (int k=0, s=contacts.size(); k<s; k++) {
            Contact contact = contacts.get(k);
            if (contact.getName().contains(filter))
                new_contacts.add(contact);
            else if (contact.getOrganization().contains(filter))
                new_contacts.add(contact);
        }

        return new_contacts;
    }

}
