/*
 * Groups eight InterfaceStats buckets for one interface: the current and last hour, day, week and
 * month, all created under the same name. setBucketStats fills them from one BytesBuffer record in
 * a fixed order. The getters hand out the live bucket objects, so callers see later refreshes.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;

public class InterfaceBucketStats implements Serializable {

	private InterfaceStats curHrIntfBkt;

	private InterfaceStats curDayIntfBkt;

	private InterfaceStats curWeekIntfBkt;

	private InterfaceStats curMonthIntfBkt;

	private InterfaceStats lastHrIntfBkt;

	private InterfaceStats lastDayIntfBkt;

	private InterfaceStats lastWeekIntfBkt;

	private InterfaceStats lastMonthIntfBkt;

	/**
	 * Every bucket is created here and no field is reassigned later, so the getters never return
	 * null. Each bucket's counters stay null until setBucketStats runs.
	 */
	public InterfaceBucketStats( String interfaceName ) {

		this.curHrIntfBkt = new InterfaceStats( interfaceName );
		this.curDayIntfBkt = new InterfaceStats( interfaceName );
		this.curWeekIntfBkt = new InterfaceStats( interfaceName );
		this.curMonthIntfBkt = new InterfaceStats( interfaceName );

		this.lastHrIntfBkt = new InterfaceStats( interfaceName );
		this.lastDayIntfBkt = new InterfaceStats( interfaceName );
		this.lastWeekIntfBkt = new InterfaceStats( interfaceName );
		this.lastMonthIntfBkt = new InterfaceStats( interfaceName );
	}

	public void setBucketStats( BytesBuffer msg, int dataLength ) {

		// Each parseInterfaceBucketStats call consumes four 8-byte counters, or 32 bytes, so the
		// record holds 8 × 32 = 256 bytes. The four current buckets come first, then the four last
		// ones, each group ordered hour, day, week, month. Reordering these calls would assign
		// counters to the wrong period.
		if ( dataLength >= 0 ) {

			this.curHrIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.curDayIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.curWeekIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.curMonthIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.lastHrIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.lastDayIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.lastWeekIntfBkt.parseInterfaceBucketStats( msg, dataLength );

			this.lastMonthIntfBkt.parseInterfaceBucketStats( msg, dataLength );

		}

	}

	/**
	 * @return the curHrIntfBkt
	 */
	public InterfaceStats getCurHrIntfBkt() {

		return curHrIntfBkt;
	}

	/**
	 * @return the curDayIntfBkt
	 */
	public InterfaceStats getCurDayIntfBkt() {

		return this.curDayIntfBkt;
	}

	/**
	 * @return the curWeekIntfBkt
	 */
	public InterfaceStats getCurWeekIntfBkt() {

		return this.curWeekIntfBkt;
	}

	/**
	 * @return the curMonthIntfBkt
	 */
	public InterfaceStats getCurMonthIntfBkt() {

		return this.curMonthIntfBkt;
	}

	/**
	 * @return the lastHrIntfBkt
	 */
	public InterfaceStats getLastHrIntfBkt() {

		return lastHrIntfBkt;
	}

	/**
	 * @return the lastDayIntfBkt
	 */
	public InterfaceStats getLastDayIntfBkt() {

		return lastDayIntfBkt;
	}

	/**
	 * @return the lastWeekIntfBkt
	 */
	public InterfaceStats getLastWeekIntfBkt() {

		return lastWeekIntfBkt;
	}

	/**
	 * @return the lastMonthIntfBkt
	 */
	public InterfaceStats getLastMonthIntfBkt() {

		return lastMonthIntfBkt;
	}

}
