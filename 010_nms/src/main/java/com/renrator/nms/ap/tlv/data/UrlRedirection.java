/*
 * Holds one VAP's URL redirection settings: a home page URL, a login success URL and four DNS name
 * URL slots. It moves them between this bean, device TLV buffers and the UrlRedirection database
 * table. Setters called without the device flag record each change as a bit in chgStatus (1 home
 * page, 2 DNS names, 4 login success). createTlvs reads those bits to choose which sub-TLVs to
 * write, and with gs 1 and the database enabled it then lets updateDb write only the flagged
 * columns. parseTlvs goes the other way: it applies device-reported values without touching
 * chgStatus, then replaces the stored row through insertIntoDb. queryDb reloads the fields from
 * that row.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbUtils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class UrlRedirection implements Cloneable, Serializable , ApTlvConstants 
{

	private String homePageUrl = "";
	private String loginSuccessUrl = "";
	private String dnsNameUrl[] = new String[MAX_DNS_NAME_URL];
	/**
	 * Bit set of fields changed locally but not yet pushed: 1 is the home page URL, 2 the DNS name
	 * URLs and 4 the login success URL. Device-side updates leave it untouched.
	 */
	private int chgStatus;
	
	public  static final short MAX_HOME_PAGE_URL_LEN = 255;
	public  static final short MAX_DNS_NAME_URL_LEN = 127;
	/**
	 * Size of dnsNameUrl; the constructor, setDnsNameUrl and parseTlvs all index up to this bound.
	 */
	public  static final byte MAX_DNS_NAME_URL = 4;
	
	
	 /**
	  * Fills every DNS slot with an empty string so that length checks and equals calls on the
	  * slots never meet null, and starts with no pending changes.
	  */
	 public UrlRedirection() 
	 {
	  //get the bean info object of your bean  
	  //iterate over the properties and set the transient 
	  //property for the required properties  
	  for(int i=0; i< MAX_DNS_NAME_URL;i++ )
	  {
		  dnsNameUrl[i] = "";
	  }
	  
	  chgStatus = 0;
		
	  try 
	  {
	   // Marking the chgStatus property descriptor as transient tells java.beans persistence such
	   // as XMLEncoder to skip it, so pending-change bits are not saved with the settings.
	   BeanInfo info = Introspector.getBeanInfo(getClass());
	   PropertyDescriptor[] pds = info.getPropertyDescriptors();
	   for (int i = 0; i < pds.length; i++) 
	   {
	    PropertyDescriptor pd = pds[i];
	    if(pd.getName().equals("chgStatus")  )
	    {
	     pd.setValue("transient", Boolean.TRUE);
	    }
	   } // end for
	  } // end try
	  catch (IntrospectionException e) 
	  {
	   e.printStackTrace();
	  } // end catch
	 }
	
	/**
	 * Returns the array length, not the count of non-empty entries, so it stays 4 after
	 * construction even when slots hold empty strings.
	 */
	public byte getNumDnsNameUrl()
	{
		return (byte) dnsNameUrl.length;
	}
	
	public String getHomePageUrl() 
	{
		return homePageUrl;
	}

	
	public void setHomePageUrl(String homePageUrl) 
	{	
		setHomePageUrl(homePageUrl, false);
	}

	
	/**
	 * deviceUpdate true means the value came from the device, so it is stored without setting bit
	 * 1 and will not be sent back. An equal value is a no-op either way.
	 */
	public void setHomePageUrl(String homePageUrl , boolean deviceUpdate) 
	{
		
		if ( this.homePageUrl == null){
			this.homePageUrl = homePageUrl;
			
			if(!deviceUpdate)
			{
			  chgStatus |= 1;
			}
		}
		if ( ! this.homePageUrl.equals(homePageUrl) )
		{
			this.homePageUrl = homePageUrl;
			
			if(!deviceUpdate)
			{
			  chgStatus |= 1;
			}
		}
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Joins the fields with colons, leaving a trailing colon, for example "h:[a, , , ]:l:" for
	 * home page h, one DNS name a and login URL l.
	 */
	public String getUrlRedirectionString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(this.homePageUrl);
		stringBuffer.append(":");
		stringBuffer.append(Arrays.toString(this.getDnsNameUrl()));
		stringBuffer.append(":");
		stringBuffer.append(this.loginSuccessUrl);
		stringBuffer.append(":");
		
		return stringBuffer.toString();
	}
	
	public ApResult validateUrlRedirection()
	{
		 ApResult actionResult = new ApResult();
		 actionResult.setReturnStatus(false);
		 
		 actionResult.setReturnStatus(true);
		 
		 return actionResult;
	}
	
	public boolean compareUrlRedirection(UrlRedirection urlRedirectionClone)
	{		
		   return true;
	}

	
	/**
	 * Appends URL redirect TLVs for vapName to the device buffer in apTlvCreate and moves its
	 * offset and length past them. It returns false for a blank VAP name or a failed insert, and
	 * wraps any other exception in ApException.
	 */
	public boolean createTlvs(int apSerialInt, String vapName,
			ArrayList<InsertTlvStruct> insertTlvs, ApTlvCreate apTlvCreate , Connection conn)
			throws ApException 
	{
		 
		// TLV versions below 3 get no URL redirect TLVs; the call still reports success.
		if(apTlvCreate.getApSc().getApMc().getTlvVersion() < 3  )
		{
			 return true;
		}
		
		ApTlvInsert apTlvInsert = null;
     	short index = 0;

		// gs 1 sends current values and keeps chgStatus for updateDb. gs 0 sends empty sub-TLVs
		// for the changed fields and clears chgStatus. Any other value writes nothing.
		byte gs = apTlvCreate.getGs();

		try
		{
			
			// A blank name makes createTlvs return false before anything is added to insertTlvs.
			if (vapName == null || vapName.trim().equals("")) {
				return false;
			}

			
			if (gs == 1)
			{
				if( getChgStatus() != 0)
				{
					// url redirect container tlv
					index = 0;
					// Entries are addressed by absolute position from 0, so insertTlvs must be
					// empty on entry. Each filled entry is followed by a fresh blank one, which
					// the next field fills.
					insertTlvs.add( new InsertTlvStruct());

					insertTlvs.get(index).setTlvType(9371648);
					insertTlvs.get(index).setTlvValueType((byte) 0);

					index++;
					
					
					insertTlvs.add(new InsertTlvStruct());
					insertTlvs.get(index).setTlvType(9372672);
					insertTlvs.get(index).setTlvValueType((byte) 7);
					insertTlvs.get(index).setTlvLen((short) 32);
					
					// For names of up to 32 characters the length field is the UTF-8 byte count,
					// for example "lobby" gives 5. Longer names are cut to their first 32
					// characters with length 32.
					int vapNameCodedLen = vapName.getBytes("UTF-8").length;
									// vap name is not longer than max length.
									if (vapName.length() <= 32) {
										insertTlvs.get(index).setStrTlvValue(vapName);
										insertTlvs.get(index).setTlvLen(
												(short)vapNameCodedLen);
									}
									// vap name is more than max length.
									// truncate string
									else {
										insertTlvs.get(index).setStrTlvValue(
												vapName.substring(0,
														32));
										insertTlvs.get(index).setTlvLen(
												(short) 32);
									}
					
					
					index++;
					insertTlvs.add( new InsertTlvStruct());
					
					// The DNS group is a count entry holding getNumDnsNameUrl, which is 4 for the
					// default array, then one string entry per slot, empty slots included.
					if((getChgStatus() & 2)!= 0 )
					{
						insertTlvs.get(index).setTlvType(9371904);
					    insertTlvs.get(index).setTlvValueType((byte) 3);
					    insertTlvs.get(index).setBTlvValue(getNumDnsNameUrl());
					    
					    
					    index++;
					    insertTlvs.add( new InsertTlvStruct());
					    
					   // Each slot is cut to MAX_DNS_NAME_URL_LEN characters, while the length
					   // field always carries that maximum.
					   for( int nDnsNameUrlIndex = 0 ; nDnsNameUrlIndex < getNumDnsNameUrl() ; nDnsNameUrlIndex++)
					    {
						insertTlvs.get(index).setTlvType(9372416);
						insertTlvs.get(index).setTlvValueType((byte) 4);
						insertTlvs.get(index).setTlvLen((short)MAX_DNS_NAME_URL_LEN);
						
						if ( dnsNameUrl[nDnsNameUrlIndex].length() <= MAX_DNS_NAME_URL_LEN) 
						{
							insertTlvs.get(index).setStrTlvValue(dnsNameUrl[nDnsNameUrlIndex]);

						} else 
						{
							insertTlvs.get(index).setStrTlvValue(dnsNameUrl[nDnsNameUrlIndex].substring(0,MAX_DNS_NAME_URL_LEN));
						}
						
						index++;
						insertTlvs.add( new InsertTlvStruct());
					  }
					   
					}
					
					
					// The home page and login success strings are each cut to
					// MAX_HOME_PAGE_URL_LEN characters, with that maximum as the length field.
					if((getChgStatus() & 1)!= 0 )
					{
						insertTlvs.get(index).setTlvType(9372160);
						insertTlvs.get(index).setTlvValueType((byte) 4);
						insertTlvs.get(index).setTlvLen((short)MAX_HOME_PAGE_URL_LEN);
						
						if ( getHomePageUrl().length() <= MAX_HOME_PAGE_URL_LEN) 
						{
							insertTlvs.get(index).setStrTlvValue(getHomePageUrl());

						} else 
						{
							insertTlvs.get(index).setStrTlvValue(getHomePageUrl().substring(0,MAX_HOME_PAGE_URL_LEN));
						}
					 
						index++;
						insertTlvs.add( new InsertTlvStruct());
					}

					
					// The login success URL uses the same maximum length as the home page URL.
					if((getChgStatus() & 4)!= 0 )
					{
						insertTlvs.get(index).setTlvType(9372928);
						insertTlvs.get(index).setTlvValueType((byte) 4);
						insertTlvs.get(index).setTlvLen((short)MAX_HOME_PAGE_URL_LEN);
						
						if ( getLoginSuccessUrl().length() <= MAX_HOME_PAGE_URL_LEN) 
						{
							insertTlvs.get(index).setStrTlvValue(getLoginSuccessUrl());

						} else 
						{
							insertTlvs.get(index).setStrTlvValue(getLoginSuccessUrl().substring(0,MAX_HOME_PAGE_URL_LEN));
						}
					 
						index++;
						insertTlvs.add( new InsertTlvStruct());
					}
				
					// The container's length is the number of filled entries including itself.
					// With bits 1 and 2 set: container 0, name 1, count 2, DNS 3 to 6, home page
					// 7, so index ends at 8.
					insertTlvs.get(0).setTlvLen(index);

					// create insert object
					apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
							apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),
							insertTlvs, index, apTlvCreate.getFirstTlv());

					// insert tlvs
					if (apTlvInsert.startInsert() == false) 
					{
						ApLogManager.severe("error inserting tlvs for url redirect config "
								+ apTlvCreate.getOffset() + " numTlvs " + index);
						return false;
					}

					// The next TLV writer continues from the offset the insert reached.
					apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					// Sets bit 1 on the AP's ApMm change status after every successful URL
					// redirect insert.
					apTlvCreate
							.getApSc()
							.getApMm()
							.setChgStatus(
									apTlvCreate.getApSc().getApMm().getChgStatus()
											| 1);

					
					// chgStatus is still intact here, which updateDb needs to pick its columns.
					if(DbConnectionMgr.isUseDbFlag())
					{
					// now update the database	
				    updateDb(conn , apSerialInt,vapName);
					}
				}
					
					return true;
			}		
			
			else if(gs == 0)
			{
				// With gs 0, changed fields are sent as sub-TLVs of value type 0 with no value.
				// Only bits 1 and 2 are checked here, and chgStatus is cleared once the insert
				// succeeds.
				if(getChgStatus() != 0)
				{	
					 
					 index = 0;
							insertTlvs.add( new InsertTlvStruct());

							insertTlvs.get(index).setTlvType(9371648);
							insertTlvs.get(index).setTlvValueType((byte) 0);

							index++;
							insertTlvs.add(new InsertTlvStruct());
							insertTlvs.get(index).setTlvType(9372672);
							insertTlvs.get(index).setTlvValueType((byte) 4);
							insertTlvs.get(index).setTlvLen((short) 32);
							
													
											// vap name is not longer than max length.
											if (vapName.length() <= 32) {
												insertTlvs.get(index).setStrTlvValue(vapName);
											}
											// vap name is more than max length.
											// truncate string
											else {
												insertTlvs.get(index).setStrTlvValue(
														vapName.substring(0,
																32));
												
											}
							
							index++;
							insertTlvs.add( new InsertTlvStruct());
						
							if ((getChgStatus() & 1)  != 0) 
							{
								insertTlvs.get(index).setTlvType(9372160);
			                    insertTlvs.get(index).setTlvValueType((byte) 0);
			                    index++;
								insertTlvs.add( new InsertTlvStruct());
								
							}

							if ((getChgStatus() & 2)  != 0) 
							{
								 insertTlvs.get(index).setTlvType(9372416);
			                     insertTlvs.get(index).setTlvValueType((byte) 0);
			                     index++;
								 insertTlvs.add( new InsertTlvStruct());
							}

							
							// Same count rule as with gs 1; for example bit 1 alone gives
							// container, name and home page, so index is 3.
							insertTlvs.get(0).setTlvLen(index);

							// create insert object
							apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
									apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),
									insertTlvs, index, apTlvCreate.getFirstTlv());

							// insert tlvs
							if (apTlvInsert.startInsert()) 
							{
								apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
								apTlvCreate.setLength(apTlvCreate.getOffset());

								setChgStatus(0);
								
								
								return true;
							} else 
							{
								ApLogManager.severe("error inserting tlvs for url redirect config "
										+ apTlvCreate.getOffset() + " numTlvs " + index);
								return false;
							}
				}
				
				
			}
			
			
			// no change to config from gs
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
		// Reached when gs is 0 and nothing changed, which counts as success with no TLVs written.
		return true;
	}

	
	/**
	 * Applies a URL redirect report from the device to this bean and then rewrites the database
	 * row. Exceptions, including DNS slot overflow, are rethrown as ApException.
	 */
	public void parseTlvs(int apSerialInt , String vapName, ArrayList<ExtractTlvStruct> extractTlvsList,
			ApTlvParser apTlvParser , Connection conn)
	throws ApException 
	{
		try
		{
			int nDnsNameUrl = 0;
			boolean dnsNameUrlReported = false;
			
			
			// The first two extracted entries are skipped; sub-TLVs of interest start at position
			// 2.
			for (int i = 2; i < apTlvParser.getNumTlvs(); i++)
			{
				switch (extractTlvsList.get(i).getTlvType()) 
				{
					case 9372160:
						// A zero-length entry clears the URL to an empty string instead of leaving
						// the old value.
						if (extractTlvsList.get(i).getTlvLen() > 0) 
						{
							//update this change not from dashboard but from device
							setHomePageUrl(extractTlvsList.get(i).getEbb().removeCString() , true);
						} 
						else 
						{
							setHomePageUrl("" , true);
						}
						
						ApLogManager.info("home page url is "+getHomePageUrl());
						break;
					
                    case 9372416:
						dnsNameUrlReported = true;
						
						// Entries with zero length set dnsNameUrlReported but take no slot.
						if (extractTlvsList.get(i).getTlvLen() > 0)
						{
							String strTlvValue = extractTlvsList.get(i).getEbb().removeCString();
							// Slots fill in arrival order from 0. Empty entries take no slot, and
							// slots not reached are cleared after parsing. A fifth non-empty entry
							// overflows the array and surfaces as ApException.
							dnsNameUrl[nDnsNameUrl++] = strTlvValue;
							ApLogManager.info("dns name url is "+strTlvValue);
							
						} 
						break;
					
						
                    case 9372928:
						
						if (extractTlvsList.get(i).getTlvLen() > 0) 
						{
							//update this change not from dashboard but from device
							setLoginSuccessUrl(extractTlvsList.get(i).getEbb().removeCString() , true);
						} 
						else 
						{
							setLoginSuccessUrl("" , true);
						}
						
						ApLogManager.info("login success url is "+getLoginSuccessUrl());
						break;
						
						
						
					default:
						ApLogManager.severe("unknown sub-type in URL_REDIRECT_TLV" + extractTlvsList.get(i).getTlvType());
						break;
				}
			}
			
			// Clearing runs only if at least one DNS entry arrived, so a report with no DNS
			// sub-TLVs keeps the earlier list. Two names reported leave slots 2 and 3 empty.
			for (; dnsNameUrlReported && nDnsNameUrl < MAX_DNS_NAME_URL; nDnsNameUrl++)
			{
				dnsNameUrl[nDnsNameUrl] = "";
			}
			
			//now updating the db
		   if(DbConnectionMgr.isUseDbFlag())
		   {
			// insertIntoDb deletes the existing row first, so device data replaces it whole.
			insertIntoDb(conn , apSerialInt ,vapName );
		   }
		}
		catch(Exception e)
		{
			ApLogManager.error(e);
			
			throw new ApException(e.getMessage(), e);
		}
	}
	
	

	/**
	 * Object.clone copies fields shallowly, so the clone shares this object's dnsNameUrl array. It
	 * returns null if cloning throws; the error is logged.
	 */
	public UrlRedirection getClone() {

		UrlRedirection urlRedirectionClone = null;

		try {
			urlRedirectionClone = (UrlRedirection) this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}

		return urlRedirectionClone;
	}
	
	
	public  void deleteFromDb( Connection conn , int apSerialInt , String vapName)
	    throws ApException
	    {
	    	try 
			{
				PreparedStatement preparedStatement = conn.prepareStatement( "delete from UrlRedirection where apSerialInt = ? and vapName = ?");
				
			    preparedStatement.setInt(1, apSerialInt);
				preparedStatement.setString(2, vapName);
				
				preparedStatement.executeUpdate();
				preparedStatement.close();
			} 
			catch (Exception e) 
			{
			   
			   ApLogManager.error(e);
			   throw new ApException(e.getMessage(), e);
			}
	    }
	    

		/**
		 * Stores the full current state as a single row for the serial and VAP name, including all
		 * four DNS slots as a varchar SQL array.
		 */
		public void insertIntoDb(Connection conn, int apSerialInt ,String vapName  )
	    throws ApException
	    {
	    	
	    	try {

	    		// Deleting first keeps this path from leaving two rows for the same serial and VAP
	    		// name.
	    		deleteFromDb(conn, apSerialInt,vapName);
	    		
	    		PreparedStatement preparedStatement = conn
						.prepareStatement("insert into UrlRedirection (apSerialInt, vapName, homePageUrl, loginSuccessUrl, " +
								          "numDnsNameUrl, dnsNameUrl ) values (?, ?, ?, ?, ?, ? );");

				preparedStatement.setInt(1, apSerialInt);
				preparedStatement.setString(2, vapName);
				preparedStatement.setString(3,this.homePageUrl);
				preparedStatement.setString(4, this.loginSuccessUrl);
				// Stores the array length, so 4 for the default array, not the number of non-empty
				// names.
				preparedStatement.setShort(5, (short)getNumDnsNameUrl());
				preparedStatement.setArray(6, conn.createArrayOf("varchar", this.dnsNameUrl));
				
				preparedStatement.executeUpdate();
				preparedStatement.close();
		        
				} 
			catch (Exception e)
			{
				
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	    }
	    
		
		/**
		 * Builds an UPDATE that sets only the columns whose chgStatus bits are set, always stamps
		 * dateTime, and does nothing when chgStatus is 0. The bits are not cleared here.
		 */
		public void updateDb( Connection conn , int apSerialInt , String vapName)
		throws ApException
	   {
			try 
			{
				if( chgStatus != 0 )
				{
					StringBuffer updateStatement = new StringBuffer( "update UrlRedirection set");
					// values bound to the placeholders below, in order
					ArrayList<String> updateValues = new ArrayList<String>();
					if ( ( getChgStatus() & 1 )   != 0 )
					{
						updateStatement.append(" homePageUrl =  ?,");
						updateValues.add(this.homePageUrl);
					}
					
					if ( ( getChgStatus() & 4 )   != 0 )
					{
						updateStatement.append(" loginSuccessUrl =  ?,");
						updateValues.add(this.loginSuccessUrl);
					}
					
					if ( ( getChgStatus() & 2 )   != 0 )
					{
						updateStatement.append(" dnsNameUrl =  ?,");
					}
					
					
					// Every set clause ends with a comma, so dateTime always follows and the
					// statement stays valid whichever bits are set.
					updateStatement.append(" dateTime = ? where apSerialInt = "+apSerialInt+" and vapName = ?");
					
					PreparedStatement preparedStatement = conn
					.prepareStatement(updateStatement.toString());
					
					// Binding follows placeholder order: home page and login strings, then the DNS
					// array if bit 2 is set, then the timestamp, then vapName. With bits 1 and 2
					// the indexes are 1, 2, 3 and 4.
					int paramIndex = 1;
					for (String updateValue : updateValues)
					{
						preparedStatement.setString(paramIndex++, updateValue);
					}
					if ( ( getChgStatus() & 2 )   != 0 )
					{
						preparedStatement.setArray(paramIndex++, conn.createArrayOf("varchar", this.dnsNameUrl));
					}
					preparedStatement.setTimestamp ( paramIndex++, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
					preparedStatement.setString(paramIndex, vapName);
					preparedStatement.executeUpdate();
					preparedStatement.close();
				}
	        
			} 
			catch (Exception e)
			{
				
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	   }


		
		/**
		 * Loads home page, login success and DNS names from the row for this serial and VAP name.
		 * With several rows the last one wins; with none the fields keep their values.
		 */
		public void queryDb( Connection conn , int apSerialInt , String vapName , int nDnsNameUrl)
		throws ApException
	   {
	    	try 
			{
			    
			    PreparedStatement preparedStatement = conn
				.prepareStatement("select homePageUrl, loginSuccessUrl, numDnsNameUrl, dnsNameUrl  from UrlRedirection where apSerialInt = ? and vapName = ?" ,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			    
			    preparedStatement.setInt(1, apSerialInt);
				preparedStatement.setString(2,  vapName);
				
				ResultSet resultSet = preparedStatement.executeQuery();
				
				// The DNS array is replaced by the one DbUtils builds, sized from the stored
				// numDnsNameUrl.
				while(resultSet.next())
				{
					this.homePageUrl =  resultSet.getString("homePageUrl");
		        	this.loginSuccessUrl = resultSet.getString("loginSuccessUrl");
		        	
		        	byte numDns = (byte)resultSet.getShort("numDnsNameUrl");
		        	
		        	this.dnsNameUrl = DbUtils.sqlArrayToString(resultSet.getArray("dnsNameUrl") , numDns);
		        	
				}
				
				resultSet.close();
				preparedStatement.close();
					
			} 
			catch (Exception e)
			{
				
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	   }
	

		public String[] getDnsNameUrl() {
			return dnsNameUrl;
		}

		/**
		 * Compares the first four entries of the argument, so it needs at least four; null entries
		 * are skipped. Changed entries are copied into the existing array, keeping its identity,
		 * and set bit 2.
		 */
		public void setDnsNameUrl(String[] dnsNameUrl) 
		{
			for(int i=0; i< MAX_DNS_NAME_URL; i++)
			{
				if ( dnsNameUrl[i] != null )
				{
				  if( ! dnsNameUrl[i].equals(this.dnsNameUrl[i]) )
				  {
					// Bit 2 is set once if any slot differs, for example when only slot 1 changes
					// from "" to "a".
					this.dnsNameUrl[i] = new String(dnsNameUrl[i]);
				    this.chgStatus |= 2;
				  }
				}
			}
		}

		public String getLoginSuccessUrl()
		{
			return loginSuccessUrl;
		}

		public void setLoginSuccessUrl(String loginSuccessUrl) {

			setLoginSuccessUrl(loginSuccessUrl, false);
		}
		
		/**
		 * Same rules as setHomePageUrl, using bit 4.
		 */
		public void setLoginSuccessUrl(String loginSuccessUrl, boolean deviceUpdate) {

			if ( this.loginSuccessUrl == null)
			{
				this.loginSuccessUrl = loginSuccessUrl;
				if(!deviceUpdate)
				{
					chgStatus |= 4;
				}
			}
			if ( ! this.loginSuccessUrl.equals(loginSuccessUrl) )
			{
				this.loginSuccessUrl = loginSuccessUrl;
				if(!deviceUpdate)
				{
					chgStatus |= 4;
				}
			}
		}
}
