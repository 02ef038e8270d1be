/*
 * Paints a JXToggleButton as a flat title bar. installUI turns off the default border, focus ring
 * and content fill and sets the bold font and text colour, so paint draws the whole button itself.
 * The fill is a vertical gradient from TBC1 at the top to TBC2, or to TBC3 while the mouse is over
 * the button, with a one-pixel TBC3 line along the bottom.
 */
package plm.uif.engine.client.tableArea;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

import plm.uif.engine.client.UIHelper;

/**
 * Look of the search area's collapse button: a title bar with a light gradient, the
 * collapse/expand icon of its action and the bold title of the button.
 */
public class JXToggleButtonUI extends BasicButtonUI {
	/**
	 * Returns a new instance on each call; the button argument is not read.
	 */
	public static ButtonUI createUI(JXToggleButton button) {
		return new JXToggleButtonUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton) c;
		b.setBorderPainted(false);
		b.setFocusPainted(false);
		b.setContentAreaFilled(false);
		b.setFont(UIHelper.Font12B);
		b.setForeground(UIHelper.TEXTCOLOR);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Fixed size, whatever the title length or icon size.
		return new Dimension(100, 25);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JXToggleButton b = (JXToggleButton) c;
		// Draws on a copy of the Graphics, so the hints and colours set here do not leak to the
		// caller; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setPaint(new GradientPaint(0, 0, UIHelper.TBC1, 0, c.getHeight(), b.getModel().isRollover() ? UIHelper.TBC3 : UIHelper.TBC2));
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		g2.setColor(UIHelper.TBC3);
		// Drawn at height - 1 so the line falls on the last visible pixel row.
		g2.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);
		// Content starts 4 px from the left; with a 16 px icon the title starts at 4 + 16 + 4 =
		// 24.
		int x = 4;
		Icon icon = b.getIcon();
		if (icon != null) {
			icon.paintIcon(c, g2, x, (c.getHeight() - icon.getIconHeight()) / 2);
			x += icon.getIconWidth() + 4;
		}
		g2.setFont(b.getFont());
		g2.setColor(b.getForeground());
		FontMetrics fm = g2.getFontMetrics();
		// The baseline (height + ascent - descent) / 2 centres the text vertically; for example,
		// height 25, ascent 12 and descent 3 give 17.
		g2.drawString(b.getTitle(), x, (c.getHeight() + fm.getAscent() - fm.getDescent()) / 2);
		g2.dispose();
	}
}
