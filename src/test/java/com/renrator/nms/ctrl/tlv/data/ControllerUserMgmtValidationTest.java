/*
 * Checks validateControllerUserMgmt on passwords set through the Mrm setters. An empty admin
 * password and a blank guest password are each refused with their own message, and two non-blank
 * passwords pass. Each case uses a new object, so the result of one case can't affect the next.
 */
package com.renrator.nms.ctrl.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.ctrl.util.ControllerResult;

import org.junit.Test;

public class ControllerUserMgmtValidationTest {

	/** Passwords are checked as typed, not as the encrypted form the setters store. */
	@Test
	public void blankPasswordsAreRefusedBeforeASet() {
		ControllerUserMgmt admin = new ControllerUserMgmt();
		admin.setAdminPasswordMrm("");
		ControllerResult result = admin.validateControllerUserMgmt();
		assertFalse(result.getReturnStatus());
		assertEquals("Invalid Admin Password", result.getReturnMessage());

		ControllerUserMgmt guest = new ControllerUserMgmt();
		guest.setPasswordMrm(" ");
		result = guest.validateControllerUserMgmt();
		assertFalse(result.getReturnStatus());
		assertEquals("Invalid Guest Password", result.getReturnMessage());

		ControllerUserMgmt both = new ControllerUserMgmt();
		both.setAdminPasswordMrm("admin1");
		both.setPasswordMrm("guest1");
		assertTrue(both.validateControllerUserMgmt().getReturnStatus());
	}
}
