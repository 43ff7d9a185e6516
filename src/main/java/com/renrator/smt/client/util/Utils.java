/*
 * Supplies shared client helpers: localized strings looked up in a properties bundle and then
 * passed through rebranding substitutions, file extension parsing, icon loading, ancestor lookups
 * in the Swing component tree, and list or mask formatting. The static initializer loads the
 * bundle once when the class loads, so every later lookup reads that single shared field. It is
 * read first from the install-directory path and otherwise from the classpath.
 */
package com.renrator.smt.client.util;

import com.renrator.smt.util.Debug;
import com.renrator.smt.util.RenratorUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

public class Utils {

	/**
	 * Classpath base name, used only when no install-directory file could be read; the variant for
	 * the current locale is tried first.
	 */
	public static final String FT_BUNDLE_FILE = "com/renrator/smt/client/FtSmtClientResources";
	/**
	 * Base name of the bundle whose keys are replaced by their values in every string passed to
	 * rebrandedString.
	 */
	public static final String REBRANDING_BUNDLE_FILE = "com/renrator/nms/gui/Rebranding";
	
	/**
	 * Passed through rebranding, so the returned directory name can differ from this literal.
	 */
	public static final String USER_HOME_DIRECTORY = ".renrator";

	private static final String RES_FILE_NAME = "FtSmtClientResources";
	/**
	 * Read by every lookup; it stays null only if neither loading step assigned it.
	 */
	private static ResourceBundle ftResourceBundle = null;
	static {
		loadResourceBundle();
	}

	/**
	 * The install-directory file takes precedence, and the jar is consulted only when no path was
	 * returned or reading the file threw.
	 */
	private static void loadResourceBundle() {
		loadResourceBundleFromInstallDir();
		if (ftResourceBundle == null) {
			System.out.println("Loading FtSmtClientResources from jar");
			loadResourceBundleFromJar();
		}
	}

	private static void loadResourceBundleFromInstallDir() {
		// Any exception while opening or parsing the file is printed and leaves the field null,
		// which triggers the jar fallback.
		String path = RenratorUtil.getResourcePath(RES_FILE_NAME);
		if (path != null) {
			InputStream is;
			try {
				is = new FileInputStream(path);
				ftResourceBundle = new PropertyResourceBundle(is);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	private static void loadResourceBundleFromJar()  {
		// Uses the locale from RenratorUtil when one is set, otherwise the default-locale lookup.
		if(RenratorUtil.currentLocale!=null){
			ftResourceBundle = java.util.ResourceBundle.getBundle(FT_BUNDLE_FILE,RenratorUtil.currentLocale);
		}
		if(ftResourceBundle==null)
			ftResourceBundle = java.util.ResourceBundle.getBundle(FT_BUNDLE_FILE);
	}

	/**
	 * The key itself is returned without rebranding when no bundle is loaded or when its value is
	 * empty. When the lookup throws, the error is logged and the key is rebranded instead. For
	 * example, key "Connection" mapped to "Connect" yields "Connect" after substitutions.
	 */
	public static String getBundleString(String inputString){

		String returnString = inputString;
		try{
			if(ftResourceBundle == null)
				return inputString;
			returnString = ftResourceBundle.getString(inputString);
			if (returnString.isEmpty()){
				return inputString;
			}
		}catch (Exception e) {
			Debug.error(e);
		}
		returnString = rebrandedString(returnString);

		return returnString;
	}
	
	public static String getUserDefaultDirectory (){
		return rebrandedString(USER_HOME_DIRECTORY);
	}
	
	/**
	 * The rebranding bundle is fetched on every call, and each of its keys found in the text is
	 * replaced by its value. replaceAll treats the key as a regular expression, and keys are
	 * applied in enumeration order, so a later key can match text inserted by an earlier one.
	 */
	public static String rebrandedString(String inputString){
		ResourceBundle resourceBundle = null;
		String returnString = inputString;
		
		if(RenratorUtil.currentLocale != null){
			
			resourceBundle =	java.util.ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE,RenratorUtil.currentLocale);
			
				if(resourceBundle == null){
					resourceBundle =	java.util.ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
				}

		}else{
			
				resourceBundle =	java.util.ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
		}
		
		if(resourceBundle == null)
			return returnString;

		Enumeration bundleKeys = resourceBundle.getKeys();
		String key = null;
		while (bundleKeys.hasMoreElements()) {
			key = (String) bundleKeys.nextElement();

			String value = resourceBundle.getString(key);
			if(returnString.contains(key)){
				returnString = returnString.replaceAll(key, value);
			}
		}

		return returnString;

	}
	
	/**
	 * For "Report.TXT" this gives "txt". A leading dot (".profile"), a trailing dot ("name.") or
	 * no dot gives null.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	public static ImageIcon createImageIcon(String path) {
		// Class.getResource resolves the path against this class's package unless it starts with a
		// slash; a missing resource prints a localized message to stderr.
		URL imgURL = Utils.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println(getBundleString("Couldn't_find_file:_") + path);
			return null;
		}
	}

	/**
	 * The walk starts at c itself, so a Frame argument is returned unchanged; null results when c
	 * is null or no ancestor is a Frame. The three methods below follow the same pattern.
	 */
	public static Frame getFrame(Component c) {
		if (!(c instanceof Frame) && null != c)
			return getFrame(c.getParent());
		else
			return (c == null) ? null : (Frame) c;
	}

	public static Dialog getDialog(Component c) {
		if (!(c instanceof Dialog) && null != c)
			return getDialog(c.getParent());
		else
			return (c == null) ? null : (Dialog) c;
	}

	public static JTabbedPane getTabbedPane(Component c) {
		if (!(c instanceof JTabbedPane) && null != c)
			return getTabbedPane(c.getParent());
		else
			return (c == null) ? null : (JTabbedPane) c;
	}

	public static Window getWindow(Component c) {
		if (!(c instanceof Window) && null != c)
			return getWindow(c.getParent());
		else
			return (c == null) ? null : (Window) c;
	}

	/**
	 * Produces a mask of equal length, e.g. "abc" gives "***"; null gives an empty string.
	 */
	public static String getStarString(String s) {
		StringBuffer starString = new StringBuffer();
		if (s != null) {
			for (int i = 0; i < s.length(); i++)
				starString.append('*');
		}
		return starString.toString();
	}

	/**
	 * Joins toString values with ", ", e.g. a, b, c gives "a, b, c"; an empty list gives "". A
	 * separator is added only once the buffer is non-empty.
	 */
	public static String getArrayString(ArrayList inputArray) {
		StringBuffer arrayStringBuffer = new StringBuffer();
		Iterator it = inputArray.iterator();
		while (it.hasNext()) {
			if (arrayStringBuffer.length() > 0) {
				arrayStringBuffer.append(", ");
			}
			arrayStringBuffer.append(it.next().toString());
		}
		return arrayStringBuffer.toString();
	}
	
	/**
	 * Same joining as above, with a comma and line break between items.
	 */
	public static String getArrayStringWithNewlines(ArrayList inputArray) {
		StringBuffer arrayStringBuffer = new StringBuffer();
		Iterator it = inputArray.iterator();
		while (it.hasNext()) {
			if (arrayStringBuffer.length() > 0) {
				arrayStringBuffer.append(",\n");
			}
			arrayStringBuffer.append(it.next().toString());
		}
		return arrayStringBuffer.toString();
	}

	
}
