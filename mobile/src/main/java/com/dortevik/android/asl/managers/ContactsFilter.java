/*
 * Picks contacts from a map that match a search query, with one of two rules chosen by the
 * withDuplicates condition. One rule adds each matching contact once. The other splits each
 * contact into one entry per phone number and tests each number on its own. Both rules share one
 * match test, which accepts a contact if the query matches a number, the name or the organization.
 * When the normal flag is false, that test accepts every contact that passes the empty-number
 * check.
 */
package com.dortevik.android.asl.managers;

import android.text.TextUtils;

import com.dortevik.android.asl.managers.interfaces.ICommonContactsManager.FilterConditions;
import com.dortevik.android.asl.models.ContactIdentifier;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ContactsFilter {

    static ArrayList<ContactModel> process(final Map<ContactIdentifier, ContactModel> contacts,
                                           final FilterConditions filterConditions,
                                           final String trimmedQuery,
                                           final String rawQuery,
                                           final boolean normal) {
        final ArrayList<ContactModel> result = new ArrayList<>();
        final AdjunctionRule adjunction = AdjunctionFactory.create(filterConditions.withDuplicates());
        // Contacts are visited in the map's value order, so the result keeps whatever order the
        // map gives.
        for (ContactModel contact : contacts.values()) {
            adjunction.addIfNeeded(contact, filterConditions, trimmedQuery, rawQuery, normal, result);
        }
        return result;
    }

    private static abstract class AdjunctionRule {
        abstract void addIfNeeded(final ContactModel contact,
                                  final FilterConditions filterConditions,
                                  final String trimmedQuery,
                                  final String rawQuery,
                                  final boolean normal,
                                  final ArrayList<ContactModel> bin);

        boolean isContactMatchConditions(final List<NumberModel> numbers,
                                         final String org,
                                         final String name,
                                         final FilterConditions filterConditions,
                                         final String trimmedQuery,
                                         final String rawQuery,
                                         final boolean normal) {
            // A contact with no numbers is dropped unless organizations or emails are part of the
            // filter. In duplicate mode each check receives a one-number list, so this step never
            // rejects there.
            if (numbers.isEmpty() && !filterConditions.withOrganizations() && !filterConditions.withEmails()) {
                return false;
            }
            if (normal) {
                // The query is compared case-insensitively as a substring against the organization
                // and name strings, and also against the numbers. A match on any one of them is
                // enough.
                return isContainsNumber(numbers, trimmedQuery, rawQuery) ||
                        isContainsName(org, trimmedQuery) ||
                        isContainsOrganization(name, trimmedQuery);
            }
            // When normal is false, no query matching is done and every contact that got past the
            // number check is accepted.
            return true;
        }

        boolean isContainsNumber(final List<NumberModel> numbers,
                                 final String trimmedQuery,
                                 final String rawQuery) {
            // The trimmed query is always checked. The raw query is checked as a second chance
            // only when it is non-empty.
            boolean result = ContactUtils.containsNumber(numbers, trimmedQuery);
            if (!TextUtils.isEmpty(rawQuery)) {
                result = result || ContactUtils.containsNumber(numbers, rawQuery);
            }
            return result;
        }

        boolean isContainsName(final String name, final String query) {
            // A null or empty field never matches. Both sides are lower-cased with the default
            // locale before the substring test.
            return !TextUtils.isEmpty(name) && name.toLowerCase().contains(query.toLowerCase());
        }

        boolean isContainsOrganization(final String organization, final String query) {
            return !TextUtils.isEmpty(organization) && organization.toLowerCase().contains(query.toLowerCase());
        }
    }

    private static class AdjunctionFactory {
        static AdjunctionRule create(final boolean duplicates) {
            // True selects the per-number rule, which can yield several entries for one contact.
            // False yields at most one entry per contact.
            return duplicates ? new DuplicateAdjunctionRule() : new SingleAdjunctionRule();
        }
    }

    private static class SingleAdjunctionRule extends AdjunctionRule {
        @Override
        void addIfNeeded(final ContactModel contact,
                         final FilterConditions filterConditions,
                         final String trimmedQuery,
                         final String rawQuery,
                         final boolean normal,
                         final ArrayList<ContactModel> bin) {
            if (isContactMatchConditions(contact.getNumbers(), contact.getOrganization(), contact.getName(), filterConditions, trimmedQuery, rawQuery, normal)) {
                bin.add(contact);
            }
        }
    }

    private static class DuplicateAdjunctionRule extends AdjunctionRule {
        @Override
        void addIfNeeded(final ContactModel contact,
                         final FilterConditions filterConditions,
                         final String trimmedQuery,
                         final String rawQuery,
                         final boolean normal,
                         final ArrayList<ContactModel> bin) {
            // Each number is tested alone, but the name and organization are tested every time.
            // For example, if the query matches the name of a contact with three numbers, all
            // three per-number entries are added. If it matches only the second number, one entry
            // is added. A contact with no numbers adds nothing.
            for (NumberModel number : contact.getNumbers()) {
                if (isContactMatchConditions(Collections.singletonList(number), contact.getOrganization(), contact.getName(), filterConditions, trimmedQuery, rawQuery, normal)) {
                    bin.add(new ContactModel(contact, number));
                }
            }
        }
    }
}
