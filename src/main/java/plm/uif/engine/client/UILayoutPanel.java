package plm.uif.engine.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.corba.common.VCIError;

import plm.corba.portal.PLAction;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.TreeTable.TreeTablePanel;
import plm.uif.engine.client.custm.CustomPanel;
import plm.uif.engine.client.mainDataArea.MainDataFormPanel;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tableArea.editable.EditableTablePanel;
import plm.uif.engine.client.tree.TreePanel;
import plm.uif.engine.common.IDataNode;

/**
 * The page of a UI context (parameters "type" and "context"): its layout definition's tab pages by
 * area (1 navigator on the left, 2 main data, 3 tabs below it), one region panel per page
 * definition, chosen by the template type of its PLDefination: "1" table (an editable table when a
 * button of the page runs editInTable), "2" tree-table, "3" custom, "4" form, "5" tree, "6" file
 * list. The regions' models are joined through a UILayoutModel: a click in area 1 reloads area 2, a
 * click in area 2 reloads area 3. Tabs of area 3 (and of areas 1 and 2 when they have several) are
 * built when first shown. The page's source node is the first source of every region.
 */
public class UILayoutPanel extends UIBaseLayoutPanel {
	private static final long serialVersionUID = 1L;

	private DataModelFactory factory = new DataModelFactory();
	private PLPageLayoutDefination contextDef = null;
	private Map<String, String> dataValueMap = new HashMap<String, String>();
	private UILayoutModel layoutModel = null;
	/** The regions of each area, in tab and page order. */
	private Map<Integer, List<AbstractRegionPanel>> areaRegions = new HashMap<Integer, List<AbstractRegionPanel>>();
	/** The tab panel of each area shown with tabs. */
	private Map<Integer, TabPagePanel> areaTabPanels = new HashMap<Integer, TabPagePanel>();

	@SuppressWarnings("unchecked")
	public UILayoutPanel(Map map) {
		super(map);
		type = paramters.get("type");
		context = paramters.get("context");
	}

	/** Finds the context's layout definition; false when there is none. */
	@Override
	public boolean prep() {
		type = paramters.get("type");
		context = paramters.get("context");
		contextDef = null;
		if (type != null && context != null) {
			contextDef = factory.getContextDefination(type, context);
		}
		if (contextDef != null && (contextDef.plOId == null || contextDef.plOId.length() == 0)) {
			contextDef = null;
		}
		if (getInputData() == null) {
			setInputData(sourceDataNode);
		}
		return contextDef != null;
	}

	@Override
	public void initMainPanel() {
		removeAll();
		areaRegions.clear();
		areaTabPanels.clear();
		setLayout(new BorderLayout());
		// no reload-effect areas: a refresh would activate (and reload) every tab, built or not
		layoutModel = new UILayoutModel();
		if (contextDef == null) {
			VCIJLabel lbl = new VCIJLabel("未找到上下文：" + type + " / " + context);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			add(lbl, BorderLayout.CENTER);
			return;
		}
		Component nav = contextDef.plIsShowNavigator == 1 ? buildArea(IUILayoutModel.NAVIGATOR_AREA) : null;
		Component main = contextDef.plIsShowForm == 1 ? buildArea(IUILayoutModel.MAIN_DATA_AREA) : null;
		Component tabs = contextDef.plIsShowTab == 1 ? buildArea(IUILayoutModel.TAB_AREA) : null;
		Component right = main;
		if (main != null && tabs != null) {
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, main, tabs);
			split.setResizeWeight(0.5);
			split.setOneTouchExpandable(true);
			right = split;
		} else if (main == null) {
			right = tabs;
		}
		Component all = right;
		if (nav != null && right != null) {
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav, right);
			split.setDividerLocation(250);
			split.setOneTouchExpandable(true);
			all = split;
		} else if (right == null) {
			all = nav;
		}
		if (all != null) {
			add(all, BorderLayout.CENTER);
		}
	}

	/** The component of an area, or null when it has no tab page. */
	private Component buildArea(int area) {
		PLTabPage[] tabs = Tool.getService().getTabPagesByContextIdAndType(contextDef.plOId, area);
		if (tabs == null || tabs.length == 0) {
			return null;
		}
		List<AbstractRegionPanel> regions = new ArrayList<AbstractRegionPanel>();
		areaRegions.put(area, regions);
		final List<List<AbstractRegionPanel>> tabRegions = new ArrayList<List<AbstractRegionPanel>>();
		List<IDataModel> allModels = new ArrayList<IDataModel>();
		for (PLTabPage tab : tabs) {
			List<AbstractRegionPanel> list = createRegions(area, tab);
			tabRegions.add(list);
			regions.addAll(list);
			for (AbstractRegionPanel r : list) {
				allModels.add(r.getDataModel());
			}
		}
		for (List<AbstractRegionPanel> list : tabRegions) {
			List<IDataModel> brothers = new ArrayList<IDataModel>(allModels);
			for (AbstractRegionPanel r : list) {
				brothers.remove(r.getDataModel());
			}
			for (AbstractRegionPanel r : list) {
				r.getDataModel().setBrotherModels(brothers);
			}
		}
		if (tabs.length == 1 && area != IUILayoutModel.TAB_AREA) {
			return buildTab(tabRegions.get(0));
		}
		final TabPagePanel tabPanel = new TabPagePanel();
		tabPanel.setTabPageModel(allModels);
		for (int i = 0; i < tabs.length; i++) {
			tabPanel.addTab(tabs[i].plName, new VCIJPanel(new BorderLayout()));
			tabPanel.getChildPanelMap().put(i, new ArrayList<IRegionPanel>(tabRegions.get(i)));
		}
		final PLTabPage[] tabPages = tabs;
		tabPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				showTab(tabPanel, tabPages, tabRegions);
			}
		});
		areaTabPanels.put(area, tabPanel);
		showTab(tabPanel, tabPages, tabRegions);
		return tabPanel;
	}

	/** Builds the selected tab the first time it is shown, then brings its models up to date. */
	private void showTab(TabPagePanel tabPanel, PLTabPage[] tabs, List<List<AbstractRegionPanel>> tabRegions) {
		int index = tabPanel.getSelectedIndex();
		if (index < 0) {
			return;
		}
		List<AbstractRegionPanel> list = tabRegions.get(index);
		if (!tabPanel.checkIsLoad(tabs[index].plOId)) {
			tabPanel.setLoadList(tabs[index].plOId);
			VCIJPanel holder = (VCIJPanel) tabPanel.getComponentAt(index);
			holder.add(buildTab(list), BorderLayout.CENTER);
			holder.revalidate();
			for (AbstractRegionPanel r : list) {
				r.getDataModel().setNeedRefreshUI(false);
			}
		}
		for (AbstractRegionPanel r : list) {
			r.getDataModel().refreshUI();
		}
	}

	/** Inits the regions of one tab: one region alone, several one above the other. */
	private Component buildTab(List<AbstractRegionPanel> regions) {
		for (AbstractRegionPanel r : regions) {
			r.init();
			r.getDataModel().setActive(true);
		}
		if (regions.size() == 1) {
			return regions.get(0);
		}
		VCIJPanel pal = new VCIJPanel(new GridLayout(0, 1, 3, 3));
		for (AbstractRegionPanel r : regions) {
			pal.add(r);
		}
		return pal;
	}

	/**
	 * The regions of a tab page, set up but not built; their models are registered in the area and
	 * the first one drives the others.
	 */
	private List<AbstractRegionPanel> createRegions(int area, PLTabPage tab) {
		List<AbstractRegionPanel> list = new ArrayList<AbstractRegionPanel>();
		PLPageDefination[] pages = null;
		try {
			pages = Tool.getService().getPLPageDefinationsByPageContextOId(tab.plOId);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		if (pages == null) {
			return list;
		}
		for (PLPageDefination page : pages) {
			PLDefination def = Tool.getPLDefination(page.plDefination);
			AbstractRegionPanel region = createRegionPanel(def, page);
			region.preInit(type, context);
			region.setDefination(def);
			region.setPageDefinition(page);
			region.setTab(tab);
			region.setTabId(tab.plOId);
			region.setFromDataMap(paramters);
			region.setBaseLayoutPanel(this);
			IDataModel model = region.getDataModel();
			model.setUILayoutModel(layoutModel);
			model.setSourceData(sourceDataNode);
			layoutModel.addLayoutModes(area, model);
			if (!list.isEmpty()) {
				layoutModel.addAreaInnerNotifyModel(list.get(0).getDataModel(), model);
			}
			list.add(region);
		}
		return list;
	}

	/** The region of a page by its template type (see the class comment). */
	protected AbstractRegionPanel createRegionPanel(PLDefination def, PLPageDefination page) {
		String templateType = def.getTemplateType();
		if ("2".equals(templateType)) {
			return new TreeTablePanel();
		} else if ("3".equals(templateType)) {
			return new CustomPanel();
		} else if ("4".equals(templateType)) {
			return new MainDataFormPanel();
		} else if ("5".equals(templateType)) {
			return new TreePanel();
		} else if ("6".equals(templateType)) {
			return new FilePanel();
		} else if (hasEditInTableButton(page)) {
			return new EditableTablePanel();
		}
		return new TablePanel("singleSelect".equals(paramters.get("tableRowSelectType")));
	}

	private boolean hasEditInTableButton(PLPageDefination page) {
		try {
			PLTabButton[] buttons = Tool.getService().getPLTabButtonsByTableOId(page.plOId);
			if (buttons != null) {
				for (PLTabButton b : buttons) {
					PLAction action = Tool.getService().getPLActionById(b.plActionOId);
					if (action != null && "editInTable".equals(action.plCode)) {
						return true;
					}
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void reinitRightPanel(IDataNode sourceDataNode) {
		reinitRightPanel(sourceDataNode, null, null);
	}

	@Override
	public void reinitRightPanel(IDataNode sourceDataNode, String oid) {
		reinitRightPanel(sourceDataNode, oid, null);
	}

	/**
	 * Shows a new source in areas 2 and 3. A url "type=..&context=.." naming another context
	 * rebuilds the page for it.
	 */
	@Override
	public void reinitRightPanel(IDataNode sourceDataNode, String oid, String url) {
		this.sourceDataNode = sourceDataNode;
		if (oid != null) {
			dataValueMap.put("oid", oid);
		}
		if (url != null && url.length() > 0) {
			this.url = url;
			Map<String, String> p = new HashMap<String, String>();
			for (String kv : url.split("&")) {
				String[] s = kv.split("=", 2);
				if (s.length == 2) {
					p.put(s[0].trim(), s[1].trim());
				}
			}
			String newType = p.containsKey("type") ? p.get("type") : type;
			String newContext = p.containsKey("context") ? p.get("context") : context;
			if (!newType.equals(type) || !newContext.equals(context)) {
				paramters.put("type", newType);
				paramters.put("context", newContext);
				prep();
				initMainPanel();
				revalidate();
				repaint();
				return;
			}
		}
		for (int area = IUILayoutModel.MAIN_DATA_AREA; area <= IUILayoutModel.TAB_AREA; area++) {
			List<IDataModel> models = layoutModel == null ? null : layoutModel.getLayoutAreaModes(area);
			if (models != null) {
				for (IDataModel m : models) {
					m.setSourceData(sourceDataNode);
					m.refreshUI(null);
				}
			}
		}
	}

	/** Values of the page: its data value map, its parameters, then its source and input rows. */
	@Override
	public String getValue(String name) {
		if (dataValueMap.containsKey(name)) {
			return dataValueMap.get(name);
		}
		if (paramters.containsKey(name)) {
			return paramters.get(name);
		}
		if (sourceDataNode != null && sourceDataNode.getValueMap() != null && sourceDataNode.getValueMap().containsKey(name)) {
			return sourceDataNode.getValueMap().get(name);
		}
		IDataNode input = getInputData();
		if (input != null && input.getValueMap() != null && input.getValueMap().containsKey(name)) {
			return input.getValueMap().get(name);
		}
		return name;
	}

	@Override
	public Object getObject(String name) {
		if (dataValueMap.containsKey(name)) {
			return dataValueMap.get(name);
		}
		return paramters.get(name);
	}

	@SuppressWarnings("unchecked")
	public void setDataValueMap(Map map) {
		dataValueMap = map == null ? new HashMap<String, String>() : map;
	}

	public Component getNavigatorPanel() {
		return getAreaRegion(IUILayoutModel.NAVIGATOR_AREA);
	}

	public Component getMainDataPanel() {
		return getAreaRegion(IUILayoutModel.MAIN_DATA_AREA);
	}

	/** The first region of the tab selected in area 3. */
	public Component getTabPanel() {
		return getAreaRegion(IUILayoutModel.TAB_AREA);
	}

	private Component getAreaRegion(int area) {
		TabPagePanel tabPanel = areaTabPanels.get(area);
		if (tabPanel != null) {
			List<IRegionPanel> list = tabPanel.getChildPanelMap().get(tabPanel.getSelectedIndex());
			return list == null || list.isEmpty() ? null : (Component) list.get(0);
		}
		List<AbstractRegionPanel> list = areaRegions.get(area);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public PLPageLayoutDefination getContextDefination() {
		return contextDef;
	}
}
