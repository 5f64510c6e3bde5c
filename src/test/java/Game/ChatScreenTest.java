/*
 * Runs a real chat server on a free local port and three chat screens against it, checking user
 * lists, room messages, private messages seen only by their two ends, and a user leaving.
 */
package Game;

import static org.junit.Assert.*;

import com.cyleno.net.MobileConnection;

import java.net.ServerSocket;

import org.junit.Test;

import server.ChatServer;
import testsupport.Device;

public class ChatScreenTest {

	/**
	 * Polls up to 100 times, 50 ms apart, about 5 seconds, then asserts so a timeout reports the
	 * counts.
	 */
	static void waitFor(ChatScreen s, int users, int messages) throws Exception {
		for (int i = 0; i < 100 && (s.chat.usersCount() != users || s.chat.GetUsedElementsCount() != messages); i++)
			Thread.sleep(50);
		assertEquals(users, s.chat.usersCount());
		assertEquals(messages, s.chat.GetUsedElementsCount());
	}

	static String line(ChatScreen s, int i) {
		ChatElement ce = (ChatElement)s.chat.GetElement(i);
		return ce.senderName + ce.msgText;
	}

	@Test
	public void roomAndPrivateMessagesThroughTheServer() throws Exception {
		Device.init();
		// Binding port 0 picks a free port, which is closed again for the server to take.
		ServerSocket probe = new ServerSocket(0);
		final String port = "" + probe.getLocalPort();
		probe.close();
		Thread server = new Thread() {
			public void run() {
				try { ChatServer.main(new String[] { port }); } catch (Exception e) { }
			}
		};
		// A daemon thread does not keep the JVM alive after the test.
		server.setDaemon(true);
		server.start();
		Thread.sleep(300);

		ChatScreen ann = new ChatScreen(null, "Ann", "localhost", Integer.parseInt(port));
		ChatScreen bob = new ChatScreen(null, "Bob", "localhost", Integer.parseInt(port));
		ChatScreen cat = new ChatScreen(null, "Cat", "localhost", Integer.parseInt(port));
		ann.OpenConnection();
		// Ann counts herself, since her own entry comes back from the server.
		waitFor(ann, 1, 0);
		bob.OpenConnection();
		cat.OpenConnection();
		waitFor(ann, 3, 0);
		waitFor(bob, 3, 0);
		waitFor(cat, 3, 0);
		// Users are listed in join order, so Bob is second.
		assertEquals("Bob", ((Chat.ChatUser)cat.chat.chatUsersList.elementAt(1)).Name);

		ann.textBox.setString("hello");
		ann.SendNetMessage(MobileConnection.NETMSGTYPE_CHTCMS);
		waitFor(bob, 3, 1);
		// A room line is the sender prefix "name [level]: " followed by the text.
		assertEquals("Ann [1]: hello", line(bob, 0));

		ann.SendNetMessage(MobileConnection.NETMSGTYPE_CHTPMS); // nothing locked: nothing sent
		assertEquals("No user locked", ann.status);
		// Highlighting user 2 and locking makes Bob the receiver.
		ann.chat.SelectedUserNum = 2;
		ann.chat.lockUser();
		ann.textBox.setString("psst");
		ann.SendNetMessage(MobileConnection.NETMSGTYPE_CHTPMS);
		waitFor(bob, 3, 2);
		// The receiver's line starts with "<- " and the sender's with "-> ".
		assertEquals("<- Ann [1]: psst", line(bob, 1));
		waitFor(ann, 3, 2);
		assertEquals("-> Bob [1]: psst", line(ann, 1));
		cat.textBox.setString("bye");
		cat.SendNetMessage(MobileConnection.NETMSGTYPE_CHTCMS);
		// Cat has two messages, hello and bye, because the private message was not for her.
		waitFor(cat, 3, 2);
		assertEquals("Cat [1]: bye", line(cat, 1));

		cat.SendNetMessage(MobileConnection.NETMSGTYPE_CHTULO);
		// Ann sees Cat leave, leaving 2 users, and has hello, psst and bye.
		waitFor(ann, 2, 3);
		ann.CloseConnection();
		bob.CloseConnection();
		cat.CloseConnection();
	}
}
