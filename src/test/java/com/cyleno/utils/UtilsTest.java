/*
 * Checks that IntegerSortedVector keeps its elements ordered, ascending or descending, as they are
 * added. Also checks that StringUtiles' replace methods handle repeated, growing and empty search
 * texts.
 */
package com.cyleno.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void sortedVectorsOrderBothWaysWithTiesLastAddedFirst() {
		// Two equal but distinct Integers let assertSame show where ties land: the later one,
		// otherTwo, sits before two in both orders.
		Integer two = new Integer(2), otherTwo = new Integer(2);
		IntegerSortedVector asc = new IntegerSortedVector();
		IntegerSortedVector desc = new IntegerSortedVector();
		desc.sortOrderAsc = false;
		Integer[] values = { new Integer(3), two, new Integer(1), otherTwo, new Integer(4) };
		for (int i = 0; i < values.length; i++) {
			asc.addSortedElement(values[i]);
			desc.addSortedElement(values[i]);
		}
		assertEquals("[1, 2, 2, 3, 4]", asc.toString());
		assertEquals("[4, 3, 2, 2, 1]", desc.toString());
		assertSame(otherTwo, asc.elementAt(1));
		assertSame(two, asc.elementAt(2));
		assertSame(otherTwo, desc.elementAt(2));
	}

	/**
	 * The timeout turns a replacement that keeps matching its own output, as with "." to "..",
	 * into a failure instead of a hung run.
	 */
	@Test(timeout = 5000)
	public void replaceSubString() {
		// one pass: what a replacement makes is not searched again, so runs do not collapse
		assertEquals("a   b", StringUtiles.replaceSubString("a     b", "  ", " "));
		assertEquals("x-y-z", StringUtiles.replaceSubString("x, y, z", ", ", "-"));
		assertEquals("a..b..", StringUtiles.replaceSubString("a.b.", ".", ".."));
		assertEquals("a..b..", StringUtiles.replaceSubStringEx("a.b.", ".", ".."));
		// an empty searched text changes nothing
		assertEquals("ab", StringUtiles.replaceSubString("ab", "", "x"));
		assertEquals("ab", StringUtiles.replaceSubStringEx("ab", "", "x"));
		assertEquals("abc", StringUtiles.replaceSubStringEx("abc", "x", "y"));
		assertEquals("y", StringUtiles.replaceSubStringEx("x", "x", "y"));
	}
}
