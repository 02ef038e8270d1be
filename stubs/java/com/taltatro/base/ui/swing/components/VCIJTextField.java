/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import plm.portal.utility.PRMItem;

/**
 * Text field that listens to its own mouse clicks (subclasses override mouseClicked); with
 * right-click support a right click opens a cut/copy/paste menu.
 */
public class VCIJTextField extends JTextField implements MouseListener {
	private static final long serialVersionUID = 1L;
	private PRMItem obj;
	private boolean required;
	private boolean supportRightClick;

	public VCIJTextField(String text) {
		this(text, true);
	}

	public VCIJTextField(boolean supportRightClick) {
		this("", supportRightClick);
	}

	public VCIJTextField(String text, boolean supportRightClick) {
		super(text);
		this.supportRightClick = supportRightClick;
		addMouseListener(this);
	}

	public void mouseClicked(MouseEvent e) {
		if (supportRightClick && SwingUtilities.isRightMouseButton(e) && isEnabled()) {
			JPopupMenu menu = new JPopupMenu();
			menu.add(new DefaultEditorKit.CutAction()).setText("剪切");
			menu.add(new DefaultEditorKit.CopyAction()).setText("复制");
			menu.add(new DefaultEditorKit.PasteAction()).setText("粘贴");
			menu.show(this, e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void setObj(PRMItem obj) {
		this.obj = obj;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
