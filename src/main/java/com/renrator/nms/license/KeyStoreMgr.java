/*
 * Loads a DESede secret key once from a JCEKS key store on the classpath and uses it to encrypt
 * and decrypt license data in four forms: Properties text written through a cipher stream,
 * Java-serialized objects written to a file, in-memory SealedObject wrappers, and whole files
 * copied in 8 KB chunks. getInstance creates the single manager lazily. Its constructor fills the
 * static key that every encrypt and decrypt method reads, so getInstance must run before any of
 * them does useful work. Each operation builds a fresh Cipher and stores it in the eCipher or
 * dCipher field before using it.
 */
package com.renrator.nms.license;

import com.renrator.nms.util.NmsLogManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Key Store manager to load the license key and store sensitive information in encrypted form.
 */
public class KeyStoreMgr {
	/** The key store */
	private static KeyStore ks = null;
	/**
	 * Instance returned by getInstance; it is null until the first call.
	 */
	private static KeyStoreMgr keyStoreMgr = null;
	/**
	 * Secret key that the constructor reads from the key store; it stays null if loading fails.
	 */
	private static SecretKey DESedeKey;
	private static final byte[] iv = new byte[]{
        (byte)0x8E, 0x12, 0x39, (byte)0x9C,
        0x07, 0x72, 0x6F, 0x5A
	};
	private static final AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
	/**
	 * Cipher built by the most recent call to an encrypt method or to decrypt(Object); each call
	 * replaces it.
	 */
	private Cipher eCipher;
	/**
	 * Cipher built by the most recent call to decrypt(String) or decryptData.
	 */
	private Cipher dCipher;

	/**
	 * Get the single instance KeyStoreMgr (singleton class).
	 * @return The KeyStoreMgr instance
	 */
	public static KeyStoreMgr getInstance() {
		// The first call creates the instance, and that is also when the key is read from the key
		// store.
		if(keyStoreMgr == null) {
			keyStoreMgr = new KeyStoreMgr();
		}
		return keyStoreMgr;
	}
	
	/**
	 * The leading slash makes getResourceAsStream resolve this path from the classpath root rather
	 * than from this class's package.
	 */
	private static String KEYSTORE_FILE="/files/license_keystore";
	private static final String ALGORITHM="sunx509";
	private static final String KEYSTORE_PASSWORD="KEYSTORE_PASSWORD_PLACEHOLDER";
	private static String KEY_PASSWORD="KEY_PASSWORD_PLACEHOLDER";
	/**
	 * Alias of the secret key entry; KEY_PASSWORD unlocks that entry, while KEYSTORE_PASSWORD is
	 * checked when the whole store is loaded.
	 */
	private static String KEYSTORE_ALIAS="ft-keys";


	/**
	 * Private constructor of KeyStoreMgr class (Singleton class)
	 */
	private KeyStoreMgr() {		
	    try {
	    	// The JCEKS type from the SunJCE provider is requested because that store type can
	    	// hold secret key entries.
	    	KeyStore sunJceKeyStore = KeyStore.getInstance("JCEKS", "SunJCE");	    	
	    	// If the resource is missing, the stream is null, and KeyStore.load then creates an
	    	// empty store, so getKey returns null instead of throwing.
	    	sunJceKeyStore.load(
	    			KeyStoreMgr.class.getResourceAsStream(KEYSTORE_FILE),KEYSTORE_PASSWORD.toCharArray());
	    	DESedeKey = (SecretKey)sunJceKeyStore.getKey(KEYSTORE_ALIAS, KEY_PASSWORD.toCharArray());
		} catch (Exception e) {
			// Failures are only reported, so the instance is still created and DESedeKey keeps its
			// previous value, which is null on the first call.
			System.out.println("Error occurred while loading keys from keystore -"+e);
			NmsLogManager.getLogger().severe("Error occurred while loading keys from keystore -"+e.getMessage());
		}
	}

	/**
	 * Writes the license's signed data to the file name the license itself reports.
	 */
	public void encrypt(License license) {
		encrypt(license, license.getLicenseFileName());
	}

	/**
	 * Stores license.getSignedData() as Properties text with the header "Temporary License" and
	 * overwrites fileName; errors are logged and not rethrown, so the caller gets no signal that
	 * the write failed.
	 */
	public void encrypt(License license, String fileName) {
		Properties prop= license.getSignedData();
		try {
			eCipher = Cipher.getInstance("DESede");
			eCipher.init(Cipher.ENCRYPT_MODE, DESedeKey);
			// Closing this stream makes the cipher finish and write its last padded block; a file
			// left unclosed would be cut short.
			OutputStream eos = new CipherOutputStream( 
					new FileOutputStream(fileName), eCipher);
			
			//  Store the properties
			prop.store(eos, "Temporary License");
			//  Close the output stream
			eos.close();
		} catch (Exception e) {
			System.out.println("Error occurred while processing file : "+fileName+" for encryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing file : "+fileName+" for encryption -"+e);
		}
	}

	/**
	 * Does the same as the License variant for any Properties; the null comment means store writes
	 * only its timestamp line as a header.
	 */
	public void encrypt(Properties prop, String fileName) {
		try {
			eCipher = Cipher.getInstance("DESede");
			eCipher.init(Cipher.ENCRYPT_MODE, DESedeKey);
			OutputStream eos = new CipherOutputStream( 
					new FileOutputStream(fileName), eCipher);
			
			//  Store the properties
			prop.store(eos, null);
			//  Close the output stream
			eos.close();
		} catch (Exception e) {
			System.out.println("Error occurred while processing file : "+fileName+" for encryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing file : "+fileName+" for encryption -"+e);
		}
	}

	/**
	 * Reads back a file written by either Properties encrypt method. A file that cannot be opened
	 * raises LicenseNotFoundException. A later failure is only logged: the method returns null if
	 * the cipher cannot be set up, or the Properties loaded so far if reading stops partway.
	 */
	public Properties decrypt(String fileName) throws LicenseNotFoundException {
		Properties prop = null;
		InputStream dis=null;
		
		try {
			dis = new FileInputStream(fileName);
		} catch (Exception e) {
			NmsLogManager.getLogger().warning("Error! License file "+fileName+" not found!");
			throw new LicenseNotFoundException("Error! License file "+fileName+" not found!");
		}

		try {
			dCipher = Cipher.getInstance("DESede");
			dCipher.init(Cipher.DECRYPT_MODE, DESedeKey);
			// The file stream is wrapped, so closing dis also closes the underlying file.
			dis = new CipherInputStream(dis, dCipher);
			prop = new Properties();
			prop.load(dis);
			//  Close the input stream
			dis.close();
		} catch (Exception e) {
			System.out.println("Error occurred while processing file : "+fileName+" for decryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing file : "+fileName+" for decryption -"+e);
		}
		return prop;
	}

	/**
	 * Writes obj with Java serialization through the cipher stream into fileName; if obj is not
	 * Serializable, writeObject throws and the failure is only logged.
	 */
	public void encryptData(Object obj, String fileName) {
		OutputStream eos = null;
		try {
			eCipher = Cipher.getInstance("DESede");
			eCipher.init(Cipher.ENCRYPT_MODE, DESedeKey);
			eos = new CipherOutputStream( 
					new FileOutputStream(fileName), eCipher);
			
			//  Store the object
			ObjectOutputStream oos= new ObjectOutputStream(eos);
			oos.writeObject(obj);
			//  Close the output stream
			eos.close();
		} catch (Exception e) {
			System.out.println("Error occurred while processing file : "+fileName+" for encryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing file : "+fileName+" for encryption -"+e);
		}finally{
			try{
				if(eos !=null) {
					// The stream is closed again in finally, so the file is released even when
					// serialization fails after the file was opened.
					eos.close();
				}
			}catch (Exception e) {
				System.out.println("Error occurred while processing file : "+fileName+" for encryption -"+e);
			}
		}
	}

	/**
	 * Reverses encryptData by reading one serialized object from the decrypted file. A missing
	 * file raises LicenseNotFoundException; any key, padding or class-loading failure is logged
	 * and null is returned.
	 */
	public Object decryptData(String fileName) throws LicenseNotFoundException {
		Object obj = null;
		InputStream dis=null;
		try {
			dis = new FileInputStream(fileName);
		} catch (Exception e) {
			NmsLogManager.getLogger().warning("Error! License file "+fileName+" not found!");
			throw new LicenseNotFoundException("Error! License file "+fileName+" not found!");
		}
		
		try {
			dCipher = Cipher.getInstance("DESede");
			dCipher.init(Cipher.DECRYPT_MODE, DESedeKey);
			dis = new CipherInputStream(dis, dCipher);
			obj = new ObjectInputStream(dis).readObject();
		} catch (Exception e) {
			System.out.println("Error occurred while processing file : "+fileName+" for decryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing file : "+fileName+" for decryption -"+e);
		}finally{
			try{
				if(dis !=null) {
					dis.close();
				}
			}catch (Exception e) {
				System.out.println("Error occurred while processing file : "+fileName+" for decryption -"+e);
			}
		}
		return obj;
	}

	/**
	 * Unseals a SealedObject made by encrypt(Object), using a decrypt-mode cipher held in eCipher;
	 * if obj is not a SealedObject, the cast fails and null is returned.
	 */
	public Object decrypt(Object obj) {
		Object decryptedData = null;
		try {
			eCipher = Cipher.getInstance("DESede");
			eCipher.init(Cipher.DECRYPT_MODE, DESedeKey);
			//  Unseal the object
			decryptedData = (Serializable)((SealedObject)obj).getObject(eCipher);
		} catch (Exception e) {
			System.out.println("Error occurred while processing datafor encryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing data for encryption -"+e);
		}
		return decryptedData;
	}

	/**
	 * Wraps obj in a SealedObject, which serializes and encrypts it in memory; returns null if obj
	 * is not Serializable or the cipher cannot be set up.
	 */
	public Object encrypt(Object obj) {
		Object encryptedData = null;
		try {
			eCipher = Cipher.getInstance("DESede");
			eCipher.init(Cipher.ENCRYPT_MODE, DESedeKey);
			//  Seal the object
			encryptedData = new SealedObject((Serializable)obj, eCipher);
		} catch (Exception e) {
			System.out.println("Error occurred while processing datafor encryption -"+e);
			NmsLogManager.getLogger().severe("Error occurred while processing data for encryption -"+e);
		}
		return encryptedData;
	}

	/**
	 * Encrypts (Cipher.ENCRYPT_MODE) or decrypts (Cipher.DECRYPT_MODE) a whole file with the
	 * key store's key, writing the result to outputFile.
	 */
	public void doCrypto(int cipherMode, java.io.File inputFile, java.io.File outputFile) throws Exception {
		// Unlike the other methods, this one lets any failure propagate to the caller.
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(cipherMode, DESedeKey);
		InputStream in = new FileInputStream(inputFile);
		OutputStream out = new CipherOutputStream(new FileOutputStream(outputFile), cipher);
		try {
			byte[] buf = new byte[8192];
			int n;
			// For a file stream and a non-empty buffer, read returns -1 only at end of file and
			// never 0, so the loop copies the whole input.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			// Closing the cipher stream finishes the cipher: in encrypt mode it writes the last
			// padded block, and in decrypt mode it strips and checks the padding.
			out.close();
		}
	}
}
