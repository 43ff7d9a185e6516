/*
 * Looks up GUI text and branding values in three resource bundles and rewrites strings according
 * to rebranding tables. Each bundle is chosen for RenratorUtil.currentLocale when it is set,
 * otherwise for the default locale. getBundleString fetches a localized string and passes it
 * through rebrandedString, which substitutes every rebranding key found in it. getRebrandingString
 * and getMrmRebrandingString return single raw values, which the is* checks compare against fixed
 * strings to switch brand, color and features. getBaseOID turns the substituted OID text into
 * numeric SNMP components.
 */
package com.renrator.nms.gui;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class NmsclGuiUtils
{

    public static final String FT_BUNDLE_FILE      = "com/renrator/nms/gui/NmsclGuiResources";

    public static final String REBRANDING_BUNDLE_FILE      = "com/renrator/nms/gui/Rebranding";

    public static final String MRM_REBRANDING_BUNDLE_FILE      = "com/renrator/nms/gui/MrmRebranding";

    public static final String FT_BRAND_RENRATOR   = "Renrator";

    public static final String FT_BRAND_FORODE     = "Forode";

    /**
     * Returned by getUserDefaultDirectory after rebranding substitution, so a rebranding key
     * contained in this name is replaced there.
     */
    public static final String USER_HOME_DIRECTORY = ".renrator";

    /**
     * Text that mrmRebrandedString rewrites, through any MrmRebranding keys it contains, into the
     * dotted base OID.
     */
    public static final String SNMP_OID = "OID";

    /**
     * Obtain a string from a bundle file.
     * 
     * @param key bundle key to look up
     * @return: rebranded string from bundle file; otherwise the rebranded key.
     */

    public static String getBundleString(String key)
    {
        // A missing bundle or key makes getBundle or getString throw; the catch logs it, and the
        // key itself, still rebranded, is returned.
        String result = key;

        try
        {
            ResourceBundle bundle = null;

            if (RenratorUtil.currentLocale != null)
            {
                bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);

                if (bundle != null)
                    result = bundle.getString(key);
                else
                    result = ResourceBundle.getBundle(FT_BUNDLE_FILE).getString(key);

            } else
            {
                bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);

                if (bundle != null)
                    result = bundle.getString(key);
            }
        } catch (Exception e)
        {
            Debug.error(e);
        }

        // Rebranding runs outside the try, so an exception from rebrandedString reaches the
        // caller.
        return NmsclGuiUtils.rebrandedString(result);
    }

    /**
     * Returns the rebranded name of the user's default directory.
     */
    public static String getUserDefaultDirectory()
    {
        return NmsclGuiUtils.rebrandedString(USER_HOME_DIRECTORY);
    }

    /**
     * Applies every key/value pair of the Rebranding bundle as a substitution on str. Each key
     * acts as a regular expression and each value as a replacement string, so regex characters in
     * keys and dollar signs or backslashes in values are interpreted by replaceAll. Substitutions
     * chain in enumeration order, so a later key can match text an earlier one produced. With the
     * pair A=B, "A Server" becomes "B Server". Nothing is caught here.
     */
    public static String rebrandedString(final String str)
    {
        ResourceBundle bundle = null;
        String result = str;
        
        if (RenratorUtil.currentLocale != null)
        {
            bundle = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE, RenratorUtil.currentLocale);

            if (bundle == null)
                bundle = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
        }
        else
            bundle = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);

        if (bundle == null)
            return result;
            
        for(Enumeration e = bundle.getKeys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            String value = bundle.getString(key);
            
            if (result.contains(key))
                result = result.replaceAll(key, value);
        }
        
        return result;
    }
    
    /**
     * Returns the MrmRebranding substitution of the literal OID, so the bundle must map an OID key
     * to the dotted number string for getBaseOID to parse.
     */
    public static String getBaseOIDString()
    {
        return mrmRebrandedString(SNMP_OID);
    }
    
    public static int[] getBaseOID()
    {
        int [] oids = null;
        String [] numbers = getBaseOIDString().split("\\.");
        int size = numbers.length;
        
        oids = new int [numbers.length];
        for(int i = 0; i < size; i++)
            oids[i] = Integer.parseInt(numbers[i]);
        
        return oids;
    }
    
    
    /**
     * Same substitution as rebrandedString, but driven by the MrmRebranding bundle.
     */
    public static String mrmRebrandedString(final String str)
    {
        ResourceBundle bundle = null;
        String result = str;
        
        if (RenratorUtil.currentLocale != null)
        {
            bundle = ResourceBundle.getBundle(MRM_REBRANDING_BUNDLE_FILE, RenratorUtil.currentLocale);

            if (bundle == null)
                bundle = ResourceBundle.getBundle(MRM_REBRANDING_BUNDLE_FILE);
        }
        else
            bundle = ResourceBundle.getBundle(MRM_REBRANDING_BUNDLE_FILE);

        if (bundle == null)
            return result;
            
        for(Enumeration e = bundle.getKeys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            String value = bundle.getString(key);
            
            if (result.contains(key))
                result = result.replaceAll(key, value);
        }
        
        return result;
    }
    
    /**
     * Returns the MrmRebranding value for key as is, with no substitution. A missing bundle or key
     * is logged and the key itself comes back, which the feature checks below read as off.
     */
    public static String getMrmRebrandingString(String key)
    {
        try
        {
            if (RenratorUtil.currentLocale != null)
            {
                ResourceBundle bundle = ResourceBundle.getBundle(MRM_REBRANDING_BUNDLE_FILE,
                                                         RenratorUtil.currentLocale);
    
                if (bundle != null)
                {
                    return bundle.getString(key);
                }
                else
                {
                    bundle = ResourceBundle.getBundle(MRM_REBRANDING_BUNDLE_FILE);
                    return bundle.getString(key);
                }
            }
            else
            {
                ResourceBundle bundle = ResourceBundle.getBundle(MRM_REBRANDING_BUNDLE_FILE);

                /*
                 * if there is no rebranding string file, just return the key
                 */
                if (bundle == null)
                    return key;
                else
                    return bundle.getString(key);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        return key;
    }
    
    /**
     * Same lookup as getMrmRebrandingString, against the Rebranding bundle.
     */
    public static String getRebrandingString(String key)
    {
        try
        {
            if (RenratorUtil.currentLocale != null)
            {
                ResourceBundle bundle = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE,
                                                         RenratorUtil.currentLocale);
    
                if (bundle != null)
                {
                    return bundle.getString(key);
                }
                else
                {
                    bundle = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
                    return bundle.getString(key);
                }
            }
            else
            {
                ResourceBundle bundle = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);

                /*
                 * if there is no rebranding string file, just return the key
                 */
                if (bundle == null)
                    return key;
                else
                    return bundle.getString(key);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        return key;
    }

    /**
     * Joins each element's toString with a comma and newline between them, so [a, b] gives "a,"
     * then "b" on the next line. An empty list gives an empty string, and a null element throws
     * NullPointerException.
     */
    public static String getArrayStringWithNewlines(ArrayList list)
    {
        StringBuffer buf = new StringBuffer();

        for(Object obj:list)
        {
            if (buf.length() > 0)
                buf.append(",\n");
            
            buf.append(obj.toString());
        }

        return buf.toString();
    }

    /**
     * Rebranded means the bundle maps HotView to anything else; with no such key the lookup
     * returns HotView and this is false.
     */
    public static boolean isRebranded()
    {
        String result = getRebrandingString("HotView");
        
        return !result.equals("HotView");
    }

    /**
     * This and the feature flags below are on only when the MrmRebranding value is exactly the
     * lowercase string true; a missing key returns the key name, which reads as off.
     */
    public static boolean isApSupport()
    {
        String result = getMrmRebrandingString("FT_AP_SUPPORT");

        return result.equals("true");
    }

    public static boolean isCpeSupport()
    {
        String result = getMrmRebrandingString("FT_CPE_SUPPORT");

        return result.equals("true");
    }

    public static boolean isCtrlSupport()
    {
        String result = getMrmRebrandingString("FT_CTRL_SUPPORT");

        return result.equals("true");
    }

    public static boolean isMeshTelnetSupport()
    {
        String result = getMrmRebrandingString("FT_MESH_TELNET_SUPPORT");

        return result.equals("true");
    }

    public static boolean isThirdPartyApSupport()
    {
        String result = getMrmRebrandingString("FT_THIRD_PARTY_AP_SUPPORT");

        return result.equals("true");
    }

    public static boolean isLeoHotViewListSupport()
    {
        String result = getMrmRebrandingString("FT_LEO_HOTVIEW_LITE_SUPPORT");

        return result.equals("true");
    }

    public static boolean isLeoHotViewLiteFreeSupport()
    {
        String result = getMrmRebrandingString("FT_HOTVIEW_LITE_FREE_SUPPORT");

        return result.equals("true");
    }

    public static boolean isHotViewAutoLicenseSupport()
    {
        String result = getMrmRebrandingString("FT_HOTVIEW_AUTO_LICENSE");

        return result.equals("true");
    }

    /**
     * One key serves both OEM checks: server and client are tested separately, and any other
     * value, or none, makes both false.
     */
    public static boolean isHotViewOemLicenseServer()
    {
        String result = getMrmRebrandingString("FT_HOTVIEW_OEM_LICENSE");

        return result.equals("server");
    }

    public static boolean isHotViewOemLicenseClient()
    {
        String result = getMrmRebrandingString("FT_HOTVIEW_OEM_LICENSE");

        return result.equals("client");
    }

    public static boolean isOutdoorGatewaySupport()
    {
        String result = getMrmRebrandingString("FT_OUTDOOR_GATEWAY_SUPPORT");

        return result.equals("true");
    }

    public static boolean isHotViewDCUSupport()
    {
        String result = getMrmRebrandingString("FT_HOTVIEW_DCU_SUPPORT");

        return result.equals("true");
    }

    /**
     * Parses the Color value as a decimal int, and Color(int) takes its low 24 bits as opaque RGB,
     * so 16711680 (0xFF0000) gives pure red. A missing key leaves the text Color, which fails to
     * parse; that and any other failure is logged and the default red 202,0,0 is kept.
     */
    public static Color getRebrandedColor()
    {
        Color result = new Color(202, 0, 0);

        try
        {
            String str = getRebrandingString("Color");
            result = new Color(Integer.parseInt(str));
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        return result;
    }

    /**
     * True only when the Renrator key is rebranded to exactly FT_BRAND_FORODE.
     */
    public static boolean isBrandForode()
    {
        String result = getRebrandingString("Renrator");

        return result.equals(FT_BRAND_FORODE);
    }

    /**
     * Climbs the parent chain recursively and returns the first Frame, which may be the component
     * itself; returns null when the component is null or no ancestor is a Frame.
     */
    public static Frame getFrame(Component component)
    {
        if (!(component instanceof Frame) && null != component)
            return getFrame(component.getParent());

        return null == component ? null : (Frame) component;
    }

    /**
     * Prints each base OID number followed by a dot and then a fixed marker, so {1, 3} prints 1.3.
     * before the marker.
     */
    public static void main(String [] args)
    {
        int	oids[] = NmsclGuiUtils.getBaseOID();

        for(int i = 0; i < oids.length; i++)
            System.out.print(oids[i] + ".");

        System.out.println("<XXXXXXXX>");
    }
}
