/*
 * Reads a pack with this layout: an item count, one int size per item, then the item bytes back to
 * back, each byte XORed with a one-byte key. openPack loads the size table into shared static
 * state and resets the cursor curRes. getNextItem, skipNextItems and skipToItem then walk the
 * items in order, and closePack drops the stream and the table. getItem works on its own: it opens
 * the pack by name and reads one item by index.
 */
package com.cyleno.pak;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Unpacker {
	static DataInputStream resPack = null;
	static int[] size = null;
	static byte keyMask = 0;
	static int curRes;

    
    public static void openPack(byte[] data, byte key)
	{
        keyMask = key;
		curRes = 0;
		
		try
		{
			resPack = new DataInputStream(new ByteArrayInputStream(data));
            // The header is a count followed by that many size ints, so after this loop the stream
            // sits at the first item's bytes.
            size = new int[resPack.readInt()];
            
            for(int i = 0; i < size.length; i++)
				size[i] = resPack.readInt();
            
		} catch(Exception e){
		}
    }

    
	public static void openPack(String packFile, byte key, Class resourceClass)
	{
		keyMask = key;
		curRes = 0;

		try
		{
			resPack = new DataInputStream(resourceClass.getResourceAsStream( packFile));
            size = new int[resPack.readInt()];

            for(int i = 0; i < size.length; i++)
				size[i] = resPack.readInt();
			
		} catch(Exception e){			
		}
	}

	
	public static void closePack()
	{
		size = null;
		
		try
		{
			resPack.close();
		} catch(Exception e){			
		}
		
		resPack = null;
	}

	
	public static int getItemsCount()
	{
		if(size != null)
			return size.length;
		return 0;
	}

	
	public static byte[] getNextItem()
	{
		// Reads size[curRes] bytes and undoes the XOR. curRes still advances if a read fails, and
		// any bytes not read stay zero.
		byte[] item = new byte[size[curRes]];

		try
		{
			for(int i = 0; i < item.length; i++)
				item[i] = (byte)(resPack.readByte() ^ keyMask);
			
		} catch(Exception e){			
		}
		++curRes;

		return item;
	}

    
	public static void getNextItem(byte ResArray[], int OffSet)
	{
		int i;
		if (ResArray == null) return;
        
		i = size[curRes];
		try{
			for(int j = 0; j < i; j++)
				ResArray[OffSet + j] = (byte)(resPack.readByte() ^ keyMask);
			
		} catch(Exception e){}
		++curRes;
	}

    
	public static void skipNextItems(int num)
	{
		try
		{
            for(int i = 0; i < num; ++i)
			{
                resPack.skipBytes(size[curRes]);
				++curRes;
			}
			
		}catch(Exception e){}
	}

	public static void skipToItem(int index)
	{
		try
		{
			// Only moves forward: for an index at or below curRes nothing is skipped, but curRes
			// is still set to index.
			for(int i = curRes; i < index; i++)
			{
				resPack.skipBytes(size[i]);
			}
            curRes = index;
			
		}catch(Exception e){}
	}
	
	public static byte[] getItem(int item, String packFile, byte key, Class resourceClass)
	{
        int offset = 0, size = 0;
		byte[] data = null;
		keyMask = key;

		try
		{
			// Reuses the shared resPack field and sets it to null at the end, so a pack opened
			// earlier with openPack can no longer be read afterwards.
			resPack = new DataInputStream(resourceClass.getResourceAsStream(packFile));
            int items = resPack.readInt();

            // Sums the sizes before the requested item. For example, sizes 10, 20, 30 with item 2
            // give offset 30 and size 30.
            for(int i = 0; i < items; i++)
			{
                if(i < item)
				{
                    offset += resPack.readInt();
                }else if(i == item)
				{
                    size = resPack.readInt();
                }else
				{
                    resPack.readInt();
                }
            }

            resPack.skipBytes(offset);
			data = new byte[size];

			for(int i = 0; i < data.length; i++)
                data[i] = (byte)(resPack.readByte() ^ keyMask);

            resPack.close();
			resPack = null;

		} catch(Exception e){
			// Any failure, including a missing resource, returns null.
			data = null;
		}
        
	return(data);
	}
	
	public static int getItemSize(int index)
	{
		if(size != null && index >= 0 && index < size.length)
			return size[index];
		return 0;
	}	
}
