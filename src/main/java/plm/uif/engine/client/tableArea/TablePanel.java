/*
 * Shows configured business data in a paged Swing table, with an optional collapsible search area
 * and a button bar above it. init builds the search area first and then the table area, whose
 * provider supplies rows, column widths, editable columns, page sizes, row height and href fields.
 * Clicks and selection changes go through eventMap, which pairs the definition's event keys with
 * its values, to custom action classes loaded by name, to a tab button's action, or to a default
 * browse dialog. A selection change stores the clicked object in the table data model and notifies
 * the layout model. Handlers only act once init has built the table and filled eventMap.
 */
package plm.uif.engine.client.tableArea;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.IndexColumnTableCellRender;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.allcommon.ConfigUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXCollapsiblePane;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PortalVI;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.uif.actions.client.BrowserAction;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.AbstractRegionPanel;
import plm.uif.engine.client.BasePanel;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.UIHelper;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.event.UIEventConstanct;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.objopt.ObjectDBClickAddEditDialog;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;
import plm.uif.engine.common.api.CustomActionEvent;
import plm.uif.engine.common.api.ICustomAction;

public class TablePanel extends AbstractRegionPanel {
	private static final	long		serialVersionUID	= -1614419631152531040L;
	private ClientBusinessObject cbo = null;
	public TablePanel(boolean isSingleCheckManager){
		super();
		// Field initializers, including the false default of this flag, run right after super()
		// and before this line, so the value passed in is the one kept.
		this.isSingleCheckManager = isSingleCheckManager;
		// tablePanelModel has already been set by its field initializer to a TablePanelDataModel
		// bound to this panel, so the region's data model is never null here.
		this.setDataModel(this.tablePanelModel);
		this.setComponentPanel(this);
	}
	public TablePanel(){
		super();
		this.setDataModel(this.tablePanelModel);
		this.setComponentPanel(this);
	}
	
	/**
	 * Always false, so this panel never reports editable cells through this method.
	 */
	public boolean isSupportEditTableCell(){
		return false;
	}
	
	private boolean isSingleCheckManager = false;
	
	private VCIJPanel 				palSearchArea 					= new VCIJPanel();				//搜索条件区
	private TablePanelButtonAreaPanel buttonAreaPanel 					= null;		//由配置确定
	private VCIJPanel 				palTableListArea 				= new VCIJPanel();				//数据列表区
	private VCIJPanel 				palTableListDetailArea 			= new VCIJPanel(); 				//数据列表Detail区
	
	private boolean 				expandSearchArea 				= false;						//是否展开搜索区
	
	private DataModelFactory 		factory 						= new DataModelFactory();	

	
	@Override
	public void preInit(String type, String context) {
		super.preInit(type, context);
	}
	
	@Override
	public Component init() {
		this.setLayout(new BorderLayout(3, 3));
		
		String tableTitle = "数据列表";
		if(this.getTabPage() != null){
			tableTitle = this.getDefination().getName();
		}
		this.initSearchArea(tableTitle);
		this.initTableListArea();
		
		//没有搜索条件时只显示标题栏和数据列表区，否则显示搜索区和数据列表区
		if(!searchAreaPanel.isHasNormalSearchAttrs() && !searchAreaPanel.isHasAdvanceSearchAttrs()){
			this.add(UIHelper.getTitleBar(tableTitle, "base.png"), BorderLayout.NORTH);
			this.add(palTableListArea, BorderLayout.CENTER);
		} else {
			this.add(palSearchArea, BorderLayout.NORTH);
			this.add(palTableListArea, BorderLayout.CENTER);
		}
		
		this.setBuilt(true);
		this.setComponentPanel(this);
		return this;
	}
	
	private TablePanelSearchAreaPanel searchAreaPanel = null;
	
	
	/**
	 * The search panel sits inside a JXCollapsiblePane whose first state comes from
	 * expandSearchArea. setExpandSearchArea therefore only has an effect if it is called before
	 * init; the default false starts the pane collapsed.
	 */
	private void initSearchArea(String title) {
		this.palSearchArea.setLayout(new BorderLayout());
		
		searchAreaPanel = new TablePanelSearchAreaPanel(this.getType(), this.getContext(), this.getDefination(), factory, this);
		searchAreaPanel.init();
		
		JXCollapsiblePane jxc = new JXCollapsiblePane();
		jxc.add(searchAreaPanel);
		if(this.isExpandSearchArea()){
			jxc.setCollapsed(false);
		} else {
			jxc.setCollapsed(true);
		}
		
		// The toggle button is built on the pane's own toggle action, so clicking the title
		// collapses or expands the pane. The action switches between the two icons set here.
		Action toggleAction = jxc.getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION);
		toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON,
				VCISwingUtil.createImageIcon("utilCalendarArrowDown.gif"));

		toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON,
				VCISwingUtil.createImageIcon("utilCalendarRightArrow.gif"));
		
		JXToggleButton toggleButton = new JXToggleButton(title, toggleAction);
		toggleButton.setHideActionText(true);
		
		this.palSearchArea.add(toggleButton, BorderLayout.NORTH);
		this.palSearchArea.add(jxc, BorderLayout.CENTER);
	}
	
	/**
	 * The button bar is created before the table area but added only if it has at least one
	 * button; the table detail area always fills the centre.
	 */
	private void initTableListArea() {
		this.palTableListArea.setLayout(new BorderLayout(3, 3));
		
		this.initButtonArea();
		this.initTableListDetailArea();
		
		if(buttonAreaPanel != null && buttonAreaPanel.getBtns().length != 0){
			this.palTableListArea.add(buttonAreaPanel, BorderLayout.NORTH);
		}
		this.palTableListArea.add(palTableListDetailArea, BorderLayout.CENTER);
	}
	
	
	private void initButtonArea() {
		this.buttonAreaPanel = new TablePanelButtonAreaPanel(this.getTabId(), this.getType(), this.getContext(), 
				this.getDefination(), this.getFactory(), this);
		this.buttonAreaPanel.init();
	}

	
	private TablePanelDataProvider dataProvider = null;
	private VCIJTablePanel<IDataNode> dataTablePanel = null;
	private IDataModel tablePanelModel = new TablePanelDataModel(this);


	/**
	 * 获取每页显示条数的选项，从配置文件中获得
	 */
	private int[] getPageSizeList(){
		// Defaults used when the config key is missing or blank.
		int[] res = new int[]{10, 20, 30, 40, 50, 100, 200, 300, 500, 800, 1000};
		
		String pageSizeCfgVal = ConfigUtils.getConfigValue("tablePanel.pageSizeList");
		
		if(pageSizeCfgVal != null && ! pageSizeCfgVal.trim().equals("")){
			List<Integer> list = new LinkedList<Integer>();
			
			Pattern ptn = Pattern.compile("[0-9]+");
			String[] pageSizes = pageSizeCfgVal.split("\\s*,\\s*");
			
			for(String pageSize : pageSizes){
				// Spaces around the commas are dropped; an entry must then be digits only, with no
				// sign, or it is dropped. The kept sizes are sorted ascending. Example: "50,abc,10, 20"
				// gives {10, 20, 50}. If no entry survives, the result is an empty array, not the defaults.
				if(ptn.matcher(pageSize).matches()){
					list.add(Integer.valueOf(pageSize));
				}
			}
			Integer[] ress = list.toArray(new Integer[0]);
			res = new int[ress.length];
			int i = 0;
			for(Integer n : ress){
				res[i] = n;
				i++;
			}
			Arrays.sort(res);
		}
		
		return res;
	}
	
	
	/**
	 * Keys and values are split on commas and paired by position. A blank key is skipped but still
	 * uses up its position, and keys beyond the last value are dropped. Keys are not trimmed.
	 * Example: keys "a,,b", values "1,2,3" gives {a=1, b=3}. A repeated key keeps its last value.
	 */
	protected Map<String, String> getDefinationEventMap(){
		Map<String, String> map = new HashMap<String, String>();
		String[] eventKeys = this.getDefination().getEventKey().split(",");
		String[] eventValues = this.getDefination().getEventValue().split(",");
		
		for(int i = 0; i < eventKeys.length; i++){
			String key = eventKeys[i];
			if(key.trim().length() == 0){
				continue;
			} else {
				if(i < eventValues.length){
					map.put(key, eventValues[i]);
				}
			}
		}
		return map;
	}
	
	
	/**
	 * Empty until initTableListDetailArea fills it, so clicks or selections seen before then
	 * trigger no configured event.
	 */
	protected Map<String, String> eventMap = new HashMap<String, String>();
	
	/**
	 * The provider is created here and drives the table panel. Page sizes come from the first PRM
	 * item. This method also assigns eventMap, so it must run before any click or selection
	 * handler can respond.
	 */
	protected void initTableListDetailArea() {
		this.dataProvider = new TablePanelDataProvider(this, this.factory, getType(), getContext(), this.getDefination());
		String pageSizes = this.dataProvider.getTableDefPRM().getPrmItemList().get(0).getItemPageSize().trim();
		this.dataTablePanel = new VCIJTablePanel<IDataNode>(dataProvider);	
		
		//设置页面大小的选项
		if("".equals(pageSizes) || pageSizes.trim().equals("0")){
			dataTablePanel.setPageSizeList(this.getPageSizeList());
		}else{
			// Each comma entry adds one number, and an "N#D" entry adds both N and D in that
			// order. Example: "10,20#50,100" gives [10, 20, 50, 100]. This list is neither sorted
			// nor deduplicated, and a non-numeric entry throws NumberFormatException.
			String[] pageStrings = pageSizes.split("\\s*,\\s*");
			List<Integer> list = new ArrayList<Integer>();
			for(int i = 0;i<pageStrings.length;i++){
				if(pageStrings[i].trim().contains("#")){
					int index = pageStrings[i].indexOf("#");
					String defaultsize = pageStrings[i].substring(index+1);
					pageStrings[i] =  pageStrings[i].substring(0,index);
					list.add(Integer.parseInt(pageStrings[i]));
					list.add(Integer.parseInt(defaultsize));
				}else{
					list.add(Integer.parseInt(pageStrings[i]));
				}
			}
			Integer[] resa = list.toArray(new Integer[list.size()]); 
			int[] res = new int[resa.length];
			int i = 0;
			for(Integer n : resa){
				res[i] = n;
				i++;	
			}
			dataTablePanel.setPageSizeList(res);
		}
		
		//设置列属性
		dataTablePanel.setColumnDefaultWidth(250);
		dataTablePanel.setColumnDefaultWidthMax(1500);
		dataTablePanel.setColumnWidthMaps(dataProvider.getColumnWidthMap());
		
		dataTablePanel.setEdiableColumnList(dataProvider.getEditableColumnList());
		
		//设置表格操作属性
		dataTablePanel.setEnableRowColorChangeInMouseHover(false);
		dataTablePanel.buildTablePanel();
		// Row height and the first data load come after buildTablePanel, on the built table.
		dataTablePanel.getTable().setRowHeight(this.getRowHeight());

		dataTablePanel.refreshTableData();
		dataTablePanel.setParentComponent(ClientContextVariable.getFrame());
		
		JScrollBar horScrollBar = dataTablePanel.getDataScrollPane().getHorizontalScrollBar();
		JScrollBar verScrollBar = dataTablePanel.getDataScrollPane().getVerticalScrollBar();
		
		
		// Each scroll movement, horizontal or vertical, repaints the whole table panel and resets
		// its UI.
		AdjustmentListener spAdjustmentListener =  new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				dataTablePanel.repaint();
				dataTablePanel.updateUI();
			}
		};
		horScrollBar.addAdjustmentListener(spAdjustmentListener);
		verScrollBar.addAdjustmentListener(spAdjustmentListener);
		
		eventMap = this.getDefinationEventMap();
		
		// Only the first href field is rendered as a link. Mouse click and move effects are turned
		// off while href fields exist.
		if(dataProvider.getHrefFieldList().size() != 0){
			this.dataTablePanel.setEnableMouseClickEffect(false);
			this.dataTablePanel.setEnableMouseMoveEffect(false);
			
			
			
			final String hrefField = dataProvider.getHrefFieldList().get(0);
			final int hrefFieldColumnIndex = dataProvider.getFieldToColumnIndex().get(hrefField);
			dataTablePanel.getTable().getColumnModel().getColumn(hrefFieldColumnIndex).setCellRenderer(
				      new IndexColumnTableCellRender<IDataNode>(dataTablePanel){
				    	  @Override
				    	public Component getTableCellRendererComponent(JTable table,
				    			Object value, boolean isSelected, boolean hasFocus,
				    			int row, int column) {
				    		Component compt = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				    		
				    		if(hrefFieldColumnIndex == column){
				    			String valueString = value.toString();
				    			valueString = new StringBuilder("<html><p color='blue'><u>")
				    					.append(valueString)
				    					.append("</u></p></html>").toString();
				    			VCIJLabel lbl = new VCIJLabel(valueString);
				    			lbl.setIcon(VCISwingUtil.createImageIcon("link.png"));
				    			lbl.setFont(UIHelper.Font12B);
				    			compt = lbl;
				    			
				    			VCIJPanel pal = new VCIJPanel(new GridBagLayout());
				    			// Both cells use padding 2 for all insets and internal padding;
				    			// the link cell takes all horizontal weight.
				    			pal.add(new VCIJLabel("      \t"), TablePanel.this.getGBC(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 2));
				    			pal.add(lbl, TablePanel.this.getGBC(1, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 2));
				    			compt = pal;
				    			compt.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				    			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				    		}
				    		return compt;
				    	}
				      }
					);
		}
		
		dataTablePanel.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Only the closing event, with adjusting set to false, reaches valueChange.
						if(!dataTablePanel.getTable().getSelectionModel().getValueIsAdjusting()){
							valueChange(e);
						}
					}
				});
		
		// Clicks of every button and count are passed on; table_mouseClicked picks which ones it
		// handles.
		dataTablePanel.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table_mouseClicked(e);
			}
		});
		
		palTableListDetailArea.setLayout(new BorderLayout());
		palTableListDetailArea.add(dataTablePanel, BorderLayout.CENTER);
		
		
		this.setDataModel(tablePanelModel);
	}
	/**
	 * The first PRM item's itemAddFilter value is read as the row height in pixels. Blank gives
	 * 25, and "30" gives 30. Any failure, including a non-numeric value, is printed and keeps 25.
	 */
	private int  getRowHeight(){
		int rowHeight = 25;
		try{
			String heightText = this.dataProvider.getTableDefPRM().getPrmItemList().get(0).getItemAddFilter();
			if(heightText == null || heightText.trim().equals("")){
			}else{
				 rowHeight = Integer.valueOf(heightText);
			}
		}catch(Throwable  e){
			e.printStackTrace();
		}
		return rowHeight;
	}
	
	private void table_mouseClicked(MouseEvent e) {
		String clickEventClass = eventMap.get(UIEventConstanct.SINGLE_CLICK_EVENT_KEY);
		final String dbClickEventClass = eventMap.get(UIEventConstanct.DBCLICK_EVENT_KEY);
		
		// Swing fires mouseClicked with count 1 and then count 2 on a double click, so the
		// single-click class runs on each click of a double click too.
		if(e.getButton() == MouseEvent.BUTTON1 && clickEventClass != null && ! "".equals(clickEventClass)){
			//响应自定义事件
			this.responseCustomEvent(clickEventClass);
		}
		
		if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2){//双击，打开对象编辑页面
			boolean buttonClicked = false;
			
			if(dbClickEventClass != null && ! "".equals(dbClickEventClass)){
				// The first tab button whose label equals the double-click event value is clicked
				// through a button built by BasePanel. A VCIError while loading that button's
				// action moves on to the next button.
				PLTabButton[] buttons = this.getTabButtons(this.getTabId());
				if(buttons != null && buttons.length > 0){
					for(int i = 0; i < buttons.length; i++){
						if(dbClickEventClass.equals(buttons[i].plLabel)){
							PLAction action;
							try {
								action = Tool.getService().getPLActionById(buttons[i].plActionOId);
								VCIJButton cbtn = new BasePanel().getVCIJButton(buttons[i], 
										(IRegionPanel) this.getComponentPanel(), action);
								cbtn.doClick();
								buttonClicked = true;
								break;
							} catch (VCIError e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
			
			//如果没有找到双击事件对应的按钮，就显示默认查看页面
			if(!buttonClicked){
				// The view is looked up by template id under the link type, or under the show type
				// when the link type is blank. The form id is the first PRM item's itemInObj.
				String tableName = this.getDefination().getTemplateId();
				try {
					PortalVI pv = null;
					if(this.getDefination().getLinkType() == null||this.getDefination().getLinkType().equals("")){
						pv = Tool.getService().getPortalVIByTypeNameAndVIName(this.getDefination().getShowType(),tableName);
					}
					else pv = Tool.getService().getPortalVIByTypeNameAndVIName(this.getDefination().getLinkType(),tableName);
					
					String prm = pv.prm;
					PRM p = Tool.getPRM(prm);
					List<PRMItem> list = p.getPrmItemList();
					String formId = list.get(0).getItemInObj();
					System.out.println(formId);
					PortalVI portalVI = Tool.getService().getPortalVIById(formId);
					
					// dataMap holds the first selected object under "lo" or "to" and fills the
					// browse dialog. The dialog is 700 by 500 pixels and centred on the main
					// frame.
					dataMap = this.getBusinessObject();
					System.out.println(portalVI);
					BrowserAction bsa = new BrowserAction();
					bsa.setRegionPanel(this);
					Map<String, String> paramsMap = new HashMap<String, String>();
					ObjectDBClickAddEditDialog oad = new ObjectDBClickAddEditDialog(this.getType(), this.getContext(), 
							this.getDefination(), portalVI, paramsMap, ObjectDBClickAddEditDialog.OperateType.BROWSER, 
							null, bsa, this.getDataTablePanel());
					oad.setTypeFlag(0);
					oad.init();
					oad.setSize(700, 500);
					oad.setLocationRelativeTo(ClientContextVariable.getFrame());
					this.setDBClickDialogValue(oad, dataMap);
					oad.setVisible(true);
				} catch (VCIError e1) {
					e1.printStackTrace();
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e1);
				}
			}
		}
		
		// Href handling runs on every click, single or double, and on any button.
		if(dataProvider.getHrefFieldList().size() != 0){
			responseHrefFieldClick(e);
		}
	}
	
	/**
	 * 设置编辑界面的初始值（单个对象）
	 * @param dialog
	 * @param cbo
	 */
	private void setEditDialogValue(ObjectAddEditDialog dialog, ClientBusinessObject cbo){
		dialog.getOaep().setValueToUIControl(cbo);
	}
	
	/**
	 * Each key is cast to its type; getBusinessObject fills at most one of them, so the other
	 * value is null.
	 */
	private void setDBClickDialogValue(ObjectDBClickAddEditDialog oad, Map<String, Object> dataMap){
		oad.getOaep().setValueToUIControl((ClientLinkObject) dataMap.get("lo"), (ClientBusinessObject) dataMap.get("to"));
	}
	/**
	 * Buttons belong to the first page definition of this tab's context. A VCIError is printed and
	 * gives null, which the caller treats as no buttons.
	 */
	private PLTabButton[] getTabButtons(String tabId){
		PLTabButton[] buttons = null;
	    try {
			PLPageDefination[] pageDef = Tool.getService().getPLPageDefinationsByPageContextOId(tabId);  
			
			String pageDefId = pageDef[0].plOId;
			buttons = Tool.getService().getPLTabButtonsByTableOId(pageDefId);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return buttons;
	}
	
	/**
	 * Only a click inside the first href field's column acts. It opens a UILayoutPanel for the
	 * clicked row's node in a new, selected tab titled by that row's href value.
	 */
	private void responseHrefFieldClick(MouseEvent e){
		final String hrefField = dataProvider.getHrefFieldList().get(0);
		final int hrefFieldColumnIndex = dataProvider.getFieldToColumnIndex().get(hrefField);

		
		int row = dataTablePanel.getTable().rowAtPoint(e.getPoint());
		int column = dataTablePanel.getTable().columnAtPoint(e.getPoint());
		if(hrefFieldColumnIndex == column){
			@SuppressWarnings("unchecked")
			VCIJTableNode<IDataNode> node = (VCIJTableNode<IDataNode>) dataTablePanel.getTableModel().getList().get(row);
			Map<String, String> map = node.getObject().getValueMap();
			// Both "type" and "context" receive this panel's type.
			map.put("type", this.getRedirectTargetType());
			map.put("context", this.getRedirectTargetContext());
			
			map.put("oid", map.get("oid"));
			
			UILayoutPanel uipl = new UILayoutPanel(map);
			uipl.setSourceDataNode(node.getObject());
			uipl.setDataValueMap(map);
			// The panel gets its source node and value map before prep and initMainPanel run, and
			// it is built before it is added as a tab.
			uipl.prep();
			uipl.initMainPanel();

			ClientContextVariable.getTabPanel().addTab(map.get(hrefField), uipl, true);
			ClientContextVariable.getTabPanel().setSelectedComponent(uipl);
			ClientContextVariable.getTabPanel().updateUI();
		}
	}
	
	/**
	 * 响应自定义事件
	 */
	private synchronized void responseCustomEvent(String eventClass){
		Object impl = getClassInstance(eventClass);
		
		try{
			if(impl != null && impl instanceof ICustomAction){
				ICustomAction ica = (ICustomAction) impl;
				CustomActionEvent e = new CustomActionEvent(this, this);
				ica.actionPerformed(e);
			}
		} catch (Exception e){
			e.printStackTrace();
			VCIJOptionPane.showError(ClientContextVariable.getFrame(), new StringBuilder("执行自定义‘").append(eventClass).append("’时发生错误!").toString());
		}
	}
	
	
	/**
	 * The class needs a public no-argument constructor; any reflective failure is printed and
	 * gives null.
	 */
	private Object getClassInstance(String className) {
		Object res = null;
		try {
			Class<?> cls = Class.forName(className);
			if (cls == null) {return res;}
			Constructor<?> ctor = cls.getConstructor();
			if (ctor == null) {return res;}
			res = ctor.newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * getSelectedRow gives the lowest selected row. Its object becomes the click object, and the
	 * layout model is notified with the table model. The selection event class still runs when the
	 * selection is cleared and row is -1.
	 */
	private synchronized void valueChange(ListSelectionEvent e){
		int row = dataTablePanel.getTable().getSelectedRow();
		if(row != -1){
			Object selectObj = dataTablePanel.getSpecialObjectByRowIndex(row);
			this.getTablePanelModel().setClickObject(selectObj);
			this.getDataModel().getUILayoutModel().notify(this.getTablePanelModel());
		}
		
		String selectionEventClass = eventMap.get(UIEventConstanct.SELECTION_EVENT_KEY);
		if(selectionEventClass != null && ! "".equals(selectionEventClass)){
			responseCustomEvent(selectionEventClass);
		}
	}
	
	private String getRedirectTargetType(){
		return this.getType();
	}

	private String getRedirectTargetContext(){
		return this.getType();
	}

	/**
	 * padxy is used for all four insets and for both internal paddings.
	 */
	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill, int padxy){
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty,  anchor, fill, new Insets(padxy, padxy, padxy, padxy),
				padxy, padxy);
	}
	
	
	public TablePanelDataProvider getDataProvider() {
		return dataProvider;
	}
	public void setDataProvider(TablePanelDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}
	public IDataModel getTablePanelModel() {
		return tablePanelModel;
	}
	public void setTablePanelModel(IDataModel tablePanelModel) {
		this.tablePanelModel = tablePanelModel;
	}
	public VCIJTablePanel<IDataNode> getDataTablePanel() {
		return dataTablePanel;
	}
	public void setDataTablePanel(VCIJTablePanel<IDataNode> dataTablePanel) {
		this.dataTablePanel = dataTablePanel;
	}
	public DataModelFactory getFactory() {
		return factory;
	}
	public void setFactory(DataModelFactory factory) {
		this.factory = factory;
	}
	public boolean isExpandSearchArea() {
		return expandSearchArea;
	}
	public void setExpandSearchArea(boolean expandSearchArea) {
		this.expandSearchArea = expandSearchArea;
	}
	
	
	public TablePanelButtonAreaPanel getButtonAreaPanel() {
		return buttonAreaPanel;
	}

	public void setButtonAreaPanel(TablePanelButtonAreaPanel buttonAreaPanel) {
		this.buttonAreaPanel = buttonAreaPanel;
	}
	
	
	@Override
	public void refreshUI() {
		this.getDataTablePanel().refreshTableData();
	}
	
	
	/**
	 * 获取DBClick事件对应的值
	 * @return
	 */
	private String getSelectionEventValue(){
		String eventKeys = this.getDefination().getEventKey();
		if(eventKeys == null || eventKeys.length() == 0){
			return null;
		}
		
		String eventVals = this.getDefination().getEventValue();
		if(eventVals == null || eventVals.length() == 0){
			return null;
		}
		
		String[] keys = eventKeys.split(",");
		String[] values = eventVals.split(",");
		if(keys.length != values.length){
			return null;
		}
		
		for(int i = 0; i < keys.length; i++){
			if(keys[i] != null && keys[i].equals(UIEventConstanct.DBCLICK_EVENT_KEY)){
				return values[i];
			}
		}
		
		return null;
	}
	/**
	 * Replaced on each double click that opens the default browse dialog.
	 */
	private Map<String, Object> dataMap = null;
	private ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();
	/**
	 * 为查看对象的页面设置数据
	 */
	private Map<String, Object> getBusinessObject(){
		// Only the first selected object is used. A link object is stored under "lo" and a
		// business object under "to". Any other node type gives an empty map, and no selection
		// gives null. setDBClickDialogValue reads both keys, so at least one of them is null there.
		Object[] objs = this.getDataModel().getSelectObjects();
		
		if(objs == null || objs.length < 1){
			return null;
		}
		Map<String, Object> resultMap = new HashMap<String, Object>();
		DefaultTableNode dtn = (DefaultTableNode)objs[0];
		try {
			if (dtn.getMaterObject() instanceof ClientLinkObject) {
				ClientLinkObject lo = (ClientLinkObject) dtn.getMaterObject();
				resultMap.put("lo", lo);
				return resultMap;
			}
			else if(dtn.getMaterObject() instanceof ClientBusinessObject){
				ClientBusinessObject cbo = (ClientBusinessObject) dtn.getMaterObject();
				if (cbo != null) {
					resultMap.put("to", cbo);
					return resultMap;
				} else {
					UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg",
							dtn.getValueMap().get("name"));
					return null;
				}
			} else {
				return resultMap;
			}
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
			return null;
		}
	}

}
