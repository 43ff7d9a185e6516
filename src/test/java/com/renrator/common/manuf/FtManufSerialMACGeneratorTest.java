/*
 * Runs the manufacturing serial and MAC generators and checks the comma-separated rows they print:
 * index, serial, MAC addresses and IP addresses. The same tests check the authentication of serial
 * numbers and the range checks that refuse a request outside a product's block.
 */
package com.renrator.common.manuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.renrator.common.util.FtSerialNumber;

public class FtManufSerialMACGeneratorTest
{
	/**
	 * Captures everything the runnable prints and returns it split into lines. System.out is put
	 * back even when the runnable throws, and empty output gives no rows instead of one empty row.
	 */
	private static String[] run(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		String text = out.toString().trim();
		return text.isEmpty() ? new String[0] : text.split("\\R");
	}

	@Test
	public void outdoorLeoSerialGivesItsMacAndIps()
	{
		// Asks for three rows starting at unique number 17001 for product "045".
		String[] rows = run(() -> FtManufSerialMACGenerator.generateLeoSerialMacList("W", "0713", "045", 1, 17001, 3));
		assertEquals(3, rows.length);
		// 04517001 = 0x44EC89 gives the IPs; the outdoor block starts at 0x510000 + 1.
		assertEquals("1,WMX071304517001,0018C2510001,1.68.236.137,10.68.236.137", rows[0]);
		assertTrue(rows[2].startsWith("3,"));
		// The third row's MAC and IP addresses are two above those of the first row.
		assertTrue(rows[2].contains(",0018C2510003,1.68.236.139,10.68.236.139"));
	}

	@Test
	public void generatedSerialsAuthenticateAndTamperedOnesDoNot()
	{
		String serial = FtSerialNumber.createAuthenticatedSerialNumber("W", "0713", "045", 17001);
		assertEquals("WMX071304517001", serial);
		assertTrue(FtSerialNumber.isSerialNumberAuthenticated(serial));
		// Same digits, another unique number: the authentication code no longer fits.
		assertFalse(FtSerialNumber.isSerialNumberAuthenticated("WMX071304517002"));
		// The unique number 100000 needs six digits, while the serial keeps five for it (17001 in
		// WMX071304517001), so no serial is made.
		assertEquals(null, FtSerialNumber.createAuthenticatedSerialNumber("W", "0713", "045", 100000));
	}

	@Test
	public void rangeChecksRejectRequestsOutsideTheProductBlock()
	{
		int leoBase = 3500000;
		int leoGap = 1000000;
		// By the product numbering used below, "035" maps to 3,500,000, which is leoBase, so this
		// is 3,500,001, the first unique number in the block.
		int indoor = FtManufSerialMACGenerator.combineProductAndUniqueNum("035", 1);
		assertTrue(FtManufSerialMACGenerator.verifyLeoGenerationParams(indoor, leoBase, leoGap, 1, 16383));
		// More addresses than the 16384 block holds.
		assertFalse(FtManufSerialMACGenerator.verifyLeoGenerationParams(indoor, leoBase, leoGap, 1, 16385));
		// Serial below the product base, and no count.
		assertFalse(FtManufSerialMACGenerator.verifyLeoGenerationParams(leoBase - 1, leoBase, leoGap, 1, 1));
		assertFalse(FtManufSerialMACGenerator.verifyLeoGenerationParams(indoor, leoBase, leoGap, 1, 0));
		// FMC2000: unique + count may not pass 100000.
		int fmc = FtManufSerialMACGenerator.combineProductAndUniqueNum("802", 90000);
		// 90000 + 10000 is exactly 100000, which passes; one more does not.
		assertTrue(FtManufSerialMACGenerator.verifyFMC2000GenerationParams(fmc, 10000));
		assertFalse(FtManufSerialMACGenerator.verifyFMC2000GenerationParams(fmc, 10001));
		// A failed check prints the error and no rows.
		String[] rows = run(() -> FtManufSerialMACGenerator.generateLeoSerialMacList("W", "0713", "035", 1, 1, 16385));
		assertEquals(1, rows.length);
		assertTrue(rows[0].startsWith("Error"));
	}

	@Test
	public void outdoorForodeListUsesTheOutdoorBlockFromUniqueNumberZero()
	{
		String[] rows = run(() -> FtManufSerialMACGenerator.generateForodeSerialMacList("W", "031513", "011", 1, 0, 2));
		assertEquals(2, rows.length);
		// "011" is 1,100,000: offset 1,000,000 is the first outdoor address 0x850000.
		assertTrue(rows[0].startsWith("1,"));
		assertTrue(rows[0].contains(",0018C2850000,"));
		assertTrue(rows[1].contains(",0018C2850001,"));
	}

	@Test
	public void outdoorMimoApVapMacsDoNotRepeatIndoorOnes()
	{
		// Products "345" and "355" differ only in the middle digit. The asserted strings show
		// that, in both columns, the outdoor addresses sit 0x010000 above the indoor ones, and
		// that the second column is 0x800000 above the first.
		String[] indoor = run(() -> FtManufSerialMACGenerator.generateMimoApSerialMacList("W", "0313", "345", 1, 8192, 1));
		String[] outdoor = run(() -> FtManufSerialMACGenerator.generateMimoApSerialMacList("W", "0313", "355", 1, 8192, 1));
		assertEquals(1, indoor.length);
		assertEquals(1, outdoor.length);
		assertTrue(indoor[0].endsWith(",0018C2004000,0018C2804000"));
		assertTrue(outdoor[0].endsWith(",0018C2014000,0018C2814000"));
	}
}
