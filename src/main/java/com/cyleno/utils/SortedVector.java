/*
 * Keeps a Vector ordered by inserting each new element at its place, using the subclass's Compare
 * method.
 */
package com.cyleno.utils;

import java.util.Vector;

public abstract class SortedVector extends Vector
{
	public boolean sortOrderAsc = true;
	
	public void addSortedElement(Object element1)
	{
        int size = size();
        if( size > 0 )
        {
            for( int position = 0; position < size; position++)
            {
            	int result = Compare(element1, elementAt(position));
            	
                // The element goes before the first one it does not exceed, so it lands ahead of
                // existing equal elements. For example, adding 2 to [1,3] gives Compare 1 and then
                // -1, so it is inserted at index 1.
                if(result <= 0)
                {
                    insertElementAt(element1, position);
                    return;
                    
                }else if(position == size-1)
                {
                    // element sorts after all others, append it at the end.
                    addElement(element1);
                }
            }
            
        }else
        {
            addElement(element1);
        }
    }
	
	public abstract int Compare(Object element1, Object element2);
}
