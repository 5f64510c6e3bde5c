package Game;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A tree of smiley codes, one node a character. image is set on the node where a code ends; level
 * is the number of characters of the code before this node's one.
 */
public class Dictionary {
	Hashtable children = new Hashtable();
	Image image = null;
	int level = 0;

	/**
	 * Returns null when no code continues with ch.
	 */
	public Dictionary GetDictionary(char ch) {
		return (Dictionary)children.get(new Character(ch));
	}

	public void AddWord(String word, Image img) {
		Dictionary node = this;
		for (int i=0; i<word.length(); i++) {
			Dictionary next = node.GetDictionary(word.charAt(i));
			if (next == null) {
				next = new Dictionary();
				// level is the index of this character in the code: for ":)" the ")" node has
				// level 1.
				next.level = i;
				node.children.put(new Character(word.charAt(i)), next);
			}
			node = next;
		}
		// Adding the same code again replaces its image; codes with a common start share their
		// nodes.
		node.image = img;
	}
}
