/* Stand-in for the platform's id generator: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.common.utility;

import java.util.UUID;

public class ObjectUtility {
	public ObjectUtility() {
	}

	/** A fresh 36-character id: a random UUID in upper case. */
	public String getNewObjectID36() {
		return UUID.randomUUID().toString().toUpperCase();
	}
}
