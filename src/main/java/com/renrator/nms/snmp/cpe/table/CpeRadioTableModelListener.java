/*
 * Creates CpeRadioEntry rows, stamping each with its row OID. It reports column 1 as the first
 * column and CPERADIOSTATUS, 20, as the status column.
 */
package com.renrator.nms.snmp.cpe.table;

public class CpeRadioTableModelListener extends CpeTableModelListener 
{
	
	//TableModelListener interface methods
	
	@Override
	protected CpeRadioEntry createEntry( int [] rowOid )
	{
		CpeRadioEntry entry = new CpeRadioEntry( );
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
		return( CpeRadioTableRequestHandler.CPERADIOSTATUS );
	}
	
}
