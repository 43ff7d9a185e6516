/*
 * Creates CpeSecurityEntry rows stamped with their row OID. It reports column 1 as the first
 * column and 20 as the status column, the same number the radio table uses.
 */
package com.renrator.nms.snmp.cpe.table;

public class CpeSecurityTableModelListener extends CpeTableModelListener 
{
	
	//TableModelListener interface methods
	
		
	
	@Override
	protected CpeSecurityEntry createEntry( int [] rowOid )
	{
		CpeSecurityEntry entry = new CpeSecurityEntry( );
		entry.setInstanceOID( rowOid );
		return( entry );
	}
	
	@Override
	public int  getFirstColumn( )
	{
		return( 1 );
	}
	
	@Override
	public int  getStatusColumn( )
	{
		return( 20 );
	}
	
	
	
	
	
	
}
