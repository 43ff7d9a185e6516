/*
 * Static shortcuts over the shared NmsUsers map: one checks a name and password, the other only
 * whether the name exists; the first call loads the users.
 */
package com.renrator.nms.users;

import com.renrator.nms.rmi.NmsResult;

public abstract class UserManagementUtil {

	public static NmsResult validateUser(String userName, String password) {
		NmsResult rtn = null;
		NmsUsers users = NmsUsers.getInstance();
		rtn =  users.isValidUser(userName, password);
		return rtn;
	}

	public static boolean verifyUser(String userName) {
		NmsUsers users = NmsUsers.getInstance();
		NmsUser user = users.getUser(userName);
		return (user != null);
	}
}
