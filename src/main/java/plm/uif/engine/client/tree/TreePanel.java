package plm.uif.engine.client.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.common.BusinessObject;
import plm.corba.portal.PortalVI;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.PRM;
import plm.portal.utility.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.tableArea.TablePanelDataProvider;
import plm.uif.engine.client.AbstractRegionPanel;
import plm.uif.engine.client.BasePanel;
import plm.uif.engine.client.UIHelper;
import plm.uif.engine.common.CBOHelper;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

/**
 * Navigation tree (template type 5), as its page definition says: under a root named by the
 * definition (its master object the type name showType), the objects of showType; with a linkType,
 * below each object the far objects of its links of that type (read forward), and with searchTarger
 * "2" the root is the page's source object itself. Without a linkType, showLinkAbs "parent#fields"
 * with its separator makes a folder tree: an object sits under the object whose oid its parent
 * attribute holds, at the top when it holds the root's type name or nothing. A node shows the
 * fields after the separator, else the columns of the table view templateId, else its name; enum
 * and lifecycle values by their display text (TreePanelUtil). Children load when a node first
 * expands. The selected nodes' data nodes are the model's selection and the last one its click
 * object, which drives area 2. The search box finds the first node (breadth first, loading as it
 * goes) whose text holds the text, while SearchTipDialog waits.
 */
public class TreePanel extends AbstractRegionPanel {
	private static final long serialVersionUID = 1L;

	private final DefaultTableNode rootData = new DefaultTableNode();
	private final TreeNode root = new TreeNode("", rootData);
	private final TreePanelModel model = new TreePanelModel(root, this);
	private final JTree tree = new JTree(model);
	private final Set<TreeNode> loaded = Collections.synchronizedSet(new HashSet<TreeNode>());
	private final VCIJTextField txtSearch = new VCIJTextField("");
	private List<String> textFields = new ArrayList<String>();

	public TreePanel() {
		super();
		model.setAsksAllowsChildren(true);
		setDataModel(model);
		setComponentPanel(this);
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				load((TreeNode) e.getPath().getLastPathComponent());
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				selectionChanged();
			}
		});
	}

	@Override
	public Component init() {
		setLayout(new BorderLayout(3, 3));
		PLDefination def = getDefination();
		VCIJPanel north = new VCIJPanel(new BorderLayout(3, 3));
		north.add(UIHelper.getTitleBar(def.getName().length() > 0 ? def.getName() : "导航", "base.png"), BorderLayout.NORTH);
		VCIJButton[] btns = new BasePanel(new DataModelFactory(), getType(), getContext(), def).getButtonsByTabPageId(getTabId(), this);
		if (btns.length > 0) {
			VCIJPanel buttons = new VCIJPanel(new FlowLayout(FlowLayout.LEFT));
			for (VCIJButton b : btns) {
				buttons.add(b);
			}
			north.add(buttons, BorderLayout.CENTER);
		}
		VCIJPanel search = new VCIJPanel(new BorderLayout(3, 3));
		search.add(txtSearch, BorderLayout.CENTER);
		search.add(VCISwingUtil.createVCIJButton("searchTree", "查找", "查找导航树", "search.png", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		}), BorderLayout.EAST);
		north.add(search, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		textFields = readTextFields();
		refreshUI();
		setBuilt(true);
		return this;
	}

	public JTree getTree() {
		return tree;
	}

	/** Rebuilds the tree from its root (the source object may have changed). */
	@Override
	public void refreshUI() {
		PLDefination def = getDefination();
		IDataNode source = getSourceData();
		if ("2".equals(def.getSearchTarger()) && def.getLinkType().length() > 0 && source != null
				&& getBusinessObjectOid(source).length() > 0) {
			rootData.setMasterObject(source.getMaterObject());
			rootData.setValueMap(source.getValueMap());
			rootData.setForward(source.isForward());
			rootData.setLinkedObject(source.getClientBusinessObject());
		} else {
			Map<String, String> values = new HashMap<String, String>();
			values.put("name", def.getName().length() > 0 ? def.getName() : def.getShowType());
			rootData.setMasterObject(def.getShowType());
			rootData.setValueMap(values);
			rootData.setLinkedObject(null);
		}
		root.setUserObject(text(rootData));
		loaded.clear();
		root.removeAllChildren();
		root.setAllowsChildren(true);
		model.nodeStructureChanged(root);
		load(root);
		tree.expandPath(new TreePath(root));
	}

	private String parentAttr() {
		PLDefination def = getDefination();
		String abs = def.getShowLinkAbs();
		if (def.getSeparator().length() == 0 || def.getLinkType().length() > 0) {
			return "";
		}
		return abs.indexOf(def.getSeparator()) >= 0 ? abs.substring(0, abs.indexOf(def.getSeparator())) : abs;
	}

	private List<String> readTextFields() {
		PLDefination def = getDefination();
		String abs = def.getShowLinkAbs();
		String sep = def.getSeparator();
		String fields = sep.length() > 0 && abs.indexOf(sep) >= 0 ? abs.substring(abs.indexOf(sep) + sep.length()) : "";
		if (fields.trim().length() == 0 && def.getTemplateId().length() > 0) {
			PortalVI vi = Tool.getService().getPortalVIBySymbol(def.getTemplateId());
			PRM prm = vi == null ? null : Tool.getPRM(vi.prm);
			if (prm != null && prm.getPrmItemList() != null && !prm.getPrmItemList().isEmpty()) {
				fields = prm.getPrmItemList().get(0).getItemOutFields();
			}
		}
		List<String> res = new ArrayList<String>();
		for (String f : fields.split(",")) {
			if (f.trim().length() > 0) {
				res.add(f.trim());
			}
		}
		if (res.isEmpty()) {
			res.add("name");
		}
		return res;
	}

	/** The text of a node: its text fields' values ("x" and "t_oid.x" stand for each other). */
	private String text(IDataNode d) {
		Map<String, String> values = d.getValueMap() == null ? new HashMap<String, String>() : d.getValueMap();
		if (d.getMaterObject() instanceof String) {
			return values.get("name");
		}
		StringBuilder sb = new StringBuilder();
		for (String f : textFields) {
			String v = values.containsKey(f) ? values.get(f) : values.get(f.startsWith("t_oid.") ? f.substring(6) : "t_oid." + f);
			if (v == null || v.length() == 0) {
				continue;
			}
			String shown = TablePanelDataProvider.displayValue(f, v);
			sb.append(sb.length() > 0 ? " " : "").append(shown.length() > 0 ? shown : v);
		}
		return sb.toString();
	}

	/** Reads a node's children once (from any thread) and adds them on the event thread. */
	private void load(final TreeNode node) {
		if (loaded.contains(node)) {
			return;
		}
		List<IDataNode> rows;
		try {
			rows = readChildren((IDataNode) node.getObj(), node == root);
		} catch (VCIError e) {
			e.printStackTrace();
			rows = new ArrayList<IDataNode>();
		}
		final List<IDataNode> children = rows;
		final boolean deeper = getDefination().getLinkType().length() > 0 || parentAttr().length() > 0;
		Runnable attach = new Runnable() {
			public void run() {
				if (!loaded.add(node)) {
					return;
				}
				for (IDataNode d : children) {
					TreeNode child = new TreeNode(text(d), d);
					child.setAllowsChildren(deeper);
					node.add(child);
				}
				node.setAllowsChildren(node.getChildCount() > 0);
				model.nodeStructureChanged(node);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			attach.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(attach);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private List<IDataNode> readChildren(IDataNode data, boolean top) throws VCIError {
		String linkType = getDefination().getLinkType();
		if (data.getMaterObject() instanceof String) {
			return readObjects((String) data.getMaterObject(), top);
		}
		if (linkType.length() > 0) {
			return readLinks(this, data, linkType);
		}
		return parentAttr().length() > 0 ? readObjects(getBusinessObjectOid(data), top) : new ArrayList<IDataNode>();
	}

	/** The objects of showType; in a folder tree only those under the parent key. */
	private List<IDataNode> readObjects(String parentKey, boolean top) {
		QueryTemplate qt = TablePanelDataProvider.newQuery("btmQuery", "btm", new HashMap<String, String>());
		qt.setBtmType(getDefination().getShowType());
		BusinessObject[] bos = QTClient.getService().findBTMObjects(qt.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt).asXML());
		List<IDataNode> rows = new ArrayList<IDataNode>();
		String parentAttr = parentAttr();
		for (ClientBusinessObject cbo : UIFUtils.convertBOs(bos)) {
			String parent = parentAttr.length() == 0 ? "" : cbo.getAttributeValue(parentAttr);
			if (parentAttr.length() == 0 || parent.equals(parentKey) || top && parent.length() == 0) {
				rows.add(new DefaultTableNode(cbo, CBOHelper.getBOValueMap(cbo.getBusinessObject()), true));
			}
		}
		return rows;
	}

	/**
	 * The links of a type from a node's object, read forward, each a data node with its far object
	 * and the values of a link table row: the link's, "t_oid.x" the far object's, "f_oid.x" the
	 * node object's. None without a link type or an object.
	 */
	public static List<IDataNode> readLinks(AbstractRegionPanel panel, IDataNode from, String linkType) throws VCIError {
		List<IDataNode> rows = new ArrayList<IDataNode>();
		String oid = panel.getBusinessObjectOid(from);
		if (linkType == null || linkType.length() == 0 || oid == null || oid.length() == 0) {
			return rows;
		}
		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("f_oid", oid);
		QueryTemplate qt = TablePanelDataProvider.newQuery("ltQuery", "link", conditions);
		qt.setLinkType(linkType);
		qt.setDirection("positive");
		qt.setLevel(1);
		BOAndLO[] blos = QTClient.getService().getBOAndLOS(qt.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt).asXML(), "");
		ClientBusinessObject fromCbo = from.getClientBusinessObject();
		Map<String, String> fromValues = fromCbo != null ? CBOHelper.getBOValueMap(fromCbo.getBusinessObject()) : from.getValueMap();
		for (int i = 0; blos != null && i < blos.length; i++) {
			rows.add(TablePanelDataProvider.linkRow(blos[i], fromValues));
		}
		return rows;
	}

	private void selectionChanged() {
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null || paths.length == 0) {
			model.setSelectObjects(null);
			return;
		}
		Object[] objs = new Object[paths.length];
		for (int i = 0; i < paths.length; i++) {
			objs[i] = ((TreeNode) paths[i].getLastPathComponent()).getObj();
		}
		model.setSelectObjects(objs);
		TreePath lead = tree.getSelectionModel().getLeadSelectionPath();
		lead = lead != null ? lead : paths[paths.length - 1];
		model.setClickObject(((TreeNode) lead.getLastPathComponent()).getObj());
		if (model.getUILayoutModel() != null) {
			model.getUILayoutModel().notify(model);
		}
	}

	/** Finds and selects the first node holding the search text; SearchTipDialog waits meanwhile. */
	private void search() {
		final String text = txtSearch.getText().trim().toLowerCase();
		if (text.length() == 0) {
			return;
		}
		setCancel(false);
		setFinish(false);
		final TreePath[] found = new TreePath[1];
		final SearchTipDialog[] tip = new SearchTipDialog[1];
		Frame owner = ClientContextVariable.getFrame();
		final boolean wait = owner != null && owner.isShowing();
		Thread task = new Thread() {
			public void run() {
				try {
					found[0] = find(text);
				} finally {
					// the dialog closes itself once this is finished: it must be showing first
					while (wait && !isCancel() && (tip[0] == null || !tip[0].isShowing())) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							break;
						}
					}
					setFinish(true);
				}
			}
		};
		if (wait) {
			tip[0] = new SearchTipDialog(owner, task, this);
			tip[0].setVisible(true);
		} else {
			task.run();
		}
		if (isCancel()) {
			return;
		}
		if (found[0] == null) {
			VCIJOptionPane.showMessage(this, "未找到“" + txtSearch.getText().trim() + "”");
			return;
		}
		tree.setSelectionPath(found[0]);
		tree.scrollPathToVisible(found[0]);
	}

	private TreePath find(String text) {
		LinkedList<TreeNode> queue = new LinkedList<TreeNode>();
		queue.add(root);
		Set<String> seen = new HashSet<String>();
		while (!queue.isEmpty() && !isCancel()) {
			TreeNode node = queue.removeFirst();
			if (node != root && node.toString().toLowerCase().contains(text)) {
				return new TreePath(node.getPath());
			}
			if (node == root || seen.add(getBusinessObjectOid((IDataNode) node.getObj()))) {
				load(node);
				for (int i = 0; i < node.getChildCount(); i++) {
					queue.add((TreeNode) node.getChildAt(i));
				}
			}
		}
		return null;
	}
}
