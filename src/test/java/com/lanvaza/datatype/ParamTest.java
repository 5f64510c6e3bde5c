/*
 * Round-trips tables through Param.writeHashtable and Param.createHashtable, one value per
 * supported type, and reads them back with the typed getters. It also checks DataConverter's
 * length-prefixed string reading and its repeating-key XOR. Every key is a Byte id, boxed by put.
 */
package com.lanvaza.datatype;

import static org.junit.Assert.*;

import com.cyleno.net.NotFoundParamIDException;
import com.lanvaza.dataconv.DataConverter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import org.junit.Test;

public class ParamTest {

	/**
	 * Param looks values up by Byte key, so an int id must be boxed this way for the getters to
	 * find it.
	 */
	static void put(Hashtable h, int id, Object value) {
		h.put(new Byte((byte)id), value);
	}

	@Test
	public void hashtableRoundTripOfEachType() throws Exception {
		Hashtable inner = new Hashtable();
		put(inner, 1, "in");
		put(inner, 2, new Integer(-7));
		Hashtable h = new Hashtable();
		put(h, 1, new Byte((byte)-3));
		put(h, 2, new Short((short)-300));
		put(h, 3, new Integer(123456789));
		put(h, 4, new Long(-1234567890123L));
		put(h, 5, Boolean.TRUE);
		// Non-ASCII characters check that strings survive a multi-byte encoding.
		put(h, 6, "\u041f\u0440\u0438\u0432\u0435\u0442");
		put(h, 7, inner);
		put(h, 8, new byte[] { 1, -2 });
		put(h, 9, new short[] { 3, -4 });
		put(h, 10, new int[] { 5, -6, 7 });
		put(h, 11, new String[] { "x", "" });
		byte[] data = new byte[512];
		// Writing and reading at the same offset, 3, shows that both sides honour a nonzero start.
		Param.writeHashtable(h, data, 3);
		Hashtable back = Param.createHashtable(data, 3);

		assertEquals(-3, Param.getByte(back, 1));
		assertEquals(-300, Param.getShort(back, 2));
		assertEquals(123456789, Param.getInt(back, 3));
		assertEquals(-1234567890123L, Param.getLong(back, 4));
		assertTrue(Param.getBoolean(back, 5));
		assertEquals("\u041f\u0440\u0438\u0432\u0435\u0442", Param.getString(back, 6));
		assertEquals("in", Param.getString(Param.getHashtable(back, 7), 1));
		assertEquals(-7, Param.getInt(Param.getHashtable(back, 7), 2));
		assertArrayEquals(new byte[] { 1, -2 }, Param.getByteArray(back, 8));
		assertArrayEquals(new short[] { 3, -4 }, Param.getShortArray(back, 9));
		assertArrayEquals(new int[] { 5, -6, 7 }, Param.getIntArray(back, 10));
		assertArrayEquals(new String[] { "x", "" }, Param.getStringArray(back, 11));
		// A missing id makes containParam return false and makes get throw
		// NotFoundParamIDException.
		assertFalse(Param.containParam(back, 12));
		try {
			Param.get(back, 12);
			fail();
		} catch (NotFoundParamIDException e) {
		}
	}

	@Test
	public void arraysOfTablesLongsBooleansNestedAndEmpty() throws Exception {
		Hashtable row = new Hashtable();
		put(row, 1, "r");
		Hashtable h = new Hashtable();
		put(h, 1, new Integer(42)); // written after the arrays
		put(h, 2, new byte[0]);
		put(h, 3, new Hashtable[0]);
		put(h, 4, new boolean[] { true, false });
		put(h, 5, new long[] { -5L, 1L << 40 });
		put(h, 6, new Hashtable[] { row, row });
		byte[] data = new byte[512];
		Param.writeHashtable(h, data, 0);
		Hashtable back = Param.createHashtable(data, 0);
		assertEquals("r", Param.getString(Param.getHashtableArray(back, 6)[1], 1));
		assertArrayEquals(new long[] { -5L, 1L << 40 }, Param.getLongArray(back, 5));
		assertTrue(Param.getBooleanArray(back, 4)[0]);
		assertFalse(Param.getBooleanArray(back, 4)[1]);
		assertEquals(0, Param.getHashtableArray(back, 3).length);
		assertEquals(42, Param.getInt(back, 1));
		// an empty array comes as an empty byte array
		assertEquals(0, Param.getLongArray(back, 2).length);
		assertEquals(0, Param.getIntArray(back, 2).length);
		assertEquals(0, Param.getShortArray(back, 2).length);
		assertEquals(0, Param.getBooleanArray(back, 2).length);
		assertEquals(0, Param.getStringArray(back, 2).length);

		// id 1: two arrays of two bytes each; id 2: a byte after them
		back = Param.createHashtable(new byte[] { 0, 10, 1, 7, 0, 2, 7, 0, 2, 1, 2, 1, 10, 11, 12, 13, 99 }, 0);
		// The id 1 entry comes back as an Object array whose elements are byte arrays. Getting 99
		// for id 2 then shows that the reader stepped past the whole nested entry.
		assertArrayEquals(new byte[] { 12, 13 }, (byte[])((Object[])Param.get(back, 1))[1]);
		assertEquals(99, Param.getByte(back, 2));

		// a table that does not fit is not written in part
		put(h, 7, "a text longer than the buffer");
		try {
			// The 64-byte buffer is too small, and the IndexOutOfBoundsException reaches the
			// caller instead of being caught inside writeHashtable.
			Param.writeHashtable(h, new byte[64], 0);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Test
	public void stringFromAStreamThatDeliversAByteAtATime() {
		byte[] utf = DataConverter.bytesFromString("hello");
		byte[] framed = new byte[utf.length + 2];
		DataConverter.bytesFromShort(framed, 0, utf.length);
		System.arraycopy(utf, 0, framed, 2, utf.length);
		// Each read returns at most one byte. stringFromStream passes only if it keeps reading
		// until all 5 text bytes after the 2-byte length have arrived.
		InputStream slow = new ByteArrayInputStream(framed) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		assertEquals("hello", DataConverter.stringFromStream(slow));
	}

	@Test
	public void xorTwiceRestoresTheData() {
		byte[] data = { 1, 2, 3, 4, 5, 6, 7 };
		byte[] key = { 9, 8, 7 };
		// The key restarts at the start offset: index 1 takes 9, index 2 takes 8, index 3 takes 7,
		// and index 4 wraps back to 9. Indexes 0 and 6 lie outside the 5 bytes and stay unchanged.
		DataConverter.dataXor(data, 1, 5, key);
		assertArrayEquals(new byte[] { 1, 2 ^ 9, 3 ^ 8, 4 ^ 7, 5 ^ 9, 6 ^ 8, 7 }, data);
		DataConverter.dataXor(data, 1, 5, key);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7 }, data);
	}
}
