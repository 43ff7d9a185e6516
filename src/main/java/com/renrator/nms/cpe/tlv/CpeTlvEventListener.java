/*
 * Turns an unsolicited CPE message into one CPE_END_STATS event for the registered callback. The
 * body is checked against the header length, then parsed by the diagnostics object's own parser
 * inside one database transaction. That transaction is committed on success and rolled back on any
 * exception. Once the header passes its check, the event always carries a CpeResult, false with
 * the exception on failure.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtCommonHeaderCmd;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.transaction.NmsTransactionMgr;

import java.sql.Connection;

/**
 * Handles messages a CPE sends on its own (last command 0): the statistics report. Its TLVs are
 * parsed into the CPE's cached CpeSysDiagnostics, which then goes to the registered callback as a
 * CPE_END_STATS event. Replies to set, get and commit requests are CpeTlvParseListener's.
 */
public class CpeTlvEventListener implements FtConnectionListener, CpeExceptionStrings {

	public void messageReceived(FtConnection cxn, FtMsgHeader msg, FtMsgBody msgBody) {
		CpeLogManager.info("CpeTlvEventListener::messageReceived: from host " + cxn.getHost());

		// Replies to outstanding commands have a nonzero last command and are left to the other
		// listener; a null header is ignored too.
		if (msg == null || msg.getLastCmd() != FtCommonHeaderCmd.HEADER_CMD_TYPE_NONE) {
			return;
		}
		// The header's IP address field is used as the CPE serial that keys the cached data.
		int cpeSerial = msg.getIpAddr();
		CpeFaultOrConfigChange cpeEvent = new CpeFaultOrConfigChange();
		cpeEvent.setSrcSerialNo(cpeSerial);
		cpeEvent.setTransactionId(msg.getTransId());
		cpeEvent.setType(CpeFaultOrConfigChange.CPE_END_STATS);

		boolean result = true;
		Connection conn = null;
		try {
			CpeSysDiagnostics cpeSd = CpeDataCollection.fetchCpeSysDiagnostics(cpeSerial);
			CpeSysConfig cpeSc = CpeDataCollection.getCpeSysConfigFromCache(cpeSerial);
			cpeEvent.setValue(cpeSd);
			cpeEvent.setSecondValue(cpeSc);

			if (msgBody != null) {
				byte[] body = msgBody.getBytes();
				int length = msg.getLength();
				// The header length must fit the body: a length of 120 with a 100-byte body fails
				// here, before any parsing.
				if (length < 0 || body == null || length > body.length) {
					throw new CpeException("CPE message length exceeds message body");
				}
				CpeTlvParser tp = cpeSd.getTp();
				// The parser belongs to the cached diagnostics object, so the lock keeps two
				// reports for the same CPE from resetting its buffer and length mid-parse.
				synchronized (cpeSd.getMyParserLock()) {
					tp.setLength(length);
					tp.setBb(new BytesBuffer(body));
					tp.setCpeSd(cpeSd);
					if (cpeSc != null) {
						tp.setCpeSc(cpeSc);
					}
					conn = DbConnectionMgr.beginDbTransaction();
					if (!tp.startParsing(null, conn)) {
						result = false;
						throw new CpeException("CPE Tlv parsing fail");
					}
					DbConnectionMgr.endDbTransaction(conn, NmsTransactionMgr.TRANS_COMMIT);
					// Cleared after the commit so the catch block cannot roll back a committed
					// transaction.
					conn = null;
				}
			}
			cpeEvent.setResponse(new CpeResult(result, "", null));
		} catch (Exception e) {
			CpeLogManager.error(e);
			if (conn != null) {
				try {
					DbConnectionMgr.endDbTransaction(conn, NmsTransactionMgr.TRANS_ROLLBACK);
				} catch (Exception e1) {
					CpeLogManager.error(e1);
				}
			}
			cpeEvent.setResponse(new CpeResult(false, "", e));
		}

		// Reached on success and on failure; with no callback registered the event is only logged.
		if (CpeDataCollection.getICpeTlvCallbackInterface() != null) {
			CpeDataCollection.getICpeTlvCallbackInterface().cpeEventReceived(cpeEvent);
		} else {
			CpeLogManager.severe("No call back registration from MRM");
		}
	}

	public void connectionException(FtConnection cxn, Exception ex) {
		CpeLogManager.info("CpeTlvEventListener::connectionException: to host " + cxn.getHost());
	}

	public void connectionClosed(FtConnection cxn) {
		CpeLogManager.info("CpeTlvEventListener::connectionClosed: to host " + cxn.getHost());
	}
}
