/*
 * Drives MobileConnection against a local ServerSocket. The test accepts the client's socket,
 * writes three hand-built frames to it and checks that GetNetMessage sees each type with its
 * decoded table, in order. It then closes the socket and waits for CloseConnection. The connection
 * side fills the list and sets the flag while the test polls them, hence the Vector and the
 * volatile field.
 */
package com.cyleno.net;

import static org.junit.Assert.*;

import com.lanvaza.dataconv.DataConverter;
import com.lanvaza.datatype.Param;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import testsupport.Device;

public class MobileConnectionTest {
	final Vector got = new Vector();
	volatile boolean closed;

	/**
	 * The type and the data length, two bytes each, are XORed with the key. The key follows them
	 * unXORed, then the data XORed with the same key. A 3-byte table therefore makes a 12-byte
	 * frame.
	 */
	static byte[] frame(int type, byte[] data, int length) {
		byte[] key = { 3, 5, 7, 11, 13 };
		byte[] frame = new byte[9 + length];
		DataConverter.bytesFromShort(frame, 0, type);
		DataConverter.bytesFromShort(frame, 2, length);
		DataConverter.dataXor(frame, 0, 4, key);
		System.arraycopy(key, 0, frame, 4, 5);
		System.arraycopy(data, 0, frame, 9, length);
		DataConverter.dataXor(frame, 9, length, key);
		return frame;
	}

	@Test
	public void framesWithAndWithoutDataThenTheServerCloses() throws Exception {
		Device.init();
		ServerSocket server = new ServerSocket(0);
		MobileConnection connection = new MobileConnection(new MobileNetReceiver() {
			public void GetNetMessage(int msgType, Hashtable msgData) { got.addElement(msgType + " " + msgData); }
			public void SendNetMessage(int msgType) { }
			public void OpenConnection() { }
			public void CloseConnection() { closed = true; }
		});
		// Port 0 asks the system for any free port; the client connects to whatever port that
		// turns out to be.
		assertEquals(0, connection.InitConnection("localhost", server.getLocalPort()));
		Socket socket = server.accept();
		Hashtable h = new Hashtable();
		h.put(new Byte((byte)1), "x");
		byte[] data = new byte[64];
		int length = Param.writeHashtable(h, data, 0);
		OutputStream out = socket.getOutputStream();
		out.write(frame(8, data, length));
		// A zero-length frame still reaches the receiver, as an empty table.
		out.write(frame(7, data, 0));
		out.write(frame(9, data, length));
		out.flush();
		// Polls for at most 100 × 50 ms, about five seconds, and stops as soon as all three
		// messages are in.
		for (int i = 0; i < 100 && got.size() < 3; i++)
			Thread.sleep(50);
		assertEquals("[8 {1=x}, 7 {}, 9 {1=x}]", got.toString());

		socket.close();
		server.close();
		for (int i = 0; i < 100 && !closed; i++)
			Thread.sleep(50);
		assertTrue(closed);
	}
}
