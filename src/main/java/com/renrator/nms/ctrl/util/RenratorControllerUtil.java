package com.renrator.nms.ctrl.util;

import com.renrator.nms.cis.util.RenratorCisUtil;

import java.io.IOException;

/**
 * Helpers for the controller API.
 */
public class RenratorControllerUtil {

	/**
	 * A failed ControllerResult carrying the exception and a message for the user: a timeout for
	 * InterruptedException, a communication problem for IOException, otherwise the exception's
	 * own message. A null exception gives a null message.
	 */
	public static ControllerResult createErrorReturn(Exception e) {
		String returnMessage = null;
		if (e != null) {
			if (e instanceof InterruptedException) {
				returnMessage = "Requested operation has timed out. Please try again.";
			} else if (e instanceof IOException) {
				returnMessage = "There was a problem communicating with the controller. Please try again.";
			} else {
				returnMessage = "There was an error while processing the request : " + e.getMessage() + ". Please try again.";
			}
		}
		ControllerResult result = new ControllerResult();
		result.setException(e);
		result.setReturnMessage(returnMessage);
		return result;
	}

	/**
	 * One interface id for the tunnel between two ids, the same whichever order they come in
	 * (see RenratorCisUtil.getTunnelInterfaceId).
	 */
	public static int getTunnelInterfaceId(int id1, int id2) {
		return RenratorCisUtil.getTunnelInterfaceId(id1, id2);
	}
}
