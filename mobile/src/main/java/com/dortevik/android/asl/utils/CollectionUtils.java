/*
 * Static helpers for array membership, null-or-empty tests on arrays and collections, and a deep
 * copy of a set whose elements are Copyable.
 */
package com.dortevik.android.asl.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("JavaDoc")
public class CollectionUtils {
    private CollectionUtils() {}
	
	public static <T> boolean contains(T[] array, T value) {
		boolean contains = false;

		// Calls equals on each element in turn, so reaching a null element throws
		// NullPointerException; the first match ends the scan.
		for (T element : array) {
			if (element.equals(value)) {
				contains = true;
				break;
			}
		}

		return contains;
	}
	
	public static <T> boolean isNullOrEmpty(T[] array) {
		return null == array || 0 == array.length;
	}
	
	public static boolean isNullOrEmpty(Collection<?> collection) {
		return null == collection || collection.isEmpty();
	}

    public static <T extends Copyable<T>> Set<T> deepSetCopy(Set<T> setToCopy) {
        Set<T> newSet = new HashSet<>();
        for (T elem : setToCopy) {
            // Each element is replaced by its own copy(), and the result is always a new HashSet.
            newSet.add(elem.copy());
        }
        return newSet;
    }
}
