/*
 * Thin title bar that passes its text and icon URL straight to the base title bar.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.VCITitleBar;

/**
 * 标题栏
 */
public class TitleBar extends VCITitleBar {

	private static final long serialVersionUID = -729459571380672845L;

	public TitleBar(String text, String iconUrl) {
		super(text, iconUrl);
	}
}
