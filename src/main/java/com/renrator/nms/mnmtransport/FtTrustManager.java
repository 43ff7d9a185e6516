package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FtTrustManager implements X509TrustManager {
	public void checkClientTrusted(X509Certificate[] cert, String authType) {
		Debug.D4_COMM("FtTrustManager: checkClientTrusted");
	}
	/**
	 * Trusts the server if the security setting is low or its certificate
	 * carries the NMS common name and is the one held in the embedded
	 * keystore; otherwise the certificate chain must be trusted.
	 */
	public void checkServerTrusted(X509Certificate[] certificateChain, String authType)
	throws CertificateException
	{
		String logHeader = "FtTrustManager::checkServerTrusted: ";
		String subscriberName = null;
		Debug.D2_CERT(logHeader + "authType=" + authType);
		FtCertificateManager secureMgr = FtCertificateManager.getInstance();
		if(secureMgr.isSecuritySettingLow() == true) {
			//Accept any server certificate.
			Debug.D2_CERT(logHeader  + "Automatically trusts head node.");
			return;
		}
		subscriberName = secureMgr.getCommonName(certificateChain[0]);
		if(subscriberName != null && 
		   subscriberName.equals("Renrator NMS") == true &&
		   isEmbeddedCertificate(certificateChain[0])) {
			Debug.D2_CERT(logHeader  + "Detected <Renrator NMS> certificate => Trust.");
			return;
		}
		/**
		 * Be default, we only strictly verify the validity of certificate
		 * chain.
		 */
		if (!secureMgr.isCertificateChainTrusted(certificateChain)) {
			throw new CertificateException("Renrator Certificate Verification Failed.");
		}
	}
	private boolean isEmbeddedCertificate(X509Certificate cert) {
		X509Certificate[] issuers = getAcceptedIssuers();
		if(cert == null || issuers == null) {
			return false;
		}
		for(int i = 0; i < issuers.length; i++) {
			if(cert.equals(issuers[i])) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the issuers accepted by the embedded keystore, or null on failure.
	 * @return accepted issuer certificates
	 */
	public X509Certificate[] getAcceptedIssuers() {
		Debug.D4_COMM("FtTrustManager: getAcceptedIssuers");
        /*
         * Get a KeyManagerFactory and a TrustManagerFactory for "SunX509".
         * We don't use the default "ssl.KeyManagerFactory.algorithm",
         * because we need the "X509"-specific trust managers that can
         * be found only for the "SunX509" algorithm.
         */
        String alg = TrustManagerFactory.getDefaultAlgorithm();
        Debug.D4_COMM("Default Algorithm: " + alg);
        try {

        	Debug.D4_COMM("1. creating key manager.");

        	KeyManagerFactory kmf = KeyManagerFactory.getInstance("sunx509");
        	
        	Debug.D4_COMM("2. loading keystore file <" + FtCertificateManager.KEYSTORE_FILE  +">");

        	InputStream stream;
        	KeyStore ks;

        	/**
        	 * We don't have to verify server keystore since we will use
        	 * embedded server keystore.
        	 */
              ks = KeyStore.getInstance("JKS");
              
              //the following verifies both key and certificate.
              stream = FtCertificateManager.openKeystore();
              try {
                  ks.load(stream, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
              } finally {
                  stream.close();
              }
              kmf.init(ks, FtCertificateManager.KEY_PASSWORD.toCharArray());
        	
        	Debug.D4_COMM("3. Creating trust manager");
        	
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("sunx509");
            tmf.init(ks);
            TrustManager tms [] = tmf.getTrustManagers();
            if (tms == null || tms.length <= 0) {
                return(null);
            }
            return(((X509TrustManager)tms[0]).getAcceptedIssuers());
        }catch(Exception e) {
        	e.printStackTrace(System.out);
        }
        return(null);
	}
	public boolean isClientTrusted(X509Certificate[] cert) {
		Debug.D4_COMM("FtTrustManager: isClientTrusted");
		return(true);
	}
	public boolean isServerTrusted(X509Certificate[] cert) {
		Debug.D4_COMM("FtTrustManager: isServerTrusted");
		return(true);
	}
}
