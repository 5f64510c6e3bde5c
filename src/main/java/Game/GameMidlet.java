/*
 * Builds the chat screen once from the application properties, shows it and opens its connection;
 * on destroy it sends the player's exit and closes the connection.
 */
package Game;

import com.cyleno.net.MobileConnection;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the chat screen on the network. App properties: User-Name, Server-Host (localhost) and
 * Server-Port (7070).
 */
public class GameMidlet extends MIDlet {
	ChatScreen screen = null;

	protected void startApp() {
		// startApp can run again after a pause; the screen and its connection are created only the
		// first time.
		if (screen == null) {
			String host = getAppProperty("Server-Host");
			String port = getAppProperty("Server-Port");
			screen = new ChatScreen(this, getAppProperty("User-Name"), host != null ? host : "localhost",
					port != null ? Integer.parseInt(port.trim()) : 7070);
			Display.getDisplay(this).setCurrent(screen);
			// Connecting after setCurrent lets the screen show the resulting status.
			screen.OpenConnection();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (screen != null) {
			// SendNetMessage does nothing when no connection is open, so this is harmless after a
			// failed connect.
			screen.SendNetMessage(MobileConnection.NETMSGTYPE_CHTULO);
			screen.CloseConnection();
		}
	}
}
