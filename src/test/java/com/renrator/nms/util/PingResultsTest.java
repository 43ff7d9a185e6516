/*
 * Feeds parsePingCmdOutput the text of a ping to an unreachable host, as bytes in an ApFileData,
 * and checks the target address, received count and loss read from it.
 */
package com.renrator.nms.util;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.ap.tlv.data.ApFileData;

import org.junit.Test;

public class PingResultsTest {

	@Test
	public void pingOfAnUnreachableHostIsParsed() throws Exception {
		ApFileData output = new ApFileData();
		output.setFile_bytes(("PING 10.0.0.9 (10.0.0.9) 56(84) bytes of data.\n"
				+ "From 10.0.0.1 icmp_seq=1 Destination Host Unreachable\n"
				+ "\n--- 10.0.0.9 ping statistics ---\n"
				+ "5 packets transmitted, 0 received, +5 errors, 100% packet loss, time 4005ms\n").getBytes());
		PingResults results = new PingResults();
		results.parsePingCmdOutput(output, "AP");

		assertEquals("10.0.0.9", results.getToIpAddr());
		assertEquals(0, results.getRxPkts());
		// The "100% packet loss" figure must come out exactly, as the delta is 0.
		assertEquals(100f, results.getLoss(), 0f);
	}
}
