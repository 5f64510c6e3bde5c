/*
 * Holds the id, nickname and level that chat messages read.
 */
package Game;

public class User {

	int id;
	String nik;
	int level;
	
	byte friendEnemy = 0;
	
	boolean isGhost = false;
	
}
