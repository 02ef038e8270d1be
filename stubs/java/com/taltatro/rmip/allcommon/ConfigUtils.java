/* Stand-in for the platform's client configuration: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.allcommon;

import standin.Store;

/** Values of the stored settings (records Setting key/value, seeded from seed/base.xml). */
public class ConfigUtils {
	/** The value, "" when the key is not set. */
	public static String getConfigValue(String key) {
		String v = Store.get().setting(key);
		return v == null ? "" : v;
	}
}
