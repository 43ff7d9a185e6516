/*
 * Round-trips text through StringEncrypter. The encrypter from RenratorUtil must give a stored
 * form that differs from the input and decrypts back to it. Two separate DES instances must agree
 * with each other. Decrypting text that was never encrypted must throw EncryptionException.
 */
package com.renrator.nms.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.renrator.nms.util.RenratorUtil;

import org.junit.Test;

public class StringEncrypterRoundTripTest {

	@Test
	public void storedPasswordDecryptsToTheSameValue() throws Exception {
		StringEncrypter enc = RenratorUtil.getConfigEncrypter();
		String pwd = "Adm1n-p@ss word";
		String stored = enc.encrypt(pwd);
		assertNotEquals(pwd, stored);
		assertEquals(pwd, enc.decrypt(stored));
	}

	@Test
	public void desSchemeRoundTripsAcrossInstances() throws Exception {
		String stored = new StringEncrypter("DES").encrypt("secret");
		assertEquals("secret", new StringEncrypter("DES").decrypt(stored));
	}

	@Test(expected = StringEncrypter.EncryptionException.class)
	public void garbageIsRejected() throws Exception {
		new StringEncrypter("DES").decrypt("bm90IGVuY3J5cHRlZA==");
	}
}
