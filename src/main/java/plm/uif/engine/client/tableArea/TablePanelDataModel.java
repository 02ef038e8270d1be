/*
 * Serves as the data model behind a TablePanel and links it to other region models. Selection
 * queries go to the table's data table panel. refresh and refreshUI take the clicked object of a
 * tree or table model as the new source data and reload the table. refresh reloads at once and
 * then notifies the layout model. refreshUI only records the source model and flags a pending
 * refresh, and that refresh runs when the region is active.
 */
package plm.uif.engine.client.tableArea;

import java.util.List;

import plm.uif.engine.client.AbstractDataModel;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.tree.TreePanelModel;
import plm.uif.engine.common.IDataNode;

/**
 * 
 * 右侧TablePanel对应的数据model
 *
 */
public class TablePanelDataModel extends AbstractDataModel{
	
	private TablePanel tablePanel = null;
	
	/**
	 * Holds the last non-empty selection built by getSelectObjects; an empty selection leaves the
	 * previous array in place.
	 */
	private Object[] selectObjs = null;
	
	public TablePanelDataModel(TablePanel tablePanel) {
		this.tablePanel = tablePanel;
		this.setRegionPanel(tablePanel);
	}


	@Override
	public int[] getSelectObjectRowIndexs() {
		return tablePanel.getDataTablePanel().getSelectedRowIndexs();
	}
	
	@Override
	public Object[] getSelectObjects() {
		List<IDataNode> list = tablePanel.getDataTablePanel().getSelectedRowObjectsList();
		int size = list.size();
		// With no selection, this returns null rather than an empty array, so callers must check
		// for null.
		if(size <=0){
			return null;
		}
		
		Object[] res = new Object[size];
		for (int i = 0; i < res.length; i++) {
			res[i] = list.get(i);
		}
		
		selectObjs = res;
		return res;
	}

	@Override
	public Object getRootObject() {
		return tablePanel.getSourceData();
	}

	
	@Override
	public synchronized void refresh(IDataModel fromDataModel) {
		// When a tree model fires with nothing clicked, this returns early, without reloading or
		// notifying. Otherwise paging restarts at page 1, and a clicked object that is not an
		// IDataNode still reloads using the old source data.
		if(fromDataModel instanceof TreePanelModel){
			TreePanelModel treePanelModel = (TreePanelModel) fromDataModel;
	        Object treeSelectObj = treePanelModel.getClickObject();
	        if(treeSelectObj == null){
	        	return;
	        }
			//需要刷新表格
			tablePanel.getDataTablePanel().setPageIndex(1);
			
	        if(treeSelectObj instanceof IDataNode){
	        	IDataNode sourceData = (IDataNode) treeSelectObj;
	        	this.setSourceData(sourceData);
	        }
		}else if(fromDataModel instanceof TablePanelDataModel){
			TablePanelDataModel tablePanelDataModel = (TablePanelDataModel) fromDataModel;
			Object tableSelectObj = tablePanelDataModel.getClickObject();
			// The table's own current source data takes precedence, so the other model's click is
			// used only when that source is null. If both are null, the table reloads but the
			// layout model is not notified.
			tableSelectObj = tablePanel.getSourceData();//先在这两句判断是父子表
			if(tableSelectObj == null){
				tableSelectObj = tablePanelDataModel.getClickObject();//再这一句判断是否子表
				if(tableSelectObj == null){
					tablePanel.getDataTablePanel().refreshTableData();
					return;
				}
			}
			
	        if(tableSelectObj instanceof IDataNode){
	        	IDataNode sourceData = (IDataNode) tableSelectObj;
	        	this.setSourceData(sourceData);
	        }
		}
		// Models of any other type fall through to here, so they still reload the table and notify
		// the layout model.
		tablePanel.getDataTablePanel().refreshTableData();
		this.getUILayoutModel().notifyRefresh(this);
	}
	
	
	@Override
	public void refreshUI(IDataModel fromDataModel) {
		// The source is only recorded here. The reload is deferred unless the region is currently
		// active and attached to a panel.
		this.sourceModel = fromDataModel;
		this.needRefreshUI = true;
		//可见的时候都要刷新
        if(this.regionUIIsActive && this.regionPanel != null){
        	this.refreshUI();
        }
	}
	
	@Override
	public void refreshUI(){
		// Calling refreshUI marks the model active before the pending flag is checked.
		this.setActive(true);
		if(this.needRefreshUI && this.regionPanel != null)
		{
			// The flag is cleared before the early returns below, so a refresh fired with nothing
			// clicked is used up without reloading.
			this.needRefreshUI = false;
			if(sourceModel instanceof TreePanelModel){
				TreePanelModel treePanelModel = (TreePanelModel) sourceModel;
		        Object treeSelectObj = treePanelModel.getClickObject();
		        if(treeSelectObj == null){
		        	return;
		        }
		        if(treeSelectObj instanceof IDataNode){
		        	IDataNode sourceData = (IDataNode) treeSelectObj;
		        	this.setSourceData(sourceData);
		        }
			}else if(sourceModel instanceof TablePanelDataModel){
				TablePanelDataModel tablePanelDataModel = (TablePanelDataModel) sourceModel;
				Object tableSelectObj = tablePanelDataModel.getClickObject();
		        if(tableSelectObj == null){
		        	return;
		        }
		        if(tableSelectObj instanceof IDataNode){
		        	IDataNode sourceData = (IDataNode) tableSelectObj;
		        	this.setSourceData(sourceData);
		        }
			}
			//需要刷新表格
            if(this.regionUIIsActive && this.regionPanel != null){
            	
    			// Unlike refresh, this keeps the current page index and does not notify the layout
    			// model.
    			tablePanel.getDataTablePanel().refreshTableData();
            }
		}
	}
	
	
	
}
