/*
 * Writes temporary image files with the header layout below and different magic word pairs, then
 * checks isValidUpgradeFile. With the second argument 0 the pair named plain passes, and with 1 it
 * is refused with the high-security error. The pair named signed passes with 1 and returns its
 * parsed header, and an unknown pair fails even with 0.
 */
package com.renrator.nms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.rmi.NmsResult;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class UpgradeHeaderSecurityTest {

	/** A 6xxx image header: magic1, 16-byte version, 16-byte boot version, length, 12 reserved, magic2. */
	private static File image(String magic1, String magic2) throws Exception {
		File f = File.createTempFile("upg", ".bin");
		f.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeBytes(magic1);
			byte[] fw = new byte[16];
			// The 8 version bytes fill the start of the 16-byte field and the rest stay zero,
			// which trim removes when the parsed field is compared below.
			System.arraycopy("7.16.0.0".getBytes(), 0, fw, 0, 8);
			out.write(fw);
			out.write(new byte[16]);
			out.writeInt(1000);
			out.write(new byte[12]);
			out.writeBytes(magic2);
		}
		return f;
	}

	@Test
	public void highSecurityTakesOnlySignedImages() throws Exception {
		File plain = image("FIRE", "TIDE");
		File signed = image("MESH", "ROCK");
		assertTrue(UPGRADE_HEADER.isValidUpgradeFile(plain, 0, true, 1).getReturnStatus());
		NmsResult r = UPGRADE_HEADER.isValidUpgradeFile(plain, 1, true, 1);
		assertFalse(r.getReturnStatus());
		assertEquals(NmsResult.UPGRADE_INVALID_FILE_HIGH_SECURITY, r.getErrorCode());
		NmsResult ok = UPGRADE_HEADER.isValidUpgradeFile(signed, 1, true, 1);
		assertTrue(ok.getReturnStatus());
		assertEquals("7.16.0.0", new String(((UPGRADE_HEADER) ok.getValue()).firmware_version).trim());
		// Compared without trim, so getFirmwareVersion gives the 8 version bytes without the zero
		// padding.
		assertEquals("7.16.0.0", new String(UPGRADE_HEADER.getFirmwareVersion(signed)));
		assertFalse(UPGRADE_HEADER.isValidUpgradeFile(image("JUNK", "JUNK"), 0, true, 1).getReturnStatus());
	}
}
