/*
 * Builds a controller user-management table of two rows in memory and sends one GETNEXT carrying
 * the user name and password columns of row 1. The handler must move the user name varbind on to
 * row 2's value and record only the password column as a failure, so one column it does not read
 * does not stop the other from answering.
 */
package com.renrator.nms.snmp.cntrl;

import static org.junit.Assert.assertEquals;

import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.agent.AgentNode;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.snmp.snmp2.agent.VarBindAndFailure;
import com.adventnet.snmp.snmp2.agent.VarBindRequestEvent;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerUserMgmt;

import java.util.Vector;

import org.junit.Test;

/**
 * A GETNEXT that asks for several columns of one row at once, as a table tool sends it.
 */
public class CntrlTableGetNextTest {

	/**
	 * Each row wraps a ControllerNode whose id and unique id both equal id and whose config holds
	 * only a user name.
	 */
	private static FtbnUsrMgmtEntry row(int id, String user) {
		ControllerSysConfig config = new ControllerSysConfig();
		config.setControllerUserMgmt(new ControllerUserMgmt());
		config.getControllerUserMgmt().setUsername(user);
		ControllerNode node = new ControllerNode(id);
		node.setCUniqueId(id);
		node.setControllerSysConfig(config);
		return new FtbnUsrMgmtEntry(node);
	}

	@Test
	public void userNameMovesOnBesideAPasswordColumn() {
		FtbnUsrMgmtTableRequestHandler table = new FtbnUsrMgmtTableRequestHandler(null);
		Vector rows = new Vector();
		rows.add(row(1, "guest1"));
		rows.add(row(2, "guest2"));
		table.setTableVector(rows);
		Vector binds = new Vector();
		Vector nodes = new Vector();
		// Each pass adds the columnar OID of column 1 or 2 at instance {1} with an SnmpNull value,
		// plus an AgentNode for that column.
		for (int column = 1; column <= 2; column++) { // user name, password (never read)
			binds.add(new SnmpVarBind(AgentUtil.getColumnarOid(FtbnUsrMgmtTableRequestHandler.getFtbnUsrMgmtTableOidRep(),
					column, new int[] { 1 }), new SnmpNull()));
			nodes.add(new AgentNode(column));
		}
		VarBindRequestEvent event = new VarBindRequestEvent(binds, 1, false);
		table.processGetNextRequest(binds, nodes, event);
		// The failure index is 1, the second varbind (the password column), while binds[0] now
		// holds row 2's user name, guest2.
		assertEquals(1, event.getFailedList().size());
		assertEquals(1, ((VarBindAndFailure) event.getFailedList().get(0)).getIndex());
		assertEquals("guest2", ((SnmpVarBind) binds.get(0)).getVariable().getVarObject());
	}
}
