/*
 * Checks static rules of RenratorUtil, most as pairs of calls that undo each other. It covers
 * transaction ids built from and read back to their mesh, controller or CIS id, a VLAN ACL bitmap,
 * IP and mask checks, the strong-key rule, unsigned node time and serial/IP conversion.
 */
package com.renrator.nms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RenratorUtilRulesTest {

	@Test
	public void transactionIdCarriesTheMeshId() {
		int t1 = RenratorUtil.getNewTransactionId(7);
		int t2 = RenratorUtil.getNewTransactionId(200);
		assertEquals(7, RenratorUtil.getMeshIdForTransaction(t1));
		assertEquals(200, RenratorUtil.getMeshIdForTransaction(t2));
		// The counter parts of two consecutive ids, with the mesh id removed, differ by one.
		assertEquals(RenratorUtil.getTransactionIdWithoutMeshId(t1) + 1, RenratorUtil.getTransactionIdWithoutMeshId(t2));
		// controller and CIS ids go beyond 8 bits
		assertEquals(1100, RenratorUtil.getCtrlIdForTransaction(RenratorUtil.getNewCtrlTransactionId(1100)));
		assertEquals(2001, RenratorUtil.getCisIdForTransaction(RenratorUtil.getNewCisTransactionId(2001)));
	}

	@Test
	public void vlanAclBitmapSetsClearsAndLists() {
		ArrayList<Long> acl = new ArrayList<Long>();
		RenratorUtil.setVlanAcl(2, acl, true);
		RenratorUtil.applyVlanAclRange(63, 65, acl, true);
		RenratorUtil.setVlanAcl(4094, acl, true);
		// Clearing 64 after setting 63 to 65 inclusive leaves 63 and 65.
		RenratorUtil.setVlanAcl(64, acl, false);
		// With 64 bits per long entry, VLAN 4094 lands in entry 4094 / 64 = 63, so the list has 64
		// entries.
		assertEquals(64, acl.size());
		// The listing is ascending, with 64 gone.
		assertEquals(Arrays.asList(2, 63, 65, 4094), RenratorUtil.getVlanAclList(acl));
		// 8 bytes per entry round-trip through the TLV byte form
		assertEquals(acl.get(1).longValue(), RenratorUtil.byte2long(RenratorUtil.long2byte(acl.get(1))));
	}

	@Test
	public void ipAndMaskChecks() {
		assertTrue(RenratorUtil.validateIpAddrString("192.168.1.10", false));
		assertFalse(RenratorUtil.validateIpAddrString("192.168.1.256", false));
		assertFalse(RenratorUtil.validateIpAddrString("127.0.0.1", false));
		assertTrue(RenratorUtil.validateIpAddrString("255.255.255.0", true));
		assertFalse(RenratorUtil.validateIpAddrString("255.0.255.0", true));
		assertTrue(RenratorUtil.checkDhcpBroadcastIp("10.0.0.10", "255.255.255.0",
				RenratorIpAddress.getIpAddress("10.0.0.200")));
		assertFalse(RenratorUtil.checkDhcpBroadcastIp("10.0.0.10", "255.255.255.0",
				RenratorIpAddress.getIpAddress("10.0.0.255")));
	}

	@Test
	public void strongKeyNeedsFiveDifferentCharacters() {
		assertFalse(RenratorUtil.checkStrongKey("abababababababababababababababab").getReturnStatus());
		assertFalse(RenratorUtil.checkStrongKey("1234").getReturnStatus());
		assertTrue(RenratorUtil.checkStrongKey("0123401234012340123401234abcdef0").getReturnStatus());
	}

	@Test
	public void nodeTimeIsReadUnsigned() {
		// 30 days in ms overflows an int
		int overflowed = 30 * 24 * 3600 * 1000;
		// 30 days is 2,592,000,000 ms, above the int maximum 2,147,483,647, so the int holds
		// -1,702,967,296. Reading its 32 bits as unsigned gives the full value back.
		assertEquals(30L * 24 * 3600 * 1000, RenratorUtil.getTimeInMillis(overflowed));
	}

	@Test
	public void serialAndIpConvertBothWays() {
		String ip = RenratorUtil.convertSerialToIp("01020304");
		assertEquals("01020304", RenratorUtil.convertIpToSerial(ip));
	}
}
