/*
 * Holds one snapshot of per-interface traffic counters and writes it as a single row of
 * ControllerIntfStats. Callers fill the fields through the setters before calling insertIntoDb,
 * which reads them back through the getters and binds them alongside a controller id and an
 * interface id.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class ControllerPerformance implements Serializable{
	
	private long txpkts;
	private long  txbytes;;
	/**
	 * The drop and error counters are int while the packet and byte counts are long, so the
	 * matching setters need a narrowed value for these three.
	 */
	private int txdrppkts;
	private long rxpkts;
	private long rxbytes;
	private int rxdrppkts;
	private int rxerrors;
	private long colpkts;
	
	public long getTxpkts() {
		return txpkts;
	}
	public void setTxpkts(long txpkts) {
		this.txpkts = txpkts;
	}
	public long getTxbytes() {
		return txbytes;
	}
	public void setTxbytes(long txbytes) {
		this.txbytes = txbytes;
	}
	public int getTxdrppkts() {
		return txdrppkts;
	}
	public void setTxdrppkts(int txdrppkts) {
		this.txdrppkts = txdrppkts;
	}
	public long getRxpkts() {
		return rxpkts;
	}
	public void setRxpkts(long rxpkts) {
		this.rxpkts = rxpkts;
	}
	public long getRxbytes() {
		return rxbytes;
	}
	public void setRxbytes(long rxbytes) {
		this.rxbytes = rxbytes;
	}
	public int getRxdrppkts() {
		return rxdrppkts;
	}
	public void setRxdrppkts(int rxdrppkts) {
		this.rxdrppkts = rxdrppkts;
	}
	public int getRxerrors() {
		return rxerrors;
	}
	public void setRxerrors(int rxerrors) {
		this.rxerrors = rxerrors;
	}
	public long getColpkts() {
		return colpkts;
	}
	public void setColpkts(long colpkts) {
		this.colpkts = colpkts;
	}
	
	/**
	 * Runs on the caller's connection and leaves it open, so when the row is committed depends on
	 * that connection's commit mode.
	 */
	public void insertIntoDb(Connection conn,int cUniqueId, int intfId) throws ControllerException {
		try {
			PreparedStatement stmt = conn.prepareStatement("insert into ControllerIntfStats (cUniqueId, txpkts, txbytes, txdrppkts, rxpkts, rxbytes, rxdrppkts, rxerrors, intfId) values(?,?,?,?,?,?,?,?,?)");
			// The bind indexes follow the column list, with cUniqueId first and intfId last at
			// index 9.
			stmt.setInt(1, cUniqueId);
			stmt.setLong(2, getTxpkts());
			stmt.setLong(3, getTxbytes());
			stmt.setInt(4, getTxdrppkts());
			stmt.setLong(5, getRxpkts());
			stmt.setLong(6, getRxbytes());
			stmt.setInt(7, getRxdrppkts());
			stmt.setInt(8, getRxerrors());
			stmt.setInt(9,intfId);
			stmt.executeUpdate();
			stmt.close();
		} catch(Exception pe) {
			// Any failure, SQL or other, is logged and then rethrown as a ControllerException that
			// carries the original as its cause.
			ControllerLogManager.error(pe);
			throw new ControllerException(pe.getMessage(), pe);
		}
		
	}
	

}
