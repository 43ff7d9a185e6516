/*
 * Implements INtMgrDataHandler, whose single method handleData takes an arbitrary data object and
 * declares NtMgrResult as its return type.
 */
package com.renrator.nms.nt.server.handler.statistics;

import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.server.handler.INtMgrDataHandler;

public class StatisticsDataHandler implements INtMgrDataHandler
{
    @Override
    public NtMgrResult handleData(Object data)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
