package com.renrator.common.gui.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class FtI18nBase {

	public static final String FT_I18N_BASE_BUNDLE_FILE = "com/firetide/common/gui/i18n/FtI18nBaseResources";
	/**
	 * When null, lookups use the bundle for the JVM default locale.
	 */
	public static Locale currentLocale = null;

	/**
	 * Queries a resource bundle string by key, using a default string (the key
	 * itself) if nothing is found in the bundle.
	 * 
	 * @param key
	 *            The key (name) of to lookup (and return) in the resource
	 *            bundle file.
	 * @return Either the string value stored in the resource bundle associated
	 *         with the given key, or the key if the string value (or maybe the
	 *         entire resource bundle itself) cannot be found.
	 */
	public static String getBundleString(String key) {
		// The key doubles as the fallback. Any failure below, such as a missing bundle, a missing
		// key or a null key, is swallowed and the key itself is returned.
		String returnString = key;
		ResourceBundle resourceBundle = null;

		try {
			if (currentLocale != null) {
				resourceBundle = ResourceBundle.getBundle(
						FtI18nBase.FT_I18N_BASE_BUNDLE_FILE, currentLocale);
				if (resourceBundle != null) {
					returnString = resourceBundle.getString(key);
				} else {
					resourceBundle = ResourceBundle
							.getBundle(FtI18nBase.FT_I18N_BASE_BUNDLE_FILE);
					returnString = resourceBundle.getString(key);
				}
			} else {
				resourceBundle = ResourceBundle
						.getBundle(FtI18nBase.FT_I18N_BASE_BUNDLE_FILE);

				if (resourceBundle != null) {
					returnString = resourceBundle.getString(key);
				}
			}
		} catch (Exception e) {
			
		}

		return returnString;
	}
}
