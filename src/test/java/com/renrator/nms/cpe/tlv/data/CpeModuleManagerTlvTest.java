/*
 * Sets change flags on a CpeModuleManager, writes its TLVs through a CpeTlvCreate, and reads the
 * bytes back with CpeTlvExtract. Reading takes two passes: a header pass, then a group pass
 * starting where the header pass stopped. With two flags set, the group holds the module manager
 * TLV followed by one TLV for each flagged module, each carrying that module's id byte. With no
 * flags, nothing is written.
 */
package com.renrator.nms.cpe.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.cpe.tlv.BytesBuffer;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvExtract;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;

import java.util.ArrayList;

import org.junit.Test;

public class CpeModuleManagerTlvTest implements CpeTlvConstants {

	@Test
	public void commitGroupNamesEachFlaggedModuleAndIsReadBackByTheCpeCodec() throws Exception {
		CpeModuleManager mm = new CpeModuleManager();
		// Two module flags are ORed together, and each must produce its own TLV.
		mm.setChgStatus(MODULE_NODE_MGR_FLAG | MODULE_CPE_APP_FLAG);
		CpeTlvCreate create = new CpeTlvCreate(null, new BytesBuffer(), 16384, 2, (byte) 2);

		assertTrue(mm.createTlvs(0, new ArrayList<InsertTlvStruct>(), create));
		// Writing the TLVs clears the change flags to 0.
		assertEquals(0, mm.getChgStatus());

		BytesBuffer bb = new BytesBuffer(create.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		CpeTlvExtract headerExtract = new CpeTlvExtract(bb, create.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		// The group pass starts at the offset where the header pass ended.
		CpeTlvExtract groupExtract = new CpeTlvExtract(bb, create.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		// Three TLVs: the module manager TLV, then the node manager and CPE app modules in that
		// order.
		assertEquals(3, groupExtract.getNumTlvs());
		assertEquals(MODULE_MGR_TLV, group.get(0).getTlvType());
		assertEquals(MODULE_NODE_MGR_TLV, group.get(1).getTlvType());
		// removeByte reads each module TLV's single value byte, the module id.
		assertEquals(MODULE_NODE_MGR, group.get(1).getEbb().removeByte());
		assertEquals(MODULE_CPE_APP_TLV, group.get(2).getTlvType());
		assertEquals(MODULE_CPE_APP_MGR, group.get(2).getEbb().removeByte());
	}

	@Test
	public void nothingIsAddedWhenNoModuleIsFlagged() throws Exception {
		CpeModuleManager mm = new CpeModuleManager();
		CpeTlvCreate create = new CpeTlvCreate(null, new BytesBuffer(), 16384, 2, (byte) 2);

		assertTrue(mm.createTlvs(0, new ArrayList<InsertTlvStruct>(), create));
		// With no change flags, createTlvs still returns true but writes zero bytes.
		assertEquals(0, create.getBb().length());
	}
}
