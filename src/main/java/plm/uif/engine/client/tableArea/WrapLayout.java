/*
 * Reports FlowLayout sizes as if the visible children were wrapped into rows no wider than the
 * container, so the height covers every row instead of one long line. Both size methods go through
 * layoutSize, which fills rows left to right and hands each finished row to addRow to grow the
 * total. Placing the components is still done by FlowLayout.
 */
package plm.uif.engine.client.tableArea;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A FlowLayout whose preferred size wraps the components into rows at the container's width, so a
 * bar of many buttons grows downwards instead of being cut off.
 */
public class WrapLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public WrapLayout(int align) {
		super(align);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension d = layoutSize(target, false);
		// The minimum width ends up hgap + 1 below the wrapped width; with an hgap of 5 a computed
		// 300 becomes 294.
		d.width -= getHgap() + 1;
		return d;
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getSize().width;
			// A container that has not been laid out yet has width 0, so the parent's width is
			// used; if that is 0 too, MAX_VALUE puts everything on one row.
			if (targetWidth == 0 && target.getParent() != null) {
				targetWidth = target.getParent().getSize().width;
			}
			if (targetWidth == 0) {
				targetWidth = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			// Usable row width: for a width of 400, insets 2 and 2 and an hgap of 5, 400 - 14 =
			// 386.
			int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
			Dimension dim = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				java.awt.Component m = target.getComponent(i);
				if (!m.isVisible()) {
					continue;
				}
				Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
				// Wraps only after the row holds something, so a component wider than maxWidth
				// takes a row of its own rather than leaving an empty row before it.
				if (rowWidth + d.width > maxWidth && rowWidth > 0) {
					addRow(dim, rowWidth, rowHeight);
					rowWidth = 0;
					rowHeight = 0;
				}
				if (rowWidth != 0) {
					rowWidth += getHgap();
				}
				rowWidth += d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			// The last row is only added here; with no visible components it adds a zero-height
			// row, leaving just insets and gaps.
			addRow(dim, rowWidth, rowHeight);
			dim.width += insets.left + insets.right + getHgap() * 2;
			dim.height += insets.top + insets.bottom + getVgap() * 2;
			return dim;
		}
	}

	private void addRow(Dimension dim, int rowWidth, int rowHeight) {
		dim.width = Math.max(dim.width, rowWidth);
		// The vgap goes only between rows, never above the first.
		if (dim.height > 0) {
			dim.height += getVgap();
		}
		dim.height += rowHeight;
	}
}
