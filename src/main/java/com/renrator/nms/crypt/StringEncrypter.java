/*
 * Keeps one DES or DESede key, made from a fixed phrase, together with its scheme name; both
 * fields are final. encrypt turns a string into UTF-8 bytes, enciphers them with ECB and PKCS5
 * padding, and returns Base64 text. decrypt reverses those steps, so text can only be read back by
 * an instance with the same scheme. A new Cipher is created on every call.
 */
package com.renrator.nms.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encrypts and decrypts strings (stored passwords, keys, settings) with a symmetric cipher.
 * The text form of encrypted data is Base64.
 */
public class StringEncrypter {

	public static final String DESEDE_ENCRYPTION_SCHEME = "DESede";
	public static final String DES_ENCRYPTION_SCHEME = "DES";

	/** Phrase the key is derived from. */
	private static final String DEFAULT_ENCRYPTION_KEY = "renrator-nms-string-encrypter-key-phrase";

	private final SecretKey key;
	private final String scheme;

	/** Encrypter for the scheme "DES" or "DESede", keyed with this program's key phrase. */
	public StringEncrypter(String encryptionScheme) throws EncryptionException {
		String encryptionKey = DEFAULT_ENCRYPTION_KEY;
		try {
			// 24 key bytes from a digest of the phrase, so every phrase gives a full-length key
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(encryptionKey.getBytes(StandardCharsets.UTF_8));
			// SHA-256 gives 32 bytes, of which the first 24 are kept. DESKeySpec reads only the
			// first 8.
			byte[] keyBytes = Arrays.copyOf(digest, 24);
			if (DESEDE_ENCRYPTION_SCHEME.equals(encryptionScheme)) {
				key = SecretKeyFactory.getInstance(encryptionScheme).generateSecret(new DESedeKeySpec(keyBytes));
			} else if (DES_ENCRYPTION_SCHEME.equals(encryptionScheme)) {
				key = SecretKeyFactory.getInstance(encryptionScheme).generateSecret(new DESKeySpec(keyBytes));
			} else {
				throw new IllegalArgumentException("Encryption scheme not supported: " + encryptionScheme);
			}
			scheme = encryptionScheme;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
	}

	public String encrypt(String unencryptedString) throws EncryptionException {
		if (unencryptedString == null) {
			throw new EncryptionException(new IllegalArgumentException("unencrypted string was null"));
		}
		try {
			Cipher cipher = Cipher.getInstance(scheme + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] cipherText = cipher.doFinal(unencryptedString.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(cipherText);
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
	}

	public String decrypt(String encryptedString) throws EncryptionException {
		if (encryptedString == null) {
			throw new EncryptionException(new IllegalArgumentException("encrypted string was null"));
		}
		// Input that is empty or only whitespace is not deciphered. Any other input is trimmed
		// before Base64 decoding.
		if (encryptedString.trim().isEmpty()) {
			// nothing stored
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(scheme + "/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// Text that is not valid Base64, or that was made with a different key or scheme,
			// fails here and is reported as EncryptionException.
			byte[] clearText = cipher.doFinal(Base64.getDecoder().decode(encryptedString.trim()));
			return new String(clearText, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * Only wraps a cause; the message is taken from the cause.
	 */
	public static class EncryptionException extends Exception {
		private static final long serialVersionUID = 1L;

		public EncryptionException(Throwable t) {
			super(t);
		}
	}
}
