/*
 * Hands out transaction ids that cycle through the closed range minimum..maximum and keeps the
 * last id issued in current. Each call to getNextTransactionId steps one up and wraps back to
 * minimum. main prints 100 ids from a 2..90 range, so the wrap shows up once.
 */
package com.renrator.common.base;

import com.renrator.common.util.FtUtilClass;

public class FtBaseTransactionIdManager {
	private int minimum;
	private int maximum;
	/**
	 * Starts at 0, so the first call returns 1 if 1 lies in the range, else minimum.
	 */
	private int current;
	
	//-------------------------------------------
	// Constructor
	// @param minimum
	// @param maximum
	//-------------------------------------------
	public FtBaseTransactionIdManager (int minimum, int maximum)
	{
		this.minimum = minimum;
		this.maximum = maximum;		
	}
	
	//-----------------------------------
	// getClassName()
	//-----------------------------------
	public String getClassName() {return FtUtilClass.getClassName(FtBaseTransactionIdManager.class);}
	public int getCurrentTransactionId() {return current;}
	
	//-----------------------------------
	// getNextTransactionId()
	//-----------------------------------
	public int getNextTransactionId ()
	{	
		int next = current;
		
		next++;
		// Any value outside the range restarts at minimum. That covers the step past maximum and
		// an int overflow to a negative number below a non-negative minimum. With 2..90, the id
		// after 90 is 2.
		if (next > maximum || next < minimum)
			next = minimum;
		current = next;
		
		return current;
	}
	
	//-----------------------------------
	// toString()
	//-----------------------------------
	@Override
	public String toString()
	{
		String content = "";
		
		content += getClassName();
		content += "[";
		content += "minimum=" + minimum + ", maxium=" + maximum;
		content += "]";
		return content;
	}
	
	public static void main(String[] args) 
	{
		FtBaseTransactionIdManager idMgr = new FtBaseTransactionIdManager(2,90);
		
		System.out.println(idMgr);
		for (int count = 100; count > 0; count--)
		{
			System.out.println ("Next ID = " + idMgr.getNextTransactionId());
		}
	}
}
