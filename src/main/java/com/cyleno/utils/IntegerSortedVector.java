package com.cyleno.utils;

/**
 * Orders Integer elements; with sortOrderAsc false the order is reversed. Non-Integer elements
 * throw ClassCastException.
 */
public class IntegerSortedVector extends SortedVector {
	public int Compare(Object element1, Object element2)
	{
		//returns 0 if equal; otherwise 1 or -1 depending on which is greater and on sortOrderAsc
		Integer val1 = (Integer)element1;
		Integer val2 = (Integer)element2;
		
		if(val1.intValue() > val2.intValue())
        {
			//val1 is greater.
			return (sortOrderAsc)?1:-1;
		}else if(val1.intValue() < val2.intValue())
		{
			//val1 is lower
            return (sortOrderAsc)?-1:1;
		}else
		{
			//val1 is equal
			return 0;
		}
	}
}
