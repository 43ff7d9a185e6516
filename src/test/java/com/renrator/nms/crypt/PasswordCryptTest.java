package com.renrator.nms.crypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordCryptTest {

	@Test
	public void md5CryptMatchesTheNodeFormat() {
		// reference values from "openssl passwd -1"
		assertEquals("$1$1HAL8$c0GrEzhi.vjOIVMrjpMdZ0", Password.crypt("renrator", "$1$1HAL8"));
		assertEquals("$1$saltsalt$qjXMvbEw8oaL.CzflDtaK/", Password.crypt("password", "$1$saltsalt"));
	}

	@Test
	public void desCryptMatchesTheNodeFormat() {
		// reference values from the system crypt(3)
		assertEquals("abgiP2ISxttcw", Password.DESCrypt("renrator", "ab"));
		assertEquals("ZzrUgYb/Yc/Qs", Password.DESCrypt("abcdefghij", "Zz"));
		// a stored hash's first two characters are its salt
		assertEquals("xyAjYtmfRYx/.", Password.DESCrypt("password", "xyAjYtmfRYx/.".substring(0, 2)));
	}
}
