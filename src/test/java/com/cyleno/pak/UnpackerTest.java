/*
 * Checks Unpacker, which keeps one open pack in static state. getNextItem, skipNextItems and
 * skipToItem all move a single cursor through that pack. The tests build a pack in memory and also
 * read items.pak from the classpath, whose contents must match pack().
 */
package com.cyleno.pak;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class UnpackerTest {
	static final byte KEY = 0x5A;

	/** The same pack as items.pak: the count, the sizes, then "hi", "abc" and "z" XORed with KEY. */
	static byte[] pack() throws Exception {
		String[] items = { "hi", "abc", "z" };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(items.length);
		for (int i = 0; i < items.length; i++) out.writeInt(items[i].length());
		for (int i = 0; i < items.length; i++)
			for (int j = 0; j < items[i].length(); j++) out.writeByte(items[i].charAt(j) ^ KEY);
		return bytes.toByteArray();
	}

	@Test
	public void readsItemsInOrderAndSkips() throws Exception {
		Unpacker.openPack(pack(), KEY);
		assertEquals(3, Unpacker.getItemsCount());
		assertEquals(3, Unpacker.getItemSize(1));
		// An index past the last item gives size 0 rather than an exception.
		assertEquals(0, Unpacker.getItemSize(3));
		assertEquals("hi", new String(Unpacker.getNextItem()));
		byte[] into = new byte[5];
		// Writes the item at offset 1 of the given array and leaves the bytes around it zero.
		Unpacker.getNextItem(into, 1);
		assertEquals("\0abc\0", new String(into));
		assertEquals("z", new String(Unpacker.getNextItem()));
		Unpacker.closePack();
		assertEquals(0, Unpacker.getItemsCount());

		// Reopening the pack resets the cursor to the first item.
		Unpacker.openPack(pack(), KEY);
		Unpacker.skipNextItems(2);
		assertEquals("z", new String(Unpacker.getNextItem()));
		Unpacker.openPack(pack(), KEY);
		Unpacker.skipToItem(1);
		assertEquals("abc", new String(Unpacker.getNextItem()));
	}

	@Test
	public void readsPacksFromTheJar() throws Exception {
		Unpacker.openPack("/items.pak", KEY, UnpackerTest.class);
		Unpacker.skipToItem(1);
		assertEquals("abc", new String(Unpacker.getNextItem()));
		// getItem reads by index straight from the named resource, so reading item 2 before item 0
		// works. A missing resource yields null.
		assertEquals("z", new String(Unpacker.getItem(2, "/items.pak", KEY, UnpackerTest.class)));
		assertEquals("hi", new String(Unpacker.getItem(0, "/items.pak", KEY, UnpackerTest.class)));
		assertNull(Unpacker.getItem(0, "/missing.pak", KEY, UnpackerTest.class));
	}
}
