/*
 * Lists the 19 named loggers. Each constant carries an index from 1 to 19 in declaration order and
 * a name equal to the constant's own name, which NmsLogFactory uses as the logback logger name.
 */
package com.renrator.smt.util;

public enum NmsLoggerType {

    DebugLogger(1, "DebugLogger"),
    MrmLogger(2, "MrmLogger"),
    ApLogger(3, "ApLogger"),
    CisLogger(4, "CisLogger"),
    NtMgrLogger(5, "NtMgrLogger"),
    SnmpLogger(6, "SnmpLogger"),
    CpeLogger(7, "CpeLogger"),
    CtrlLogger(8, "CtrlLogger"),
    ClientLogger(9, "ClientLogger"),
    SetConfigLogger(10, "SetConfigLogger"),
    MeshEventLogger(11, "MeshEventLogger"),
    ApEventLogger(12, "ApEventLogger"),
    CtrlEventLogger(13, "CtrlEventLogger"),
    CpeEventLogger(14, "CpeEventLogger"),
    CisEventLogger(15, "CisEventLogger"),
    AlarmEventLogger(16, "AlarmEventLogger"),
    ServerEventLogger(17, "ServerEventLogger"),
    ClientEventLogger(18, "ClientEventLogger"),
    ConsoleLogger(19, "ConsoleLogger");
    private final int index;
    private final String name;

    private NmsLoggerType(int loggerIndex, String loggerName) {
        index = loggerIndex;
        name = loggerName;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the stored name, which is separate from Enum.name() though equal to it for every
     * constant.
     */
    public String getName() {
        return name;
    }
}
