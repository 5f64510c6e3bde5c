/*
 * Holds a resource pack's id, version, name and location, which is one of the PACK_IN constants,
 * plus record ids that default to zero.
 */
package com.cyleno.pak;

public class Pak {
	public int id;
	public int ver;
	public String name;

    public int location;
	public int rmsid = 0;
	public int rmsHeaderid = 0;

	public static final int PACK_IN_NON = 0; 
	public static final int PACK_IN_JAR = 1;
	public static final int PACK_IN_RMS = 2; 

    public Pak(int id, int ver, String name, int location)
	{
		this.id = id;
		this.ver = ver;
		this.name = name;
        this.location = location;
    }
}
