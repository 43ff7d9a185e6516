package com.renrator.nms.validation;

import com.renrator.nms.util.Debug;

import java.util.ArrayList;

/**
 * The screen's fields are added to this list in order; isValidData checks them in that order and
 * stops at the first failure.
 */
public class FtClientScreenValidation extends ArrayList<FtClientScreenValidation.FtClientScreenParams> {

	/* This method checks if entered data in Client Browser Screen is valid or not
	 * @param 	void
	 * @return	successful if entered data is valid else false with error code
	 */
	public FtValidationResult isValidData(){
		 // Returned unchanged when the list is empty or no field qualifies for a check.
		 FtValidationResult ftValidationResult = new FtValidationResult();
		 try{
			 for (FtClientScreenParams currFtClientScreenParams:this){
				 Object value = currFtClientScreenParams.getValue();
				 byte type = currFtClientScreenParams.getType();
				 boolean doSearch = currFtClientScreenParams.isMandatory();
				 
				 // Only mandatory String values are checked; optional fields and non-String values
				 // are skipped whatever their type.
				 if(value instanceof String && doSearch){
					 String addr=(String)value;
					 if(FtValidation.isEmptyStr(addr)){
						 // A blank mandatory field fails with code 7 before any address check.
						 ftValidationResult.setError(7);
						 return ftValidationResult;
					 }
					 //Type 2 is an IP address, type 3 a broadcast address
					 if(type == 2 || type == 3){
						 ftValidationResult = FtValidation.isValidIpAddressString(addr, type == 3);
						 if(!ftValidationResult.isStatus())
							 return ftValidationResult;
					 }
				 }
			 }
		 }
		 catch(Exception e){
			 // An exception is logged, and the result from the last completed check is returned.
			 Debug.error(e);
		 }
		 return ftValidationResult;
	}
	
	/**
	 * An inner (non-static) class, so each instance needs an enclosing FtClientScreenValidation.
	 */
	public class FtClientScreenParams {
		private Object  value;
		private byte type;
		private boolean mandatory;
		public FtClientScreenParams(Object value,byte type,boolean mandatory){
			this.setValue(value);
			this.setType(type);
			this.setMandatory(mandatory);
		}
		public Object getValue(){
			return this.value;
		}
		public void setValue(Object value){
			this.value = value;
		}
		public boolean isMandatory() {
			return this.mandatory;
		}
		public void setMandatory(boolean mandetory) {
			this.mandatory = mandetory;
		}
		public byte getType() {
			return this.type;
		}
		public void setType(byte type) {
			this.type = type;
		}
	}
}
