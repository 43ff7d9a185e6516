/*
 * Holds the network manager connection settings for an access point (address, port, password,
 * protocol and keep-alive values) and records in a bit mask whether any of them changed. The plain
 * setters set bit 1 of that mask when a value really changes, while the overloads with
 * skipChgStatus true store values without marking them. createTlvs reads the mask to decide
 * whether to encode the settings into the shared TLV buffer held by ApTlvCreate, and parseTlvs
 * does the reverse, loading values from parsed TLVs without marking them changed. The same object
 * therefore carries both the device's reported state and pending edits.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class ApNtMgrConfig implements ApTlvConstants,ApExceptionStrings,Serializable,Cloneable
{
    private String      ntMgrIpAddress;
    private int         ntMgrPort                 = 0;
    private String      ntMgrPassword;
    private int         ntMgrProtocol;
    private int         ntMgrKeepAliveInterval;
    private int         ntMgrKeepAliveTimeout;
    /**
     * Change bit mask; every setter in this class uses only bit 1, and createTlvs tests both for
     * any bit and for bit 1.
     */
    private int         chgStatus              =0;

    public int getChgStatus()
    {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }

    public String getNtMgrPassword()
    {
        return ntMgrPassword;
    }

    public void setNtMgrPassword(String ntMgrPassword)
    {
        setNtMgrPassword(ntMgrPassword,false);
    }
    
    /**
     * A null current value is always replaced and marked, even when the new value is also null. A
     * non-null current value compared with a null argument counts as a change, so the field
     * becomes null.
     */
    public void setNtMgrPassword(String ntMgrPassword,boolean skipChgStatus)
    {
        if(this.ntMgrPassword == null)
        {
            this.ntMgrPassword = ntMgrPassword;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
        else 
        {
            if(this.ntMgrPassword.equals(ntMgrPassword) != true)
            {
                this.ntMgrPassword = ntMgrPassword;
                if(skipChgStatus == false)
                    chgStatus = chgStatus | 1;
            }
        }
    }

    public int getNtMgrPort()
    {
        return ntMgrPort;
    }

    public void setNtMgrPort(int ntMgrPort)
    {
        setNtMgrPort(ntMgrPort,false);
    }
    
    /**
     * Marks a change only when the new port differs, so setting 8080 twice sets bit 1 at most
     * once.
     */
    public void setNtMgrPort(int ntMgrPort,boolean skipChgStatus)
    {
        if(this.ntMgrPort != ntMgrPort)
        {
            this.ntMgrPort = ntMgrPort;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
    }

    public String getNtMgrIpAddress()
    {
        return ntMgrIpAddress;
    }

    public void setNtMgrIpAddress(String ntMgrIpAddress)
    {
        setNtMgrIpAddress(ntMgrIpAddress,false);
    }
    
    /**
     * Same null handling as the password setter: a null current address always counts as a change.
     */
    public void setNtMgrIpAddress(String ntMgrIpAddress,boolean skipChgStatus)
    {
        if( this.ntMgrIpAddress == null)
        {
            this.ntMgrIpAddress = ntMgrIpAddress;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
        else if(this.ntMgrIpAddress.equals(ntMgrIpAddress) != true)
        {
            this.ntMgrIpAddress = ntMgrIpAddress;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
    }

    public int getNtMgrKeepAliveInterval()
    {
        return ntMgrKeepAliveInterval;
    }

    public void setNtMgrKeepAliveInterval(int ntMgrKeepAliveInterval)
    {
        setNtMgrKeepAliveInterval(ntMgrKeepAliveInterval,false);
    }
    
    public void setNtMgrKeepAliveInterval(int ntMgrKeepAliveInterval,boolean skipChgStatus)
    {
        if(   this.ntMgrKeepAliveInterval != ntMgrKeepAliveInterval )
        {
            this.ntMgrKeepAliveInterval = ntMgrKeepAliveInterval;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
    }

    public int getNtMgrKeepAliveTimeout()
    {
        return ntMgrKeepAliveTimeout;
    }

    public void setNtMgrKeepAliveTimeout(int ntMgrKeepAliveTimeout)
    {
        setNtMgrKeepAliveTimeout(ntMgrKeepAliveTimeout,false);
    }
    
    public void setNtMgrKeepAliveTimeout(int ntMgrKeepAliveTimeout,boolean skipChgStatus)
    {
        if(this.ntMgrKeepAliveTimeout != ntMgrKeepAliveTimeout)
        {
            this.ntMgrKeepAliveTimeout = ntMgrKeepAliveTimeout;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
    }
    public int getNtMgrProtocol()
    {
        return ntMgrProtocol;
    }
    public void setNtMgrProtocol(int ntMgrProtocol)
    {
        setNtMgrProtocol(ntMgrProtocol,false);
    }
    public void setNtMgrProtocol(int ntMgrProtocol,boolean skipChgStatus)
    {
        if(this.ntMgrProtocol != ntMgrProtocol )
        {
            this.ntMgrProtocol = ntMgrProtocol;
            if(skipChgStatus == false)
                chgStatus = chgStatus | 1;
        }
    }

    /**
     * Object.clone makes a field-for-field copy, including chgStatus. The class is Cloneable, so
     * the catch only logs; on any exception the method returns null.
     */
    public ApNtMgrConfig getClone()
    {
        ApNtMgrConfig temp = null;
        try
        {
            temp = (ApNtMgrConfig)clone();
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        return temp;
    }
    
    public boolean copyFrom(ApNtMgrConfig source)
    {
        return copyFrom(source,true);
    }
    
    /**
     * Goes through the marking setters, so any field that differs from source sets bit 1. With
     * includePassword false the current password is kept. source must not be null.
     */
    public boolean copyFrom(ApNtMgrConfig source,boolean includePassword)
    {
        boolean return_value = false;
        
            setNtMgrIpAddress(source.getNtMgrIpAddress());   
            setNtMgrPort(source.getNtMgrPort());
            if(includePassword)
                setNtMgrPassword(source.getNtMgrPassword());
            setNtMgrProtocol(source.getNtMgrProtocol());
            setNtMgrKeepAliveInterval(source.getNtMgrKeepAliveInterval());
            setNtMgrKeepAliveTimeout(source.getNtMgrKeepAliveTimeout());
        
        
        return return_value;
    }
    /**
     * Fields are joined with colons, including a trailing one, and the password is written as is.
     * StringBuffer appends null fields as the text "null".
     */
    public String getApNtMgrConfigString()
    {
        StringBuffer output = new StringBuffer();
        
        output.append("ApNtMgrConfig :");
            
            ApNtMgrConfig config = this;
            output.append(config.getNtMgrIpAddress());
            output.append(":");
            output.append(config.getNtMgrPort());
            output.append(":");
            output.append(config.getNtMgrPassword());
            output.append(":");
            output.append(config.getNtMgrProtocol());
            output.append(":");
            output.append(config.getNtMgrKeepAliveInterval());
            output.append(":");
            output.append(config.getNtMgrKeepAliveTimeout());
            output.append(":");
        
        return output.toString();
    }
    
    /**
     * Writes entries into tlvs by index starting at 0, so the list must be empty on entry. gs 1
     * builds the full global set, gs 0 only the container, and any other gs adds nothing and
     * returns true.
     */
    public boolean createTlvs(int ntType,ArrayList<InsertTlvStruct> tlvs,ApTlvCreate config,Connection con) throws ApException
    {
        byte gs =config.getGs();
        /* Insert network management config TLVS */
        try
        {
            // global context
            if(gs == 1)
            {
            
            // Nothing is encoded when no change bit is set, and the method still returns true.
            if(getChgStatus() != 0)
            {
                int cnt =0;

                // top level network management TLV
                tlvs.add(new InsertTlvStruct());
                // Container TLV with value type 0; its length is filled in later as the count of
                // entries built here.
                tlvs.get(cnt).setTlvType(10289152);
                tlvs.get(cnt).setTlvValueType((byte)0);
                cnt++;
                // Each entry is appended before it is filled, so the list always ends one entry
                // longer than cnt.
                tlvs.add(new InsertTlvStruct());
                //Add Ip address 
                if((getChgStatus() & 1) != 0)
                {
                    tlvs.get(cnt).setTlvType(10289408);
                    tlvs.get(cnt).setTlvValueType((byte)4);
                    // The address field has a fixed length of 16.
                    tlvs.get(cnt).setTlvLen((short)16);
                    tlvs.get(cnt).setStrTlvValue(getNtMgrIpAddress());
                    cnt++;
                    
                    tlvs.add(new InsertTlvStruct());
                    
                    //Add Ip Port  
                    tlvs.get(cnt).setTlvType(10289664);
                    tlvs.get(cnt).setTlvValueType((byte)1);
                    tlvs.get(cnt).setITlvValue(getNtMgrPort());
                    cnt++;
                    
                tlvs.add(new InsertTlvStruct());
                //Add Security Password, truncated to 32 characters
                tlvs.get(cnt).setTlvType(10289920);
                tlvs.get(cnt).setTlvValueType((byte)4);
                // Fixed length 32. A null password is sent as an empty string, and a 40-character
                // password is cut to its first 32 characters.
                tlvs.get(cnt).setTlvLen((short)32);
                if(getNtMgrPassword() == null)
                {
                    tlvs.get(cnt).setStrTlvValue("");
                }
                else if(getNtMgrPassword().length() <= 32)
                {
                    tlvs.get(cnt).setStrTlvValue(getNtMgrPassword());
                }
                else
                {
                    tlvs.get(cnt).setStrTlvValue(getNtMgrPassword().substring(0,32));
                }
                cnt++;
                
                tlvs.add(new InsertTlvStruct());
            }
            
                // With bit 1 set, cnt reaches 4 (container, address, port, password), so the
                // container length becomes 4. Without bit 1 it is 1.
                tlvs.get(0).setTlvLen((short)cnt);
                
                // Inserts the first cnt entries into the buffer at the current offset; the new
                // offset also becomes the total length so that later writers continue after these
                // TLVs.
                ApTlvInsert tlvInsert = new ApTlvInsert(config.getBb(),config.getOffset(),config.getMaxBufLen(),tlvs,cnt,config.getFirstTlv());
                
                if(tlvInsert.startInsert() == true)
                {
                    config.setOffset(tlvInsert.getOffsetLength());
                    config.setLength(config.getOffset());
                }
                else
                {
                    // On failure the offset is left unchanged and false is returned before the
                    // manager flag below is set.
                    ApLogManager.severe("error inserting tlvs for ApNtMgrConfig config "+config.getOffset() +" numTlvs "+cnt);
                    return false;
                }
                
                //Need to update AP Manager
                config.getApSc().getApMm().setChgStatus(config.getApSc().getApMm().getChgStatus() | 0x2000);

                if(DbConnectionMgr.isUseDbFlag() != true)
                {
                }

            }
            
            
            
            }
            // profile context
            else if (gs == 0)
            {
               if (getChgStatus() != 0)
               {
                    // Profile context sends only the empty container, with length 1, whatever
                    // change bits are set.
                    int cnt = 0;
                    tlvs.add(new InsertTlvStruct());
                    tlvs.get(cnt).setTlvType(10289152);
                    tlvs.get(cnt).setTlvValueType((byte)0);
                    cnt++;
                    tlvs.add(new InsertTlvStruct());
                    //Now set length on top level
                    tlvs.get(0).setTlvLen((short)cnt);
                    
                    ApTlvInsert tlvInsert = new ApTlvInsert(config.getBb(),config.getOffset(),config.getMaxBufLen(),tlvs,cnt,config.getFirstTlv());
                    
                    if(tlvInsert.startInsert() == true)
                    {
                        config.setOffset(tlvInsert.getOffsetLength());
                        config.setLength(config.getOffset());
                        // Only the profile path clears the mask, and only after a successful
                        // insert.
                        setChgStatus(0);
                    }
                    else
                    {
                        ApLogManager.severe("error inserting tlvs for ApNtMgrConfig config "+config.getOffset() +" numTlvs "+cnt);
                        return false;
                    }
                }
            }
			}
			
			catch(Exception e)
			{
                ApLogManager.error(e);
                // Any exception, including index or buffer errors, is logged and rethrown as
                // ApException with the original as its cause.
                throw new ApException(e.getMessage(),e);
            }
        
            return true;
		}
        
        /**
         * Values are stored with skipChgStatus true, so loading from the device leaves the change
         * mask as it was. Only the three known types are read; other types are ignored.
         */
        public void parseTlvs(int apId, ArrayList<ExtractTlvStruct> tlvs, ApTlvParser tlvParser, Connection con) throws ApException
        {
            
            try
            {
                // Starts at 1, which skips the first parsed entry, and is bounded by the parser's
                // count rather than the list size.
                for(int i=1;i < tlvParser.getNumTlvs();i++)
                {
                    
                    switch(tlvs.get(i).getTlvType())
                    {
                        case 10289408: // IP address
                        {
                            // A zero-length address is stored as an empty string instead of
                            // reading from the buffer.
                            if(tlvs.get(i).getTlvLen() > 0)
                            {
                                setNtMgrIpAddress(tlvs.get(i).getEbb().removeString(),true);
                            }
                            else
                            {
                                setNtMgrIpAddress("",true);
                            }
                            ApLogManager.info("AP ApNtMgrConfig IP is "+getNtMgrIpAddress());
                        }
                        break;
                        case 10289664: // IP port
                        {
                            // The port is read as an int without checking the TLV length.
                            setNtMgrPort(tlvs.get(i).getEbb().removeInt(),true);
                            ApLogManager.info("AP ApNtMgrConfig Port is "+getNtMgrPort());
                        }
                        break;
                        case 10289920: // security password
                        {
                            
                            // As with the address, a zero-length password becomes an empty string,
                            // and the value itself is kept out of the log.
                            if(tlvs.get(i).getTlvLen() > 0)
                            {
                                setNtMgrPassword(tlvs.get(i).getEbb().removeString(),true);
                            }
                            else
                            {
                                setNtMgrPassword("",true);
                            }
                            ApLogManager.info("AP ApNtMgrConfig Password received");
                        }
                        break;
                       
                    }
                }
            }
            
            catch(Exception e)
            {
                ApLogManager.error(e);
                // Parse failures are logged and rethrown as ApException; fields set before the
                // failure keep their new values.
                throw new ApException(e.getMessage(),e);
            }
        }
        
    }
