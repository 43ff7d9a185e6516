/*
 * Carries one set of interface traffic counters and stores them as a row of the CisIntfStats
 * table. Packet and byte totals are longs, while the drop and error counters are ints, and
 * insertIntoDb binds each counter with the matching JDBC setter.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class CisPerformance implements Serializable
{
   private long txpkts;
   private long txbytes;
   private int  txdrppkts;
   private long rxpkts;
   private long rxbytes;
   private int  rxdrppkts;
   private int  rxerrors;
   private long colpkts;

   public long getTxpkts()
   {
      return txpkts;
   }
   public void setTxpkts(long txpkts)
   {
      this.txpkts = txpkts;
   }
   public long getTxbytes()
   {
      return txbytes;
   }
   public void setTxbytes(long txbytes)
   {
      this.txbytes = txbytes;
   }
   public int getTxdrppkts()
   {
      return txdrppkts;
   }
   public void setTxdrppkts(int txdrppkts)
   {
      this.txdrppkts = txdrppkts;
   }
   public long getRxpkts()
   {
      return rxpkts;
   }
   public void setRxpkts(long rxpkts)
   {
      this.rxpkts = rxpkts;
   }
   public long getRxbytes()
   {
      return rxbytes;
   }
   public void setRxbytes(long rxbytes)
   {
      this.rxbytes = rxbytes;
   }
   public int getRxdrppkts()
   {
      return rxdrppkts;
   }
   public void setRxdrppkts(int rxdrppkts)
   {
      this.rxdrppkts = rxdrppkts;
   }
   public int getRxerrors()
   {
      return rxerrors;
   }
   public void setRxerrors(int rxerrors)
   {
      this.rxerrors = rxerrors;
   }
   public long getColpkts()
   {
      return colpkts;
   }
   public void setColpkts(long colpkts)
   {
      this.colpkts = colpkts;
   }



   /**
    * Writes one row keyed by cUniqueId and intfId on the caller's connection; it neither commits
    * nor closes that connection. Placeholder positions must stay in step with the column list:
    * position 1 is cUniqueId, 2 to 8 are the counters in column order, and 9 is intfId. Any
    * failure is logged and rethrown as a CisException that keeps the original cause.
    */
   public void insertIntoDb(Connection c, int cUniqueId, int intfId) throws CisException
   {
      try{
         PreparedStatement stmt = c.prepareStatement ("insert into CisIntfStats (cUniqueId, txpkts, txbytes, txdrppkts, rxpkts, rxbytes, rxdrppkts, rxerrors, intfId) values(?,?,?,?,?,?,?,?,?)");
         stmt.setInt(1,cUniqueId);
         stmt.setLong(2, getTxpkts());
         stmt.setLong(3, getTxbytes());
         stmt.setInt(4, getTxdrppkts());
         stmt.setLong(5, getRxpkts());
         stmt.setLong(6, getRxbytes());
         stmt.setInt(7, getRxdrppkts());
         stmt.setInt(8, getRxerrors());
         stmt.setInt(9, intfId);
         stmt.executeUpdate();
         stmt.close();
      }catch(Exception e)
      {
         CisLogManager.error(e);
         throw(new CisException(e.getMessage(),e));
      }
   }
}
