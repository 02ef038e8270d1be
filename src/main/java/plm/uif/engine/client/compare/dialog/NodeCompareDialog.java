package plm.uif.engine.client.compare.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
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
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import plm.uif.engine.client.compare.Comparer;
import plm.uif.engine.client.compare.attribute.Attdef;
import plm.uif.engine.client.compare.attribute.AttrType;
import plm.uif.engine.client.compare.attribute.Attributes;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.dialog.treenode.CompareTreeNode;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObjectFactory;
import plm.uif.engine.client.compare.enumeration.CompareState;
import plm.uif.engine.client.compare.tools.CompareTools;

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
	private boolean syncing = false;

	public NodeCompareDialog(JFrame owner, String title, Comparer comparer) {
		super(owner, title, comparer.isModal());
		this.comparer = comparer;
		this.attributes = comparer.getAttributes();
		CompareTreeNode lRoot = createRoot(comparer.getlDataLoader(), comparer.getLTreeNodeObjectFactory(), true);
		CompareTreeNode rRoot = createRoot(comparer.getrDataLoader(), comparer.getRTreeNodeObjectFactory(), false);
		TreeNodeObject lTno = (TreeNodeObject) lRoot.getUserObject();
		TreeNodeObject rTno = (TreeNodeObject) rRoot.getUserObject();
		lTno.setRelativeTreeNodeObject(rTno);
		rTno.setRelativeTreeNodeObject(lTno);
		addChildren(lRoot, rRoot, new HashSet<String>());
		lTree = createTree(lRoot, "leftTree");
		rTree = createTree(rRoot, "rightTree");
		initUI(lRoot.toString(), rRoot.toString());
		lTree.setSelectionRow(0);
	}

	private CompareTreeNode createRoot(DataLoader loader, TreeNodeObjectFactory factory, boolean left) {
		Map roots = loader.getRoots();
		if (roots == null || roots.isEmpty()) {
			throw new IllegalArgumentException("比较对象为空！");
		}
		TreeNodeObject tno = factory.getTreeNodeObject(null, null, roots.values().iterator().next(), true);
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
		Set<String> keys = new LinkedHashSet<String>(lChildren.keySet());
		keys.addAll(rChildren.keySet());
		List<Object[]> pairs = new ArrayList<Object[]>();
		for (String key : keys) {
			TreeNodeObject lChild = child(lLoader, comparer.getLTreeNodeObjectFactory(), lTno, lChildren.get(key));
			TreeNodeObject rChild = child(rLoader, comparer.getRTreeNodeObjectFactory(), rTno, rChildren.get(key));
			lChild.setRelativeTreeNodeObject(rChild);
			rChild.setRelativeTreeNodeObject(lChild);
			if (attributes != null) {
				comparer.getComparer().compare(attributes, lChild, rChild);
			}
			// present on one side only
			if ((lChild.getCompareState() == CompareState.ISNULL) != (rChild.getCompareState() == CompareState.ISNULL)) {
				(lChild.getCompareState() == CompareState.ISNULL ? rChild : lChild).setCompareState(CompareState.DIFFERENT);
			}
			String text = lChild.getCompareState() != CompareState.ISNULL ? label(lChild, true) : label(rChild, false);
			pairs.add(new Object[] { lChild, rChild, text });
		}
		Collections.sort(pairs, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return ((String) a[2]).compareTo((String) b[2]);
			}
		});
		for (Object[] p : pairs) {
			TreeNodeObject[] pair = { (TreeNodeObject) p[0], (TreeNodeObject) p[1] };
			CompareTreeNode lc = new CompareTreeNode(label(pair[0], true), pair[0]);
			CompareTreeNode rc = new CompareTreeNode(label(pair[1], false), pair[1]);
			lNode.add(lc);
			rNode.add(rc);
			lTno.setChildNodeList(pair[0]);
			rTno.setChildNodeList(pair[1]);
			String key = pair[0].getCompareState() != CompareState.ISNULL ? pair[0].getMainObjectKey() : pair[1].getMainObjectKey();
			if (path.add(key)) {
				addChildren(lc, rc, path);
				path.remove(key);
			}
		}
	}

	private Map children(DataLoader loader, TreeNodeObject tno) {
		if (tno.getCompareState() == CompareState.ISNULL || tno.getMainObjectKey() == null) {
			return Collections.emptyMap();
		}
		Map map = loader.getChildren(tno.getMainObjectKey(), tno);
		return map == null ? Collections.emptyMap() : map;
	}

	private TreeNodeObject child(DataLoader loader, TreeNodeObjectFactory factory, TreeNodeObject parent, Object main) {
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
		String v = tno.getAttribute(name, relation ? TreeNodeObject.RELATIONOBJECT : TreeNodeObject.MAINOBJECT);
		if (v == null || v.equals("")) {
			return "";
		}
		Object c = attributes.convert(ad, v);
		return c == null ? "" : c.toString();
	}

	private JTree createTree(CompareTreeNode root, String name) {
		JTree tree = new JTree(new DefaultTreeModel(root));
		tree.setName(name);
		tree.setCellRenderer(comparer.getTreeRenderer());
		tree.setRowHeight(20); // same rows on both sides, empty nodes included
		tree.setShowsRootHandles(true);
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
		// one vertical scroll for both sides
		lScroll.getVerticalScrollBar().setModel(rScroll.getVerticalScrollBar().getModel());
		JPanel trees = new JPanel(new GridLayout(1, 2, 4, 0));
		trees.add(lScroll);
		trees.add(rScroll);

		attrModel = new DefaultTableModel(new Object[] { "属性", "左侧", "右侧" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable table = new JTable(attrModel);
		table.setName("attributeTable");
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
				super.getTableCellRendererComponent(t, v, sel, focus, row, col);
				setForeground(sel ? t.getSelectionForeground() : isDifferentRow(row) ? Color.RED : t.getForeground());
				return this;
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, trees, new JScrollPane(table));
		split.setResizeWeight(0.65);

		TreeListener ll = new TreeListener(lTree, rTree);
		TreeListener rl = new TreeListener(rTree, lTree);
		lTree.addTreeSelectionListener(ll);
		lTree.addTreeExpansionListener(ll);
		rTree.addTreeSelectionListener(rl);
		rTree.addTreeExpansionListener(rl);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(new JLabel("<html><font color=blue>蓝色：仅一侧存在</font>&nbsp;&nbsp;<font color=red>红色：属性不同</font>&nbsp;&nbsp;<font color=gray>空行：不存在</font></html>"));
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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

	private boolean isDifferentRow(int row) {
		List<Attdef> ads = attributes == null ? null : attributes.getDisplayAttributes();
		if (ads == null || row >= ads.size()) {
			return false;
		}
		String l = String.valueOf(attrModel.getValueAt(row, 1));
		String r = String.valueOf(attrModel.getValueAt(row, 2));
		return ads.get(row).getAttrType() == AttrType.Number ? !CompareTools.validateNumber(l, r) : !l.equals(r);
	}

	/** Lists the display attributes of the selected pair. */
	private void showAttributes(TreeNodeObject lTno, TreeNodeObject rTno) {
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

	/** Mirrors selection and expansion into the other tree and shows the selected pair. */
	private class TreeListener implements TreeSelectionListener, TreeExpansionListener {
		private JTree tree;
		private JTree other;

		TreeListener(JTree tree, JTree other) {
			this.tree = tree;
			this.other = other;
		}

		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = tree.getSelectionPath();
			if (syncing || path == null) {
				return;
			}
			syncing = true;
			try {
				TreePath o = mirror(path, other);
				other.setSelectionPath(o);
				TreeNodeObject tno = (TreeNodeObject) ((CompareTreeNode) path.getLastPathComponent()).getUserObject();
				TreeNodeObject otno = (TreeNodeObject) ((CompareTreeNode) o.getLastPathComponent()).getUserObject();
				if (tree == lTree) {
					showAttributes(tno, otno);
				} else {
					showAttributes(otno, tno);
				}
			} finally {
				syncing = false;
			}
		}

		public void treeExpanded(TreeExpansionEvent e) {
			other.expandPath(mirror(e.getPath(), other));
		}

		public void treeCollapsed(TreeExpansionEvent e) {
			other.collapsePath(mirror(e.getPath(), other));
		}
	}
}
