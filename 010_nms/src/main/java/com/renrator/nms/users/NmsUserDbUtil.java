/*
 * Copies user accounts between NmsUser objects and the MrmUserConfig, MrmUserAclist and
 * MrmUserApAclist tables inside one transaction from DbConnectionMgr. insertAllUserIntoDb replaces
 * the stored set outright: it empties all three tables, then writes one config row per user plus
 * one row per entry of each of its two ACL maps. selectUsersFromDb rebuilds the users from
 * MrmUserConfig first and then fills each user's two maps by username. Both methods do nothing
 * when the database flag is off.
 */
package com.renrator.nms.users;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class NmsUserDbUtil {

   // Builds a quoted SQL string literal, doubling embedded single quotes
   private static String quote(Object value) {
      // String.valueOf turns a null into the text null, so a null value is stored as the literal
      // 'null'; for example O'Brien becomes 'O''Brien'.
      return "'" + String.valueOf(value).replace("'", "''") + "'";
   }

   /**
    * Every statement is added to one batch, so nothing reaches the database until executeBatch,
    * and any failure goes to the catch block.
    */
   public static void insertAllUserIntoDb(NmsUser [] users) throws NmsException {

      if(!DbConnectionMgr.isUseDbFlag())
         return;

      Connection dbConn = null;


      try {
         // The connection comes back already in a transaction; on success it is ended with 1, and
         // from the catch block with 2.
         dbConn = DbConnectionMgr.beginDbTransaction();


         Statement st = dbConn.createStatement();

         // delete old
         st.addBatch("delete from MrmUserAclist");
         // The deletes are added before any insert, and a batch runs in the order it was built, so
         // the old rows are gone before the new ones are written.
         st.addBatch("delete from MrmUserApAclist");
         st.addBatch("delete from MrmUserConfig");

         for(int i = 0 ; i < users.length; i++) {
            String userName = quote(users[i].retreiveUserName());
            String hashedPassword = quote(users[i].getHashedPassword());
            boolean lockoutStatus = users[i].isLockoutStatus();
            long  lockoutTime = users[i].getLockoutTime();
            // The boolean goes in as true or false and the long as plain digits; only the two
            // string values are quoted.
            st.addBatch("insert into MrmUserConfig " +
                     "(username, pwd, lockoutstatus, lockouttime) values " +
                  "(" + userName + ", " + hashedPassword + ", " + lockoutStatus + ", " + lockoutTime + ")");



            //Now write AclConfig
            int s = users[i].getAclConfig().size();
            // Keys are copied to an array so that each index j can be looked up in the map again;
            // the loop bound s is the map size taken just before.
            String [] aclKeys = users[i].getAclConfig().keySet().toArray(new String [0]);

            for(int j = 0; j < s; j++) {
               String acl = quote(users[i].getAclConfig().get(aclKeys[j]));
               String meshIndex = quote(aclKeys[j]);
               st.addBatch("insert into MrmUserAclist " +
                     "(username, meshIndex, accessList) values " +
                  "(" + userName + ", " + meshIndex + ", " + acl + ")");
            }


            //Now write ApAclConfig
            s = users[i].getApAclConfig().size();
            aclKeys = users[i].getApAclConfig().keySet().toArray(new String [0]);

            for(int j = 0; j < s; j++) {
               String acl = quote(users[i].getApAclConfig().get(aclKeys[j]));
               String key = quote(aclKeys[j]);
               st.addBatch("insert into MrmUserApAclist " +
                     "(username, groupname, accessList) values " +
                  "(" + userName + ", " + key + ", " + acl + ")");
            }
         }

         st.executeBatch();
         st.close();
         // Reached only after the whole batch has run, so a partial write never takes this path.
         DbConnectionMgr.endDbTransaction(dbConn, 1);
      }
      catch(Exception e) {
         Debug.error(e);
         if(dbConn != null) {
            DbConnectionMgr.endDbTransaction(dbConn, 2);
         }

         // The original exception is kept as the cause, so callers see the database error.
         throw new NmsException(e.getMessage(), e);

      }
   }



   /**
    * Returns null, not an empty array, when the database flag is off, so callers must check for
    * null.
    */
   public static NmsUser [] selectUsersFromDb() throws NmsException {
      if(!DbConnectionMgr.isUseDbFlag())
         return null;

      Connection dbConn = null;


      try {
         dbConn = DbConnectionMgr.beginDbTransaction();
         PreparedStatement preparedStatement =
            dbConn.prepareStatement
            ("select username from MrmUserConfig", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         ResultSet rs = preparedStatement.executeQuery();
         // The scroll-insensitive cursor lets last() jump to the final row, whose number equals
         // the row count; with no rows getRow gives 0 and the array is empty.
         rs.last();
         int n = rs.getRow();

         preparedStatement.close();
         
         
         NmsUser [] users = new NmsUser[n];

         int cnt=0;
         preparedStatement =
            dbConn.prepareStatement
            ("select * from MrmUserConfig", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         rs = preparedStatement.executeQuery();

         while (rs.next()) {
            users[cnt] = new NmsUser();
            users[cnt].saveUserName(rs.getString("username"));
            users[cnt].setHashedPassword(rs.getString("pwd"));
            users[cnt].setLockoutStatus(rs.getBoolean("lockoutstatus"));
            users[cnt].setLockoutTime(rs.getLong("lockouttime"));
            cnt++;
            // Stops at n so that rows added after the count cannot write past the end of the
            // array.
            if(cnt == n)
               break;
         }



         for(int i = 0; i < users.length; i++) {
            preparedStatement =
               dbConn.prepareStatement
               ("select * from MrmUserAclist where username = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The username is bound as a parameter here, so it needs no quoting as it does on the
            // insert path.
            preparedStatement.setString(1, users[i].retreiveUserName());
            rs = preparedStatement.executeQuery();
            while(rs.next()) {
               String index = rs.getString("meshIndex");
               String acl = rs.getString("accessList");
               // Each row becomes one map entry keyed by meshIndex, so a later row with the same
               // key replaces the earlier one.
               users[i].getAclConfig().put(index, acl);
            }
         }
         rs.close();
         preparedStatement.close();


         for(int i = 0; i < users.length; i++) {
            preparedStatement =
               dbConn.prepareStatement
               ("select * from MrmUserApAclist where username = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setString(1, users[i].retreiveUserName());
            rs = preparedStatement.executeQuery();
            while(rs.next()) {
               String index = rs.getString("groupname");
               String acl = rs.getString("accessList");
               users[i].getApAclConfig().put(index, acl);
            }
         }
         rs.close();
         preparedStatement.close();

         DbConnectionMgr.endDbTransaction(dbConn, 1);

         return users;
      }
      catch(Exception e) {
         Debug.error(e);
         if(dbConn != null) {
            DbConnectionMgr.endDbTransaction(dbConn, 2);
         }
         // Any failure in either query phase ends the transaction with 2, and no partial array is
         // returned.
         throw new NmsException(e.getMessage(), e);
      }
   }
}
