/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VCIJTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;

	public VCIJTabbedPane() {
	}

	/** Adds a tab; a closable one gets a small close button in its header that removes it. */
	public void addTab(String title, final Component comp, boolean closable) {
		addTab(title, comp);
		if (!closable) {
			return;
		}
		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		head.setOpaque(false);
		head.add(new JLabel(title));
		JButton close = new JButton("×");
		close.setToolTipText("关闭");
		close.setMargin(new Insets(0, 2, 0, 2));
		close.setBorderPainted(false);
		close.setContentAreaFilled(false);
		close.setFocusable(false);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove(comp);
			}
		});
		head.add(close);
		setTabComponentAt(indexOfComponent(comp), head);
	}
}
