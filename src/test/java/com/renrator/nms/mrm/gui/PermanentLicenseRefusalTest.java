/*
 * Points the License_Server_URL setting at a local license server that refuses requests, then asks
 * for a permanent license with a temporary request file. The request must reach the server exactly
 * once, and the refusal must leave no license file behind.
 */
package com.renrator.nms.mrm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.stubs.license.LicenseServerStandIn;

/**
 * The permanent license request goes to the license server named by the License_Server_URL
 * setting (here the refusing stand-in on 127.0.0.1), and a refusal yields no license file.
 */
public class PermanentLicenseRefusalTest
{
	/**
	 * The server is shared by the class: it is started before the tests and stopped after them.
	 */
	private static LicenseServerStandIn licenseServer;

	@BeforeClass
	public static void startLicenseServer() throws Exception
	{
		File home = Files.createTempDirectory("mrm-home").toFile();
		// A scratch home folder keeps any license file written by the code under test out of the
		// real home.
		System.setProperty("user.home", home.getPath());
		licenseServer = new LicenseServerStandIn(0);
		licenseServer.start();
		// The setting is written after start, so it holds the URL the running server reports.
		MrmConfigCollection.getInstance().setMrmProperty("License_Server_URL", licenseServer.getUrl());
	}

	@AfterClass
	public static void stopLicenseServer()
	{
		licenseServer.stop();
	}

	@Test
	public void refusedRequestGivesNoLicense() throws Exception
	{
		File request = File.createTempFile("RequestForPermanent", ".lic");
		Files.write(request.toPath(), "temporary license request".getBytes("US-ASCII"));

		File license = PermanentLicenseUtil.getPermanentLicense(request);

		// Exactly one request reaching the server shows the setting was followed and the request
		// was not retried.
		assertEquals(1, licenseServer.getRequestCount());
		// isFile is false both when the file is absent and when the path is not a regular file.
		assertFalse(license.isFile());
	}
}
