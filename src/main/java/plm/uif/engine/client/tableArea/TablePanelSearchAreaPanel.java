/*
 * Builds the search area above a table. It holds a grid of labelled input controls for the query
 * fields named in the table definition's first PRM item, and a button row for search, advanced
 * search, clear, and clear-and-reload. In init, getSearchFormPanel must run before
 * getSouthButtonPanel, because it sets the flags that decide which buttons appear. Search gathers
 * the control values into a field-to-value map, gives it to the table's data provider and reloads
 * from page 1. Clear blanks the controls and the provider's filter map, optionally reloading.
 * Advanced search opens a separate dialog.
 */
package plm.uif.engine.client.tableArea;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJScrollPane;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import plm.corba.portal.PortalVI;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.uif.engine.client.controls.ControlFactory;
import plm.uif.engine.client.controls.DateControl;
import plm.uif.engine.client.controls.DateTimeControl;
import plm.uif.engine.client.controls.ICustomControl;
import plm.uif.engine.client.controls.TimeControl;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;

/**
 * 
 * 表格查询区域面板
 * 
 *
 */
public class TablePanelSearchAreaPanel extends JPanel implements ActionListener{
	
	private static final long serialVersionUID = -980328802916633426L;

	private String 		 type		         = "";
	private String 		 context	         = "";
	private PLDefination defination 	     = null;
	private DataModelFactory factory  	     = null; 
	
	private TablePanel      tablePanel       = null;
	private PortalVI 		 tableDef    	 = null;  // 表定义
	private PRM 		 tablePrm 	     = null;
	
	private PortalVI         formView        = null;  // 表单定义
	private PRM 		 formPrm             = null;
	
	private VCIJButton btnSearch     = VCISwingUtil.createVCIJButton("search", "查询", "查询", "search.png", this);
	private VCIJButton btnSearchAdvance = VCISwingUtil.createVCIJButton("search_advance", "高级查询", "点击开始高级查询", "search_advance.png", this);
	private VCIJButton btnClear = VCISwingUtil.createVCIJButton("clear_search", "清空条件", "清空条件", "clear.gif", this);
	private VCIJButton btnClearAndReload = VCISwingUtil.createVCIJButton("clear_search_reload", "清空条件并重新加载", "清空后重新加载", "pagination_refresh.png", this);
	
	/**
	 * Both maps are keyed by form field name. ctlComptMap is the only source for
	 * getSearchConditionMap, and as a HashMap it is iterated in no particular order, not in grid
	 * order.
	 */
	private HashMap<String,VCIJLabel>  ctlLblMap   = new HashMap<String,VCIJLabel>();
	private HashMap<String,Component>    ctlComptMap = new HashMap<String,Component>();
	
	/**
	 * If building the form fails before these flags are set, the defaults apply: the search and
	 * clear buttons are shown and advanced search is hidden.
	 */
	private boolean hasNormalSearchAttrs = true; // 是否有普通查询条件
	private boolean hasAdvanceSearchAttrs = false;//是否有高级查询条件
	public TablePanelSearchAreaPanel(String type, String context, PLDefination defination, DataModelFactory factory, 
			TablePanel tablePanel){
		this.type       = type;
		this.context    = context;
		this.defination = defination;
		this.factory    = factory;
		this.tablePanel = tablePanel;
	}
	
	
	public void init(){
		this.setLayout(new BorderLayout());
		// A failure while building the form is only printed; the button row is still added, based
		// on whatever flags were set by then.
		try {
			this.add(new VCIJScrollPane(getSearchFormPanel()), BorderLayout.CENTER);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.add(getSouthButtonPanel(), BorderLayout.SOUTH);
	}
	
	
	/**
	 * 获取查询表单，通过表单来查询表格
	 * @return
	 * @throws Throwable
	 */
	private VCIJPanel getSearchFormPanel() throws Throwable{
	    VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		tableDef      = getPortalDefination();
		tablePrm      = Tool.getPRM(tableDef.prm);
		
		// The search area expands only when the first table item's navigator-expand value is
		// "true", ignoring case.
		boolean bShowSearch = tablePrm.getPrmItemList().get(0).getItemIsNavigatorExpand().equalsIgnoreCase("true");
		tablePanel.setExpandSearchArea(bShowSearch);
		
		// The first table item's in-object value names the form view that supplies labels and
		// control definitions for the query fields.
		formView      = factory.getFormViewById(tablePrm.getPrmItemList().get(0).getItemInObj());
		formPrm       = Tool.getPRM(formView.prm);
		/**
		 * 判断查询条件有没有，普通的和高级的是否都存在
		 */
		boolean hasNormalSearchAttrs = this.hasNormalSearchAttrs();
		boolean hasAdvanceSearchAttrs = this.hasAdvanceSearchAttrs();
		
		this.setHasNormalSearchAttrs(hasNormalSearchAttrs);
		this.setHasAdvanceSearchAttrs(hasAdvanceSearchAttrs);
		
		//当不存在普通查询条件时,返回空的VCIJpanel
		if(!hasNormalSearchAttrs){
			return pal;
		}
		
		// 添加控件
		String[] queryCols = tablePrm.getPrmItemList().get(0).getItemKeyFields().split(",");
		if(queryCols.length == 0) {
			return pal;
		}
		int gridx = 0;
		int gridy = 0;
		int gridwidth = 1;
		
		// Looping over the query columns on the outside keeps their configured order in the grid.
		// Fields are matched ignoring case. Every matching form item gets a label and a control,
		// but the maps keep only the last match for a field.
		for(int i=0;i<queryCols.length;i++){
			for(int j=0;j<formPrm.getPrmItemList().size();j++){
				
				PRMItem prmItem = formPrm.getPrmItemList().get(j);
				
				String field = prmItem.getItemField();
				String name = prmItem.getItemName();
				
				if(queryCols[i].equalsIgnoreCase(field)){
					
					VCIJLabel attrLabel = new VCIJLabel(name+":");	// 属性名称

					attrLabel.setObj(prmItem);
					
					Component compt = ControlFactory.createControlForSearch(prmItem); 
					// When no control can be created, neither the label nor the control is added,
					// and no grid cell is used.
					if(compt != null){
						
						//全生命周期状态列id
						if(ControlFactory.isLCStatusAttr(field) && compt instanceof VCIJComboBox){
							String btmType = defination.getShowType();
						    ((VCIJComboBox) compt).setModel(ControlFactory.getLCStatusComboboxModel(prmItem, btmType));
						}
						
						// Text fields are made optional and editable so that any of them can be
						// left blank in a search.
						if(compt instanceof VCIJTextField){
							
							VCIJTextField txt = (VCIJTextField) compt;
							txt.setRequired(false);
							txt.setEditable(true);
						}
						
						ctlLblMap.put(field, attrLabel);
						ctlComptMap.put(field, compt);
						
						pal.add(attrLabel,
								getGBC(gridx, gridy, 
									   1, 
									   1, 
									   0, 0, 
									   GridBagConstraints.NORTHEAST, 
									   GridBagConstraints.NONE));
						// Each field takes a label cell and a control cell, giving two fields per
						// row across columns 0 to 3. Trace: label at 0, control at 1, gridx
						// becomes 2; label at 2, gridx becomes 3, so the control spans the
						// remainder; gridx becomes 4, so a new row starts with the width reset to
						// 1.
						gridx ++;
						
						if(gridx == 3){
							gridwidth = GridBagConstraints.REMAINDER;
						}
						// Controls get weight 1.0 and labels weight 0, so the controls take up all
						// extra width.
						pal.add(compt, 
								getGBC(gridx, gridy, 
									   gridwidth, 
							           1, 
							           1.0, 0, 
							           GridBagConstraints.NORTHWEST, 
							           GridBagConstraints.BOTH
							           ));
						
						gridx++;
						
						if (gridx > 3) {
							gridx = 0;
							gridy++;
							gridwidth = 1;
						}
						
					}
				}
			}
		}

		return pal;
	}
	
	
	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill){
		int padxy = 2;
		// Each cell gets 2-pixel insets on all sides plus 2 pixels of internal padding.
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(padxy,padxy,padxy,padxy), padxy, padxy);
	}
	
	private PortalVI getPortalDefination()
			throws Throwable {
		// The definition is loaded once and reused. A non-empty link type is used in preference to
		// the show type.
		if (tableDef != null){
			return tableDef;
		}
		if(defination.getLinkType() != null && !"".equals(defination.getLinkType())){
			tableDef = factory.getTableDefinationByTypeAndTableName(
					defination.getLinkType(), defination.getTemplateId());
		}else {
			tableDef = factory.getTableDefinationByTypeAndTableName(
					defination.getShowType(), defination.getTemplateId());
		}
		return tableDef;
	}

	
	
	/**
	 * 获取查询按钮面板
	 */
	private VCIJPanel getSouthButtonPanel(){
		VCIJPanel pal = new VCIJPanel();
		boolean hasNormalSearchAttrs = this.isHasNormalSearchAttrs();
		boolean hasAdvanceSearchAttrs = this.isHasAdvanceSearchAttrs();
		if(hasNormalSearchAttrs){
			pal.add(btnSearch);
		}
		if(hasAdvanceSearchAttrs){
			pal.add(btnSearchAdvance);
		}
		// The clear buttons appear whenever either kind of search exists; if neither exists, the
		// row is empty.
		if(hasNormalSearchAttrs || hasAdvanceSearchAttrs){
			pal.add(btnClear);
			pal.add(btnClearAndReload);
		}
		return pal;
	}
 
	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if(actionCommand.equals(btnSearch.getActionCommand())){
			search();
		}else if(actionCommand.equals(btnSearchAdvance.getActionCommand())){
			searchAdvance();
		}else if(actionCommand.equals(btnClear.getActionCommand())){
			clear(false);
		}else if(actionCommand.equals(btnClearAndReload.getActionCommand())){
			clear(true);
		}
	}
	
	
	/**
	 * 查询
	 */
	private void search(){
		// Paging restarts at page 1 and condition-based loading is switched on. The provider's
		// filter map is replaced with the current control values before the reload.
		tablePanel.getDataTablePanel().setPageIndex(1);
		tablePanel.getDataProvider().setLoadByCondition(true);
		tablePanel.getDataProvider().setNormalSearchFilterMap(getSearchConditionMap(false));
		tablePanel.getDataTablePanel().refreshTableData();
	}
	
	
	/**
	 * 打开高级搜索对话框
	 */
	private void searchAdvance(){
		// A new dialog is built for each click, sized 600 by 400 and centred on the client frame.
		TablePanalAdvanceSearchDialog ad = new TablePanalAdvanceSearchDialog(type, context, defination, factory, tablePanel);
		ad.init();
		ad.setSize(600, 400);
		ad.setLocationRelativeTo(ClientContextVariable.getFrame());
		ad.setVisible(true);
	}
	
	
	/**
	 * 清空查询条件
	 * @param reload 是否重新加载
	 */
	private void clear(boolean reload){
		// Called only to blank the controls; the returned map is discarded. Without a reload, the
		// table keeps showing its old rows until the next load.
		this.getSearchConditionMap(true);
		tablePanel.getDataProvider().setLoadByCondition(false);
		tablePanel.getDataProvider().getNormalSearchFilterMap().clear();
		
		if(reload){
			tablePanel.getDataTablePanel().refreshTableData();
		}
		
	}
	
	/**
	 * 获取普通查询条件map
	 * @return map
	 */
	private HashMap<String,String> getSearchConditionMap(boolean clear){
		HashMap<String,String> map = new HashMap<String,String>();
		Iterator<String> keys = ctlComptMap.keySet().iterator();
		while(keys.hasNext()){
			String key 		= keys.next();
			Component compt = ctlComptMap.get(key);
			// A value stays empty unless the control is a text component, a combo box whose
			// selection is a value object, or a custom control.
			String value   = "";
			if(JTextComponent.class.isAssignableFrom(compt.getClass())){
				JTextComponent txtCompt = (JTextComponent) compt;
				String text = txtCompt.getText();
				if(clear){
					text = "";
				}
				txtCompt.setText(text);
				// Every "%" is passed on as "*", so "ab%" becomes "ab*"; the text field itself
				// keeps showing the "%".
				if(text.contains("%")){
					text = text.replace("%", "*");
				}
				value = text;
			}else if(compt instanceof VCIJComboBox){
				VCIJComboBox cbx = (VCIJComboBox) compt;
				ComboBoxModel model = cbx.getModel();
				Object selectObj = model.getSelectedItem();
				if(selectObj instanceof VCIJComboBoxModelValueObject){
					VCIJComboBoxModelValueObject vo = (VCIJComboBoxModelValueObject) selectObj;
					value = vo.getValue();
					
					if(clear){
						try {
							// Clearing selects the combo box's first entry; if that call throws,
							// the error is printed and the loop continues.
							cbx.setSelectedIndex(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}else if(compt instanceof ICustomControl){
				ICustomControl ctrl = (ICustomControl) compt;
				value = ctrl.getValue();
				// Only date and time controls that hold a value are cleared here.
				if(!"".equals(value) && isDateTimeControl(compt) && clear){
					((DateTimeControl)compt).clearValue();
				}
			}
			
			if(clear){
				// When clearing, every key is still put into the map, with an empty value.
				value = "";
			}
			map.put(key, value);
		}
		return map;
	}
	
	
	/**
	 * 判断是否有时间控件
	 * @param compt
	 * @return
	 */
	private boolean isDateTimeControl(Component compt){
		boolean res = false;
		if(compt instanceof DateControl || 
		   compt instanceof TimeControl ||
		   compt instanceof DateTimeControl){
			res = true;
		}
		return res;
	}
	
	/**
	 * 通过最顶层属性，判断是否有普通查询属性
	 * @return
	 */
	private boolean hasNormalSearchAttrs(){
		boolean res = true;
		// The result is true when any comma-separated entry is non-empty. ",code" splits to ["",
		// "code"] and gives true; "" splits to [""] and gives false.
		String[] queryCols = tablePrm.getPrmItemList().get(0).getItemKeyFields().split(",");
		int len = queryCols.length;
		if(len <= 0){
			return false;
		}
		res = false;
		for(String queryCol:queryCols){
			if(queryCol != null && !"".equals(queryCol)){
				res = true;
			}
			if(res){
				break;
			}
		}
		return res;
	}
	
	private boolean hasAdvanceSearchAttrs(){
		// The result stays true when no table definition or PRM is available. It is false when the
		// column-use map is null or empty, and otherwise true only if some key is non-empty.
		// getSearchFormPanel calls this after tableDef has been loaded.
		boolean res = true;
		if(tableDef != null){
			PRM tablePrm = Tool.getPRM(tableDef.prm);
			if(tablePrm != null){
				Map<String,Integer> asvMap = tablePrm.getPrmItemList().get(0).getColAndUseCountMap();
				if(asvMap != null && asvMap.size() >= 1){
					res = false;
					Iterator<String> its = asvMap.keySet().iterator();
					while(its.hasNext()){
						String key = its.next();
						if(key != null && !"".equals(key)){
							res = true;
						}
						if(res){
							break;
						}
					}					
				}else{
					res = false;
				}
			}
		}
		return res;
	}
	
	public boolean isHasNormalSearchAttrs() {
		return hasNormalSearchAttrs;
	}


	public void setHasNormalSearchAttrs(boolean hasNormalSearchAttrs) {
		this.hasNormalSearchAttrs = hasNormalSearchAttrs;
	}


	public boolean isHasAdvanceSearchAttrs() {
		return hasAdvanceSearchAttrs;
	}


	public void setHasAdvanceSearchAttrs(boolean hasAdvanceSearchAttrs) {
		this.hasAdvanceSearchAttrs = hasAdvanceSearchAttrs;
	}
}
