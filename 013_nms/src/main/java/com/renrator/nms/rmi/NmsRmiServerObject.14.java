package com.renrator.nms.rmi;

import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.mnmtransport.SelfSignCertificate;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Remote server object. The members here cover the self-signed certificate operations and the
 * trusted certificate and serial number management exposed to clients over RMI.
 */
public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote
{
   @Override
   public NmsResult createSelfSignCertificate(long clientId, int meshId, boolean addTransaction, 
                                              ArrayList<NmsNode> nodeList, String issuerName, String ou,
                                              String organization, String validity, String local, String state, String country)
       throws RemoteException
   {
       int transactionId = 0;
       String msgPrefix = "[RmiSrv]";
       NmsResult nmsResult = null;
       SelfSignCertificate selfSignCertificate = null;
       NmsSession nmsSession = null;
   
       NmsLogManager.getLogger().info(msgPrefix + "createSelfSignCertificate for client=" + clientId + ", meshId=" + meshId );
       HashMap<String,String> statusHashMap = new HashMap<String,String>(2);
       
       try
       {
           SetLogManager.info("createSelfSignCertificate called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
           nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
           nmsSession.beginTransaction();
           transactionId = getNextTransactionId(meshId);
           selfSignCertificate = new SelfSignCertificate(issuerName, ou, organization, validity, local, state, country);
          
           if(selfSignCertificate.containsKey() != true)
           {
           	 selfSignCertificate.createSelfSignCertificate();
           }
           else
           {
         	   if ( nodeList.size() <= 0)
         	   {
         		   NmsResult result = new NmsResult();
         		   result.setReturnMessage("User certificate <" + issuerName +"> " + "already created.  Cannot create duplicate certificate.");
         		   return result;
         	   }
         	   else
         	   {
         		   selfSignCertificate.exportCertAndKey();
         	   }
           }
                      
           //remove duplicate nodes from node array list
           ArrayList uniqueList = new ArrayList(2);
           for (int i = 0; i < nodeList.size(); i++) 
           {
               if (!uniqueList.contains(nodeList.get(i))) 
               {
               	uniqueList.add(nodeList.get(i));
               }
           }
           NmsLogManager.getLogger().info(msgPrefix+ " thread<"+getThreadInfo()+">"+"  Send user CA certificate to <" + uniqueList.size() +"> nodes. Original Size="+nodeList.size());
   
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               String destAddr = RenratorIpAddress.getIpAddressString(((NmsNode)uniqueList.get(ii)).getNodeIp());
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               
               NmsLogManager.getLogger().info(msgPrefix + "Send new user CA certificate to <" + destAddr + ">");
               
               if (nmsNode.isNodeUp() == false)
               {
                   // Node is down; skip it.
               }
               else
               {
                   if (((NmsNode)uniqueList.get(ii)).getNodeSysConfig().isSimulateHw() == false)
                   {
                       try
                       {
                           if ( addTransaction == true )
                           {
                               nmsSession.addPendingTransaction(transactionId);
                           }
      
                           FtSecureConnection con = FtConnectionMgr.getInstance().getSecureLoginConnection( meshId);
                                           
                           Debug.D0_CERT("Create Self Sign before send user Ca certificate to node");
                   
                           for ( int dbg = 0; dbg < selfSignCertificate.getCertByteArray().length; dbg++)
                           {
                               Debug.D0_CERT("Cert Byte Array [" + dbg + "] = " + selfSignCertificate.getCertByteArray()[dbg]);
                           }
                           for ( int dbg = 0; dbg < selfSignCertificate.getKeyByteArray().length; dbg++)
                           {
                               Debug.D0_CERT("Key Byte Array [" + dbg + "] = " + selfSignCertificate.getKeyByteArray()[dbg]);
                           }

                           FtMsgHeader header = selfSignCertificate.sendUserCACertificate( meshId, destAddr, con,selfSignCertificate.getCertByteArray(),selfSignCertificate.getKeyByteArray());
                           nmsResult = new NmsResult();
                           if (header != null)
                           {
                               if (header.getCmdType() == 10)
                               {
                                   statusHashMap.put(nmsNode.toString(),"NACK");
                               }
                               else
                               {
                                   if (header.getCmdType() == 9)
                                   {
                                       statusHashMap.put(nmsNode.toString(),"ACK");
                                   }   
                                   else 
                                   {
                                       statusHashMap.put(nmsNode.toString(),"NACK"); 
                                   }   
                                   
                               }
                           }
                           else
                           {
                        	   statusHashMap.put(nmsNode.toString(),"NACK");
                           }
                       }
                       catch (Exception e)
                       {
                           Debug.error(e);
                           throw new RemoteException(e.getMessage());
                       }
                   }
                   else
                   {
                       // Simulated hardware: nothing is sent, report failure.
                       nmsResult = new NmsResult();
                       nmsResult.setReturnMessage("Node is down, so requested message could not be sent.");
                       nmsResult.setReturnStatus(false);
                   }
               }
           }
   
           /*
            * Check for reboot nodes
            */
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               if (statusHashMap.containsKey(nmsNode.toString()) && (statusHashMap.get(nmsNode.toString()).toString().equalsIgnoreCase("ACK")))
               {
                   nmsNode.getNodeSysConfig().sendNodeReboot(15);
               }
           }
           nmsResult.setReturnStatus(true);
           String statusString = "";
           if (statusHashMap.size() > 0)
           {
               for (String statusKey: statusHashMap.keySet())
               {
     
                   if (((String)(statusHashMap.get(statusKey))).equals("NACK"))
                   {     
                       nmsResult.setReturnStatus(false);
                       statusString = statusString + statusKey + "\n";
                   }   
               }
           } 
           if (nmsResult.getReturnStatus() == false)
           {
               nmsResult.setReturnMessage("Failed to receive response from following nodes:\n" + statusString);
           }
       }
       catch (Exception e)
       {
           Debug.error(e);
           throw new RemoteException(e.getMessage());
       }
       finally
       {
           nmsSession.closeTransaction();
       }
       return (nmsResult);     
   }
   
   @Override
   public NmsResult removeSelfSignCertificate(long clientId, int meshId, boolean addTransaction,ArrayList<NmsNode> nodeList, String issuerName)
       throws RemoteException
   {
       int transactionId = 0;
       String msgPrefix = "[RmiSrv]";
       NmsResult nmsResult = null;
       SelfSignCertificate selfSignCertificate = null;
       NmsSession nmsSession = null;
   
       NmsLogManager.getLogger().info(msgPrefix + "removeSelfSignCertificate for client=" + clientId + ", meshId=" + meshId );
       HashMap<String,String> statusHashMap = new HashMap<String,String>(2);
       
       try
       {
           SetLogManager.info("removeSelfSignCertificate called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
           nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
           nmsSession.beginTransaction();
           transactionId = getNextTransactionId(meshId);
   
           HashMap<String,X509Certificate> selfSignHashMap = null;
           X509Certificate x509Certificate = null;
           selfSignHashMap = FtCertificateManager.getInstance().getAllSelfSignedCertificate();
           if (selfSignHashMap != null && selfSignHashMap.containsKey(issuerName))
           {
               x509Certificate = ((X509Certificate)selfSignHashMap.get(issuerName));
               String issuerOU = FtCertificateManager.getInstance().getOrganizationUnit(x509Certificate);
               String issuerOrg =  FtCertificateManager.getInstance().getOrganization(x509Certificate);
               String issuerLocal =  FtCertificateManager.getInstance().getLocal(x509Certificate);
               String issuerState =  FtCertificateManager.getInstance().getState(x509Certificate);
               String issuerCountry =  FtCertificateManager.getInstance().getCountry(x509Certificate);
               String issuerValidity =  FtCertificateManager.getInstance().getValidityDateStr(x509Certificate);
           
               if (x509Certificate != null)
               {
                   selfSignCertificate = new SelfSignCertificate(issuerName, issuerOU, issuerOrg, issuerValidity, issuerLocal, issuerState, issuerCountry);
                   selfSignCertificate.deleteSelfSignCertificate();
               }
           }
           
           if (selfSignCertificate == null)
           {
               NmsResult result = new NmsResult();
               result.setReturnMessage("Could not find the Self Sign Certificate for the Issuer Name : " + issuerName);
               return result;
           }
           //remove duplicate nodes from node array list
           ArrayList uniqueList = new ArrayList(2);
           ArrayList uniqueListSerNum = new ArrayList(2);
           for (int i = 0; i < nodeList.size(); i++) 
           {
               if (!uniqueList.contains(nodeList.get(i))) 
               {
               	uniqueList.add(nodeList.get(i));
               	uniqueListSerNum.add(nodeList.get(i).getNodeSysConfig().getNmc().getSerNo());
               }
           }
           NmsLogManager.getLogger().info(msgPrefix+ " thread<"+getThreadInfo()+">"+"  Send user CA certificate to <" + uniqueList.size() +"> nodes. Original Size="+nodeList.size());
   
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               String destAddr = RenratorIpAddress.getIpAddressString(((NmsNode)uniqueList.get(ii)).getNodeIp());
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               
               NmsLogManager.getLogger().info(msgPrefix + "Send remove user CA certificate to <" + destAddr + ">");
               
               if (nmsNode.isNodeUp() == false)
               {
                   // Node is down; skip it.
               }
               else
               {
                   if (((NmsNode)uniqueList.get(ii)).getNodeSysConfig().isSimulateHw() == false)
                   {
                       try
                       {
                           if ( addTransaction == true )
                           {
                               nmsSession.addPendingTransaction(transactionId);
                           }
      
                           FtSecureConnection con = FtConnectionMgr.getInstance().getSecureLoginConnection( meshId);
                           FtMsgHeader header = selfSignCertificate.removeUserCACertificate( meshId,destAddr, con,selfSignCertificate.getCertByteArray(),selfSignCertificate.getKeyByteArray());
                           nmsResult = new NmsResult();
                           if (header != null)
                           {
                               if (header.getCmdType() == 10)
                               {
                                   statusHashMap.put(nmsNode.toString(),"NACK");
                               }
                               else
                               {
                                   if (header.getCmdType() == 9)
                                   {
                                       statusHashMap.put(nmsNode.toString(),"ACK");
                                   }   
                                   else 
                                   {
                                       statusHashMap.put(nmsNode.toString(),"NACK"); 
                                   }   
                                   
                               }
                           }
                           else
                           {
                        	   statusHashMap.put(nmsNode.toString(),"NACK");
                           }
                       }
                       catch (Exception e)
                       {
                           Debug.error(e);
                           throw new RemoteException(e.getMessage());
                       }
                   }
                   else
                   {
                       // Simulated hardware: nothing is sent, report failure.
                       nmsResult = new NmsResult();
                       nmsResult.setReturnMessage("Node is down, so requested message could not be sent.");
                       nmsResult.setReturnStatus(false);
                   }
               }
           }
           
           /*
            * Check for reboot nodes
            */
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               if (statusHashMap.containsKey(nmsNode.toString()) && (statusHashMap.get(nmsNode.toString()).toString().equalsIgnoreCase("ACK")))
               {
                   nmsNode.getNodeSysConfig().sendNodeReboot(15);
               }
           }
           if (uniqueList.isEmpty() == true)
           {
           	nmsResult = new NmsResult();
           }
           nmsResult.setReturnStatus(true);
           String statusString = "";
           if (statusHashMap.size() > 0)
           {
               for (String statusKey: statusHashMap.keySet())
               {
     
                   if (((String)(statusHashMap.get(statusKey))).equals("NACK"))
                   {     
                       nmsResult.setReturnStatus(false);
                       statusString = statusString + statusKey + "\n";
                   }   
               }
           } 
           if (nmsResult.getReturnStatus() == false)
           {
               nmsResult.setReturnMessage("Failed to receive response from following nodes:\n" + statusString);
           }
       }
       catch (Exception e)
       {
           Debug.error(e);
           throw new RemoteException(e.getMessage());
       }
       finally
       {
       	nmsSession.closeTransaction();
       }
       return (nmsResult);     
   }
   
   /**
    * Store Trusted Node certificate to server.
    * @param clientId long - Client Id
    * @param X509Certificate certificate - certificate to be stored
    */
   @Override
    public NmsResult storeTrustedNodeCertificate (long clientId, X509Certificate certificate)
   throws RemoteException
   {
        NmsResult result = null;
        try
        {
            result = FtCertificateManager.getInstance().storeNodeTrustedCertificate (certificate);
            return result;
        }
        catch (Exception e)
        {
           RemoteException re = new RemoteException();
           if (result != null)
           {
               result.setReturnStatus(false);
               result.setReturnMessage("*******Storing of Trsuted Node certificate Failed**********");
           }
           re.detail = e;
           throw re;
       }
    }
    
   /**
    * Add serial number used for certificates to the PS.
    * @param clientId long - Client Id
    * @param String serialnumber - new serial number
    */
  @Override
   public NmsResult addTrustedSerialNumberToPs (long clientId, String serialnumber)
  throws RemoteException
  {
       SetLogManager.info("Trusted Serial Number added toPs " + serialnumber);
       NmsResult result = null;
       try
       {
          NmsSession nmsSession;
          nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
          if ( nmsSession != null)
          {
              synchronized ( nmsSession )
              {
                 // Nothing is sent to the PS here; the serial number is only logged.
              }
          }
       }
       catch (Exception e)
       {
          RemoteException re = new RemoteException();
          re.detail = e;
          throw re;
      }
      return (result);      
   }
    
  @Override
    public void setSecurityLevel(long clientId, int securityLevel)
    throws RemoteException
    {
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    FtCertificateManager.getInstance().setSecurityLevel(securityLevel);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
  @Override
    public void setSecurityOption(long clientId, int securityOption)
    throws RemoteException
    {
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    FtCertificateManager.getInstance().setSecurityOption(securityOption);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
  @Override
    public int getSecurityLevel(long clientId)
    throws RemoteException
    {
        int securityLevel = 0;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    securityLevel = FtCertificateManager.getInstance().getSecurityLevel();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return(securityLevel);
    }
    
  @Override
    public PublicKey getRenratorBuildPublicKey(long clientId)
    throws RemoteException
    {
        PublicKey publicKey= null;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    publicKey =FtCertificateManager.getInstance().getRenratorBuildPublicKey();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return(publicKey);
    }
    
    
  @Override
    public int getSecurityOption(long clientId)
    throws RemoteException
    {
        int securityOption = 0;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    securityOption = FtCertificateManager.getInstance().getSecurityOption();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return(securityOption);
    }
    
    /**
     * Remove given trusted certificate from PS.
     * @param clientId long -  Client Id
     * @param X509Certificate certificate - certificate to be removed
     */
  @Override
    public void removeTrustedCertificate(long clientId, X509Certificate certificate)
    throws RemoteException
    {
        SetLogManager.info("one trusted certificate remove called from client " + clientId);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().removeTrustedCertificate(certificate);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
    /**
     * Remove all trusted certificates from trusted node db.
     * @param clientId long -  Client Id
     */
  @Override
    public void removeAllTrustedCertificates(long clientId)
    throws RemoteException
    {
        SetLogManager.info("all trusted certificates remove called from client " + clientId);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().removeAllTrustedNodeCertificates();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
    /**
     * Remove Trusted serial number from PS.
     * @param clientId long -  Client Id
     * @param String trusted serial number
     */
  @Override
    public void removeTrustedSerialNumber(long clientId, String serialnumber)
    throws RemoteException
    {
        SetLogManager.info("trusted serial num " + serialnumber + " remove called from client " + clientId);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().removeTrustedSerialNumber(serialnumber);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
    /**
     * Add trusted serial number for certificates.
     * @param clientId long -  Client Id
     * @param String trusted serial number
     */
  @Override
    public void addTrustedSerialNumber (long clientId, String serialnumber)
    throws RemoteException
    {
        SetLogManager.info("Trusted Serial Number added " + serialnumber);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().addTrustedSerialNumber(serialnumber);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
  @Override
    public Collection<X509Certificate> getTrustedNodeCertificates(long clientId)
    throws RemoteException
    {
        Collection<java.security.cert.X509Certificate> certList = null;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    certList = FtCertificateManager.getInstance().getAllTrustedNodeCertificates();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return certList;
    }
    
    /**
     * Method for returning trusted certificate list map
     * @param clientId long -  Client Id
    */
  @Override
    public HashMap<X509Certificate,Date> getTrustedNodeCertificatesMap(long clientId)
    throws RemoteException
    {
        HashMap<X509Certificate,Date> certListMap=null;
        
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    certListMap = FtCertificateManager.getInstance().getCertCreationDateMap();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return certListMap;
    }
    
  @Override
    public Object[] getAllTrustedSerialNumber(long clientId)
    throws RemoteException
    {
    	Object[] serialNumber = null;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                	serialNumber = FtCertificateManager.getInstance().getAllTrustedSerialNumber();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return (serialNumber);
    }   
}
