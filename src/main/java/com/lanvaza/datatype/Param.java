/*
 * Turns a Hashtable keyed by Byte ids into bytes and back. The encoding is a description section
 * (a 2-byte length, then each id with a type descriptor), followed by a data section that holds
 * the values in the same order with no tags. The writers return bytes written and advance an int
 * offset. The readers build one Param per descriptor, whose type and descr fields drive
 * createObject, and pass a single IntHolder cursor through nested tables and arrays. The typed
 * getters look values up by id, truncated to a byte.
 */
package com.lanvaza.datatype;

import com.cyleno.net.NotFoundParamIDException;
import com.lanvaza.dataconv.DataConverter;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class Param	{

    /**
     * Type tags form the first byte of every type descriptor; loadType and createObject switch on
     * them.
     */
    public static final byte 	TYPE_BYTE		=	1;
    public static final byte 	TYPE_SHORT		=	2;
    public static final byte 	TYPE_INT		=	3;
    public static final byte 	TYPE_STRING		=	4;
    public static final byte 	TYPE_IMAGE		=	5;
    public static final byte 	TYPE_HASHTABLE	=	6;
    public static final byte 	TYPE_ARRAY		=	7;
    public static final byte 	TYPE_BOOL		=	8;
    public static final byte 	TYPE_LONG		=	9;

    /**
     * Set by loadType; while it is still 0, createObject matches no case and returns null.
     */
    byte type		=	0;
    /**
     * For a table, its whole description including the 2-byte length; for an array, the 2-byte
     * element count followed by the element's type descriptor; null for the other types.
     */
    byte[] descr	=	null;


    /**
     * Parses one type descriptor at data[off] into this Param and returns its length. Example: 06
     * 00 02 01 03 (a table holding an int under id 1) consumes 5 bytes; 07 00 03 03 (three ints)
     * consumes 4 and leaves descr = 00 03 03.
     */
    private int loadType(byte[] data,int off){
        int offOld	=	off;
        type		=	data[off++];
        if(type==Param.TYPE_HASHTABLE){
            off+=loadDescription(data,off);
        }
        if(type==Param.TYPE_ARRAY){
            int len=DataConverter.shortFromBytes(data,off);
            Param sub=new Param();
            // The element descriptor may itself be a table or an array, so its length comes from a
            // recursive parse; the added 2 covers the count.
            len=sub.loadType(data,off+2)+2;
            descr	=	new byte[len];
            System.arraycopy(data,off,descr,0,len);
            off+=len;
        }
        return off-offOld;
    }

    /**
     * Copies the unsigned 2-byte length plus the body that follows it, and returns length + 2.
     */
    private int loadDescription(byte[] data,int off){
        int len			=	DataConverter.shortFromBytes(data,off) & 0xFFFF;
        descr			=	new byte[len+2];
        System.arraycopy(data,off,descr,0,descr.length);
        return	descr.length;
    }


    /**
     * Mutable offset passed through the recursive reads, so every nested value advances one shared
     * cursor in the data section.
     */
    private static class IntHolder{
        public int value;
        public IntHolder(){}
        public IntHolder(int value){this.value=value;}
    }

    /**
     * Reads one value of this Param's type at offset.value and moves the cursor past it. Strings
     * and images are preceded by a 2-byte length. Strings are decoded with readUTF, so their bytes
     * must carry their own writeUTF prefix. Any exception is printed, and whatever was built so
     * far is returned, possibly null, with the cursor left where it stopped.
     */
    private Object createObject(byte[] data,IntHolder offset){
        Object obj=null;
        try{
            int	len;
            switch (type) {
                case Param.TYPE_BYTE		:	obj	=	new Byte(data[offset.value++]); break;
                case Param.TYPE_SHORT		:	obj	=	new Short(DataConverter.shortFromBytes(data,offset.value));offset.value+=2; break;
                case Param.TYPE_INT			:	obj	=	new Integer(DataConverter.intFromBytes(data,offset.value));offset.value+=4; break;
                // Example: bytes 00 04 00 02 61 62 give len 4, decode to "ab", and move the cursor
                // by 6.
                case Param.TYPE_STRING		:	len	=	DataConverter.shortFromBytes(data,offset.value) & 0xFFFF;offset.value+=2;
                                                obj	=	DataConverter.stringFromBytes(data,offset.value,len);
                                                offset.value+=len;break;
                case Param.TYPE_IMAGE		:	len	=	DataConverter.shortFromBytes(data,offset.value) & 0xFFFF;offset.value+=2;
                                                obj	=	Image.createImage(data,offset.value,len);offset.value+=len;break;
                case Param.TYPE_HASHTABLE	:	obj	=	createHashtable(data,offset);break;
                // off indexes descr, not data: the count is at 0 and the element descriptor at 2.
                case Param.TYPE_ARRAY		:	int off=0;
                                                int num=DataConverter.shortFromBytes(descr,off);off+=2;
                                                // One Param is parsed for the element type and
                                                // reused for every element, so all elements share
                                                // one layout; for table elements this is the single
                                                // description the array carries.
                                                Param pt=new Param();
                                                off+=pt.loadType(descr,off);
                                                switch(pt.type){
                                                    case Param.TYPE_BYTE		:	obj	=	new byte[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((byte[])obj)[i]=((Byte)pt.createObject(data,offset)).byteValue();
                                                                                    break;

                                                    case Param.TYPE_SHORT		:	obj	=	new short[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((short[])obj)[i]=((Short)pt.createObject(data,offset)).shortValue();
                                                                                    break;

                                                    case Param.TYPE_INT			:	obj	=	new int[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((int[])obj)[i]=((Integer)pt.createObject(data,offset)).intValue();
                                                                                    break;

                                                    case Param.TYPE_STRING		:	obj	=	new String[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((String[])obj)[i]=(String)pt.createObject(data,offset);
                                                                                    break;

                                                    case Param.TYPE_IMAGE		:	obj	=	new Image[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((Image[])obj)[i]=(Image)pt.createObject(data,offset);
                                                                                    break;

                                                    case Param.TYPE_HASHTABLE	:	obj	=	new Hashtable[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((Hashtable[])obj)[i]=(Hashtable)pt.createObject(data,offset);
                                                                                    break;
                                                    case Param.TYPE_LONG		:	obj	=	new long[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((long[])obj)[i]=((Long)pt.createObject(data,offset)).longValue();
                                                                                    break;

                                                    case Param.TYPE_BOOL		:	obj	=	new boolean[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((boolean[])obj)[i]=((Boolean)pt.createObject(data,offset)).booleanValue();
                                                                                    break;

                                                    // Nested arrays come back as an Object[] holding the
                                                    // inner typed arrays.
                                                    case Param.TYPE_ARRAY		:	obj	=	new Object[num];
                                                                                    for(int i=0;i<num;++i)
                                                                                        ((Object[])obj)[i]=pt.createObject(data,offset);
                                                                                    break;
                                                }
                                                break;
                // Only the byte 1 reads as true; any other value gives false.
                case Param.TYPE_BOOL		:	obj	=	new Boolean(data[offset.value++]==1);break;
                case Param.TYPE_LONG		:	obj	=	new Long(DataConverter.longFromBytes(data,offset.value));offset.value+=8; break;
            }
        }catch(Exception e){
            System.out.println("Param.createObject: "+e);
        }
        return	obj;
    }

    /**
     * Decoding entry point: parses the description at off, then reads the data that starts right
     * after it. On failure it returns an empty or partial table.
     */
    public static Hashtable createHashtable(byte[] data,int off){
        Param pt=new Param();
        off+=pt.loadDescription(data,off);
        return pt.createHashtable(data,new IntHolder(off));
    }

    /**
     * Walks descr from index 2, past its length. For each entry it takes an id byte and a type
     * descriptor and reads the next value from data, so values are matched to ids only by order. A
     * repeated id keeps the later value.
     */
    private Hashtable	createHashtable(byte[] data,IntHolder offset){
        Hashtable	hashtable	=	new	Hashtable();
        try{
            for(int dOff=2;dOff<descr.length;){
                byte id			=	descr[dOff++];
                Param	pt		=	new	Param();
                dOff+=pt.loadType(descr,dOff);
                hashtable.put(new Byte(id),pt.createObject(data,offset));
            }
        }catch(Exception e){
            System.out.println("Param.createHashtable: "+e);
        }
        return	hashtable;
    }


    /**
     * Reserves 2 bytes, writes an id and a type descriptor for each entry, then backfills the
     * length of what followed. Example: {1: Integer} writes 00 02 01 03 and returns 4.
     */
    private	static int	writeDescription(Hashtable	ht,byte[] data,int off){
        int offOld=off;
        off+=2;
        Byte id;
        Enumeration keys	=	ht.keys();
        while(keys.hasMoreElements()){
            id		=	(Byte)keys.nextElement();
            data[off++]=id.byteValue();
            // A nested table embeds its full description here, so writeData later writes only its
            // values.
            off+=writeType(ht.get(id),data,off);
        }
        DataConverter.bytesFromShort(data,offOld,off-offOld-2);
        return off-offOld;
    }

    /**
     * Writes the type descriptor for value and returns its length. For arrays, the element
     * descriptor comes from calling this method on a sample element such as new Byte(0), since
     * only the element's type is encoded. Errors are printed and rethrown.
     */
    private	static int	writeType(Object	value,byte[] data,int off){
        int offOld=off;
        try{
            if(value	instanceof	Byte){
                data[off++]	=	Param.TYPE_BYTE;
            }else if(value	instanceof	Short){
                data[off++]	=	Param.TYPE_SHORT;
            }else if(value	instanceof	Integer){
                data[off++]	=	Param.TYPE_INT;
            }else if(value	instanceof	Long){
                data[off++]	=	Param.TYPE_LONG;
            }else if(value	instanceof	String){
                data[off++]	=	Param.TYPE_STRING;
            }else if(value	instanceof	Image){
                data[off++]	=	Param.TYPE_IMAGE;
            }else if(value	instanceof	Hashtable){
                data[off++]	=	Param.TYPE_HASHTABLE;
                off+=writeDescription((Hashtable)value,data,off);
            }else if(value	instanceof	Boolean){
                data[off++]	=	Param.TYPE_BOOL;
            }else{
                // Array counts go through bytesFromShort, so only the low 16 bits of an array
                // length are kept.
                data[off++]	=	Param.TYPE_ARRAY;
                if(value	instanceof byte[]){
                    DataConverter.bytesFromShort(data,off,((byte[])value).length);off+=2;
                    off+=writeType(new Byte((byte)0),data,off);
                }if(value	instanceof short[]){
                    DataConverter.bytesFromShort(data,off,((short[])value).length);off+=2;
                    off+=writeType(new Short((short)0),data,off);
                }if(value	instanceof int[]){
                    DataConverter.bytesFromShort(data,off,((int[])value).length);off+=2;
                    off+=writeType(new Integer(0),data,off);
                }if(value	instanceof String[]){
                    DataConverter.bytesFromShort(data,off,((String[])value).length);off+=2;
                    off+=writeType("",data,off);
                }if(value	instanceof long[]){
                    DataConverter.bytesFromShort(data,off,((long[])value).length);off+=2;
                    off+=writeType(new Long(0),data,off);
                }if(value	instanceof boolean[]){
                    DataConverter.bytesFromShort(data,off,((boolean[])value).length);off+=2;
                    off+=writeType(Boolean.FALSE,data,off);
                }if(value	instanceof Hashtable[]){
                    // The first table's description stands for every element, because the reader
                    // parses each element with that one description; all tables in the array must
                    // therefore share its ids and value types.
                    DataConverter.bytesFromShort(data,off,((Hashtable[])value).length);off+=2;
                    // an empty array still describes its elements as tables
                    off+=writeType(((Hashtable[])value).length>0?((Hashtable[])value)[0]:new Hashtable(),data,off);
                }
            }
        }catch(Exception e){
            System.out.println("Param.writeType: "+e);
            throw e;
        }
        return off-offOld;
    }

    /**
     * Writes only the values, in ht.keys() order, matching the walk writeDescription made. The
     * table must not change between the two passes, or values would be read back under the wrong
     * ids. Errors such as an undersized buffer are printed and rethrown.
     */
    private	static int	writeData(Hashtable ht,byte[] data,int off){
        int offOld=off;
        try{
            Byte id;
            Object value;
            Enumeration keys=ht.keys();
            while(keys.hasMoreElements()){
                id		=	(Byte)keys.nextElement();
                value	=	ht.get(id);
                if(value	instanceof	Byte){
                    data[off++]=((Byte)value).byteValue();
                }else if(value	instanceof	Short){
                    off+=DataConverter.bytesFromShort(data,off,((Short)value).shortValue());
                }else if(value	instanceof	Integer){
                    off+=DataConverter.bytesFromInt(data,off,((Integer)value).intValue());
                }else if(value	instanceof	Long){
                    off+=DataConverter.bytesFromLong(data,off,((Long)value).longValue());
                }else if(value	instanceof	String){
                    // The writeUTF bytes are placed 2 past off and their length is written in
                    // front, so "ab" yields 00 04 00 02 61 62; a string that fails to encode gets
                    // a zero length.
                    int len=DataConverter.bytesFromString((String)value,data,off+2);
                    off+=DataConverter.bytesFromShort(data,off,len);
                    off+=len;
                }else if(value	instanceof	Image){
                    // image data is not written
                }else if(value	instanceof	Hashtable){
                    // Only the values are written, since the nested description is already part of
                    // the outer description.
                    off+=writeData((Hashtable)value,data,off);
                }else if(value	instanceof	Boolean){
                    data[off++]=(byte)(((Boolean)value).booleanValue()?1:0);
                }else{
                    if(value	instanceof byte[]){
                        int	num	=	((byte[])value).length;
                        for(int i=0;i<num;++i){
                            data[off++]=((byte[])value)[i];
                        }
                    }else if(value	instanceof short[]){
                        int	num	=	((short[])value).length;
                        for(int i=0;i<num;++i){
                            off+=DataConverter.bytesFromShort(data,off,((short[])value)[i]);
                        }
                    }else if(value	instanceof int[]){
                        int	num	=	((int[])value).length;
                        for(int i=0;i<num;++i){
                            off+=DataConverter.bytesFromInt(data,off,((int[])value)[i]);
                        }
                    }else if(value	instanceof long[]){
                        int	num	=	((long[])value).length;
                        for(int i=0;i<num;++i){
                            off+=DataConverter.bytesFromLong(data,off,((long[])value)[i]);
                        }
                    }else if(value	instanceof String[]){
                        int	num	=	((String[])value).length;
                        for(int i=0;i<num;++i){
                            int len=DataConverter.bytesFromString(((String[])value)[i],data,off+2);
                            off+=DataConverter.bytesFromShort(data,off,len);
                            off+=len;
                        }
                    }else if(value	instanceof Image[]){
                        // image data is not written
                    }else if(value	instanceof Hashtable[]){
                        int	num	=	((Hashtable[])value).length;
                        for(int i=0;i<num;++i){
                            off+=writeData(((Hashtable[])value)[i],data,off);
                        }
                    }
                    // This sits outside the else-if chain; boolean[] matches none of the branches
                    // above, so this check is reached for it.
                    if(value	instanceof boolean[]){
                        int	num	=	((boolean[])value).length;
                        for(int i=0;i<num;++i){
                            data[off++]=(byte)(((boolean[])value)[i]?1:0);
                        }
                    }
                }
            }
        }catch(Exception e){
            System.out.println("Param.writeData: "+e);
            throw e;
        }
        return off-offOld;
    }

    /**
     * Writes the description and then the data at off, and returns the total bytes. Nothing here
     * sizes the buffer, so data must already be large enough.
     */
    public	static int	writeHashtable(Hashtable	ht,byte[] data,int off){
        int offOld=off;
        off+=writeDescription(ht,data,off);
        off+=writeData(ht,data,off);
        return off-offOld;
    }


    /**
     * key is cast to byte, so 257 and 1 test the same id.
     */
    public	static	boolean	containParam(Hashtable	p,int key){
        Byte	id	=	new	Byte((byte)key);
        return	p.containsKey(id);
    }

    /**
     * Uses the same byte truncation; throws NotFoundParamIDException carrying the caller's int key
     * when the id is absent.
     */
    public	static	Object	get(Hashtable	p,int key)	throws NotFoundParamIDException{
        Byte	id	=	new	Byte((byte)key);
        if(!p.containsKey(id))
            throw	new	NotFoundParamIDException(key);
        return	p.get(id);
    }

    /**
     * The typed getters cast the stored object, so a value of another type throws
     * ClassCastException.
     */
    public	static	long	getLong(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((Long)get(p,key)).longValue();
    }

    public	static	int		getInt(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((Integer)get(p,key)).intValue();
    }

    public	static	short	getShort(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((Short)get(p,key)).shortValue();
    }

    public	static	byte	getByte(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((Byte)get(p,key)).byteValue();
    }

    public	static	boolean	getBoolean(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((Boolean)get(p,key)).booleanValue();
    }

    public	static	String	getString(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((String)get(p,key));
    }

    public	static	Hashtable	getHashtable(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        return((Hashtable)get(p,key));
    }

    /**
     * An empty byte[] stored under the id comes back as an empty array of the requested type; a
     * non-empty byte[] still fails the cast.
     */
    public	static	Hashtable[]	getHashtableArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        if(array	instanceof	byte[])
            if(((byte[])array).length==0)
                array	=	new	Hashtable[0];
        return((Hashtable[])array);
    }

    public	static	long[]	getLongArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        if(array	instanceof	byte[])
            if(((byte[])array).length==0)
                array	=	new	long[0];
        return((long[])array);
    }

    public	static	int[]	getIntArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        if(array	instanceof	byte[])
            if(((byte[])array).length==0)
                array	=	new	int[0];
        return((int[])array);
    }

    public	static	short[]	getShortArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        if(array	instanceof	byte[])
            if(((byte[])array).length==0)
                array	=	new	short[0];
        return((short[])array);
    }

    /**
     * No empty-array conversion here, since a byte[] is already the requested type.
     */
    public	static	byte[]	getByteArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        return((byte[])array);
    }

    public	static	boolean[]	getBooleanArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        if(array	instanceof	byte[])
            if(((byte[])array).length==0)
                array	=	new	boolean[0];
        return((boolean[])array);
    }

    public	static	String[]	getStringArray(Hashtable	p,int	key)	throws	NotFoundParamIDException{
        Object	array=get(p,key);
        if(array	instanceof	byte[])
            if(((byte[])array).length==0)
                array	=	new	String[0];
        return((String[])array);
    }

}
