/*
 * A list of node serial numbers that addApNodeSerialNo keeps free of repeats by skipping values
 * already present.
 */
package com.renrator.nms.ap.model;

import java.util.ArrayList;

public class ApGroup extends ArrayList<Integer>
{
	public void addApNodeSerialNo(int apNodeSerialNo)
	{
		int 			size;
		boolean 		isFound;
		
		size 	= size();
		isFound = false;
		for (int i =0; i < size; i++)
		{
			if ((int)(get(i)) == apNodeSerialNo)
			{
				isFound = true;
				break;
			}
		}
		if (!isFound)
		{
			add(apNodeSerialNo);
		}
	}
	/**
	 * Removes the first entry equal to the value, not the entry at that index; an absent value
	 * changes nothing.
	 */
	public void removeApNodeSerialNo(int apNodeIndex)
	{
		int 			size;
		
		size 	= size();
		for (int i =0; i < size; i++)
		{
			if ((int)(get(i)) == apNodeIndex)
			{
				remove(i);
				break;
			}
		}
		
	}
	

}
