package com.renrator.nms.license.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signs and verifies license text with the DSA keys of the license key file (encoded keys:
 * X.509 for public, PKCS#8 for private). Signatures travel as hex text.
 */
public class SignatureUtil {

	private static final String KEY_ALGORITHM = "DSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withDSA";

	/**
	 * @param data the text to sign
	 * @param privateKey the encoded private key
	 * @return the signature as upper case hex
	 */
	public static String sign(String data, byte[] privateKey) throws GeneralSecurityException {
		PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(key);
		signature.update(data.getBytes(StandardCharsets.UTF_8));
		byte[] sig = signature.sign();
		StringBuilder hex = new StringBuilder(sig.length * 2);
		for (byte b : sig) {
			hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
			hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return hex.toString();
	}

	/**
	 * @param data the signed text
	 * @param sig the signature bytes
	 * @param publicKey the encoded public key
	 * @return true if the signature matches the text and key
	 */
	public static boolean verify(String data, byte[] sig, byte[] publicKey) throws GeneralSecurityException {
		PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(publicKey));
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(key);
		signature.update(data.getBytes(StandardCharsets.UTF_8));
		return signature.verify(sig);
	}
}
