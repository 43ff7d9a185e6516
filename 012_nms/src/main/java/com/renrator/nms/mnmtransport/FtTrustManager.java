/*
 * Decides whether a TLS server's certificate chain is accepted, using the application's keystore
 * as the source of accepted issuers. checkServerTrusted reads the security setting from the
 * FtCertificateManager singleton. It then accepts a leaf certificate whose common name is
 * "Renrator NMS" and which also appears among the issuers from getAcceptedIssuers. Otherwise it
 * defers to the manager's chain check and throws CertificateException when that check rejects the
 * chain. getAcceptedIssuers reloads the keystore on every call, so each server check reads it
 * afresh.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FtTrustManager implements X509TrustManager{

    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String string) {
            Debug.D4_COMM("FtTrustManager: checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
        String MY_METH = "FtTrustManager::checkServerTrusted: ";
        Debug.D2_CERT(MY_METH + "authType=" + string);
        FtCertificateManager certMgr = FtCertificateManager.getInstance();
        
        if (certMgr.isSecuritySettingLow()) 
        {
            Debug.D2_CERT(MY_METH + "Automatically trusts head node.");
            return;
        }

        // Index 0 is the peer's own leaf certificate, while the full chain goes to the fallback
        // check below.
        String cname = certMgr.getCommonName(xcs[0]);
        X509Certificate[] embedded = getAcceptedIssuers();
        // A matching common name alone is not enough, since the exact certificate must also be in
        // the keystore. A null issuer list from a failed load sends the chain to the fallback.
        if (cname != null && cname.equals("Renrator NMS") && embedded != null && Arrays.asList(embedded).contains(xcs[0])) {
            Debug.D2_CERT(MY_METH + "Detected <Renrator NMS> certificate => Trust.");
        } else {
            boolean valid = certMgr.isCertificateChainTrusted(xcs);
            if (!valid) {
                throw new CertificateException("Renrator Certificate Verification Failed.");
            }
        }
    }

    /**
     * Builds a trust manager factory of the platform default algorithm from the JKS keystore and
     * returns the first X509 manager's issuers. It returns null when loading throws or no X509
     * manager is present.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
            
            String MY_METH = "FtTrustManager: getAcceptedIssuers";
            Debug.D4_COMM(MY_METH);
            
            String algorithm = TrustManagerFactory.getDefaultAlgorithm(); 
            Debug.D4_COMM("Default Algorithm: "+algorithm);
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
                KeyStore keyStore = KeyStore.getInstance("JKS");
                try (InputStream keystoreStream = FtCertificateManager.openKeystore()) {
                    keyStore.load(keystoreStream, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
                }
                tmf.init(keyStore);
                TrustManager[] tm = tmf.getTrustManagers();
                for (TrustManager t : tm) {
                    if (t instanceof X509TrustManager) {
                        return ((X509TrustManager) t).getAcceptedIssuers();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }

            return null;
    }
    
    public boolean isClientTrusted(X509Certificate[] cert) {
            String MY_METH = "FtTrustManager: isClientTrusted";
            Debug.D4_COMM(MY_METH);
            return true;
    }

    
    public boolean isServerTrusted(X509Certificate[] cert) {
            String MY_METH = "FtTrustManager: isServerTrusted";
            Debug.D4_COMM(MY_METH);
            return true;
    }

}
