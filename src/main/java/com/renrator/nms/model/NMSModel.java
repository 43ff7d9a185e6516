/*
 * Static, publicly writable host and login defaults shared within the class loader.
 */
package com.renrator.nms.model;

public class NMSModel  {

    public static String host = "10.0.3.221";
    public static String user = "admin";
    public static String password = "admin";
}
