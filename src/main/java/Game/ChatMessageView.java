package Game;

import javax.microedition.lcdui.Image;

/**
 * One word of a chat message: type 1 is text, type 3 a smiley drawn as img. breakRow marks a word
 * that starts a new row.
 */
public class ChatMessageView {
	int type;
	String text;
	Image img = null;
	boolean breakRow = false;

	/**
	 * img is left null and breakRow false; the caller sets them after building the word.
	 */
	public ChatMessageView(int type, String text) {
		this.type = type;
		this.text = text;
	}
}
