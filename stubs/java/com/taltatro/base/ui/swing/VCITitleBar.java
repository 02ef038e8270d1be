/* Stand-in for the platform's title strip: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A strip with a bold title and its icon (file name on the classpath, see VCISwingUtil). */
public class VCITitleBar extends JPanel {
	private static final long serialVersionUID = 1L;

	public VCITitleBar(String text, String icon) {
		super(new BorderLayout());
		JLabel lbl = new JLabel(text, VCISwingUtil.createImageIcon(icon), JLabel.LEFT);
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
		lbl.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		setBackground(new Color(0xDCE6F4));
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0x9DB0CC)));
		add(lbl, BorderLayout.CENTER);
	}
}
