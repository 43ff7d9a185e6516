package com.renrator.nms.cpe.util;

public class FtCpeTelnetClient {
}
