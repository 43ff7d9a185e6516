package com.renrator.nms.cpe.util;

import java.io.IOException;

/**
 * Helpers for the CPE API.
 */
public class RenratorCpeUtil {

	/**
	 * A failed CpeResult carrying the exception and a message for the user: a timeout for
	 * InterruptedException, a communication problem for IOException, otherwise the exception's
	 * own message. A null exception gives a null message.
	 */
	public static CpeResult createErrorReturn(Exception e) {
		String returnMessage = null;
		if (e != null) {
			if (e instanceof InterruptedException) {
				returnMessage = "Requested operation has timed out. Please try again.";
			} else if (e instanceof IOException) {
				returnMessage = "There was a problem communicating with the CPE. Please try again.";
			} else {
				returnMessage = "There was an error while processing the request : " + e.getMessage() + ". Please try again.";
			}
		}
		CpeResult result = new CpeResult();
		result.setException(e);
		result.setReturnMessage(returnMessage);
		return result;
	}
}
