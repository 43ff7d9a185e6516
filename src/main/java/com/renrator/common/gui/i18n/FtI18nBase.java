/*
 * Looks up localized strings by key in one fixed resource bundle, using the locale set through
 * setLocale, or the default locale while none is set. When a lookup fails, the key itself is
 * returned unchanged.
 */
package com.renrator.common.gui.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class FtI18nBase {
	
	  /**
	   * Shared by every caller in the process; null means the bundle is loaded for the JVM default
	   * locale.
	   */
	  public static Locale currentLocale = null;
	  public static final String FT_I18N_BASE_BUNDLE_FILE = 
		  "com/firetide/common/gui/i18n/FtI18nBaseResources";

	  public static String getBundleString(String type) {
			String returnString = type;
			// ResourceBundle throws when the bundle or the key is missing; the catch swallows it,
			// so a key such as "Ok" with no entry comes back as "Ok".
			try {
				if (currentLocale != null) {
					ResourceBundle resourceBundle =
						ResourceBundle.getBundle(FT_I18N_BASE_BUNDLE_FILE, currentLocale);
					if ( resourceBundle != null ) {
						returnString = resourceBundle.getString(type);
					} else {
						resourceBundle = 
							ResourceBundle.getBundle(FT_I18N_BASE_BUNDLE_FILE);
						returnString = resourceBundle.getString(type);
					}

				} else {
					ResourceBundle resourceBundle = 
						ResourceBundle.getBundle(FT_I18N_BASE_BUNDLE_FILE);
					if ( resourceBundle != null ) {
						returnString = resourceBundle.getString(type);
					}
				}
			} catch (Exception e) {
				//ignore error
			}
			return returnString;
		}



	public static void setLocale(Locale newLocale) {
		currentLocale = newLocale;
	}

}
