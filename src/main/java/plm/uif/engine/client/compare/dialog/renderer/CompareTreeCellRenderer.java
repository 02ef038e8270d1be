package plm.uif.engine.client.compare.dialog.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.enumeration.CompareState;

/**
 * Colours a compare tree node by the CompareState of its TreeNodeObject: same in the normal
 * colour, on one side only in blue, with differing attributes in red, missing in grey.
 */
public class CompareTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public static final Color ONE_SIDE = new Color(0, 0, 205);
	public static final Color DIFFERENT = Color.RED;
	public static final Color MISSING = Color.GRAY;

	public CompareTreeCellRenderer() {
	}

	/** The colour a node in the given state is drawn in; null for the normal colour. */
	public static Color getStateColor(CompareState cs) {
		if (cs == null || cs == CompareState.SAME) {
			return null;
		}
		if (cs == CompareState.ISNULL) {
			return MISSING;
		}
		if (cs == CompareState.DIFFERENT) {
			return ONE_SIDE;
		}
		return DIFFERENT;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object uo = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
		if (uo instanceof TreeNodeObject) {
			CompareState cs = ((TreeNodeObject) uo).getCompareState();
			Color c = getStateColor(cs);
			if (c != null && !sel) {
				setForeground(c);
			}
			if (cs == CompareState.ISNULL) {
				setIcon(null);
			}
		}
		return this;
	}
}
