package com.renrator.nms.cpe.model;

import com.renrator.nms.cpe.tlv.CpeSysConfig;

import java.io.Serializable;

/**
 * Pairs two system configurations for one CPE, one labelled db and one labelled node, fixed in the
 * constructor with no setters.
 */
public class ConflictCpeSysConfig implements Serializable {

    private CpeSysConfig dbCpeSysConfig = null;

    private CpeSysConfig nodeCpeSysConfig = null;

    public ConflictCpeSysConfig(CpeSysConfig dbCpeSysConfig, CpeSysConfig nodeCpeSysConfig) {
        this.dbCpeSysConfig = dbCpeSysConfig;
        this.nodeCpeSysConfig = nodeCpeSysConfig;
    }

    public CpeSysConfig getDbCpeSysConfig() {
        return dbCpeSysConfig;
    }

    public CpeSysConfig getNodeCpeSysConfig() {
        return nodeCpeSysConfig;
    }

}
