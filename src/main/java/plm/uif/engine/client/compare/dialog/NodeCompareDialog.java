/*
 * Builds two trees from the left and right data loaders of a Comparer and shows them side by side
 * with an attribute table below. The constructor first builds both node hierarchies through
 * addChildren, then wraps them in JTrees, then lays out the UI, and only then selects the first
 * row. That order matters: createTree expands only the rows that exist when it runs, and the
 * selection listener that fills the table is attached in initUI. Every pair of TreeNodeObjects is
 * linked as relatives. Both trees get the same child count and key order at every level, and
 * mirror relies on this to match a selection across the trees by index path.
 */
package plm.uif.engine.client.compare.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import plm.uif.engine.client.compare.Comparer;
import plm.uif.engine.client.compare.attribute.Attdef;
import plm.uif.engine.client.compare.attribute.Attributes;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.dialog.treenode.CompareTreeNode;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObjectFactory;
import plm.uif.engine.client.compare.enumeration.CompareState;

/**
 * Shows the two structures of a Comparer side by side: children of each pair are merged by key,
 * a child missing on one side is an empty ISNULL node there and its counterpart is marked
 * DIFFERENT, every other pair is compared on the comparer's attributes. The attributes of the
 * selected pair are listed below, one column a side.
 */
public class NodeCompareDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private Comparer comparer;
	private Attributes attributes;
	private JTree lTree;
	private JTree rTree;
	private DefaultTableModel attrModel;

	public NodeCompareDialog(JFrame owner, String title, Comparer comparer) {
		// Whether the dialog is modal is taken from the comparer, not fixed here.
		super(owner, title, comparer.isModal());
		this.comparer = comparer;
		this.attributes = comparer.getAttributes();
		// The side flag picks which attribute names label reads: the left or right node-object
		// attribute of each Attdef.
		CompareTreeNode lRoot = createRoot(comparer.getlDataLoader(), comparer.getLTreeNodeObjectFactory(), true);
		CompareTreeNode rRoot = createRoot(comparer.getrDataLoader(), comparer.getRTreeNodeObjectFactory(), false);
		TreeNodeObject lTno = (TreeNodeObject) lRoot.getUserObject();
		TreeNodeObject rTno = (TreeNodeObject) rRoot.getUserObject();
		// The roots are linked as relatives the same way addChildren links every child pair.
		lTno.setRelativeTreeNodeObject(rTno);
		rTno.setRelativeTreeNodeObject(lTno);
		// The path set starts empty; it only ever holds the keys of the ancestors being descended.
		addChildren(lRoot, rRoot, new HashSet<String>());
		lTree = createTree(lRoot, "leftTree");
		rTree = createTree(rRoot, "rightTree");
		initUI(lRoot.toString(), rRoot.toString());
		// Selecting row 0 fires the listener attached in initUI, so the table opens showing the
		// root pair's attributes.
		lTree.setSelectionRow(0);
	}

	private CompareTreeNode createRoot(DataLoader loader, TreeNodeObjectFactory factory, boolean left) {
		// Takes the first root the map's iterator yields, so the loader needs at least one root;
		// an empty map makes next() throw NoSuchElementException.
		TreeNodeObject tno = factory.getTreeNodeObject(null, null, loader.getRoots().values().iterator().next(), true);
		return new CompareTreeNode(label(tno, left), tno);
	}

	/**
	 * Builds the merged children of a pair and recurses; a key already on the path is not entered
	 * again, so a cyclic structure ends.
	 */
	private void addChildren(CompareTreeNode lNode, CompareTreeNode rNode, Set<String> path) {
		TreeNodeObject lTno = (TreeNodeObject) lNode.getUserObject();
		TreeNodeObject rTno = (TreeNodeObject) rNode.getUserObject();
		DataLoader lLoader = comparer.getlDataLoader();
		DataLoader rLoader = comparer.getrDataLoader();
		Map lChildren = children(lLoader, lTno);
		Map rChildren = children(rLoader, rTno);
		// Left keys come first in left order, then right-only keys are appended, and both parents
		// use this one sequence. Example: left {A, B}, right {B, C} gives A, B, C; the left tree
		// gets A, B and an empty C, and the right tree gets an empty A, then B, C.
		Set<String> keys = new LinkedHashSet<String>(lChildren.keySet());
		keys.addAll(rChildren.keySet());
		for (String key : keys) {
			// A key absent on one side gives that side a null main object.
			TreeNodeObject lChild = child(lLoader, comparer.getLTreeNodeObjectFactory(), lTno, lChildren.get(key));
			TreeNodeObject rChild = child(rLoader, comparer.getRTreeNodeObjectFactory(), rTno, rChildren.get(key));
			lChild.setRelativeTreeNodeObject(rChild);
			rChild.setRelativeTreeNodeObject(lChild);
			// Without attributes no comparison runs, and the pair keeps the states the factories
			// gave it.
			if (attributes != null) {
				comparer.getComparer().compare(attributes, lChild, rChild);
			}
			// present on one side only
			if ((lChild.getCompareState() == CompareState.ISNULL) != (rChild.getCompareState() == CompareState.ISNULL)) {
				(lChild.getCompareState() == CompareState.ISNULL ? rChild : lChild).setCompareState(CompareState.DIFFERENT);
			}
			CompareTreeNode lc = new CompareTreeNode(label(lChild, true), lChild);
			CompareTreeNode rc = new CompareTreeNode(label(rChild, false), rChild);
			lNode.add(lc);
			rNode.add(rc);
			lTno.setChildNodeList(lChild);
			rTno.setChildNodeList(rChild);
			// The key comes from whichever side exists. path.add is false when that key is already
			// an ancestor, so a repeated key gets no children. Removing it after the call keeps
			// the same key expandable in sibling branches.
			String mainKey = lChild.getCompareState() != CompareState.ISNULL ? lChild.getMainObjectKey() : rChild.getMainObjectKey();
			if (path.add(mainKey)) {
				addChildren(lc, rc, path);
				path.remove(mainKey);
			}
		}
	}

	private Map children(DataLoader loader, TreeNodeObject tno) {
		// A missing node, or one without a key, yields an empty map, so the key loop above simply
		// adds no children.
		if (tno.getCompareState() == CompareState.ISNULL || tno.getMainObjectKey() == null) {
			return Collections.emptyMap();
		}
		Map map = loader.getChildren(tno.getMainObjectKey(), tno);
		return map == null ? Collections.emptyMap() : map;
	}

	private TreeNodeObject child(DataLoader loader, TreeNodeObjectFactory factory, TreeNodeObject parent, Object main) {
		// A link is looked up only when this side has a child object and its parent is not
		// missing; otherwise the factory gets a null link.
		Object link = main == null || parent.getCompareState() == CompareState.ISNULL ? null
				: loader.getChildLink(parent.getMainObjectKey(), parent, main);
		return factory.getTreeNodeObject(parent, link, main, false);
	}

	/** The node's text from the node display attributes; empty for a missing node. */
	private String label(TreeNodeObject tno, boolean left) {
		if (tno.getCompareState() == CompareState.ISNULL) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Non-empty display values are joined with single spaces. Example: values "P1", "" and "A"
		// give "P1 A". When none is non-empty, toString of the node object is used instead.
		if (attributes != null && attributes.getNodeDisplayAttrs() != null) {
			for (Attdef ad : attributes.getNodeDisplayAttrs()) {
				String v = value(tno, ad, left);
				if (!v.equals("")) {
					sb.append(sb.length() == 0 ? "" : " ").append(v);
				}
			}
		}
		return sb.length() == 0 ? tno.toString() : sb.toString();
	}

	private String value(TreeNodeObject tno, Attdef ad, boolean left) {
		String name = left ? ad.getlNodeObjectAttr() : ad.getrNodeObjectAttr();
		boolean relation = left ? ad.islIsRelationAttr() : ad.isrIsRelationAttr();
		// The relation flag reads the value from the link object rather than the main object.
		String v = tno.getAttribute(name, relation ? TreeNodeObject.RELATIONOBJECT : TreeNodeObject.MAINOBJECT);
		if (v == null || v.equals("")) {
			return "";
		}
		// Raw values pass through attributes.convert; a null result shows as empty.
		Object c = attributes.convert(ad, v);
		return c == null ? "" : c.toString();
	}

	private JTree createTree(CompareTreeNode root, String name) {
		JTree tree = new JTree(new DefaultTreeModel(root));
		tree.setName(name);
		tree.setCellRenderer(comparer.getTreeRenderer());
		tree.setRowHeight(20); // same rows on both sides, empty nodes included
		tree.setShowsRootHandles(true);
		// getRowCount is read again on every pass and grows as rows expand, so the loop reaches
		// and opens every descendant.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		return tree;
	}

	private void initUI(String lTitle, String rTitle) {
		JScrollPane lScroll = new JScrollPane(lTree);
		JScrollPane rScroll = new JScrollPane(rTree);
		lScroll.setColumnHeaderView(new JLabel("  " + lTitle));
		rScroll.setColumnHeaderView(new JLabel("  " + rTitle));
		JPanel trees = new JPanel(new GridLayout(1, 2, 4, 0));
		trees.add(lScroll);
		trees.add(rScroll);

		// The anonymous subclass makes every cell read-only; the table only displays values.
		attrModel = new DefaultTableModel(new Object[] { "属性", "左侧", "右侧" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable table = new JTable(attrModel);
		table.setName("attributeTable");
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, trees, new JScrollPane(table));
		// Extra height goes 65% to the trees and 35% to the table.
		split.setResizeWeight(0.65);

		TreeSelectionListener shower = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				JTree tree = (JTree) e.getSource();
				TreePath path = tree.getSelectionPath();
				if (path != null) {
					// Both trees share this listener. The selected tree's path is used as is, and
					// the other tree's matching path is computed only to read its node; the other
					// tree's selection is left unchanged.
					TreePath l = tree == lTree ? path : mirror(path, lTree);
					TreePath r = tree == rTree ? path : mirror(path, rTree);
					showAttributes(tno(l), tno(r));
				}
			}
		};
		lTree.addTreeSelectionListener(shower);
		rTree.addTreeSelectionListener(shower);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog without disposing it.
				setVisible(false);
			}
		});
		south.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(1000, 650);
		setLocationRelativeTo(getOwner());
	}

	/** Lists the display attributes of the selected pair. */
	private void showAttributes(TreeNodeObject lTno, TreeNodeObject rTno) {
		// Rows are cleared before every refill, so the table only ever holds the current pair.
		attrModel.setRowCount(0);
		if (attributes == null || attributes.getDisplayAttributes() == null) {
			return;
		}
		for (Attdef ad : attributes.getDisplayAttributes()) {
			attrModel.addRow(new Object[] { ad.getAttrDisplayName(), value(lTno, ad, true), value(rTno, ad, false) });
		}
	}

	/** The node at the same place in the other tree (both trees have the same shape). */
	private static TreePath mirror(TreePath path, JTree other) {
		// Walks the other tree from its root, taking at each level the child index the source path
		// used. Example: a path root → child 2 → child 0 maps to the other root's child 2, then
		// its child 0.
		Object[] nodes = path.getPath();
		Object[] out = new Object[nodes.length];
		TreeNode node = (TreeNode) other.getModel().getRoot();
		out[0] = node;
		for (int i = 1; i < nodes.length; i++) {
			node = node.getChildAt(((TreeNode) nodes[i - 1]).getIndex((TreeNode) nodes[i]));
			out[i] = node;
		}
		return new TreePath(out);
	}

	private static TreeNodeObject tno(TreePath path) {
		// Assumes every node is a CompareTreeNode holding a TreeNodeObject, as addChildren and
		// createRoot build them.
		return (TreeNodeObject) ((CompareTreeNode) path.getLastPathComponent()).getUserObject();
	}
}
