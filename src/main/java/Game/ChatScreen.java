/*
 * Shows a chat room on a canvas and keeps it in step with a MobileConnection. OpenConnection
 * announces the player with CHTULI once connected; incoming CHTULI and CHTULO messages add and
 * remove users, and room or private messages are appended to the Chat ring. The Write and Private
 * commands open the shared text box, and its Send command posts the text with the message type
 * chosen there. Incoming messages, painting and key handling all lock chat, so a message never
 * changes the user list or the ring halfway through a draw or a scroll.
 */
package Game;

import com.cyleno.net.MobileConnection;
import com.cyleno.net.MobileNetReceiver;
import com.lanvaza.datatype.Param;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The chat screen: the Chat log above a one-line status, fed by a MobileConnection. UP and DOWN
 * scroll, LEFT and RIGHT move the highlighted user, FIRE locks it for private messages.
 */
public class ChatScreen extends Canvas implements MobileNetReceiver, CommandListener {
	// Parameter ids of a chat message
	static final byte PRM_ID = 1, PRM_NAME = 2, PRM_LEVEL = 3, PRM_TEXT = 4, PRM_RECEIVER = 5;

	/**
	 * Used to reach the Display and to shut the application down on Exit.
	 */
	GameMidlet midlet;
	Chat chat = new Chat();
	Warrior player;
	MobileConnection connection = null;
	String host;
	int port;
	String status = "";

	/**
	 * Holds at most 200 characters; SendNetMessage reads the text to send from here.
	 */
	TextBox textBox = new TextBox("Message", "", 200, TextField.ANY);
	/**
	 * Set by commandAction when the box opens and used when Send is pressed; a room message until
	 * Private is chosen.
	 */
	int writeType = MobileConnection.NETMSGTYPE_CHTCMS;
	Command cmdWrite = new Command("Write", Command.SCREEN, 1);
	Command cmdPrivate = new Command("Private", Command.SCREEN, 2);
	Command cmdExit = new Command("Exit", Command.EXIT, 3);
	Command cmdSend = new Command("Send", Command.OK, 1);
	Command cmdBack = new Command("Back", Command.BACK, 2);

	public ChatScreen(GameMidlet midlet, String name, String host, int port) {
		this.midlet = midlet;
		this.host = host;
		this.port = port;
		// nextInt(100000) gives 0 to 99999, so ids run from 1 to 100000; 0 stays free, and
		// GetNetMessage uses 0 as the receiver of room messages.
		int id = new Random().nextInt(100000) + 1;
		// With no name the player is called, for example, "Player42" for id 42.
		player = new Warrior(id, name != null ? name : "Player" + id, 1, false, false, true, 1, 0, 100, 100);

		chat.fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		chat.fontSmallNormal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The chat area leaves one plain small line plus 2 pixels at the bottom; paint draws the
		// status line there, starting at getScreenH.
		chat.initScreen(getWidth(), getHeight() - chat.fontSmallNormal.getHeight() - 2);
		chat.setElementsShift(2);
		chat.userID = id;
		// No art exists for the smileys: blank placeholders stand for them.
		int h = chat.fontSmallNormal.getHeight();
		// Each code is stored in the smiley tree that addMessage uses to split text into words;
		// the images are one text line high and square.
		chat.smilesList.AddWord(":)", Image.createImage(h, h));
		chat.smilesList.AddWord(":(", Image.createImage(h, h));
		chat.smilesList.AddWord(";)", Image.createImage(h, h));

		addCommand(cmdWrite);
		addCommand(cmdPrivate);
		addCommand(cmdExit);
		setCommandListener(this);
		textBox.addCommand(cmdSend);
		textBox.addCommand(cmdBack);
		textBox.setCommandListener(this);
	}

	/**
	 * InitConnection returning 0 counts as success; only then is the player announced to the room.
	 */
	public void OpenConnection() {
		connection = new MobileConnection(this);
		if (connection.InitConnection(host, port) == 0) {
			status = "Connected";
			SendNetMessage(MobileConnection.NETMSGTYPE_CHTULI);
		} else {
			// CloseConnection sets "Disconnected", so the failure status has to be written after
			// it.
			CloseConnection();
			status = "No connection to " + host + ":" + port;
		}
		repaint();
	}

	public void CloseConnection() {
		if (connection != null)
			connection.CloseConnection();
		// With no connection, SendNetMessage does nothing until OpenConnection runs again.
		connection = null;
		status = "Disconnected";
		repaint();
	}

	/**
	 * Sends the player's entry (CHTULI) or exit (CHTULO), or the typed text to the room (CHTCMS)
	 * or to the locked user (CHTPMS).
	 */
	public void SendNetMessage(int msgType) {
		// Before connecting or after closing, nothing is sent and no status changes.
		if (connection == null)
			return;
		Hashtable params = new Hashtable();
		params.put(new Byte(PRM_ID), new Integer(player.id));
		// A private message needs a locked user; without one the status explains it and nothing
		// goes out.
		if (msgType == MobileConnection.NETMSGTYPE_CHTPMS) {
			if (chat.SelectedUserData == null) {
				status = "No user locked";
				repaint();
				return;
			}
			params.put(new Byte(PRM_RECEIVER), new Integer(chat.SelectedUserData.id));
		}
		// An exit message carries only the player id.
		if (msgType != MobileConnection.NETMSGTYPE_CHTULO) {
			params.put(new Byte(PRM_NAME), player.nik);
			params.put(new Byte(PRM_LEVEL), new Integer(player.level));
		}
		// Only room and private messages carry the text box contents.
		if (msgType == MobileConnection.NETMSGTYPE_CHTCMS || msgType == MobileConnection.NETMSGTYPE_CHTPMS)
			params.put(new Byte(PRM_TEXT), textBox.getString());
		connection.send(msgType, params);
	}

	/**
	 * The sender id is read for every message type; a user entry adds to the list, a user exit
	 * removes by id, and room or private messages go to the ring.
	 */
	public void GetNetMessage(int msgType, Hashtable msgData) throws Exception {
		synchronized (chat) {
			int id = Param.getInt(msgData, PRM_ID);
			if (msgType == MobileConnection.NETMSGTYPE_CHTULI) {
				chat.addUser(id, Param.getString(msgData, PRM_NAME), Param.getInt(msgData, PRM_LEVEL));
			} else if (msgType == MobileConnection.NETMSGTYPE_CHTULO) {
				chat.delUser(id);
			} else if (msgType == MobileConnection.NETMSGTYPE_CHTCMS || msgType == MobileConnection.NETMSGTYPE_CHTPMS) {
				boolean isPrivate = msgType == MobileConnection.NETMSGTYPE_CHTPMS;
				int receiver = isPrivate ? Param.getInt(msgData, PRM_RECEIVER) : 0;
				// A private message is shown only to its sender and its receiver.
				if (isPrivate && id != player.id && receiver != player.id)
					return;
				// The sender is built from the message fields rather than looked up, so a message
				// shows its name and level even if that user is not in the list.
				Chat.ChatUser sender = chat.new ChatUser(id, Param.getString(msgData, PRM_NAME), Param.getInt(msgData, PRM_LEVEL));
				// Flag 1 marks a private message; for a room message the receiver id is 0 and
				// getUser(0) is what is passed as the receiver.
				chat.addMessage(id, receiver, isPrivate ? 1 : 0, Param.getString(msgData, PRM_TEXT), sender, null, chat.getUser(receiver), null);
			}
		}
		// Repainting outside the lock avoids holding chat while the repaint is queued.
		repaint();
	}

	protected void paint(Graphics g) {
		synchronized (chat) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0x000030);
			g.fillRect(0, 0, getWidth(), getHeight());
			chat.draw(g, 0, 0, chat.fontSmall, chat.fontSmallNormal);

			int y = chat.getScreenH();
			g.setClip(0, y, getWidth(), getHeight() - y);
			g.setColor(0x404040);
			g.fillRect(0, y, getWidth(), getHeight() - y);
			// SelectedUserNum is 1-based, 0 meaning none, hence elementAt(SelectedUserNum - 1).
			String selected = chat.SelectedUserNum > 0 ? ((Chat.ChatUser)chat.chatUsersList.elementAt(chat.SelectedUserNum-1)).Name : "-";
			String locked = chat.SelectedUserData != null ? chat.SelectedUserData.Name : "-";
			g.setColor(0xffffff);
			g.setFont(chat.fontSmallNormal);
			// With three users and Bob highlighted but nobody locked this reads, for example, "2/3
			// Bob | to - | Connected".
			g.drawString(chat.SelectedUserNum + "/" + chat.usersCount() + " " + selected + " | to " + locked + " | " + status,
					1, y + 1, Graphics.LEFT | Graphics.TOP);
		}
	}

	protected void keyPressed(int keyCode) {
		// One key press scrolls by one line of plain text.
		int step = chat.fontSmallNormal.getHeight();
		synchronized (chat) {
			switch (getGameAction(keyCode)) {
				case UP: chat.Scroll(-step); break;
				case DOWN: chat.Scroll(step); break;
				// LEFT and RIGHT keep the highlight within 1 to usersCount; with an empty list
				// neither key changes it.
				case LEFT: if (chat.SelectedUserNum > 1) chat.SelectedUserNum--; break;
				case RIGHT: if (chat.SelectedUserNum < chat.usersCount()) chat.SelectedUserNum++; break;
				// Locks the highlighted user as the receiver of private messages.
				case FIRE: chat.lockUser(); break;
			}
		}
		repaint();
	}

	public void commandAction(Command c, Displayable d) {
		Display display = Display.getDisplay(midlet);
		if (c == cmdExit) {
			// destroyApp sends the exit message and closes the connection before the application
			// ends.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		} else if (c == cmdWrite || c == cmdPrivate) {
			// Private is refused here as well, so the text box never opens without a receiver to
			// name in its title.
			if (c == cmdPrivate && chat.SelectedUserData == null) {
				status = "No user locked";
				repaint();
				return;
			}
			writeType = c == cmdWrite ? MobileConnection.NETMSGTYPE_CHTCMS : MobileConnection.NETMSGTYPE_CHTPMS;
			textBox.setTitle(c == cmdWrite ? "To the room" : "To " + chat.SelectedUserData.Name);
			textBox.setString("");
			display.setCurrent(textBox);
		} else {
			// Back returns to the chat without sending; the text is cleared the next time the box
			// opens.
			if (c == cmdSend)
				SendNetMessage(writeType);
			display.setCurrent(this);
		}
	}
}
