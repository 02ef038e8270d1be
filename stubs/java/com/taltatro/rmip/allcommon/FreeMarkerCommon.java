/* Stand-in for the platform's FreeMarker helper: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.allcommon;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;

/** Evaluates a FreeMarker template text such as "${a_b}-${c}" over a map of parameter objects. */
public class FreeMarkerCommon {
	private static final Configuration CFG = new Configuration(Configuration.VERSION_2_3_23);
	static {
		// an unknown or empty variable prints as "" instead of failing
		CFG.setClassicCompatible(true);
	}

	/** Returns the evaluated text, or "" when the rule is empty or not a valid template. */
	public static String getValueByTempRule(Map<String, FreemarkerParamObject> params, String rule) {
		if (rule == null || rule.equals("")) {
			return "";
		}
		Map<String, Object> root = new HashMap<String, Object>();
		if (params != null) {
			for (Map.Entry<String, FreemarkerParamObject> e : params.entrySet()) {
				root.put(e.getKey(), e.getValue() == null ? "" : e.getValue().getValue());
			}
		}
		try {
			StringWriter out = new StringWriter();
			new Template("rule", rule, CFG).process(root, out);
			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
