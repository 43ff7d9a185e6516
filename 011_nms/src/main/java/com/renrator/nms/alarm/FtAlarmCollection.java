/*
 * Holds an in-memory map of fault alarms keyed by each alarm's toUniqueString and kept in step
 * with stored rows through FtAlarmDbUtil. getInstance builds the shared object once and fills the
 * map from storage; add, update and delete calls first write to storage and then change the map.
 * Every storage step picks its connection the same way: a transaction from DbConnectionMgr when
 * its flag is set, otherwise a connection from LiteDbConnectionMgr, handed back with the matching
 * end or release call on both the success and the failure path. Insert and load failures are only
 * logged, while update, delete and clear failures are rethrown as NmsException.
 */
package com.renrator.nms.alarm;

import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.alarm.database.FtAlarmDbUtil;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

/**
 * <code>FtAlarmCollection</code> class provides operations on Ft Alarms.
 */
public class FtAlarmCollection implements Serializable, Cloneable {

    /**
     * Shared object created by getInstance and dropped by releaseInstance.
     */
    private static FtAlarmCollection instance;
    /**
     * Keyed by FtAlarmInfo.toUniqueString, so two alarms with equal unique strings share one entry
     * and the later put wins.
     */
    private HashMap<String, FtAlarmInfo> alarmMap = null;

    private FtAlarmCollection() {
        alarmMap = new HashMap<String, FtAlarmInfo>();

    }

    /**
     * Returns the singleton instance of this class.
     * 
     * @return The singleton instance of this class.
     */
    public static FtAlarmCollection getInstance() {
        // Loading happens only on this first creation; a load failure is logged and leaves the map
        // empty or partly filled.
        if (instance == null) {
            instance = new FtAlarmCollection();
            instance.loadFtAlarmInfo();
        }
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change the same entries this
     * class uses.
     */
    public HashMap<String, FtAlarmInfo> getAlarms() {
        return alarmMap;
    }

    /**
     * This adds a ft alarm into the map and also stores the alarm in the
     * database.
     */
    public void addFtAlarmInfo(FtAlarmInfo ftAlarmInfo) {
        // A new id and creation time are set on the passed object before the insert, so any id it
        // already carried is overwritten.
        ftAlarmInfo.setAlarmIdentifier(RenratorUtil.getUniqueLongId());
        ftAlarmInfo.setCreateTS(FtAlarmInfo.getCurrentTimeStamp());
        // insertAlarms only logs its failures, so the alarm is still put into the map when the
        // stored insert did not succeed.
        insertAlarms(ftAlarmInfo);
        alarmMap.put(ftAlarmInfo.toUniqueString(), ftAlarmInfo);
    }

    /**
     * This deletes the alarm collection from the map and also deletes the
     * alarms from the database.
     * 
     * @throws NmsException
     */
    public void deleteFtAlarmCollection(HashMap<String, FtAlarmInfo> alarmCollection) throws NmsException {
        // Deletes one alarm at a time; the first NmsException stops the loop, leaving earlier
        // alarms already removed and later ones untouched.
        for (FtAlarmInfo ftAlarmInfo : alarmCollection.values()) {
            deleteFtAlarmInfo(ftAlarmInfo);
        }
    }
    
    /**
     * This deletes the alarm from the map and also deletes the alarm from the
     * database.
     * 
     * @throws NmsException
     */
    public void deleteFtAlarmInfo(FtAlarmInfo ftAlarmInfo) throws NmsException {
        // The stored delete comes first; if it throws, the map entry is kept.
        deleteAlarms(ftAlarmInfo);
        alarmMap.remove(ftAlarmInfo.toUniqueString());
    }

    public void updateFtAlarmCollection(HashMap<String, FtAlarmInfo> alarmCollection) throws NmsException {
        // An NmsException from the update or the delete stops the loop, leaving the remaining
        // alarms in the collection unprocessed.
        for (FtAlarmInfo ftAlarmInfo : alarmCollection.values()) {
            updateFtAlarmInfo(ftAlarmInfo);
            // alarms in state 4 are deleted once updated
            if (ftAlarmInfo.getState() == 4) {
                // Runs right after the update, so the entry just put into the map by
                // updateFtAlarmInfo is removed again from both the map and storage.
                deleteFtAlarmInfo(ftAlarmInfo);
            }
        }
    }
    
    public void updateFtAlarmInfo(FtAlarmInfo ftAlarmInfo) throws NmsException {
        // Stamps the update time on the passed object before the write, so the object keeps the
        // new time even if the write fails.
        ftAlarmInfo.setUpdateTS(FtAlarmInfo.getCurrentTimeStamp());
        updateAlarms(ftAlarmInfo);
        // A plain put, so an alarm not yet in the map is added rather than skipped.
        alarmMap.put(ftAlarmInfo.toUniqueString(), ftAlarmInfo);
    }

    /**
     * Uses the shared connection pattern, but errors end here: they are logged and not rethrown,
     * so addFtAlarmInfo goes on to update the map.
     */
    private void insertAlarms(FtAlarmInfo ftAlarmInfo) {
        Connection connection = null;
        try {
            if (DbConnectionMgr.isUseDbFlag()) {
                connection = DbConnectionMgr.beginDbTransaction();
            } else {
                connection = LiteDbConnectionMgr.getConnection();
            }
            FtAlarmDbUtil.insertFtAlarmIntoDb(connection, ftAlarmInfo);
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(connection, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(connection, 1);
            }
        } catch (Exception e) {
            try {
                // connection is still null if obtaining it threw, so it is handed back only when
                // one was actually obtained.
                if (DbConnectionMgr.isUseDbFlag() && (connection != null)) {
                    DbConnectionMgr.endDbTransaction(connection, 1);
                } else {
                    if (connection != null) {
                        LiteDbConnectionMgr.releaseConnection(connection, 1);
                    }
                }
            } catch (Exception ignore) {                
            }
            Debug.printlnWithLocationInfo(e.getMessage(), true);
        }
    }

    /**
     * Rethrows any failure as NmsException after handing back the connection, so deleteFtAlarmInfo
     * never reaches its map removal.
     */
    private void deleteAlarms(FtAlarmInfo ftAlarmInfo) throws NmsException {
        Connection connection = null;
        try {
            if (DbConnectionMgr.isUseDbFlag()) {
                connection = DbConnectionMgr.beginDbTransaction();
            } else {
                connection = LiteDbConnectionMgr.getConnection();
            }
            FtAlarmDbUtil.deleteFtAlarmIntoDb(connection, ftAlarmInfo);
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(connection, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(connection, 1);
            }
        } catch (Exception e) {
            try {
                if (DbConnectionMgr.isUseDbFlag() && (connection != null)) {
                    DbConnectionMgr.endDbTransaction(connection, 1);
                } else {
                    if (connection != null) {
                        LiteDbConnectionMgr.releaseConnection(connection, 1);
                    }
                }
            } catch (Exception ignore) {                
            }
            Debug.printlnWithLocationInfo(e.getMessage(), true);
            throw new NmsException(e); 
        }
    }

    /**
     * Same shape as deleteAlarms but runs the update; a failure reaches updateFtAlarmInfo before
     * its map put.
     */
    private void updateAlarms(FtAlarmInfo ftAlarmInfo) throws NmsException {
        Connection connection = null;
        try {
            if (DbConnectionMgr.isUseDbFlag()) {
                connection = DbConnectionMgr.beginDbTransaction();
            } else {
                connection = LiteDbConnectionMgr.getConnection();
            }
            FtAlarmDbUtil.updateFtAlarmIntoDb(connection, ftAlarmInfo);
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(connection, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(connection, 1);
            }
        } catch (Exception e) {
            try {
                if (DbConnectionMgr.isUseDbFlag() && (connection != null)) {
                    DbConnectionMgr.endDbTransaction(connection, 1);
                } else {
                    if (connection != null) {
                        LiteDbConnectionMgr.releaseConnection(connection, 1);
                    }
                }
            } catch (Exception ignore) { 
            }
            Debug.printlnWithLocationInfo(e.getMessage(), true);
            throw new NmsException(e); 
        }        
    }

    /**
     * Puts every stored alarm into the existing map without clearing it first, so a caller wanting
     * a fresh copy clears the map beforehand, as clearAlarmData does.
     */
    private void loadFtAlarmInfo() {
        Connection connection = null;
        try {
            if (DbConnectionMgr.isUseDbFlag()) {
                connection = DbConnectionMgr.beginDbTransaction();
            } else {
                connection = LiteDbConnectionMgr.getConnection();
            }
            FtAlarmInfo[] alarmList = FtAlarmDbUtil.selectFtAlarmFromDb(connection);
            // A null result from the select is treated as no alarms.
            if (alarmList != null) {
                for (int i = 0; i < alarmList.length; i++) {
                    alarmMap.put(alarmList[i].toUniqueString(), alarmList[i]);
                }
            }
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(connection, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(connection, 1);
            }
        } catch (Exception e) {
            try {
                if (DbConnectionMgr.isUseDbFlag() && (connection != null)) {
                    DbConnectionMgr.endDbTransaction(connection, 1);
                } else {
                    if (connection != null) {
                        LiteDbConnectionMgr.releaseConnection(connection, 1);
                    }
                }
            } catch (Exception ignore) {   
            }
            // Logged with Debug.error rather than rethrown, so getInstance still returns an object
            // after a failed load.
            Debug.error(e);
        }
    }

    /**
     * type is passed unchanged to FtAlarmDbUtil.clearAlarmData together with which connection
     * manager is in use; its meaning is defined there.
     */
    public void clearAlarmData(int type) throws NmsException {
        Connection connection = null;
        try {
            boolean useLiteDbFlag = false;
            if (DbConnectionMgr.isUseDbFlag()) {
                connection = DbConnectionMgr.beginDbTransaction();
            } else {
                connection = LiteDbConnectionMgr.getConnection();
                // Tells clearAlarmData that the connection came from LiteDbConnectionMgr rather
                // than DbConnectionMgr.
                useLiteDbFlag = true;
            }
            FtAlarmDbUtil.clearAlarmData(connection, useLiteDbFlag, type);
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(connection, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(connection, 1);
            }
        } catch (Exception e) {
            try {
                if (DbConnectionMgr.isUseDbFlag() && (connection != null)) {
                    DbConnectionMgr.endDbTransaction(connection, 1);
                } else {
                    if (connection != null) {
                        LiteDbConnectionMgr.releaseConnection(connection, 1);
                    }
                }
            } catch (Exception ignore) {                
            }
            Debug.printlnWithLocationInfo(e.getMessage(), true);
            throw new NmsException(e); 
        }
        // Reached only when the clear succeeded; the map is emptied and refilled so it holds
        // exactly what the clear left in storage.
        alarmMap.clear();
        loadFtAlarmInfo();
    }

    /**
     * Empties the map and drops the shared reference so the next getInstance builds and loads a
     * new object; a caller still holding this object sees an empty map.
     */
    public void releaseInstance() {
        alarmMap.clear();
        instance = null;
    }
}
