package com.renrator.nms.client.view.panels;

/**
 * One product (node, FMC, access point) that is up and not yet registered, offered for
 * registration. The upgrade flag tells whether it is chosen for the request.
 */
public class AvailableProductsRegisteredTableEntry {

    private String nodeSerialNum;
    private String nodeName;
    private String productType;
    private int productModel;
    private boolean upgradeFlag;

    public String getNodeSerialNum() {
        return nodeSerialNum;
    }

    public void setNodeSerialNum(String nodeSerialNum) {
        this.nodeSerialNum = nodeSerialNum;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getProductModel() {
        return productModel;
    }

    public void setProductModel(int productModel) {
        this.productModel = productModel;
    }

    public boolean isUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(boolean upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }
}
