package com.renrator.nms.nt.mgr;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

import com.renrator.nms.nt.mgr.db.NtMgrConfigDAO;
import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;

/**
 * The ACL password saved and read back through the NT manager's own DAO, on the embedded Derby
 * database its schema creates in a scratch home folder.
 */
public class NtMgrAclPasswordDbTest
{
	@Test
	public void aclPasswordSavedAndReadBack() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("ntmgr-db").toString());
		// What NtMgrMain.init does for its own database.
		NtMgrConnectionManager.initializeDatabaseConnections(true);
		NtMgrDataCollection.setDatabaseType(2);
		NtMgrConfigDAO dao = NtMgrDataCollection.getDaoFactory().getNtMgrConfigDAO();

		dao.setAclPassword("first"); // no row yet: insert
		assertEquals("first", dao.getAclPassword());
		dao.setAclPassword("second"); // row present: update
		assertEquals("second", dao.getAclPassword());
	}
}
