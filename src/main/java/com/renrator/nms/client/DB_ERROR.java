/*
 * Keeps one shared boolean flag, false until set, in a single instance that getInstance creates on
 * its first call and returns thereafter.
 */
package com.renrator.nms.client;

class DB_ERROR {
	
	private boolean flag = false;
	private static DB_ERROR instance = null;
	
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public static DB_ERROR getInstance(){
		if(instance==null){
			instance = new DB_ERROR();
		}
		return instance;
	}
	
	
}
