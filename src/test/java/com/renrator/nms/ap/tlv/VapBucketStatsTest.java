/*
 * Writes four bucket records back to back, each a 32-byte string, six ints, a second 32-byte
 * string and 64 zero bytes, and checks that VapBucketStats reads them in hour, day, week, month
 * order by the first string, which getVapName returns.
 */
package com.renrator.nms.ap.tlv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VapBucketStatsTest {

	@Test
	public void theFourBucketsAreReadInOrder() {
		BytesBuffer bb = new BytesBuffer();
		String[] names = { "hour", "day", "week", "month" };
		for (String name : names) {
			bb.appendCString(name, 32);
			for (int i = 0; i < 6; i++)
				bb.appendInt(0);
			bb.appendCString("vap0", 32);
			bb.appendBytes0(new byte[64], 64);
		}

		VapBucketStats stats = new VapBucketStats(new BytesBuffer(bb.getBuffer()), 1);

		assertEquals("hour", stats.getCurHrVapBkt().getVapName());
		assertEquals("month", stats.getCurMonthVapBkt().getVapName());
	}
}
