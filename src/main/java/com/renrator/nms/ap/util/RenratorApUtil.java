/*
 * Builds ApResult error objects from exceptions and picks a user-facing message by exception type.
 */
package com.renrator.nms.ap.util;

import java.io.IOException;

public class RenratorApUtil
{
	/**
	 * InterruptedException reads as a timeout, IOException as an AP communication problem, and
	 * anything else embeds getMessage(); a null exception leaves the message null.
	 */
	public static ApResult createErrorReturn(Exception e)
	{
		String returnMessage = null;
		
		if (e != null)
		{
			if (e instanceof InterruptedException)
			{
				returnMessage = "Requested operation has timed out. Please try again.";
			}
			else if (e instanceof IOException)
			{
				returnMessage = "There was a problem communicating with the AP. Please try again.";
			}
			else
			{
				returnMessage = "There was an error while processing the request : " + e.getMessage() + ". Please try again.";
			}
		}

		return createErrorReturn(e, returnMessage);
	}
	
	public static ApResult createErrorReturn(Exception e, String returnMessage)
	{
		ApResult result = new ApResult();
		result.setException(e);
		result.setReturnMessage(returnMessage);
		
		return result;
	}
}
