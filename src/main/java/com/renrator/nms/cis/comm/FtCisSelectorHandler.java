/*
 * Empty marker interface that FtCisReadWriteSelectorHandler extends with read and write methods.
 */
package com.renrator.nms.cis.comm;

public interface FtCisSelectorHandler {}
