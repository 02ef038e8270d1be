/*
 * Builds and runs a modal dialog that shows an ObjectAddEditPanel form for one business type and
 * operation, with a button bar made from the page layout of that type's context. Calls must come
 * in this order: construct, set typeFlag and direction if they are needed, then call init().
 * init() creates the form before the button bar, because building the buttons changes the form's
 * definition. The inner region panel and data model let those buttons treat the form as their
 * region. In browse mode, when the calling action belongs to a table, the previous and next
 * buttons load neighbouring table rows into the form through rowIndex.
 */
package plm.uif.engine.client.objopt;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.actions.client.BusinessOperationAction;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.AbstractDataModel;
import plm.uif.engine.client.AbstractRegionPanel;
import plm.uif.engine.client.BasePanel;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.tableArea.ButtonActionListener;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tableArea.TablePanelDataModel;
import plm.uif.engine.common.IDataNode;
import plm.vo.omd.btm.common.BtmProvider;

/**
 * Modal dialog whose content and buttons are all built by init(), not by the constructor.
 */
public class ObjectAddEditDialog extends VCIJDialog {

	private static final long serialVersionUID = 6400165410571370254L; 
	/** 操作类型 1:"新增" 2:"编辑" 3:"浏览/查看" 4:"选择" */
	public enum OperateType{
		ADD,EDIT,BROWSER,SELECT
	}
	/** 节点类型 */
	private String btmType = "";	
	/** context类型 */
	private String context = "";
	/** 页面模板 */
	private PLDefination defination = null;
	/** DataModelFactory对象 */
	private DataModelFactory factory = new DataModelFactory();
	/** 页面传递的参数map */
	private Map<String, String> paramsMap = new HashMap<String, String>();
	/** 操作类型 */
	private OperateType operateType = OperateType.ADD;
	/** 选择的编辑数据 */
	private Object[] selectedDatas = null;
	/** Type的标志,需要与configInfo/UI/Context/的DATA中的标志对应 */
	private int typeFlag = 0;
	/** 源数据节点 */
	private IDataNode sourceDataNode = null;
	private IDataNode inputDataNode = null;
	/** BOA */
	private BusinessOperationAction boa = null;
	
	private Object[] selectObjects = null;
	
	/**
	 * 当前BOA所属区域是否为表格面板
	 */
	private boolean thisBOAOwnedIsTablePanel(){
		if(boa.getRegionPanel() instanceof TablePanel){ 
			return true;
		}
		return false;
	}
	
	/**
	 * 需要的时候重置行数据
	 */
	private void resetRowIndex(){
		TablePanel tablePanel =  (TablePanel)boa.getRegionPanel();
		// -1 means no row yet, so the first selected table row becomes the start position. This
		// needs at least one selected row.
		if(rowIndex == -1){
			rowIndex = tablePanel.getDataTablePanel().getSelectedRowIndexs()[0];
		}
	}
		
	private int rowIndex = -1;
		
	/**
	 * 往前翻
	 *
	 */
	private void changeViewDataPrev(){
		// Clamped at the top: from row 0 the index goes to -1, then back to 0, and row 0 is shown
		// again.
		rowIndex--;
		if(rowIndex < 0){
			rowIndex = 0;
		}
		changeViewData(rowIndex);
	}
	
	/**
	 * 往后翻
	 *
	 */
	private void changeViewDataNext(){
		TablePanel tablePanel =  (TablePanel)boa.getRegionPanel();
		rowIndex++;
		int maxIndex = tablePanel.getDataTablePanel().getTable().getRowCount();
		// Clamped at the bottom: with 5 rows, index 4 goes to 5 and back to 4, so the last row is
		// reloaded.
		if(rowIndex >= maxIndex){
			rowIndex = maxIndex -1;
		}
		changeViewData(rowIndex);
	}
	
	private void changeViewData(int rowIndex){
		TablePanel tablePanel =  (TablePanel)boa.getRegionPanel();
		IDataNode dataNode = tablePanel.getDataTablePanel().getSpecialObjectByRowIndex(rowIndex);
		// Only business-object rows are pushed into the form; for any other row the form keeps its
		// values even though rowIndex has moved.
		if(dataNode.getMaterObject() instanceof ClientBusinessObject){
			oaep.setValueToUIControl(dataNode.getMaterObject());
		}
	}
	
	/**往前翻*/
	private VCIJButton btnPrev = VCISwingUtil.createVCIJButton(
			"viewPrevData", "上一条", "上一条", "pagination_previous.png", new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				changeViewDataPrev();
			}
		});
	/**往后翻*/
	private VCIJButton btnNext = VCISwingUtil.createVCIJButton(
			"viewNextData", "下一条", "下一条", "pagination_next.png", new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				changeViewDataNext();
			}
		});
	
	
	/**
	 * 构造方法.
	 * @param type 节点类型
	 * @param context context类型
	 * @param defination 页面模板
	 * @param paramsMap 页面传递的参数map
	 * @param operateType 操作类型
	 * @param actionExecute 执行接口
	 * @param boa 调用对话框的boa
	 */
	public ObjectAddEditDialog(String type, String context,PLDefination defination, Map<String, String> paramsMap, OperateType operateType, ObjectAddEditDialogExecute actionExecute,BusinessOperationAction boa) {
		// Modal, and owned by the application's main frame.
		super(ClientContextVariable.getFrame(), true);
		this.btmType = type;
		this.context = context;
		this.defination = defination;
		this.paramsMap = paramsMap;
		this.operateType = operateType;
		this.boa = boa;
	}
	
	public void init() {
		// The title comes from the calling action's button, so boa must not be null here.
		setTitle(getBoa().getButton().plDesc);
		setLayout(new BorderLayout());
		// The centre panel must be built first, because building the south panel calls
		// oaep.setDefination.
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getSouthButtonPanel(), BorderLayout.SOUTH);
		String widthStr = paramsMap.get("width");
		String heightStr = paramsMap.get("height");
		// Both width and height must be non-empty strings of digits, or the dialog keeps its
		// default size; a digit string too long for an int makes parseInt throw
		// NumberFormatException.
		if(widthStr != null && widthStr.length() > 0 && widthStr.matches("[0-9]*") && 
				heightStr != null && heightStr.length() > 0 && heightStr.matches("[0-9]*")){
			int width = Integer.parseInt(widthStr);
			int height = Integer.parseInt(heightStr);
			setSizeAndLocation(width, height);
		}
	}
	
	/**
	 *如果当前传递的BOA不是AbstractBatchBusionessOperationAction的实现, 则不进行SourceBtm的设置
	 * @return 实现类
	 */
	private AbstractBatchBusionessOperationAction getSourceBtm(){
		// Returns null for any other action type, and setUIFormFieldDefaultValue then receives
		// null as its source.
		if(getBoa() != null && (getBoa() instanceof AbstractBatchBusionessOperationAction)){
			return (AbstractBatchBusionessOperationAction)getBoa();
		}
		return null;
	}
	
	private ObjectAddEditPanel oaep = null;
	
	private ObjectAddEditPanel getCenterPanel() {
		// typeFlag and direction are read only here, so setting them after init() has no effect on
		// the form.
		oaep = new ObjectAddEditPanel(btmType, context,defination,factory, paramsMap, operateType,getBoa().getRegionPanel());
		oaep.setTypeFlag(typeFlag);
		oaep.setDirection(direction);
		oaep.init();
		//根据来源数据设置表单字段的默认值
		if(operateType == OperateType.ADD || operateType == OperateType.SELECT || operateType == OperateType.EDIT ){
			String needselect = paramsMap.get("needselect");
			Object[] objs = null;
			// When needselect is "true" (any case), the defaults come from the rows selected in
			// the action's data model; otherwise they come from the region panel's single source
			// object.
			if(needselect!=null&&needselect.equalsIgnoreCase("true")){
				objs = boa.getDataModel().getSelectObjects();
			}else{
				objs =new Object[]{this.boa.getRegionPanel().getSourceData()};
			
			}
			
			// Only the first object is used, and only when it is an IDataNode; in any other case
			// the defaults are set with no source node.
			if(objs != null && objs.length > 0 && objs[0] instanceof IDataNode){
				oaep.setUIFormFieldDefaultValue(getSourceBtm(), (IDataNode)objs[0]);
			}else{
				oaep.setUIFormFieldDefaultValue(getSourceBtm(), null);
			}
		}
		
		return oaep;
	}
	
	private VCIJPanel getSouthButtonPanel() {
		VCIJPanel pal = new VCIJPanel();
		// The paging buttons are added only when browsing from a table; resetRowIndex fixes the
		// starting row before the first click.
		if(thisBOAOwnedIsTablePanel() && operateType == OperateType.BROWSER){
			resetRowIndex();
			pal.add(btnPrev);
			pal.add(btnNext);
		}
		addFormButtonsToUI(pal);
		pal.setLayout(new FlowLayout());
		return pal;
	}

	private IRegionPanel regionPanel = null;
	
	private void addFormButtonsToUI(VCIJPanel pal) {
		String tabId = "";
		// One region panel is shared by every tab, so after the loop it holds the settings of the
		// last tab.
		regionPanel = new ObjectAddEditRegionPanel();
		try{
			PLPageLayoutDefination plDef = getContext(getBtmType(),getContext());
			BasePanel basePal = new BasePanel();
			Map<PLTabPage, PLPageDefination> pageDefinition = new HashMap<PLTabPage, PLPageDefination>();
			// Area type 2 selects the tab pages whose page definitions supply the dialog's
			// buttons.
			Map<PLTabPage, PLDefination> tabPageMap = getTabPage(plDef.plOId, 2, pageDefinition);
			Iterator<PLTabPage> it = tabPageMap.keySet().iterator();
			while(it.hasNext()){
				PLTabPage tabPage = it.next();
				PLDefination btnOwnDefination = tabPageMap.get(tabPage);
				tabId = tabPage.plOId;
				regionPanel.setTab(tabPage);
				regionPanel.setTabId(tabId);
				regionPanel.setDefination(tabPageMap.get(tabPage));
				regionPanel.setPageDefinition(pageDefinition.get(tabPage));
				// Each tab replaces the form's definition, so the last tab that has buttons
				// decides the definition the form keeps.
				oaep.setDefination(btnOwnDefination);
				VCIJButton[] btns = basePal.getButtonsByTabPageId(tabId, regionPanel);
			    
			    for (VCIJButton btn:btns) {
			    	pal.add(btn);
			    	for (ActionListener al : btn.getActionListeners()) {
			    		// The owning dialog is set on each button's listener so that its action
			    		// can reach this dialog and its form.
			    		if (al instanceof ButtonActionListener) {
			    			ButtonActionListener bal = (ButtonActionListener) al;
			    			bal.setOwnerDialog(this);
			    		}
					}					
					
				}
			    
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据节点类型及context类型查询context
	 * @param type 节点类型
	 * @param context context类型
	 * @throws Exception 异常
	 * @throws Throwable 异常
	 * @return context对象
	 */
	@SuppressWarnings("deprecation")
	private PLPageLayoutDefination getContext(String type,String context) throws Exception, Throwable{
		// Uses a new local factory, not the dialog's factory field.
		DataModelFactory factory = new DataModelFactory();
		PLPageLayoutDefination contextDef = factory.getContextDefination(type, context);
		// An empty plOId counts as not found. The lookup then repeats for the type's fName with
		// the same context, and stops at a type with no fName.
		if(contextDef != null && !contextDef.plOId.equals("")){
			return contextDef;
		}
		BtmItem item = BtmProvider.getInstance().getBtmItemByName(type);
		if(item.fName != null && !item.fName.equals("")){
			return getContext(item.fName,context);
		}
		return null;
	}
		
	/**
	 * 根据contextId去获取TabPage对象
	 * @param contextOid contextOid
	 * @param areaType 区域类型
	 * @param pageDefinition 用于收集每个TabPage对应的页面定义
	 * @return 返回PLTabPage对象的集合
	 */
	@SuppressWarnings("deprecation")
	private Map<PLTabPage, PLDefination> getTabPage(String contextOid, int areaType, Map<PLTabPage, PLPageDefination> pageDefinition) throws Throwable {
		PLTabPage[] tabs = Tool.getService().getTabPagesByContextIdAndType(contextOid, areaType);
		// A LinkedHashMap keeps the tabs in the service's order, so the buttons appear in that
		// order.
		Map<PLTabPage, PLDefination> defMap = new LinkedHashMap<PLTabPage, PLDefination>();
		for(int i = 0; i < tabs.length; i++){
			PLPageDefination[] definations = Tool.getService().getPLPageDefinationsByPageContextOId(tabs[i].plOId);
			// Tabs with no page definition are left out of both maps; for the rest, only the first
			// definition is used.
			if(definations == null || definations.length < 1){
				continue;
			}
			pageDefinition.put(tabs[i], definations[0]);
			PLDefination defination = Tool.getPLDefination(definations[0].plDefination);
			defMap.put(tabs[i], defination);
		}
		return defMap;	
	}
	
	/**
	 * A small region panel whose data model reads from and writes to this dialog's form, so the
	 * generated buttons can treat the form as their data source.
	 */
	private class ObjectAddEditRegionPanel extends AbstractRegionPanel{
		
		private static final long serialVersionUID = 3800158389231268060L;
		
		public ObjectAddEditRegionPanel(){
			IDataModel dataModel = new ObjectAddEditDataModel();
			setDataModel(dataModel);
		}
		
		@Override
		public Component init() {
			setComponentPanel(this);
			// Marks the panel as built and returns itself, because there is nothing else to lay
			// out.
			setBuilt(true);
			return this;
		}
	
		@Override
		public void refreshUI() {
			
		}
	}
	
	/**
	 * Works only after init(), since regionPanel is created while the button bar is built; isCheck
	 * is passed straight to the form.
	 */
	public Object getRootObject(boolean isCheck){
		return ((ObjectAddEditDataModel)regionPanel.getDataModel()).getRootObject(isCheck);
	}
	
	private class ObjectAddEditDataModel extends AbstractDataModel{
		@Override
		public int[] getSelectObjectRowIndexs() {
			// Always reports one selection at row 0: the form's single object.
			return new int[1];
		}
		@Override
		public Object[] getSelectObjects() {
			// The form's object is read with checking turned on.
			return new Object[]{oaep.getDataNodeObject(true)};
		}
		@Override
		public void refresh(IDataModel fromDataModel) {
			// A refresh with no source model is passed on to the calling action's own data model.
			if(fromDataModel == null && getBoa() != null){
				getBoa().getDataModel().refresh(fromDataModel);
			}
			//刷新来源表格模型中的点击对象
			if(fromDataModel instanceof ObjectAddEditDataModel && getBoa().getDataModel() instanceof TablePanelDataModel){
				((TablePanelDataModel)getBoa().getDataModel()).setClickObject(getBoa().getRegionPanel().getSourceData());
			}
		}
		@Override
		public Object getRootObject() {
			return getRootObject(true);
		}
	
		public Object getRootObject(boolean isCheck){
			return oaep.getDataNodeObject(isCheck);
		}
	
		@Override
		public void refreshCache(Object clientObject) {
			// Pushes the object's values into the form controls through the attribute-change path.
			oaep.setValueToUIControlByAttrValChange(clientObject);
		}
	}
	
	public String getBtmType() {
		return btmType;
	}
	
	public void setBtmType(String btmType) {
		this.btmType = btmType;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public PLDefination getDefination() {
		return defination;
	}

	public void setDefination(PLDefination defination) {
		this.defination = defination;
	}

	public DataModelFactory getFactory() {
		return factory;
	}

	public void setFactory(DataModelFactory factory) {
		this.factory = factory;
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(Map<String, String> paramsMap) {
		this.paramsMap = paramsMap;
	}

	/**
	 * This delegate and the ones below read or write the form, so they need init() to have run
	 * first.
	 */
	public HashMap<String, Component> getCtrlComptMap() {
		return oaep.getCtrlComptMap();
	}

	public void setCtrlComptMap(HashMap<String, Component> ctrlComptMap) {
		oaep.setCtrlComptMap(ctrlComptMap);
	}

	public Map<String, String> getValueMapNew() {
		return oaep.getValueMapNew();
	}

	public void setValueMapNew(Map<String, String> valueMapNew) {
		oaep.setValueMapNew(valueMapNew);
	}

	public Map<String, String> getValueMapOriginal() {
		return oaep.getValueMapOriginal();
	}

	public void setValueMapOriginal(HashMap<String, String> valueMapOriginal) {
		oaep.setValueMapOriginal(valueMapOriginal);
	}

	public OperateType getOperateType() {
		// Returns the form's operation type, not the operateType field.
		return oaep.getOperateType();
	}

	public ObjectAddEditPanel getOaep() {
		return oaep;
	}

	public void setOaep(ObjectAddEditPanel oaep) {
		this.oaep = oaep;
	}

	public Object[] getSelectedDatas() {
		return selectedDatas;
	}

	public void setSelectedDatas(Object[] selectedDatas) {
		this.selectedDatas = selectedDatas;
		// Also passes the data to the form, so oaep must already exist.
		this.oaep.setSelectedDatas(selectedDatas);
	}

	public int getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(int typeFlag) {
		this.typeFlag = typeFlag;
	}

	public BusinessOperationAction getBoa() {
		return boa;
	}

	public void setBoa(BusinessOperationAction boa) {
		this.boa = boa;
	}

	public IDataNode getSourceDataNode() {
		return sourceDataNode;
	}

	public void setSourceDataNode(IDataNode sourceDataNode) {
		this.sourceDataNode = sourceDataNode;
	}

	public IDataNode getInputDataNode() {
		return inputDataNode;
	}

	public void setInputDataNode(IDataNode inputDataNode) {
		this.inputDataNode = inputDataNode;
	}

	/**
	 * Copied to the form only when the form is created; changes made later are not passed on.
	 */
	private boolean direction = true;

	public boolean isDirection() {
		return direction;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}
	
	
	public Object[] getSelectObjects() {
		return selectObjects;
	}

	public void setSelectObjects(Object[] selectObjects) {
		this.selectObjects = selectObjects;
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		String widthStr = paramsMap.get("width");
		String heightStr = paramsMap.get("height");
		if(widthStr != null && widthStr.length() > 0  && widthStr.matches("[0-9]*") && 
				heightStr != null && heightStr.length() > 0 && heightStr.matches("[0-9]*")){
			// Digit-only width and height in paramsMap override the size the caller asked for.
			width = Integer.parseInt(widthStr);
			height = Integer.parseInt(heightStr);
			setSizeAndLocation(width, height);
		}else{
			super.setSize(width, height);
		}
	}

}
