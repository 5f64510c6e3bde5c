/*
 * Holds a chat screen's state: message slots inherited from ScrollList, a name-sorted user list
 * with a 1-based selection, and a room list. addMessage fills a slot, builds the sender prefix,
 * splits the text into words and smileys with getWordsEx and stores the height from
 * getTextChatElemHeight. draw repeats the same wrapping to paint the visible messages, so both
 * must wrap identically for the stored heights to match what is painted.
 */
package Game;

import com.cyleno.gui.ScrollList;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Chat extends ScrollList {	
	/**
	 * Sorted by name ignoring case; SelectedUserNum indexes it from 1, and 0 means nothing is
	 * selected.
	 */
	Vector chatUsersList = new Vector(); // список пользователей в комнате
	int chatUsersShiftY = 0, SelectedUserNum = 0; // позиция и счетчик выбранного
	Vector chatRoomsList = new Vector();	
	public ChatUser SelectedUserData;

	/**
	 * Compared with sender ids in addMessage to tell own messages from others.
	 */
	int userID = -1;
	Font fontSmall , fontSmallNormal, fontMedium, fontBig, fontBigNormal;
	
	/**
	 * Root of the smiley tree that getWordsEx walks; with chatSmilesShow false, smileys are
	 * measured and drawn as plain text.
	 */
	Dictionary smilesList = new Dictionary();
	boolean chatSmilesShow = true;

	public Chat() {
		super(new ChatElement[maxMessagesCount]);
		SelectedUserData = null;
		for (int i = 0;i < List.length;i++) {
			List[i] = new ChatElement();
		}
	}
	
	final static int maxMessagesCount = 50;
	
	/**
	 * Rooms and users are always emptied; message slots are cleared in place and the used count
	 * reset only when withMessage is true.
	 */
	public void clear(boolean withMessage) {
		chatRoomsList.removeAllElements();
		chatUsersList.removeAllElements();
		if(withMessage){
			ElementsUsed = 0;
			for (int i = 0;i < List.length;i++) {
				ChatElement ce = (ChatElement)List[i];
				if(ce==null) continue;
				ce.Clear();
			}
		}
	}
	
	public class ChatUser {
		public ChatUser(int id, String name, int level) { this.id = id; Name = name; this.level = level; }
		public int id, level;
		public String Name;
	}
	
	public class ChatRoom {
		int room_id, creater_id, usersCount;
		String creater_name, name;
		boolean isprivate;
		public ChatRoom(int lastRoomID, String Name, boolean isPrivate,
						int createrID, String createrName) {
			room_id = lastRoomID;
			name = Name;
			isprivate = isPrivate;
			creater_id = createrID;
			creater_name = createrName;
			usersCount = 0;
		}
	}

	/**
	 * Inserts before the first entry whose name compares greater or equal ignoring case, or
	 * appends after the last one; if an entry with the same id is met first, nothing is added.
	 * Example: with [Anna, Carl] and Carl selected as 2, adding Bob inserts at index 1 and raises
	 * the selection to 3, so Carl stays selected. The first user in an empty list becomes selected
	 * as 1.
	 */
	public void addUser(int id, String name, int level) {
		if(chatUsersList.size()>0) {
			for (int i=0; i<chatUsersList.size(); i++) {
				ChatUser chusr = (ChatUser)chatUsersList.elementAt(i);
				if (chusr.id == id) break;
				if (chusr.Name.toUpperCase().compareTo(name.toUpperCase()) >= 0) {
					chatUsersList.insertElementAt(new ChatUser(id, name, level), i);
					if (SelectedUserNum-1 >= i) SelectedUserNum++;
					break;
				}
				if (i >= chatUsersList.size()-1) {
					chatUsersList.addElement(new ChatUser(id, name, level));
					break;
				}
			}
		} else {
			SelectedUserNum = 1;
			chatUsersList.addElement(new ChatUser(id, name, level));
		}		
	}
	/**
	 * Keeps the 1-based selection on the same user where possible. Example: with [A, B, C] and B
	 * selected as 2, removing B at index 1 moves the selection to 1 (A), while removing C leaves
	 * it at 2; an emptied list sets it to 0.
	 */
	public void delUser(int id) {
		for (int i=0; i<chatUsersList.size(); i++) {
			ChatUser chusr = (ChatUser)chatUsersList.elementAt(i);
			if (chusr.id == id) {
				if (SelectedUserNum > i) SelectedUserNum--;
				if (SelectedUserNum < 1) SelectedUserNum = 1;
				chatUsersList.removeElementAt(i);
				if (chatUsersList.size() == 0) SelectedUserNum = 0;
				break;
			}
		}
	}
	
	/**
	 * Linear search by id; returns null when no user matches.
	 */
	public ChatUser getUser(int id) {
	    ChatUser cu = null;
		for (int i=0; i<chatUsersList.size(); i++) {
			ChatUser chusr = (ChatUser)chatUsersList.elementAt(i);
			if (chusr.id == id) {				
				cu = chusr;
				break;
			}
		}
		return cu;
	}

	
	
	/**
	 * Sender and receiver names and levels come from the ChatUser arguments first, else from the
	 * User ones; when no sender name is found the prefix stays empty.
	 */
	public void addMessage(int sendUserID, int reciveUserID, int msgType, String msgText, ChatUser cuSender, User uSender, ChatUser cuReceiver, User uReceiver) {
		try {
			int shiftMes = 0;
			boolean lastElem = IsInBottomList(); // list is scrolled to the bottom
			// While scrolled up with every slot used, the height of element 0 plus the spacing is
			// taken before GetEmptyElement and scrolled back by at the end.
			if(!lastElem && isListFull()) {
				ChatElement se = (ChatElement)GetElement(0);
				shiftMes = se.height + ElementsShift;				
			}
			ChatElement se = (ChatElement)GetEmptyElement();
			
			se.senderName = "";
			
			String cuName = "";
			int cuLevel = 1;
			
			String cuReceiverName = "";
			int cuReceiverLevel = 1;
			
			if(cuSender!=null) { 
					cuName = cuSender.Name;
					cuLevel = cuSender.level;
			} else if(uSender!=null){
				    cuName = uSender.nik;
					cuLevel = uSender.level;
			}
			 
			if(cuReceiver!=null) { 
					cuReceiverName = cuReceiver.Name;
					cuReceiverLevel = cuReceiver.level;
			} else if(uReceiver!=null){
				    cuReceiverName = uReceiver.nik;
					cuReceiverLevel = uReceiver.level;
			}
			 
			
			// генерация имени отсылающего (msgType: 0 - комната, 1 - приват)
			if(!cuName.equals("")) {
				// Example with userID 5: a room message from user 7, Ann level 3, gives "Ann [3]:
				// ", a private one from her gives "<- Ann [3]: ", and a private one sent by user 5
				// to Bob level 2 gives only "-> Bob [2]: ".
				if (msgType==1 && sendUserID!=userID) se.senderName = "<- ";
				if (msgType==0 || sendUserID!=userID) se.senderName = se.senderName + cuName + " [" + cuLevel + "]";
				if (sendUserID!=userID || msgType==0) se.senderName = se.senderName + ": ";
				if (sendUserID==userID && msgType==1 && !cuReceiverName.equals("")) se.senderName = se.senderName + "-> " + cuReceiverName + " [" + cuReceiverLevel + "]" + ": ";
			}
			
             // generation message text
			se.msgText = msgText;				
			se.isPrivate = msgType!=0;
			se.senderID = sendUserID;
			se.receiverID = reciveUserID;
			// Smileys are parsed only for sender ids above 0; other messages keep smiley text as
			// plain words.
			Vector words = getWordsEx(se.msgText, se.senderID>0);
			se.words = words;
			se.width = PageWidth;
			se.height = getTextChatElemHeight(fontSmall, fontSmallNormal, se);
			GetTotalHeight();
			if(se.isPrivate) {
				if(se.senderID == userID) se.msgColor = 0xffff00;
				else se.msgColor = 0xff0000;
		    } else { 
				se.msgColor = 0xffffff;
			}
			// At the bottom the list moves with ScrollTo(1); otherwise it shifts by the height
			// taken above, which is 0 unless the list was full.
			if (!lastElem) 
				  Scroll(-shiftMes);
			  else ScrollTo(1);
		} catch(Exception e) {
			System.out.println("ex = " + e);
		}
	}
	
	/**
	 * Splits text into type 1 word views and type 3 smiley views, cutting at spaces and tabs,
	 * which never become words. With parsSmile the first character is looked up at the root of
	 * smilesList and each next one in the current node; a node with an image ends a smiley that
	 * began level characters earlier. Example: if ':' then ')' reaches an image node of level 1,
	 * "ab:)" yields text "ab" and smiley ":)". Empty input gives an empty Vector.
	 */
	Vector getWordsEx(String str, boolean parsSmile) {
		Vector words = new Vector();
		int cnt = str.length();
		Dictionary smileElem = null;
		int lastSymb = -1;
		for (int i=0; i<cnt; i++) {
			char ch = str.charAt(i);
			if (ch==' ' || ch=='\t') {
				if (lastSymb<i-1) {
					ChatMessageView cmv = new ChatMessageView(1, str.substring(lastSymb+1, i));
					words.addElement(cmv);
				}
				lastSymb = i;
				smileElem = null;
			} else if (parsSmile) {				  
				  if (smileElem==null) {
					smileElem = smilesList.GetDictionary(ch);
					if (smileElem != null && smileElem.image != null) {
						int level = smileElem.level;
						if (i-level > lastSymb+1) {
							ChatMessageView cmv = new ChatMessageView(1, str.substring(lastSymb+1, i-level));
							words.addElement(cmv);
						}
						ChatMessageView cmv = new ChatMessageView(3, str.substring(i-level, i+1));
						cmv.img = smileElem.image;
						words.addElement(cmv);
						lastSymb = i;
						smileElem = null;
					}
				  } else {
					  smileElem = smileElem.GetDictionary(ch);
					  // A character that breaks the current path restarts the lookup at the root
					  // with that same character.
					  if (smileElem==null) smileElem = smilesList.GetDictionary(ch);
					  else if (smileElem.image != null) {
						int level = smileElem.level;
						if(i-level > lastSymb+1) {
							ChatMessageView cmv = new ChatMessageView(1, str.substring(lastSymb+1, i-level));
							words.addElement(cmv);
						}
						ChatMessageView cmv = new ChatMessageView(3, str.substring(i-level, i+1));
						cmv.img = smileElem.image;
						words.addElement(cmv);
						lastSymb = i;
						smileElem = null;
					  }
					 }
			}				
			// The last character flushes any pending text as a final word; a smiley ending there
			// has already moved lastSymb, so nothing is added twice.
			if (i==cnt-1 && lastSymb<i) {
				ChatMessageView cmv = new ChatMessageView(1, str.substring(lastSymb+1, i+1));
				words.addElement(cmv);				
			} 
			 
		}//end loop
		return words;
	}
		
             // определить высоту сообщения 
	final int getTextChatElemHeight(Font font, Font fontNormal, ChatElement se) {
		// Simulates draw's wrapping without painting: the prefix is measured with font, each word
		// with fontNormal plus one space, and each row break adds the row height (the larger of
		// the font height and the tallest smiley) plus ElementsShift, while the last row adds its
		// height alone. Example: with PageWidth 100, a prefix 40 wide and one word 70 wide, the
		// word wraps and then fits, giving twice the font height plus ElementsShift.
		int h = 0, left = 0;
		// строка имени игрока
		left += font.stringWidth(se.senderName);
		// Set after a wrap so the same word is retried on a fresh row; if it still does not fit
		// there, text is split and a smiley is placed anyway.
		boolean isEmptyRow = false;
		int pictreHeight = 0;
		
		int wordPart = 0;
		
		if (se.words!=null  &&  se.words.size()>0 ) {
			for (int j=0; j < se.words.size(); j++) {
				ChatMessageView cmv = (ChatMessageView)se.words.elementAt(j);
				cmv.breakRow = false;
				String str = cmv.text;
				Image img = cmv.img;
				
				int curLength = str.length()-wordPart;
				int lngth = 0;
				// смайлик выводится картинкой, остальное текстом
				if (cmv.type!=1 && img!=null && chatSmilesShow) lngth = img.getWidth();
				else lngth = fontNormal.substringWidth(str, wordPart, curLength);
				
				if (lngth + left > PageWidth) {
					if (isEmptyRow) {  // если строка пустая разбиваем слово иначе перенос на след. строку
						if (cmv.type!=1 && img!=null && chatSmilesShow) {
							left += lngth + fontNormal.charWidth(' ');
							if (img.getHeight() > pictreHeight) pictreHeight = img.getHeight();
						} else {
							// Shortens the piece until it fits the page width, keeping at least
							// one character so progress is made; j-- then revisits the word for
							// its remainder.
							curLength--;
							if(curLength > 0) {
								while (fontNormal.substringWidth(str, wordPart, curLength) > PageWidth && --curLength > 0) { }
							}	
							if(curLength <= 0) curLength = 1;
							if ((wordPart + curLength) < str.length()) {
								wordPart += curLength;
								j--;
							} else wordPart = 0;
						}
					} else { 
						isEmptyRow = true;
						j--;
					}
					if (pictreHeight < fontNormal.getHeight()) h += fontNormal.getHeight() + ElementsShift;
					else h += pictreHeight + ElementsShift;
					pictreHeight = 0;
					left = 0;
					cmv.breakRow = true;
				} else {
					  isEmptyRow = false;
					  left += lngth + fontNormal.charWidth(' ');
					  if (img!=null && chatSmilesShow && img.getHeight() > pictreHeight) pictreHeight = img.getHeight();
					  if (j == se.words.size()-1) {
						  if (pictreHeight < fontNormal.getHeight()) h += fontNormal.getHeight();
						  else h += pictreHeight;
					  }
					  wordPart = 0;
				}
			}
		}
		return h;
	}	
		
	/**
	 * Paints each used message from top+PagePos down with the same wrapping as
	 * getTextChatElemHeight, offset by left. Messages wholly off screen are skipped by advancing
	 * lineTop by their height plus ElementsShift, the same distance a drawn message moves it,
	 * since its last row adds ElementsShift here.
	 */
	final void draw(Graphics g, int left, int top, Font font , Font fontNormal) {
		g.setClip(left, top, ScreenW, ScreenH);
		g.setFont(font);
		int lineTop = top + PagePos;
		int Left =left;
		for (int i=0; i<ElementsUsed; i++) {
			left =Left;
			ChatElement se = (ChatElement)List[i];
			g.setColor(se.msgColor);
			g.setFont(font);
			
			if (lineTop > top+ScreenH || (lineTop+se.height) < top) {
				lineTop += se.height + ElementsShift;
				continue;
			}
			
			g.drawString(se.senderName, left, lineTop, Graphics.LEFT | Graphics.TOP );
			left +=font.stringWidth(se.senderName);
			g.setFont(fontNormal);
			
			boolean isEmptyRow = false;
			int pictreHeight = 0;
			
			int wordPart = 0;
			
			if (se.words!=null  &&  se.words.size()>0 ) {
				for (int j=0; j < se.words.size(); j++) {
					ChatMessageView cmv = (ChatMessageView)se.words.elementAt(j);
					String str = cmv.text;
					Image img = cmv.img;
					
					int curLength = str.length()-wordPart;
					int lngth = 0;
					if (cmv.type!=1 && img!=null && chatSmilesShow) lngth = img.getWidth();
					else lngth = fontNormal.substringWidth(str, wordPart, curLength);
					
					if(lngth + left - Left > PageWidth) {
						if (isEmptyRow) {  // если строка пустая разбиваем слово иначе перенос на след. строку
							if (cmv.type!=1 && img!=null && chatSmilesShow) {
								// рисуем картинку в строке
								if (lineTop <= top+ScreenH && lineTop+img.getHeight() >= top)
									g.drawImage(img, left, lineTop, Graphics.LEFT | Graphics.TOP );
								left += lngth + fontNormal.charWidth(' ');
								if (img.getHeight() > pictreHeight) pictreHeight = img.getHeight();
							} else {
								curLength--;
								if(curLength > 0) {
									while (fontNormal.substringWidth(str, wordPart, curLength) > PageWidth && --curLength > 0) { }
								}	
								if(curLength <= 0) curLength = 1;
								g.drawSubstring(str, wordPart, curLength, left, lineTop, Graphics.LEFT | Graphics.TOP );
								if ((wordPart + curLength) < str.length()) {
									wordPart += curLength;
									j--;
								} else wordPart = 0;
							}
						} else { 
							isEmptyRow = true;
							j--;
						}
						if (pictreHeight < fontNormal.getHeight()) lineTop += fontNormal.getHeight() + ElementsShift;
						else lineTop += pictreHeight + ElementsShift;
						pictreHeight = 0;
						left = Left; 
					} else {
						if (cmv.type!=1 && img!=null && chatSmilesShow) {
							// рисуем картинку в строке
							if (lineTop <= top+ScreenH && lineTop+img.getHeight() >= top)
								g.drawImage(img, left, lineTop, Graphics.LEFT | Graphics.TOP );
							isEmptyRow = false;
							left += lngth + fontNormal.charWidth(' ');
							if (img.getHeight() > pictreHeight) pictreHeight = img.getHeight();
							if (j == se.words.size()-1) {
								if (pictreHeight < fontNormal.getHeight()) lineTop += fontNormal.getHeight() + ElementsShift;
								else lineTop += pictreHeight + ElementsShift;
							}
						} else {
							g.drawSubstring(str, wordPart, curLength, left, lineTop, Graphics.LEFT | Graphics.TOP );
							isEmptyRow = false;
							left += lngth + fontNormal.charWidth(' ');
							if (j == se.words.size()-1) {
								if (pictreHeight < fontNormal.getHeight()) lineTop += fontNormal.getHeight() + ElementsShift;
								else lineTop += pictreHeight + ElementsShift;
							}
						}
						wordPart  =0;
				    }
				}
			}	
		} 
	}
	
	/**
	 * Copies the 1-based selection into SelectedUserData; with an empty list or no selection the
	 * previous value stays.
	 */
	final void lockUser() {
		if(chatUsersList.size()>0 && SelectedUserNum>0) {			
			SelectedUserData = (ChatUser)chatUsersList.elementAt(SelectedUserNum-1);
		}
	}	

	final int usersCount(){
		return chatUsersList.size();
	}
	
	
	
}
