package com.lanvaza.datatype;

import static org.junit.Assert.*;

import com.cyleno.net.NotFoundParamIDException;
import com.lanvaza.dataconv.DataConverter;

import java.util.Hashtable;

import org.junit.Test;

public class ParamTest {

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
		put(h, 6, "\u041f\u0440\u0438\u0432\u0435\u0442");
		put(h, 7, inner);
		put(h, 8, new byte[] { 1, -2 });
		put(h, 9, new short[] { 3, -4 });
		put(h, 10, new int[] { 5, -6, 7 });
		put(h, 11, new String[] { "x", "" });
		byte[] data = new byte[512];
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
		assertFalse(Param.containParam(back, 12));
		try {
			Param.get(back, 12);
			fail();
		} catch (NotFoundParamIDException e) {
		}
	}

	@Test
	public void xorTwiceRestoresTheData() {
		byte[] data = { 1, 2, 3, 4, 5, 6, 7 };
		byte[] key = { 9, 8, 7 };
		DataConverter.dataXor(data, 1, 5, key);
		assertArrayEquals(new byte[] { 1, 2 ^ 9, 3 ^ 8, 4 ^ 7, 5 ^ 9, 6 ^ 8, 7 }, data);
		DataConverter.dataXor(data, 1, 5, key);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7 }, data);
	}
}
