/* Stand-in for the platform's icon loader: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.image.bundle;

import com.taltatro.base.ui.swing.VCISwingUtil;

import javax.swing.Icon;

public class BundleImage {
	public BundleImage() {
	}

	/** The icon of that file name on the classpath, or null when there is none. */
	public Icon createImageIcon(String name) {
		return VCISwingUtil.createImageIcon(name);
	}
}
