/*
 * Converts integers, longs and strings to and from big-endian bytes, either in arrays at a
 * caller-given offset or read one at a time from an InputStream, and XORs byte ranges with a
 * repeating key. The array writers return the number of bytes written, so callers add it to a
 * running offset. Strings use the DataOutputStream.writeUTF layout: a 2-byte length, then the
 * encoded bytes.
 */
package com.lanvaza.dataconv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class DataConverter {

	
	
	/**
	 * Masking each byte with 0xff stops sign extension, so bytes 01 02 03 04 read as 0x01020304.
	 */
	public static final int intFromBytes	(byte[] array, int off){
		return	(0xff & array	[off +	0])	<<	24|
				(0xff & array	[off +	1])	<<	16|
				(0xff & array	[off +	2])	<<	8|
				(0xff & array	[off +	3]);
	}
	/**
	 * Stores 0x01020304 as 01 02 03 04; the byte cast keeps only the low 8 bits, so the arithmetic
	 * shift of a negative value does no harm.
	 */
	public static final int bytesFromInt	(byte[] array, int off, int value){
		array[off + 0]		=	(byte)	((value & 0xFF000000)>>24);
		array[off + 1]		=	(byte)	((value & 0x00FF0000)>>16);
		array[off + 2]		=	(byte)	((value & 0x0000FF00)>>8);
		array[off + 3]		=	(byte)	((value & 0x000000FF));
		return 4;
	}

	public static final byte[] bytesFromInt	(int value){
		byte[] array=new byte[4];
		array[0]		=	(byte)	((value & 0xFF000000)>>24);
		array[1]		=	(byte)	((value & 0x00FF0000)>>16);
		array[2]		=	(byte)	((value & 0x0000FF00)>>8);
		array[3]		=	(byte)	((value & 0x000000FF));
		return array;
	}
	/**
	 * The result is signed, so callers that read lengths mask it with 0xFFFF: FF FE gives -2, or
	 * 65534 after masking.
	 */
	public static final short shortFromBytes	(byte[] array, int off){
		return	(short)((0xff & array	[off +	0])	<<	8|
						(0xff & array	[off +	1]));
	}
	/**
	 * Only the low 16 bits of value are kept, so 70000 (0x11170) is stored as 0x1170.
	 */
	public static final int bytesFromShort	(byte[] array, int off, int value){
		array[off + 0]		=	(byte)	((value & 0x0000FF00)>>8);
		array[off + 1]		=	(byte)	((value & 0x000000FF));
		return 2;
	}
	/**
	 * The 0xffL mask widens each byte to long before the shift, because an int shifted by 48 or 56
	 * would only move by that distance modulo 32.
	 */
	public static final long longFromBytes(byte[] array, int first){
		return	(0xffL & array	[first +	0])	<<	56|
				(0xffL & array	[first +	1])	<<	48|
				(0xffL & array	[first +	2])	<<	40|
				(0xffL & array	[first +	3])	<<	32|
				(0xffL & array	[first +	4])	<<	24|
				(0xffL & array	[first +	5])	<<	16|
				(0xffL & array	[first +	6])	<<	8|
				(0xffL & array	[first +	7]);
	}
	public static final int bytesFromLong(byte[] array, int off, long value){
		array[off + 0]		=	(byte)	((value & 0xFF00000000000000L)>>56);
		array[off + 1]		=	(byte)	((value & 0x00FF000000000000L)>>48);
		array[off + 2]		=	(byte)	((value & 0x0000FF0000000000L)>>40);
		array[off + 3]		=	(byte)	((value & 0x000000FF00000000L)>>32);
		array[off + 4]		=	(byte)	((value & 0x00000000FF000000L)>>24);
		array[off + 5]		=	(byte)	((value & 0x0000000000FF0000L)>>16);
		array[off + 6]		=	(byte)	((value & 0x000000000000FF00L)>>8);
		array[off + 7]		=	(byte)	((value & 0x00000000000000FFL));
		return 8;
	}
	
	/**
	 * "ab" gives 00 02 61 62; returns null when writeUTF fails, as for a null string or an
	 * encoding longer than 65535 bytes.
	 */
	public static final byte[] bytesFromString(String str){
		byte[] result=null;
		ByteArrayOutputStream buffer	=	new ByteArrayOutputStream();
		DataOutputStream dataOut		=	new DataOutputStream(buffer);
		try{
			dataOut.writeUTF(str);
			result	=	buffer.toByteArray();
		}catch (Exception e) {}
		return result;
	}

	public static int bytesFromString(String str,byte[] data,int offset){
		byte[] bytes=bytesFromString(str);
		if(bytes==null)
			return 0;
		System.arraycopy(bytes,0,data,offset,bytes.length);
		return bytes.length;
	}

	public static String stringFromBytes(byte[] data){
		String	result			=	"";
		ByteArrayInputStream buffer	=	new ByteArrayInputStream(data);
		DataInputStream dataIn		=	new DataInputStream(buffer);
		try{
			result	=	dataIn.readUTF();
		}catch(Exception e){
		}
		return result;
	}

	public static String stringFromBytes(byte[] data,int offset,int length){
		byte[] copy=new byte[length];
		for(int i=0;i<length;i++)
			copy[i]=data[offset+i];
		return stringFromBytes(copy);
	}


	/**
	 * Walks data[off..off+len) while cycling through the key from its start, so a second call with
	 * the same key restores the data; with a 3-byte key and len 5 the key indices used are
	 * 0,1,2,0,1.
	 */
	public static void dataXor(byte[] data,int off,int len,byte[] key){
		if(key==null){
			return;
		}
		if(key.length==0){
			return;
		}
		int i=off;
		int k=0;
		while(i<off+len){
			if(k==key.length){
				k=0;
			}
			data[i]^=key[k];
			i++;
			k++;
		}
	}
	

	/**
	 * read() returns -1 at end of stream, which the byte cast and mask turn into 0xFF, so an
	 * exhausted stream yields -1; on an I/O error the bytes gathered so far are returned.
	 */
	public static final int intFromStream(InputStream	is){
		int res = 0;
		try{
			res|=	(0xff & (byte)is.read())<<24;
			res|=	(0xff & (byte)is.read())<<16;
			res|=	(0xff & (byte)is.read())<<8;
			res|=	(0xff & (byte)is.read());
		}
		catch(Exception e){
			System.out.println("DataConverter.intFromStream: "+e);
		}
		return res;
	}

	public static final short shortFromStream(InputStream	is){
		int res = 0;
		try{
			res|=	(0xff & (byte)is.read())<<8;
			res|=	(0xff & (byte)is.read());
		}
		catch(Exception e){
			System.out.println("DataConverter.shortFromStream: "+e);
		}
		return	(short)res;
	}

	public static String stringFromStream(InputStream	is){
		int len=shortFromStream(is) & 0xFFFF;
		byte[] data=new byte[len];
		try{
			new DataInputStream(is).readFully(data);
		}
		catch(Exception e){
			System.out.println("DataConverter.stringFromStream: "+e);
		}

		String	result			=	"";
		ByteArrayInputStream buffer	=	new ByteArrayInputStream(data);
		DataInputStream dataIn		=	new DataInputStream(buffer);
		try{
			result	=	dataIn.readUTF();
		}catch(Exception e){
		}
		return result;
	}

	
}
