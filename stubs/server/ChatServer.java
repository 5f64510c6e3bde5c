/*
 * Stand-in for the game's server, which cannot be had: it relays every frame that a
 * MobileConnection client sends to all connected clients, the sender included, and first hands a
 * new client the CHTULI frames of the clients still connected. No other logic.
 * Usage: java -cp target/classes server.ChatServer PORT
 */
package server;

import com.cyleno.net.MobileConnection;
import com.lanvaza.dataconv.DataConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class ChatServer implements Runnable {
	static final Vector clients = new Vector();

	Socket socket;
	OutputStream os;
	Vector userFrames = new Vector(); // this client's CHTULI frames

	public static void main(String[] args) throws IOException {
		ServerSocket serverSocket = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("Chat server stand-in on port " + args[0]);
		while (true)
			new Thread(new ChatServer(serverSocket.accept())).start();
	}

	ChatServer(Socket socket) throws IOException {
		this.socket = socket;
		os = socket.getOutputStream();
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			synchronized (clients) {
				for (int i = 0; i < clients.size(); i++) {
					Vector frames = ((ChatServer)clients.elementAt(i)).userFrames;
					for (int j = 0; j < frames.size(); j++)
						os.write((byte[])frames.elementAt(j));
				}
				os.flush();
				clients.addElement(this);
			}
			byte[] header = new byte[4];
			byte[] key = new byte[5];
			while (true) {
				// The header (type, length) is XORed with the key that follows it. A client
				// counts header, key and data in the length it writes; it reads the data's only.
				in.readFully(header);
				in.readFully(key);
				DataConverter.dataXor(header, 0, header.length, key);
				int type = DataConverter.shortFromBytes(header, 0);
				int length = (DataConverter.shortFromBytes(header, 2) & 0xFFFF) - header.length - key.length;
				byte[] frame = new byte[header.length + key.length + length];
				DataConverter.bytesFromShort(frame, 0, type);
				DataConverter.bytesFromShort(frame, 2, length);
				DataConverter.dataXor(frame, 0, header.length, key);
				System.arraycopy(key, 0, frame, header.length, key.length);
				// The data stays XORed with the same key.
				in.readFully(frame, header.length + key.length, length);
				synchronized (clients) {
					if (type == MobileConnection.NETMSGTYPE_CHTULI)
						userFrames.addElement(frame);
					for (int i = 0; i < clients.size(); i++) {
						OutputStream out = ((ChatServer)clients.elementAt(i)).os;
						try {
							out.write(frame);
							out.flush();
						} catch (IOException e) {
						}
					}
				}
			}
		} catch (IOException e) {
		} finally {
			synchronized (clients) {
				clients.removeElement(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
