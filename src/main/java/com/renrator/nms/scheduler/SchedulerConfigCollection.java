/*
 * Builds the property set that configures a Quartz scheduler with a JDBC job store. The first
 * getInstance call runs the constructor, which reads each setting from MrmConfigCollection with a
 * default and picks the delegate, driver and URL from DbConnectionMgr's flags or
 * LiteDbConnectionMgr's URL. It then copies the map into the Properties that getQuartzProperties
 * returns. Values are read once, so later changes to mrm properties or the database flag do not
 * reach the cached properties.
 */
package com.renrator.nms.scheduler;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.javadb.LiteDbConnectionMgr;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Properties;

/**
 * Singleton holding the Quartz properties, built once from mrm properties with fallback defaults.
 */
public class SchedulerConfigCollection {

    /**
     * Shared by all instances and publicly writable; it doubles as the guard that decides whether
     * the constructor builds anything.
     */
    public static HashMap<String, String> defaultDetails;
    /**
     * Stays null unless the constructor's build branch ran; callers get it directly, not a copy.
     */
    private Properties quartzProperties = null;
    /**
     * Created lazily under getInstance's lock, so concurrent first calls still construct only
     * once.
     */
    private static SchedulerConfigCollection instance;

    /**
     * quartzProperties is filled only when the static defaultDetails was still null at
     * construction.
     */
    private SchedulerConfigCollection() {

        if (defaultDetails == null) {
            defaultDetails = new HashMap<String, String>();

            // Each key below is looked up under its own Quartz name in mrm properties, so any of
            // them can be overridden there except the delegate.
            MrmConfigCollection mrmProps = MrmConfigCollection.getInstance();

            defaultDetails.put("org.quartz.scheduler.skipUpdateCheck",
                    mrmProps.getMrmProperty("org.quartz.scheduler.skipUpdateCheck", "true"));

            defaultDetails.put("org.quartz.threadPool.class",
                    mrmProps.getMrmProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool"));


            // With the defaults of one worker thread and one connection, jobs execute one at a
            // time.
            defaultDetails.put("org.quartz.threadPool.threadCount",
                    mrmProps.getMrmProperty("org.quartz.threadPool.threadCount", "1"));

            defaultDetails.put("org.quartz.threadPool.threadPriority",
                    mrmProps.getMrmProperty("org.quartz.threadPool.threadPriority", "5"));

            defaultDetails.put("org.quartz.jobStore.class",
                    mrmProps.getMrmProperty("org.quartz.jobStore.class", "org.quartz.impl.jdbcjobstore.JobStoreTX"));

            defaultDetails.put("org.quartz.jobStore.tablePrefix",
                    mrmProps.getMrmProperty("org.quartz.jobStore.tablePrefix", "qrtz_"));

            // The delegate follows the database type and cannot be overridden from mrm properties.
            if (DbConnectionMgr.isUseDbFlag() && DbConnectionMgr.isPostgreSql()) {
                defaultDetails.put("org.quartz.jobStore.driverDelegateClass",
                        "org.quartz.impl.jdbcjobstore.PostgreSQLDelegate");
            } else {
                defaultDetails.put("org.quartz.jobStore.driverDelegateClass",
                        "org.quartz.impl.jdbcjobstore.StdJDBCDelegate");
            }

            // The dataSource name here must match the qtrzDSource segment in the driver, URL and
            // maxConnections keys below, which are hard-coded; renaming it alone leaves Quartz
            // without a matching data source.
            defaultDetails.put("org.quartz.jobStore.dataSource",
                    mrmProps.getMrmProperty("org.quartz.jobStore.dataSource", "qtrzDSource"));

            // The driver goes with the URL below: without the database flag it is the lite database's.
            defaultDetails.put("org.quartz.dataSource.qtrzDSource.driver", DbConnectionMgr.isUseDbFlag()
                    ? mrmProps.getMrmProperty("org.quartz.dataSource.qtrzDSource.driver", "org.postgresql.Driver")
                    : mrmProps.getMrmProperty("liteDbDriverClass", "org.apache.derby.jdbc.EmbeddedDriver"));


            if (DbConnectionMgr.isUseDbFlag()) {
                String dbName = MrmConfigCollection.getInstance().getMrmProperty("dbName", MrmConfigCollection.DEFAULT_DB_NAME);
                String dbHostName = MrmConfigCollection.getInstance().getMrmProperty("dbHostName", "localhost");
                // User name and password go through the crypted lookup, unlike the plain reads for
                // name, host and format.
                String dbUserName = MrmConfigCollection.getInstance().getCryptedMrmProperty("dbUserName", "postgres");
                String dbPasswd = MrmConfigCollection.getInstance().getCryptedMrmProperty("dbPasswd", MrmConfigCollection.DEFAULT_DB_PASSWD);
                String connUrlStr = MrmConfigCollection.getInstance().getMrmProperty("dbConnFormatStr", "jdbc:postgresql://{1}/{0}?user={2}&password={3}");
                connUrlStr = MessageFormat.format(connUrlStr, dbName, dbHostName, dbUserName, dbPasswd);
                defaultDetails.put("org.quartz.dataSource.qtrzDSource.URL",
                        connUrlStr);
            } else {
                // Without the database flag, the job store uses the lite database URL.
                defaultDetails.put("org.quartz.dataSource.qtrzDSource.URL",
                        LiteDbConnectionMgr.getConnectionUrl());
            }

            defaultDetails.put("org.quartz.dataSource.qtrzDSource.maxConnections",
                    mrmProps.getMrmProperty("org.quartz.dataSource.qtrzDSource.maxConnections", "1"));

            // Built only after every key is set, so the returned Properties is complete or null,
            // never partial.
            quartzProperties = new Properties();
            quartzProperties.putAll(SchedulerConfigCollection.defaultDetails);

        }

    }

    /**
     * Synchronized so the one-time build in the constructor cannot run twice.
     */
    public static synchronized SchedulerConfigCollection getInstance() {
        if (instance == null) {
            instance = new SchedulerConfigCollection();
        }

        return instance;
    }

    public Properties getQuartzProperties() {
        return quartzProperties;
    }

}
