/*
 * Extends User with fighter data: enemy, bot and man flags, appearance type codes, current and
 * maximum health, an image, poison and bleeding flags, and beast fields. Two constructors fill
 * these; image, status flags and beast fields keep their defaults under either.
 */
package Game;

import javax.microedition.lcdui.Image;

public class Warrior extends User {

	boolean isEnemy, isBot, isMan;
	
	/**
	 * Appearance codes; typePers starts at 1 and the rest at 0, though both constructors overwrite
	 * typePers and typeHear.
	 */
	int typePers	= 1,
		typeHear	= 0,
		typeBreastplate	= 0,
		typeHelmet	= 0,
		typeLeged	= 0,
		typeBoot	= 0,
		typeShoulder= 0,
		typeArmed	= 0,
		typeSword	= 0,
		typeShield	= 0;
	
		int healthCur, healthMax;
		 
		public Image image = null;
		public boolean isPoisoned = false, isBloody = false;
		
	    boolean isBeast = false;
	    int beastType = 0;
		
	/**
	 * Sets identity, flags, typePers, typeHear and health only, so every equipment code stays 0.
	 */
	public Warrior(int id, String nik, int level, boolean isEnemy, boolean isBot, boolean isMan,
				   int typePers, int typeHear, int healthCur, int healthMax ) {

		this.id = id;
		this.nik = nik;
		this.level = level;
		this.isEnemy = isEnemy;
		this.isBot = isBot;
		this.isMan = isMan;		
		this.typePers = typePers;
		this.typeHear = typeHear;
		
		this.healthCur = healthCur;
		this.healthMax = healthMax;	
	}
	
	/**
	 * Sets every appearance code along with identity, flags and health.
	 */
	public Warrior(int id, String nik, int level, boolean isEnemy, boolean isBot, boolean isMan,
			       int typePers, int typeHear, int typeBreastplate, int typeHelmet, int typeLeged, int typeBoot,
			       int typeShoulder, int typeArmed, int typeSword, int typeShield, int healthCur, int healthMax ) {

		this.id = id;
		this.nik = nik;
		this.level = level;
		this.isEnemy = isEnemy;
		this.isBot = isBot;
		this.isMan = isMan;		
		this.typePers = typePers;
		this.typeHear = typeHear;
		this.typeBreastplate = typeBreastplate;
		this.typeHelmet = typeHelmet;
		this.typeLeged = typeLeged;
		this.typeBoot = typeBoot;
		this.typeShoulder = typeShoulder;
		this.typeArmed = typeArmed;
		this.typeSword = typeSword;
		this.typeShield = typeShield;
		this.healthCur = healthCur;
		this.healthMax = healthMax;	
		
	}

}
