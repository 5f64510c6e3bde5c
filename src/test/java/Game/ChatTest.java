/*
 * Exercises Chat directly on a 160 by 100 screen with player id 1: the 50-slot ring, the private
 * prefix and colour, smiley splitting, and row height with a tall smiley.
 */
package Game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import testsupport.Art;
import testsupport.Device;

public class ChatTest {
	Chat chat;

	@Before
	public void setUp() throws Exception {
		Device.init();
		chat = new Chat();
		chat.fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		chat.fontSmallNormal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		chat.initScreen(160, 100);
		chat.userID = 1;
	}

	@Test
	public void ringKeepsLastFiftyPrivatePrefixAndSmiley() {
		Chat.ChatUser me = chat.new ChatUser(1, "Me", 3);
		Chat.ChatUser bob = chat.new ChatUser(2, "Bob", 5);
		// 51 messages into 50 slots push out the oldest, so m1 is first and m50 last.
		for (int i = 0; i < 51; i++)
			chat.addMessage(2, 0, 0, "m" + i, bob, null, null, null);
		assertEquals(50, chat.GetUsedElementsCount());
		assertEquals("m1", ((ChatElement)chat.GetElement(0)).msgText);
		assertEquals("m50", ((ChatElement)chat.GetElement(49)).msgText);

		// A private message whose receiver is the player's own id 1 gets the incoming prefix and
		// red colour.
		chat.addMessage(2, 1, 1, "hi", bob, null, me, null);
		ChatElement in = (ChatElement)chat.GetElement(49);
		assertEquals("<- Bob [5]: ", in.senderName);
		assertEquals(0xff0000, in.msgColor);

		Image smile = Image.createImage(8, 8);
		chat.smilesList.AddWord(":)", smile);
		// "ok:) yes" splits into "ok", the smiley and "yes", with the smiley as a type 3 word
		// holding its image.
		chat.addMessage(2, 0, 0, "ok:) yes", bob, null, null, null);
		ChatElement se = (ChatElement)chat.GetElement(49);
		assertEquals(3, se.words.size());
		ChatMessageView cmv = (ChatMessageView)se.words.elementAt(1);
		assertEquals(3, cmv.type);
		assertEquals(":)", cmv.text);
		assertSame(smile, cmv.img);
		assertEquals("ok", ((ChatMessageView)se.words.elementAt(0)).text);
	}

	@Test
	public void aRowWithATallSmileyIsAsHighAsTheSmiley() {
		chat.setElementsShift(2);
		Font font = chat.fontSmallNormal;
		int fh = font.getHeight();
		chat.smilesList.AddWord(":)", Art.filled(40, 3 * fh, 0x0000ff));
		String word = "w";
		// The word is made as wide as fits in 150 pixels, so it cannot share a row with the
		// 40-pixel smiley.
		while (font.stringWidth(word + "w") <= 150)
			word += "w";
		chat.addMessage(2, 0, 0, ":) " + word, null, null, null, null); // the word goes to row 2
		// Row 1 is the smiley, 3 font heights; then the shift of 2; then row 2 of one font height.
		assertEquals(3 * fh + 2 + fh, ((ChatElement)chat.GetElement(0)).height);

		Image canvas = Art.filled(160, 100, 0);
		chat.draw(canvas.getGraphics(), 0, 0, chat.fontSmall, font);
		int textAbove = 0, textBelow = 0;
		// White text pixels must all lie below the smiley row; the smiley itself is blue.
		for (int y = 0; y < 4 * fh + 2; y++)
			for (int x = 0; x < 160; x++)
				if (Art.rgb(canvas, x, y) == 0xffffff) {
					if (y < 3 * fh) textAbove++;
					else textBelow++;
				}
		assertEquals(0, textAbove);
		assertTrue(textBelow > 0);
	}
}
