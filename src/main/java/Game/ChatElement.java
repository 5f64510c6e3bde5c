package Game;

import com.cyleno.gui.ScrollListElement;

import java.util.Vector;

/**
 * One message slot of the chat ring: the sender prefix, the text split into ChatMessageView words,
 * and the colour it is drawn in.
 */
public class ChatElement extends ScrollListElement {
	String senderName = "";
	String msgText = "";
	boolean isPrivate = false;
	int senderID = 0, receiverID = 0;
	Vector words = null;
	int msgColor = 0;

	/**
	 * Resets every field, including the inherited width and height, so a reused slot keeps no size
	 * from its old message.
	 */
	public void Clear() {
		senderName = "";
		msgText = "";
		isPrivate = false;
		senderID = 0;
		receiverID = 0;
		words = null;
		msgColor = 0;
		width = 0;
		height = 0;
	}

	/**
	 * ScrollList shifts a full ring by copying each slot from the next one, so every field moves.
	 */
	public void CopyFromAnother(ScrollListElement elem) {
		ChatElement ce = (ChatElement)elem;
		senderName = ce.senderName;
		msgText = ce.msgText;
		isPrivate = ce.isPrivate;
		senderID = ce.senderID;
		receiverID = ce.receiverID;
		// The Vector is shared, not copied: after a shift two slots refer to one words list until
		// one of them is cleared.
		words = ce.words;
		msgColor = ce.msgColor;
		width = ce.width;
		height = ce.height;
	}
}
