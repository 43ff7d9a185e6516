package com.renrator.nms.license;

import com.renrator.nms.util.NmsLogManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class is responsible for encrypting/decrypting the License file 
 */
public class KeyStoreMgr {
    // The key store.
    private static KeyStore ks = null;
    // A Singleton instance.
    private static KeyStoreMgr keyStoreMgr = null; 
    // The key
    private static SecretKey DESedeKey; 
 // Create an 8-byte initialization vector
    private static final byte[] iv = new byte[] {
        (byte)0x8E, 0x12, 0x39, (byte)0x9C,
        0x07, 0x72, 0x6F, 0x5A
    };
    private static final AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
    
    //Cipher used for encrypting the data
    private Cipher eCipher;
    
    // Cipher used for decrypting the data
    private Cipher dCipher;
    
    private static String KEYSTORE_FILE = "/files/license_keystore";
    
    private static final String ALGORITHM = "sunx509";
    
    private static final String KEYSTORE_PASSWORD = "CHANGE_ME_KEYSTORE_PASSWORD";
    private static String KEY_PASSWORD = "CHANGE_ME_KEY_PASSWORD";
    private static String KEYSTORE_ALIAS = "ft-keys"; 

    /**
     * @return an instance of KeyStoreMgr
     */
    public static KeyStoreMgr getInstance(){
        if(keyStoreMgr == null){
            keyStoreMgr = new KeyStoreMgr();            
        }        
        return keyStoreMgr;        
    }
    
    /**
     * Default Constructor
     */
    private KeyStoreMgr(){
        try{
            //Get an instance of keystore
            KeyStore keyStore = KeyStore.getInstance("JCEKS","SunJCE");
            //open the stream from the key store file
            InputStream inputStream = KeyStoreMgr.class.getResourceAsStream(KEYSTORE_FILE);
            
            //load the keystore
            keyStore.load(inputStream,KEYSTORE_PASSWORD.toCharArray());
            
            //load the key
            DESedeKey=(SecretKey)keyStore.getKey(KEYSTORE_ALIAS,KEY_PASSWORD.toCharArray());
             
        }catch(Exception ex){
            System.out.println("Error occurred while loading keys from " +
                    "keystore -"+ex);  
            NmsLogManager.getLogger().severe("Error occurred while loading keys from " +
                    "keystore -"+ex.getMessage());
        }                
    }    
    
    /**
     * Encrypt the data contained in the license
     * and saves it into a file with the name that license contains
     * The method simply calls the encrypt(License,string) for consistency
     * @param license : Contains the data that needs to be enc
     */    
    public void encrypt(License license){         
        encrypt(license,license.getLicenseFileName());            
    }
    
    /**
     * Encrypt the data contained in the license and saves it into a file
     * @param license : Contains the data that needs to be enc
     * @param fileName : The file name
     */   
    public void encrypt(License license,String fileName){ 
        
        //Get the Properties that contains data that needs to be encrypted
        Properties properties = license.getSignedData();        
        
        try{
            //Initialize the encrypt mode            
            eCipher = Cipher.getInstance("DESede");
            eCipher.init(Cipher.ENCRYPT_MODE, DESedeKey);        
            
            //Stream to write into the file
            OutputStream out = new CipherOutputStream
            				(new FileOutputStream(fileName),eCipher);
            
            //Write into the file properties
            properties.store(out,"Temporary License");            
                       
            //Close the stream
            out.close();            
        }catch(Exception ex){
            System.out.println("Error occurred while processing file : "+fileName+" for encryption -"+ex);  
            NmsLogManager.getLogger().severe("Error occurred while processing file : "+fileName+" for encryption -"+ex);
        }        
    }
    
    public Properties decrypt(String file) throws LicenseNotFoundException{
        
        Properties properties = null;
        FileInputStream fis = null;
        try{
        	//open an input stream with the file to be read
            fis = new FileInputStream(file);
        
        }catch (Exception ex){
        	NmsLogManager.getLogger().warning("Error! License file " + file + " not found!");
        	throw new LicenseNotFoundException("Error! License file " + file +
                    " not found!");
        }
        
        try
        {        	        	
        	//Initialize the decrypt mode
            dCipher = Cipher.getInstance("DESede");
            dCipher.init(Cipher.DECRYPT_MODE, DESedeKey);
            
            //open input stream to read the encrypted data
            InputStream in = new CipherInputStream(fis, dCipher);                        
            
            //Initialize the Properties file
            properties = new Properties();
            
            //load the properties with the data form the excrypted data
            properties.load(in);
            
            //close the stream
            in.close();
        }catch(Exception ex){
             System.out.println("Error occurred while processing file : "+file+" for decryption -"+ex);  
             NmsLogManager.getLogger().severe("Error occurred while processing file : "+file+" for decryption -"+ex);
        }  
        return properties;
    }    
}
