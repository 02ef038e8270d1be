/*
 * Tree cell renderer that lets the default renderer set the text and selection look, then picks an
 * icon by the node's place in the tree: house for the root, cog for leaves and book for inner
 * nodes.
 */
package plm.uif.engine.client.TreeTable;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.treeTable.TreeTableModel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeTableCellRenderer extends DefaultTreeCellRenderer {
  private static final long serialVersionUID = -9164244995222072279L;

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    TreeTableModel.TreeTableNode node = null;
    if (value instanceof TreeTableModel.TreeTableNode) {
      node = (TreeTableModel.TreeTableNode) value;
    }
    // A node with no parent is the root. It is tested before leaf, so a root with no children
    // still shows the house icon.
    boolean isRoot = node.getParent() == null;
    String image = "cog.png";
    if (isRoot) {
      image = "house.png";
    } else if (leaf) {
      image = "cog.png";
    } else {
      image = "book.png";
    }
    // Swing shows tooltips for a tree only after it is registered with the shared manager; this
    // runs on every cell render.
    ToolTipManager.sharedInstance().registerComponent(tree);
    setIcon(VCISwingUtil.createImageIcon(image));
    // Returns this label because the default renderer reuses one component for every cell it
    // paints.
    return this;
  }
}
