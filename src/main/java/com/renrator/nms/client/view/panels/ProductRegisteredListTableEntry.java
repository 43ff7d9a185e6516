/*
 * Holds one row of the registered-products list in plain fields: name, serial, type and status
 * strings, each with a getter and setter, and an int product model set through its setter.
 */
package com.renrator.nms.client.view.panels;

/**
 * One registered product (node, FMC, access point) as listed in the registration view.
 */
public class ProductRegisteredListTableEntry {

    private String prodName;
    private String serial;
    private String productType;
    private String status;
    private int productModel;

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProductModel(int productModel) {
        this.productModel = productModel;
    }
}
