/*
 * Lists the logger types, each pairing a numeric index with the name NmsLogFactory uses to fetch
 * its logger from the logger context.
 */
package com.renrator.nms.util;

public enum NmsLoggerType {

	/**
	 * Indices run 1 to 20 in declaration order, and each name equals its constant's identifier.
	 */
	DebugLogger(1,"DebugLogger"),
	MrmLogger(2,"MrmLogger"),
	ApLogger(3,"ApLogger"),
	CisLogger(4,"CisLogger"),
	NtMgrLogger(5,"NtMgrLogger"),
	SnmpLogger(6,"SnmpLogger"),
	CpeLogger(7,"CpeLogger"),
	CtrlLogger(8,"CtrlLogger"),
	ClientLogger(9,"ClientLogger"),
	SetConfigLogger(10,"SetConfigLogger"),
	MeshEventLogger(11,"MeshEventLogger"),
	ApEventLogger(12,"ApEventLogger"),
	CtrlEventLogger(13,"CtrlEventLogger"),
	CpeEventLogger(14,"CpeEventLogger"),
	CisEventLogger(15,"CisEventLogger"),
	AlarmEventLogger(16,"AlarmEventLogger"),
	ServerEventLogger(17,"ServerEventLogger"),
	ClientEventLogger(18,"ClientEventLogger"),
	ConsoleLogger(19,"ConsoleLogger"),
	LauncherLogger(20,"LauncherLogger");
	
	
	private final int index;
	
	private final String name;
	
	private NmsLoggerType(int index, String name){
		this.index = index;
		this.name = name;
	}
	
	/**
	 * The index differs from ordinal(): DebugLogger has index 1 but ordinal 0.
	 */
	public int getIndex(){
		return this.index;
	}
	
	public String getName(){
		return this.name;
	}
	
	
}
