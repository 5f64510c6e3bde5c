/*
 * Checks that a full ScrollList ring moves each element's contents down to make room for a new
 * last one, and that scrolling stays between the top and the bottom of the total height.
 */
package com.cyleno.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScrollListTest {

	@Test
	public void fullRingMovesItsElementsAndScrollStaysInBounds() {
		SimpleScrollElement[] ring = new SimpleScrollElement[3];
		for (int i = 0; i < ring.length; i++)
			ring[i] = new SimpleScrollElement("e" + i, 50, 10 * (i + 1));
		ScrollList list = new ScrollList(ring, true);
		list.initScreen(50, 40);
		// On a full ring the contents shift one slot toward the front and the last slot is handed
		// back for the new element.
		SimpleScrollElement next = (SimpleScrollElement)list.GetEmptyElement();
		next.Text = "e3";
		next.height = 25;
		assertEquals("e1", ring[0].Text);
		assertEquals(20, ring[0].height);
		assertEquals("e2", ring[1].Text);
		assertEquals(30, ring[1].height);
		assertSame(ring[2], next);
		// Heights 20, 30 and 25 add up to 75.
		assertEquals(75, list.GetTotalHeight());

		assertTrue(!list.IsInBottomList());
		list.Scroll(100);
		// The page is 40 high, so the lowest position is 40 - 75 = -35.
		assertEquals(-35, list.getPagePos());
		assertTrue(list.IsInBottomList());
		list.Scroll(-10);
		assertEquals(-25, list.getPagePos());
		list.Scroll(-100);
		assertEquals(0, list.getPagePos());
		// ScrollTo(1) goes to the bottom and ScrollTo(-1) to the top.
		list.ScrollTo(1);
		assertEquals(-35, list.getPagePos());
		list.ScrollTo(-1);
		assertEquals(0, list.getPagePos());
	}
}
