/*
 * Shows a modal add/edit form for one business type and lets the user step through the rows of the
 * table it was opened from with previous and next buttons. init() builds the form panel from the
 * constructor's arguments first, then the button bar. The button bar fixes the row cursor on the
 * table's selection and looks up the portal layout for the type and context, falling back to
 * parent types, to give the form its tab definition. Inner region-panel and data-model classes let
 * the business operation action read the form's data node and send refreshes into it. Accessors
 * that forward to the form only work after init().
 */
package plm.uif.engine.client.objopt;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;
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
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.btm.BtmItem;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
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
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tableArea.TablePanelDataModel;
import plm.uif.engine.common.IDataNode;
import plm.vo.omd.btm.common.BtmProvider;

public class ObjectDBClickAddEditDialog extends VCIJDialog
{
	private static final long serialVersionUID = 6400165410571370254L;

	/**
	 * 具体操作类型 
	 */
	public enum OperateType
	{
		/**
		 * 添加数据 
		 */
		ADD,
		/**
		 * 编辑数据 
		 */
		EDIT,
		/**
		 * 浏览数据 
		 */
		BROWSER,
		/**
		 * 查询数据
		 */
		SELECT;
	}
	
	private String btmType = "";
	private String context = "";
	private PLDefination defination = null;
	private PortalVI portalVI = null;
	private DataModelFactory factory = new DataModelFactory();
	private Map<String, String> paramsMap = new HashMap<String, String>();
	/**
	 * Passed to the form panel when it is built; getOperateType reads the form's value, not this
	 * field.
	 */
	private OperateType operateType = OperateType.ADD;
	/**
	 * Table the dialog was opened from; row navigation reads its rows and its initial selection,
	 * so it must be set before init().
	 */
	private VCIJTablePanel<IDataNode> dataTablePanel = null;
	
	/**
	 * The setter also forwards this array to the form.
	 */
	private Object[] selectedDatas = null;
	/**
	 * typeFlag and direction are copied into the form only in getCenterPanel, so set them before
	 * init(); later calls to their setters do not reach the form.
	 */
	private int typeFlag = 0;
	private IDataNode sourceDataNode = null;
	private IDataNode inputDataNode = null;
	
	private Object[] selectObjects = null; 
	
	private boolean direction = true; 
	
	/**
	 * Business operation action whose region panel is handed to the form and whose data model the
	 * inner data model refreshes; getCenterPanel dereferences it, so it must be non-null by
	 * init().
	 */
	private BusinessOperationAction boa = null;
	
	private boolean thisBOAOwnedIsTablePanel() 
	{
		if(this.boa.getRegionPanel() instanceof TablePanel)
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * Sets the navigation cursor only once: while rowIndex is still -1 it takes the table's first
	 * selected row, so later calls keep the current position.
	 */
	private void resetRowIndex()
	{
		if(rowIndex == -1)
		{
			rowIndex = dataTablePanel.getSelectedRowIndexs()[0];//设置为TablePanel里面正在点击的这条对象
		}
	}
	
	/**
	 * The buttons are created during field initialisation, but their listeners read rowIndex and
	 * oaep only when clicked, which is after init().
	 */
	private VCIJButton btnPrev = VCISwingUtil.createVCIJButton("viewPrevData", "上一条",
			"上一条", "pagination_previous.png", new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			changeViewDataPrev();
		}
	});
	private VCIJButton btnNext = VCISwingUtil.createVCIJButton("viewNextData", "下一条",
			"下一条", "pagination_next.png", new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			changeViewDataNext();
		}
	});
	
	/**
	 * -1 means the cursor is not yet set; otherwise it is the table row currently shown in the
	 * form.
	 */
	private int rowIndex = -1;
	
	/**
	 * Steps back one row and stops at 0: at row 0 a click keeps 0 and reloads the same row into
	 * the form.
	 */
	private void changeViewDataPrev()
	{
		rowIndex--;
		if(rowIndex < 0)
		{
			rowIndex = 0;
		}
		changeViewData(rowIndex);
	}
	
	/**
	 * Steps forward and stops at the last row: with 5 rows and rowIndex 4, the new value 5 is >=
	 * 5, so it goes back to 4 and row 4 is reloaded.
	 */
	private void changeViewDataNext()
	{
		rowIndex++;
		// The row count is read on every click, so the limit follows any change to the table.
		int maxIndex = dataTablePanel.getTable().getRowCount();
		if(rowIndex >= maxIndex)
		{
			rowIndex = maxIndex -1;
		}
		changeViewData(rowIndex);
	}
	
	/**
	 * Fetches the node at the given row and loads its master object into the form; only business
	 * objects and link objects are loaded, and any other master object leaves the form unchanged.
	 */
	private void changeViewData(int rowIndex)
	{
		IDataNode dataNode = dataTablePanel.getSpecialObjectByRowIndex(rowIndex);
		if(dataNode.getMaterObject() instanceof ClientBusinessObject)
		{
			oaep.setValueToUIControl(dataNode.getMaterObject());
		}else if(dataNode.getMaterObject() instanceof ClientLinkObject)
		{
			oaep.setValueToUIControl(dataNode.getMaterObject());
		}
	}
	
	/**
	 * Only stores its arguments; nothing is built until init(). The dialog is modal and owned by
	 * the client main frame.
	 */
	public ObjectDBClickAddEditDialog(String type, String context, PLDefination defination, PortalVI portalVI,
			Map<String, String> paramsMap, OperateType operateType, ObjectAddEditDialogExecute actionExecute, BusinessOperationAction boa, VCIJTablePanel<IDataNode> dataTablePanel) 
	{
		super(ClientContextVariable.getFrame(), true);
		this.btmType = type;
		this.context = context;
		this.defination = defination;
		this.portalVI = portalVI;
		this.paramsMap = paramsMap;
		this.operateType = operateType;
		this.dataTablePanel = dataTablePanel;
		this.boa = boa;
	}

	/**
	 * The center panel must be built first, because the button bar's layout lookup writes its tab
	 * definition into oaep.
	 */
	public void init()
	{
		this.setLayout(new BorderLayout());
		this.add(getCenterPanel(), BorderLayout.CENTER);
		this.add(getSouthButtonPanel(), BorderLayout.SOUTH);
	}
	
	private AbstractBatchBusionessOperationAction getSourceBtm()
	{
		if(this.getBoa() != null && this.getBoa() instanceof AbstractBatchBusionessOperationAction)
		{
			return (AbstractBatchBusionessOperationAction)this.getBoa();
		}
		return null;
	}
	
	private ObjectDBClickAddEditPanel oaep = null;
	
	/**
	 * Builds the form from this dialog's type, context, definition, factory, parameters and
	 * operation type, plus the action's region panel, then initialises it.
	 */
	private ObjectDBClickAddEditPanel getCenterPanel() 
	{
		this.oaep = new ObjectDBClickAddEditPanel(this.btmType, this.context, this.defination, 
				this.portalVI, this.factory, this.paramsMap, this.operateType, this.getBoa().getRegionPanel());
		this.oaep.setTypeFlag(this.typeFlag);
		this.oaep.setDirection(this.direction);
		this.oaep.init();
		return this.oaep;
	}

	private VCIJPanel getSouthButtonPanel()
	{
		VCIJPanel pal = new VCIJPanel();
		
		resetRowIndex();
		
		pal.add(btnPrev);
		pal.add(btnNext);
		
		addFormButtonsToUI(pal);
		
		pal.setLayout(new FlowLayout());
		
		return pal;
	}

	private IRegionPanel regionPanel=null;
	
	/**
	 * Looks up the layout of btmType in the context, loads its tabs with area type 2, and copies
	 * each tab's data into the region panel and its definition into the form. Each pass overwrites
	 * the one before, so the last tab in map order wins. Any Exception, including a layout lookup
	 * that returns null, is printed and shown in an error dialog; other Throwables are only
	 * printed.
	 */
	private void addFormButtonsToUI(VCIJPanel pal)
	{
		String tabId = "";
		// regionPanel is created here, so getRootObject works only after init().
		regionPanel = new ObjectAddEditRegionPanel();
		try 
		{
			PLPageLayoutDefination plDef = getContext(getBtmType()
					, getContext());
			new BasePanel();
			Map<PLTabPage, PLPageDefination> pageDefinition = new HashMap<PLTabPage, PLPageDefination>();
			Map<PLTabPage, PLDefination> tabPageMap = getTabPage(plDef.plOId, 2, pageDefinition);
			PLDefination btnOwnDefination = null;
			Iterator<PLTabPage> it = tabPageMap.keySet().iterator();
			while (it.hasNext()) 
			{
				PLTabPage tabPage = it.next();
				btnOwnDefination = tabPageMap.get(tabPage);
				tabId = tabPage.plOId;
			    regionPanel.setTab(tabPage);
			    regionPanel.setTabId(tabId);
			    regionPanel.setDefination(tabPageMap.get(tabPage));
			    regionPanel.setPageDefinition(pageDefinition.get(tabPage));
			    oaep.setDefination(btnOwnDefination);
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks up the type hierarchy: if type A has no layout for the context, it asks A's parent
	 * named by fName, then that parent's parent. It returns the first non-empty definition, or
	 * null once a type has no parent.
	 */
	private PLPageLayoutDefination getContext(String type, String context)
	throws Exception, Throwable 
	{
		DataModelFactory factory = new DataModelFactory();
		PLPageLayoutDefination contextDef = factory.getContextDefination(type,
				context);
		// A null definition or an empty id both count as "no context"; the parent type is then
		// asked for the same context.
		if (contextDef == null || contextDef.plOId.equals("")) 
		{
			// 当前类型没有上下文定义时，使用父类型的定义
			BtmItem item = BtmProvider.getInstance().getBtmItemByName(
					type);
			if (item.fName == null || item.fName.equals(""))
				return null;
			return getContext(item.fName, context);
		}
		return contextDef;
	}

	/**
	 * 依据上下文获取标签
	 * @param contextOid
	 * @param areaType
	 * @param pageDefinition
	 * @return
	 */
	private Map<PLTabPage, PLDefination> getTabPage(String contextOid,
			int areaType, Map<PLTabPage, PLPageDefination> pageDefinition) throws Throwable 
	{
        // pageDefinition is filled as an output map next to the returned map. Tabs with no page
        // definition are left out of both maps, and for the others only the first definition is
        // used. The LinkedHashMap keeps the tabs in the order the service returned them.
        PLTabPage[] tabs = Tool.getService().getTabPagesByContextIdAndType(contextOid,
                areaType);
        Map<PLTabPage, PLDefination> defMap = new LinkedHashMap<PLTabPage, PLDefination>();

        for (int i = 0; i < tabs.length; i++) 
        {
        	PLPageDefination[] definations = Tool.getService().getPLPageDefinationsByPageContextOId(tabs[i].plOId);
        	if (definations != null && definations.length >= 1) 
        	{
                pageDefinition.put(tabs[i], definations[0]);

                // 获取Defination
                PLDefination defination = Tool.getPLDefination(definations[0].plDefination);
                defMap.put(tabs[i], defination);
            }
        }
        return defMap;
    }
	
	/**
	 * Minimal region panel that carries the tab, the definition and a data model that reads from
	 * the form.
	 */
	private class ObjectAddEditRegionPanel extends AbstractRegionPanel
	{
		private static final long serialVersionUID = 3800158389231268060L;

		/**
         * create the region panel
         */
        public ObjectAddEditRegionPanel() 
        {
        	IDataModel dataModel = new ObjectAddEditDataModel();
			this.setDataModel(dataModel);
        }

		@Override
		public Component init()
		{
			// Uses itself as the component and marks itself built; refreshUI does nothing, so the
			// form is refreshed only through the data model.
			this.setComponentPanel(this);
			this.setBuilt(true);			
			return this;
		}

		@Override
		public void refreshUI()
		{
			
		}
		
	}
	
	/**
	 * Delegates to the region panel's data model, which builds the data node object from the form
	 * and passes isCheck through to it.
	 */
	public Object getRootObject(boolean isCheck) 
	{
		return ((ObjectAddEditDataModel)this.regionPanel.getDataModel()).getRootObject(isCheck);
	}
	
	
	/**
	 * Presents the form as a one-row selection to code that uses this model.
	 */
	private class ObjectAddEditDataModel extends AbstractDataModel
	{
		@Override
		public int[] getSelectObjectRowIndexs() 
		{
			// A new int[1] holds a single 0, meaning one selected row at index 0.
			return new int[1];
		}

		@Override
		public Object[] getSelectObjects()
		{
			// Each call builds a new node object from the form, with checking turned on.
			return new Object[]{oaep.getDataNodeObject(true)};
		}

		@Override
		public void refresh(IDataModel fromDataModel) 
		{
			// A null source passes the refresh on to the action's own data model. A source of this
			// type instead makes a table-backed action model take the region panel's source data
			// as its click object.
			if(fromDataModel == null && getBoa() != null)
			{
				getBoa().getDataModel().refresh(fromDataModel);
			}
			if(fromDataModel instanceof ObjectAddEditDataModel)
			{
				if(getBoa().getDataModel() instanceof TablePanelDataModel)
				{
					//将所属区域的来源数据设置为表格的点击对象
					((TablePanelDataModel)getBoa().getDataModel()).setClickObject(getBoa().getRegionPanel().getSourceData());
				}
			}
		}
		
		@Override
		public Object getRootObject()
		{
			return getRootObject(true);
		}
		
		public Object getRootObject(boolean isCheck)
		{
			return oaep.getDataNodeObject(isCheck);
		}

		@Override
		public void refreshCache(Object clientObject) 
		{
			// Copies attribute changes of the given object back into the form controls.
			getOaep().setValueToUIControlByAttrValChange(clientObject);
		}
	}
	
	public VCIJTablePanel<IDataNode> getDataTablePanel() 
	{
		return dataTablePanel;
	}

	public void setDataTablePanel(VCIJTablePanel<IDataNode> dataTablePanel) 
	{
		this.dataTablePanel = dataTablePanel;
	}
	
	public PortalVI getPortalVI() 
	{
		return portalVI;
	}

	public void setPortalVI(PortalVI portalVI) 
	{
		this.portalVI = portalVI;
	}
	
	public String getBtmType()
	{
		return btmType;
	}

	public void setBtmType(String type)
	{
		this.btmType = type;
	}

	public String getContext()
	{
		return context;
	}

	public void setContext(String context)
	{
		this.context = context;
	}

	public PLDefination getDefination() 
	{
		return defination;
	}
	
	/** 
	 * setDefination
	 *  
	 * @param defination 
	 */
	public void setDefination(PLDefination defination)
	{
		this.defination = defination;
	}

	public DataModelFactory getFactory() 
	{
		return factory;
	}

	public void setFactory(DataModelFactory factory) 
	{
		this.factory = factory;
	}
	
	public Map<String, String> getParamsMap()
	{
		return paramsMap;
	}

	public void setParamsMap(Map<String, String> paramsMap)
	{
		this.paramsMap = paramsMap;
	}
	
	/**
	 * These form accessors, like setSelectedDatas, dereference oaep, so they need init() to have
	 * run.
	 */
	public HashMap<String, Component> getCtrlComptMap()
	{
		return oaep.getCtrlComptMap();
	}

	public void setCtrlComptMap(HashMap<String, Component> ctrlComptMap)
	{
		oaep.setCtrlComptMap(ctrlComptMap);
	}

	public Map<String, String> getValueMapNew()
	{
		return oaep.getValueMapNew();
	}

	public void setValueMapNew(Map<String, String> valueMapNew) 
	{
		oaep.setValueMapNew(valueMapNew);
	}
	
	public Map<String, String> getValueMapOriginal()
	{
		return oaep.getValueMapOriginal();
	}

	public void setValueMapOriginal(HashMap<String, String> valueMapOriginal)
	{
		oaep.setValueMapOriginal(valueMapOriginal);
	}
	
	/**
	 * Returns the form's operation type, not the value stored from the constructor.
	 */
	public OperateType getOperateType()
	{
		return oaep.getOperateType();
	}

	public ObjectDBClickAddEditPanel getOaep() 
	{
		return oaep;
	}

	public void setOaep(ObjectDBClickAddEditPanel oaep) 
	{
		this.oaep = oaep;
	}

	public Object[] getSelectedDatas() 
	{
		return selectedDatas;
	}

	public void setSelectedDatas(Object[] selectedDatas) 
	{
		this.selectedDatas = selectedDatas;
		// Keeps the array here and also hands it to the form.
		oaep.setSelectedDatas(selectedDatas);
	}

	public int getTypeFlag() 
	{
		return typeFlag;
	}

	public void setTypeFlag(int typeFlag) 
	{
		this.typeFlag = typeFlag;
	}

	public BusinessOperationAction getBoa() 
	{
		return boa;
	}

	public void setBoa(BusinessOperationAction boa) 
	{
		this.boa = boa;
	}

	public IDataNode getSourceDataNode() 
	{
		return sourceDataNode;
	}

	public void setSourceDataNode(IDataNode sourceDataNode) 
	{
		this.sourceDataNode = sourceDataNode;
	}

	public IDataNode getInputDataNode()
	{
		return inputDataNode;
	}

	public void setInputDataNode(IDataNode inputDataNode)
	{
		this.inputDataNode = inputDataNode;
	}

	public boolean isDirection() 
	{
		return direction;
	}

	public void setDirection(boolean direction) 
	{
		this.direction = direction;
	}

	public Object[] getSelectObjects() 
	{
		return selectObjects;
	}

	public void setSelectObjects(Object[] selectObjects) 
	{
		this.selectObjects = selectObjects;
	}
	
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
	}
}
