/* Stand-in for the platform's server error: a small working replacement written for this project, not the platform's code. */
package com.taltatro.corba.common;

/** Checked error thrown by the (stand-in) services; error_code is the code or text shown to the user. */
public class VCIError extends Exception {
	private static final long serialVersionUID = 1L;

	public String error_code = "";

	public VCIError(String errorCode) {
		this(errorCode, errorCode);
	}

	public VCIError(String errorCode, String message) {
		super(message);
		this.error_code = errorCode == null ? "" : errorCode;
	}
}
