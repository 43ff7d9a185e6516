package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract holder for one set of AP traffic counters, with static helpers that fetch counter
 * samples from the database and turn consecutive samples into per-second rates.
 */
public abstract class ApPerformance implements Serializable, ApTlvConstants
{
	protected long txpkts;
	protected int  txerrors;
	protected long txbytes;
	protected long rxpkts;
	protected int rxerrors;
	protected long rxbytes;
	protected int drppkts;
	protected long rxframes;
	protected long rxmulticast;
	private int count;
	
	/**
	 * Names six of the nine counters; drppkts, rxframes and rxmulticast are not in this list.
	 */
	public static String getAllParametersNameString()
	{
		return "rxbytes,rxpkts,rxerrors,txbytes,txpkts,txerrors";		
	}
	
	public long getTxpkts() 
	{
		return txpkts;
	}
	
	public void setTxpkts(long txpkts) 
	{
		this.txpkts = txpkts;
	}
	
	public int getTxerrors() 
	{
		return txerrors;
	}
	
	public void setTxerrors(int txerrors) 
	{
		this.txerrors = txerrors;
	}
	
	public long getTxbytes() 
	{
		return txbytes;
	}
	
	public void setTxbytes(long txbytes) 
	{
		this.txbytes = txbytes;
	}
	
	public long getRxpkts() 
	{
		return rxpkts;
	}
	
	public void setRxpkts(long rxpkts) 
	{
		this.rxpkts = rxpkts;
	}
	
	public int getRxerrors() 
	{
		return rxerrors;
	}
	
	public void setRxerrors(int rxerrors) 
	{
		this.rxerrors = rxerrors;
	}
	
	public long getRxbytes() 
	{
		return rxbytes;
	}
	
	public void setRxbytes(long rxbytes) 
	{
		this.rxbytes = rxbytes;
	}
	
	public int getDrppkts() 
	{
		return drppkts;
	}
	
	public void setDrppkts(int drppkts) 
	{
		this.drppkts = drppkts;
	}

	public long getRxframes() 
	{
		return rxframes;
	}

	public void setRxframes(long rxframes)
	{
		this.rxframes = rxframes;
	}

	public long getRxmulticast()
	{
		return rxmulticast;
	}

	public void setRxmulticast(long rxmulticast)
	{
		this.rxmulticast = rxmulticast;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	/**
	 * Expects param and rs as left by queryApPerfDbForCharting: param[0] is "dateTime", param[1]
	 * is "UpTime", the rest are counter columns, and each rs list holds one string per row.
	 * Returns null when the database is off, param is empty or there are fewer than two rows.
	 * Otherwise n rows give n-1 values per counter, one for each consecutive pair of rows.
	 */
	public static HashMap<String, Object> apPerfDiffForCharting(ArrayList<String> param, HashMap<String, Object> rs) throws NmsException
	{
		if(!DbConnectionMgr.isUseDbFlag())
		{
			return null;
		}
		
		if(param.size()<=0)
		{
			return null;
		}	
		try
		{
			HashMap<String, Object> perfRs = new HashMap();
			ArrayList<String> dateTimeList = new ArrayList<String>();
			
			// This is the caller's own list, so removing its first entry also shortens the list
			// still held in rs.
			dateTimeList  = (ArrayList)rs.get("dateTime");
			// Taken before the removal below. The value lists still hold rsSize entries, and index
			// i+1 must stay inside them.
			int rsSize = dateTimeList.size();
			if(rsSize <=1)
			{
				return null;
			}
			
			//Removing first element because its used as reference on which the difference is carried out
			dateTimeList.remove(0);
			
			ArrayList<String> values[] = new ArrayList[param.size() - 1];
			ArrayList<String> differenceValues[]= new ArrayList[param.size() - 1];
			
			for(int i=0; i<param.size()-1; i++)
			{
				values[i] = new ArrayList<String>();
				differenceValues[i] = new ArrayList<String>();
			}
	
			long firstUpTime = 0;
			long secondUpTime = 1;
			long differenceUpTime = 0;
			// copy the values into the arrays
			for(int i=0; i<param.size()-1; i++)
			{
				// values[j] pairs with param.get(j+1), which skips "dateTime" at index 0.
				values[i] = (ArrayList<String>)rs.get(param.get(i+1));	
			}
			//Logic to calculate the difference of data
			for(int i=0; i< rsSize-1; i++)
			{
				// "UpTime" must come before every counter in param, so that differenceUpTime for
				// row i is set before the counters use it. The query method puts it first.
				for(int j=0; j<param.size()-1; j++)
				{
					if(param.get(j+1).equals("UpTime"))
					{
						firstUpTime = Long.parseLong(values[j].get(i));
						secondUpTime = Long.parseLong(values[j].get(i+1));
						differenceUpTime = secondUpTime - firstUpTime;
						// The UpTime series itself is output as the later raw value, not as a
						// difference.
						differenceValues[j].add(""+Long.parseLong(values[j].get(i+1)));
					}
					if(param.get(j+1).equals("txpkts"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;

						// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							// A later value of zero gives a zero rate instead of a negative
							// difference.
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							// Rates divide by the UpTime step over 1000. Example: txpkts 1000 then
							// 7000, with UpTime 10000 then 70000, gives 6000 / 60 = 100.0.
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						// Example for the reset case: a count of 500 at UpTime 5000 gives 100.0.
						// Without "UpTime" in param, secondUpTime stays 1, so the count is
						// multiplied by 1000.
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("txerrors"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;

						// As for txpkts and txbytes, a smaller later value is treated as a
						// 32-bit roll-over.
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("txbytes"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("rxpkts"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("rxerrors"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								// Treats the counter as 32-bit unsigned. Example: 4294967290 then
								// 10 gives 4294967295 - 4294967290 + 10 = 15.
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("rxbytes"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("drppkts"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("rxframes"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for device the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
					if(param.get(j+1).equals("rxmulticast"))
					{
						long firstValue = 0;
						firstValue = Long.parseLong(values[j].get(i));
						double delta = 0;
						if(differenceUpTime > 0 )
						{
							long diffVal = 0;
							if(Long.parseLong(values[j].get(i+1)) == 0)
							{
								diffVal = 0;
							}
							else
							{
								diffVal = Long.parseLong(values[j].get(i+1)) - firstValue;
							}
							if (diffVal < 0) //computing roll-over
							{
								diffVal = 0xFFFFFFFFL - firstValue + Long.parseLong(values[j].get(i+1));
							}
							delta = (double)diffVal / ((double)differenceUpTime / 1000.0);
						}
						else
						{
							// for AP the value, if the upTime has reset then first value is ignored, i.e. taken as zero
							// using the upTime (system on time) value, calculate the difference
							delta = (double)Long.parseLong(values[j].get(i + 1)) / (secondUpTime /1000.0);
						}
						differenceValues[j].add(""+delta);
					}
				}
			}

			perfRs.put("dateTime", dateTimeList);
			for(int a=0; a < param.size()-1; a++)
			{
				perfRs.put(param.get(a+1), differenceValues[a]);
			}
			// Removes the two names the query method put in front, giving the caller's param list
			// back its original contents. perfRs still keeps its "UpTime" entry.
			param.remove("dateTime");
			param.remove("UpTime");
			
			return perfRs;
		}
		catch(Exception e)
		{
			Debug.error(e);
			// Parse failures, missing keys and short lists all end here as NmsException.
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	//method to actually query Ap Performance data from DB
	public static HashMap<String, Object> queryApPerfDbForCharting(ArrayList<String> param,String localServerSeq, long startTime, long endTime, String tableName) throws NmsException
	{
		// Returns a map with "dateTime" (Timestamps), "UpTime" and one list per param column,
		// holding one string-formatted long per row.
		if(!DbConnectionMgr.isUseDbFlag())
		{
			return null;
		}
		
		if(param.size()<=0)
		{
			return null;
		}		
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection conn = null;
		try
		{
			HashMap<String, Object> perfData = new HashMap<String, Object>();
			ArrayList<Timestamp> dateTimeList = new ArrayList<Timestamp>();
			ArrayList<String> upTimeList = new ArrayList<String>();
			
			// start transaction
			conn = DbConnectionMgr.beginDbTransaction();
			
			// build the query
			StringBuffer sql = new StringBuffer("select ");
				
			// Each name ends with ", " so the fixed dateTime, UpTime pair can follow without a
			// trailing comma.
			for(int i = 0; i<param.size(); i++)
			{
				sql.append(param.get(i)+", ");
			}
				
			sql.append("dateTime, UpTime");			
				
			sql.append(" from " + tableName + " where apSerial = ? and datetime between (?) and (?)");
	
			// create statement instance
			ps = conn.prepareStatement(sql.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// bind the parameters
			int i=0;
			// Only the serial and the time range are bound; column and table names go into the SQL
			// text as given.
			ps.setString(++i, localServerSeq);
			ps.setTimestamp(++i, new Timestamp(startTime));
			ps.setTimestamp(++i, new Timestamp(endTime));
			
			rs = ps.executeQuery();
			ArrayList<String> values[] = new ArrayList[param.size()];
			for(int a=0; a<param.size() ; a++)
			{
				values[a]= new ArrayList<String>();
			}
							
			while(rs.next())
			{
				dateTimeList.add(rs.getTimestamp("dateTime"));
				upTimeList.add(""+rs.getLong("UpTime"));
				for(int a=0; a<param.size() ; a++)
				{
					// getLong returns 0 for SQL NULL, so a missing sample is stored as "0".
					values[a].add(""+rs.getLong(param.get(a)));
				}
			}
			
			perfData.put("dateTime", dateTimeList);
			perfData.put("UpTime", upTimeList);
			for(int b=0; b<param.size(); b++)
			{
				perfData.put(param.get(b), values[b]);
			}			
			rs.close();
			ps.close();
			
			
			// stop transaction
			DbConnectionMgr.endDbTransaction(conn, 1);
			// Order matters: adding "UpTime" and then "dateTime" at index 0 leaves param as
			// [dateTime, UpTime, ...], the layout apPerfDiffForCharting reads. This happens only
			// after the transaction has ended without an exception.
			param.add(0, "UpTime");
			param.add(0, "dateTime");

			return perfData;
		}
		catch (Exception ex) 
		{
			Debug.error(ex);
			if (conn != null) 
			{
				// rollback
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(ex.getMessage(), ex);
		}
	}
}
