/*
 * Builds a region panel that lists the files of the business object selected in a source region,
 * with a title bar and button area above a paged table. The constructor binds an inner data model
 * to the panel; preInit sets type and context, and init then builds the button area and a table
 * backed by FileTableDataProvider, so preInit must come first. The inner model answers selection
 * and refresh requests by delegating to the table panel, and it shares the layout model field with
 * the outer panel. refreshUI and the model's refresh both reload the table, and each reload makes
 * the provider look up the source object's oid again.
 */
package plm.uif.engine.client;

import com.taltatro.base.common.utility.ObjectUtility;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import plm.portal.utility.DataModelFactory;
import plm.uif.engine.client.tableArea.TablePanelButtonAreaPanel;

public class FilePanel  extends AbstractRegionPanel  {
	private static final long serialVersionUID = -1614419631152531040L;
	
	/**
	 * Reached by the button area through getFactory(), while initJTablePanel hands the field
	 * itself to the data provider.
	 */
	private DataModelFactory factory = new DataModelFactory();
	private FileTableDataProvider dataProvider = null;
	
	
	public FilePanel() {
		super();
		// filePanelModel already exists here because field initializers run after super() and
		// before this line. Its instance initializer has already bound it to this panel.
		this.setDataModel(filePanelModel);
	}
	
	@Override
	public void preInit(String type, String context) {
		super.preInit(type, context);
	}
	
	@Override
	public Component init() {
		setLayout(new BorderLayout(3, 3));
		VCIJPanel palTableListArea = new VCIJPanel();
		palTableListArea.setLayout(new BorderLayout(3, 3));

		VCIJPanel palTitleAndBtn=new VCIJPanel(new BorderLayout());

		/**
		 * 生成按钮区域
		 */
		TablePanelButtonAreaPanel palButtonArea = initButtonArea();

		palTitleAndBtn.add(UIHelper.getTitleBar("数据列表", "base.png"),
				BorderLayout.NORTH);
		palTitleAndBtn.add(palButtonArea, BorderLayout.CENTER);

		/**
		 * 生成表格
		 */
		VCIJPanel jtablePanel = initJTablePanel();

		/**
		 * 生成主要内容板块
		 */
		palTableListArea.add(palTitleAndBtn, BorderLayout.NORTH);
		palTableListArea.add(jtablePanel, BorderLayout.CENTER);

		add(palTableListArea, BorderLayout.CENTER);
		setComponentPanel(this);
		this.setBuilt(true);
		return this;
	}
	
	private TablePanelButtonAreaPanel initButtonArea() {
		// Reads tab id, type, context and definition from the panel, so preInit and the setters
		// must have run before init(); the panel itself is passed in as well.
		TablePanelButtonAreaPanel palButtonArea = new TablePanelButtonAreaPanel(getTabId(),getType(),getContext(), this.getDefination(), getFactory(), this);
		palButtonArea.init();
		return palButtonArea;
	}
	
	
	private VCIJTablePanel<Map<String, String>> dataTablePanel = null;
	private IUILayoutModel uiLayoutModel = null;
	private IDataModel filePanelModel = new AbstractDataModel() {
		private String key = "";
		private Object clickObject = null;
		private IRegionPanel regionPanel = null;

		{
			// Each FilePanel instance gets its own model, keyed by a new id from getNewObjectID36.
			key = new ObjectUtility().getNewObjectID36();
			this.setRegionPanel(FilePanel.this);
		}

		@Override
		public Object[] getSelectObjects() {
			// Returns null rather than an empty array when nothing is selected.
			// getDataTablePanel() stays null until init() has built the table, so this method and
			// the other table-backed ones need init() first.
			List<Map<String, String>> list = getDataTablePanel()
					.getSelectedRowObjects();
			int size = list.size();
			if (size <= 0) {
				return null;
			}
			Object res[] = new Object[size];
			for (int i = 0; i < res.length; i++) {
				res[i] = list.get(i);
			}
			return res;
		}

		@Override
		public int[] getSelectObjectRowIndexs() {
			return getDataTablePanel().getSelectedRowIndexs();
		}

		@Override
		public void refresh(IDataModel fromDataModel) {
			// The caller's model is not consulted; the table simply reloads through the provider.
			getDataTablePanel().refreshTableData();
		}

		@Override
		public Object getRootObject() {
			return null;
		}

		@Override
		public void setClickObject(Object clickObject) {
			this.clickObject = clickObject;
		}

		@Override
		public Object getClickObject() {
			return clickObject;
		}

		@Override
		public String getKey() {
			return key;
		}

		@Override
		public void setUILayoutModel(IUILayoutModel uiLayoutModel) {
			// Stored on the outer panel rather than in the model, so the panel and this model
			// share one layout model.
			FilePanel.this.uiLayoutModel = uiLayoutModel;
		}

		@Override
		public IUILayoutModel getUILayoutModel() {
			return FilePanel.this.uiLayoutModel;
		}

		@Override
		public void refreshCache(Object clientObject) {

		}

		@Override
		public IRegionPanel getRegionPanel() {
			return regionPanel;
		}

		@Override
		public void setRegionPanel(IRegionPanel regionPanel) {
			this.regionPanel = regionPanel;
		}
		
	};
	
	/**
	 * 生成表格区域
	 */
	private VCIJPanel initJTablePanel() {
		// The provider reads the source data's oid again at each load, so the list follows the
		// selection. getType() must be non-null at this point. Detail mode is on only when type
		// equals context.
		dataProvider = new FileTableDataProvider(this, factory, getType(), getContext(), this.getDefination(), getBusinessObjectOid(getSourceData()),getType().equals(getContext()));
		dataTablePanel = new VCIJTablePanel<Map<String,String>>(dataProvider);
		dataTablePanel.setColumnDefaultWidth(250);
		dataTablePanel.setColumnDefaultWidthMax(1500);
		dataTablePanel.buildTablePanel();
		dataTablePanel.refreshTableData();
		return dataTablePanel;
	}
	
	
	
	public FileTableDataProvider getDataProvider() {
		return dataProvider;
	}

	public void setDataProvider(FileTableDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	public IDataModel getTablePanelModel() {
		return filePanelModel;
	}

	/**
	 * Only swaps this field; it does not call setDataModel, and the new model is not bound to this
	 * panel the way the inner one is.
	 */
	public void setTablePanelModel(IDataModel tablePanelModel) {
		this.filePanelModel = tablePanelModel;
	}

	public VCIJTablePanel<Map<String, String>> getDataTablePanel() {
		return dataTablePanel;
	}

	public void setDataTablePanel(VCIJTablePanel<Map<String, String>> dataTablePanel) {
		this.dataTablePanel = dataTablePanel;
	}

	public DataModelFactory getFactory() {
		return factory;
	}

	public void setFactory(DataModelFactory factory) {
		this.factory = factory;
	}

	@Override
	public void refreshUI() {
		getDataTablePanel().refreshTableData();	
	}
}
