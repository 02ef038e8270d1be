package plm.uif.engine.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.corba.lifecycle.Bound;
import plm.corba.lifecycle.LifeCyle;
import plm.corba.lifecycle.TransitionVO;
import plm.uif.actions.client.UIFUtils;

/**
 * Drawing of a lifecycle for TransferBusinessObjectDialog: its states in a row, each transition an
 * arrow with its name (forward ones above the row, backward ones below), the object's current
 * state filled.
 */
public class LifeCyclePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int BOX_W = 96;
	private static final int BOX_H = 44;
	private static final int GAP = 56;
	private static final Color CURRENT = new Color(255, 200, 120);

	private final LifeCyle lc;
	private final String current;
	private final List<String> states = new ArrayList<String>();
	private final UIFUtils utils = new UIFUtils();

	public LifeCyclePanel(LifeCyle lc, ClientBusinessObject cbo) {
		this.lc = lc;
		this.current = cbo == null ? "" : cbo.getLcStatus();
		for (int i = 0; lc.bounds != null && i < lc.bounds.length; i++) {
			Bound b = lc.bounds[i];
			if (!states.contains(b.name)) {
				states.add(b.name);
			}
		}
		setBackground(Color.WHITE);
		setOpaque(true);
		setPreferredSize(new Dimension(GAP + states.size() * (BOX_W + GAP), 320));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int n = states.size();
		int x0 = Math.max(GAP / 2, (getWidth() - n * BOX_W - (n - 1) * GAP) / 2);
		int y = (getHeight() - BOX_H) / 2;
		g2.setColor(Color.BLACK);
		g2.drawString("生命周期：" + lc.name + "    当前状态：" + utils.transferLifecycle(current), 10, 18);
		for (int i = 0; lc.routes != null && i < lc.routes.length; i++) {
			TransitionVO r = lc.routes[i];
			int a = states.indexOf(r.source);
			int b = states.indexOf(r.destination);
			if (a >= 0 && b >= 0 && a != b) {
				drawRoute(g2, r.connect, x0 + a * (BOX_W + GAP) + BOX_W / 2, x0 + b * (BOX_W + GAP) + BOX_W / 2, y, a < b, Math.abs(a - b));
			}
		}
		for (int i = 0; i < n; i++) {
			drawState(g2, states.get(i), x0 + i * (BOX_W + GAP), y);
		}
		g2.dispose();
	}

	/** A box: the state's label and name; the current state filled with a thick border. */
	private void drawState(Graphics2D g2, String state, int x, int y) {
		boolean cur = state.equals(current);
		g2.setColor(cur ? CURRENT : Color.WHITE);
		g2.fillRoundRect(x, y, BOX_W, BOX_H, 12, 12);
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(cur ? 3f : 1f));
		g2.drawRoundRect(x, y, BOX_W, BOX_H, 12, 12);
		g2.setStroke(new BasicStroke(1f));
		Font f = g2.getFont();
		g2.setFont(f.deriveFont(cur ? Font.BOLD : Font.PLAIN));
		center(g2, utils.transferLifecycle(state), x + BOX_W / 2, y + BOX_H / 2 - 2);
		g2.setFont(f.deriveFont(f.getSize2D() - 2f));
		center(g2, state, x + BOX_W / 2, y + BOX_H / 2 + 13);
		g2.setFont(f);
	}

	/** A transition: up (forward) or down (backward) from the source, across, then into the destination. */
	private void drawRoute(Graphics2D g2, String name, int ax, int bx, int y, boolean forward, int span) {
		int h = 18 + 22 * span;
		int from = forward ? y : y + BOX_H;
		int level = forward ? from - h : from + h;
		ax += forward ? 8 : -8;
		bx += forward ? -8 : 8;
		g2.setColor(forward ? new Color(0, 90, 170) : new Color(170, 60, 0));
		g2.drawPolyline(new int[] {ax, ax, bx, bx}, new int[] {from, level, level, from}, 4);
		int tip = forward ? -1 : 1;
		g2.fillPolygon(new int[] {bx - 5, bx + 5, bx}, new int[] {from + 9 * tip, from + 9 * tip, from}, 3);
		center(g2, name, (ax + bx) / 2, forward ? level - 4 : level + 14);
	}

	private static void center(Graphics2D g2, String text, int cx, int baseline) {
		FontMetrics fm = g2.getFontMetrics();
		g2.drawString(text, cx - fm.stringWidth(text) / 2, baseline);
	}
}
