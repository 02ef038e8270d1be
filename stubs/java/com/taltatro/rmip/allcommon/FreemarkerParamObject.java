/* Stand-in for the platform's FreeMarker parameter: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.allcommon;

/** One value of the FreeMarker root map (key = field name with '.' turned into '_'); prints as its value. */
public class FreemarkerParamObject {
	private String value = "";

	public FreemarkerParamObject(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	@Override
	public String toString() {
		return value;
	}
}
