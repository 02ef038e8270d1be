/* Stand-in for the platform's client exception: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.exception;

/** Checked client-side exception; the message may be a key of a resource bundle (see LocaleDisplay). */
public class VCIException extends Exception {
	private static final long serialVersionUID = 1L;

	public VCIException(String message) {
		super(message);
	}
}
