/* Stand-in for the platform's message lookup: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.locale;

import com.taltatro.base.ui.exception.VCIException;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleDisplay {
	/**
	 * The text of the exception's message looked up as a key in the resource bundle of that name;
	 * the message itself when the bundle or the key is absent.
	 */
	public static String getI18nString(VCIException e, String bundleName, Locale locale) {
		String key = e.getMessage();
		if (key == null) {
			return e.toString();
		}
		try {
			ResourceBundle rb = ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale);
			if (rb.containsKey(key)) {
				return rb.getString(key);
			}
		} catch (MissingResourceException ex) {
			// no bundle: the message stands as it is
		}
		return key;
	}
}
