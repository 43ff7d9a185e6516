/*
 * Supplies a read-only, three-column table of SNMPv3 users backed by a list of ApNativeSnmpConfig
 * entries, one row per entry. getValueAt turns each entry's numeric security level and protocol
 * codes into display strings. Level 1 shows no auth and no priv, level 2 shows the auth protocol
 * but no priv, and any other level shows both protocols. updateTable swaps the backing list
 * without firing a table event.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.data.ApNativeSnmpConfig;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

public class NativeSnmpV3UsersModel extends RenratorTableModel
{

    private ArrayList<ApNativeSnmpConfig> config;
    private final static int NO_AUTH = 1;
    private final static int AUTH_NO_PRIV = 2;
    /**
     * Codes compared against the byte protocol values held in the config; any other value falls
     * through to the no-auth or no-priv string.
     */
    private final static int MD5_AUTH = 1;
    private final static int SHA_AUTH = 2;
    private final static int DES_PRIV = 1;
    private final static int AES_PRIV = 2;
    private final static String NO_AUTH_STR = "NO_AUTH";
    private final static String MD5_AUTH_STR = "MD5_AUTH";
    private final static String SHA_AUTH_STR = "SHA_AUTH";
    private final static String NO_PRIV_STR = "NO_PRIV";
    private final static String DES_PRIV_STR = "DES_PRIV";
    private final static String AES_PRIV_STR = "AES_PRIV";


    public NativeSnmpV3UsersModel(ArrayList<ApNativeSnmpConfig> cfg)
    {
        this.config = cfg;
    }

    /**
     * Resolved once from the resource bundle when the class loads; the index order must match the
     * cases in getValueAt.
     */
    private static final String[] columns = { ApGuiUtils.getBundleString( "Username" ), ApGuiUtils.getBundleString( "Auth_Protocol" ), ApGuiUtils.getBundleString( "Priv_Protocol" )  };

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString( "Username" ), ApGuiUtils.getBundleString( "Auth_Protocol" ), ApGuiUtils.getBundleString( "Priv_Protocol" ) };

	private static final int[] columnWidths = { 60, 70, 70};

	private static final Class<?>[] types = { String.class, String.class, String.class};

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return types[ columnIndex ];
	}

    @Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}

    public void updateTable(ArrayList<ApNativeSnmpConfig> cfg)
    {
        this.config = cfg;
    }

    /**
     * Any unrecognised code, including 0, is shown as NO_PRIV_STR.
     */
    private String getDisplayUsmPrivProto(byte proto)
    {
        switch (proto) {
            case DES_PRIV:
                return DES_PRIV_STR;
            case AES_PRIV:
                return AES_PRIV_STR;
            default:
                return NO_PRIV_STR;
        }
    }

    private String getDisplayUsmAuthProto(byte level)
    {
        switch(level)
        {
            case MD5_AUTH:
                return MD5_AUTH_STR;
            case SHA_AUTH:
                return SHA_AUTH_STR;
            default:
                return NO_AUTH_STR;
        }
    }

	@Override
	public Object getValueAt(int row, int column) {

      Object value = null;
      // A row past the end of the list makes ArrayList.get throw IndexOutOfBoundsException, which
      // is not caught here.
      ApNativeSnmpConfig cfg = config.get(row);
      switch( column ) {
    	  case 0:
    		  // Concatenating with an empty string always yields a String whatever type the getter
    		  // returns.
    		  value = "" + cfg.getUsmUserName();
    		  break;
    	  case 1:
    		  // Level 1 hides the stored auth protocol; for example, level 2 with auth code 2
    		  // shows SHA_AUTH.
    		  value = (cfg.getUsmSecurityLevel() == 1) ? NO_AUTH_STR : getDisplayUsmAuthProto(cfg.getUsmAuthProto());
    		  break;
    	  case 2:
    		  // Levels 1 and 2 both show NO_PRIV; for example, level 3 with priv code 2 shows
    		  // AES_PRIV.
    		  value = ((cfg.getUsmSecurityLevel() == 1) || (cfg.getUsmSecurityLevel() == 2)) ? NO_PRIV_STR : getDisplayUsmPrivProto(cfg.getUsmPrivProto());
    		  break;
    	  default:
    		  value = "Unknown";
    		  break;
      }
      return value;
    }


    @Override
	public int getRowCount()
    {
        return config.size();
    }

    @Override
	public String getColumnName(int column)
    {
      return columns[ column ];
    }

    @Override
	public int getColumnCount()
    {
      return columns.length;
    }

	public String[] getColumns()
	{
		return columns;
	}

    @Override
	public String[] getColumnTooltips()
	{		
		return columnTooltips;
	}

    @Override
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}

    /**
     * Indexes the backing list directly, so selectedRow must be a model row index.
     */
    public ApNativeSnmpConfig getApNativeSnmpConfig(int selectedRow)
    {
        return config.get(selectedRow);
    }
}
