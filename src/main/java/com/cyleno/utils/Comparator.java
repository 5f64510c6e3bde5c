/*
 * Declares a Compare method that orders two objects by an int result.
 */
package com.cyleno.utils;

public interface Comparator {
	public int Compare(Object element1, Object element2);
}
