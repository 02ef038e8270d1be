package plm.uif.engine.client.TreeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.treeTable.JTreeTable;
import com.taltatro.base.ui.treeTable.TreeTableModel;
import com.taltatro.corba.common.VCIError;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.portal.utility.DataModelFactory;
import plm.uif.engine.client.AbstractRegionPanel;
import plm.uif.engine.client.BasePanel;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.UIHelper;
import plm.uif.engine.client.tree.TreePanel;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

/**
 * Tree-table region (template type 2): the page's source object as root and, below each object,
 * the links of the definition's link type from it (read forward, a level at a time as nodes first
 * expand), shown in the tree column and the columns of the link type's table view
 * (TreePanelDataProvider). The selected row is the click object that drives the area below; the
 * page's buttons sit above.
 */
public class TreeTablePanel extends AbstractRegionPanel {
	private static final long serialVersionUID = 1L;

	private DataModelFactory factory = new DataModelFactory();
	private TreePanelDataProvider provider = null;
	private TreeTableDataModel model = null;
	private JTreeTable treeTable = null;

	/** The model is made once the definition is given (UILayoutPanel asks for it right after). */
	@Override
	public IDataModel getDataModel() {
		if (model == null && getDefination() != null) {
			provider = new TreePanelDataProvider(this, factory, getType(), getContext(), getDefination());
			model = new TreeTableDataModel(new DefaultTableNode(), provider.getSpecialColumns(), null, this);
			setDataModel(model);
		}
		return super.getDataModel();
	}

	@Override
	public Component init() {
		getDataModel();
		setLayout(new BorderLayout(3, 3));
		treeTable = new JTreeTable(model);
		treeTable.getTree().setCellRenderer(new TreeTableCellRenderer());
		treeTable.getTree().setShowsRootHandles(true);
		for (Map.Entry<Integer, Integer> w : provider.getColumnWidthMap().entrySet()) {
			treeTable.getColumnModel().getColumn(w.getKey()).setPreferredWidth(w.getValue());
		}
		treeTable.getTree().addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				load((Node) e.getPath().getLastPathComponent());
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		treeTable.getTree().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath p = treeTable.getTree().getSelectionPath();
				if (p != null && model.getUILayoutModel() != null) {
					model.setClickObject(((Node) p.getLastPathComponent()).getUserObject());
					model.getUILayoutModel().notify(model);
				}
			}
		});
		VCIJPanel north = new VCIJPanel(new BorderLayout());
		north.add(UIHelper.getTitleBar(getDefination().getName().length() > 0 ? getDefination().getName() : "数据列表", "base.png"),
				BorderLayout.NORTH);
		VCIJPanel buttons = new VCIJPanel(new FlowLayout(FlowLayout.LEFT));
		for (VCIJButton b : new BasePanel(factory, getType(), getContext(), getDefination()).getButtonsByTabPageId(getTabId(), this)) {
			buttons.add(b);
		}
		north.add(buttons, BorderLayout.CENTER);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(treeTable), BorderLayout.CENTER);
		refreshUI();
		setBuilt(true);
		setComponentPanel(this);
		return this;
	}

	/** Shows the structure of the current source object (none without one). */
	@Override
	public void refreshUI() {
		if (treeTable == null) {
			return;
		}
		IDataNode source = getSourceData();
		Node node = new Node(source == null ? new DefaultTableNode() : rootData(source));
		model.root = node;
		model.fireTreeStructureChanged(model, new Object[] { node }, null, null);
		if (source == null) {
			node.loaded = true;
		} else {
			load(node);
			treeTable.getTree().expandPath(new TreePath(node));
		}
	}

	/** The source as a root row: its own values also as "t_oid.x", the columns of a link's far object. */
	private IDataNode rootData(IDataNode source) {
		Map<String, String> values = new HashMap<String, String>();
		if (source.getValueMap() != null) {
			values.putAll(source.getValueMap());
		}
		if (source.getMaterObject() instanceof ClientBusinessObject) {
			for (Map.Entry<String, String> e : new HashMap<String, String>(values).entrySet()) {
				values.put("t_oid." + e.getKey(), e.getValue());
			}
		}
		DefaultTableNode data = new DefaultTableNode(source.getMaterObject(), values, source.isForward());
		data.setLinkedObject(source.getClientBusinessObject());
		return data;
	}

	private void load(Node node) {
		if (node.loaded) {
			return;
		}
		node.loaded = true;
		node.removeAllChildren();
		try {
			for (IDataNode d : TreePanel.readLinks(this, (IDataNode) node.getUserObject(), getDefination().getLinkType())) {
				node.add(new Node(d));
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		model.fireTreeStructureChanged(model, node.getPath(), null, null);
	}

	/** Reads again the children of the selected node (of the root when none is selected). */
	public void reloadCurrentTreeNodeData() {
		if (treeTable == null) {
			return;
		}
		TreePath p = treeTable.getTree().getSelectionPath();
		Node node = (Node) (p == null ? model.root : p.getLastPathComponent());
		node.loaded = false;
		load(node);
		treeTable.getTree().expandPath(new TreePath(node.getPath()));
	}

	public JTreeTable getTreeTable() {
		return treeTable;
	}

	/** The root's data node. */
	public Object getRootBusinessObject() {
		return model.root.getUserObject();
	}

	/** The data nodes of the selected rows, null when none. */
	public Object[] getSelectTreeNodeObjects() {
		TreePath[] paths = treeTable == null ? null : treeTable.getTree().getSelectionPaths();
		if (paths == null || paths.length == 0) {
			return null;
		}
		Object[] res = new Object[paths.length];
		for (int i = 0; i < paths.length; i++) {
			res[i] = ((Node) paths[i].getLastPathComponent()).getUserObject();
		}
		return res;
	}

	/** A row: a data node, its columns' values, and its children read at the first expansion. */
	private class Node extends TreeTableModel.TreeTableNode {
		private static final long serialVersionUID = 1L;
		private boolean loaded = false;

		Node(IDataNode data) {
			super(model, data);
			String[] columns = provider.getSpecialColumns();
			VCIJTableNode<IDataNode> row = provider.getNewRowNode(data);
			for (int i = 1; i < columns.length; i++) {
				setPropertyValueByName(columns[i], row.getPropertyValue(columns[i]));
			}
			Map<String, String> values = data.getValueMap() == null ? new HashMap<String, String>() : data.getValueMap();
			String name = values.containsKey("t_oid.name") ? values.get("t_oid.name") : values.get("name");
			setPropertyValueByName(columns[0], name == null ? "" : name);
		}

		@Override
		public boolean isLeaf() {
			return loaded && getChildCount() == 0;
		}
	}
}
