/*
 * Data model behind MainDataFormPanel: it exposes the form's current object as the selection and,
 * when another model changes, works out an oid and business type and asks the owning panel to
 * reload with that object. refreshUI(IDataModel) records the source model and flags a pending
 * refresh, which runs at once when the region is active or later when refreshUI() is called.
 * getRootObject(boolean) and getSelectObjects need setContentPanel to have been called with the
 * form's edit panel first.
 */
package plm.uif.engine.client.mainDataArea;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.client.AbstractDataModel;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.objopt.ObjectAddEditPanel;
import plm.uif.engine.client.tableArea.TablePanelDataModel;
import plm.uif.engine.client.tree.TreePanelModel;
import plm.uif.engine.common.IDataNode;

public class FormDataModel extends AbstractDataModel
{
    
    private MainDataFormPanel ownerFormPanel = null;
    private ObjectAddEditPanel oaep = null;
    
    public FormDataModel(MainDataFormPanel ownerFormPanel){
        this.ownerFormPanel = ownerFormPanel;
        this.setRegionPanel(ownerFormPanel);
    }
    
    public void setContentPanel(ObjectAddEditPanel oaep) {
    	this.oaep = oaep;
    }

	@Override
	public int[] getSelectObjectRowIndexs()
	{

		// The form shows one object, so the selection is always a single row at index 0.
		return new int[1];
	}

	@Override
	public Object[] getSelectObjects()
	{
		// Returns null unless the edit panel's data node has a master object; otherwise a
		// one-element array holding that node.
		Object[] objs = new Object[1];
		objs[0] = this.getRootObject(true);
		if(objs[0] instanceof IDataNode){
			if(((IDataNode)objs[0]).getMaterObject() == null){
				return null;
			}
			return objs;
		}else{
			return null;
		}
	}

	@Override
	public void refresh(IDataModel fromDataModel)
	{
		if(fromDataModel instanceof FormDataModel){
			Object[] objs = this.getSelectObjects();
			if(objs == null){
				return;
			}else if(objs.length == 0){
				return;
			}else{
				String oid = "";
				String type = "";
				if(objs[0] instanceof Map){
					Map<String,String> map = (Map<String,String>)objs[0];
					oid = map.get("oid");
					type = map.get("type");
				}else if(objs[0] instanceof IDataNode){
					IDataNode dataNode = (IDataNode)objs[0];
					ClientBusinessObject cbo = null;
					// A business object is used directly; a link object is resolved to its
					// business object through the node.
					if(dataNode.getMaterObject() instanceof ClientBusinessObject){
						cbo = (ClientBusinessObject)dataNode.getMaterObject();							
					}else if(dataNode.getMaterObject() instanceof ClientLinkObject){
						cbo = dataNode.getClientBusinessObject();
					}
					
					oid = cbo.getBusinessObject().oid;
					type = cbo.getBusinessObject().btmName;									
				}
				// Only a non-empty oid and type trigger the reload and the notification of the
				// layout model with the originating model.
				if(oid != null && !"".equals(oid) && type != null && !"".equals(type)){
					this.loadBOToUI(oid, type);
					this.getUILayoutModel().notify(fromDataModel);
				}
			}
		}else if(fromDataModel instanceof TreePanelModel){
			TreePanelModel treePanelModel = (TreePanelModel)fromDataModel;
			Object[] treeSelectObj = treePanelModel.getSelectObjects();
			if(treeSelectObj == null || treeSelectObj.length < 1){
				return;
			}else{
				String treeObjOid = "";
				String treeObjType = "";
				// Only the first selected tree node is used; any other object kind leaves oid and
				// type empty when they are passed on.
				if(treeSelectObj[0] instanceof IDataNode){
					IDataNode dataNode = (IDataNode)treeSelectObj[0];
					treeObjOid = this.getOwnerFormPanel().getBusinessObjectOid(dataNode);
					treeObjType = this.getOwnerFormPanel().getBusinessObjectType(dataNode);
				}
				this.loadBOToUI(treeObjOid, treeObjType);
			}
		}else if(fromDataModel instanceof TablePanelDataModel){
			TablePanelDataModel tableModel = (TablePanelDataModel)fromDataModel;
			// A table drives the form by its clicked object rather than by its selection.
			Object clickObj = tableModel.getClickObject();
			if(clickObj == null){
				return;
			}else{
				String objOid = "";
				String objType = "";
				if(clickObj instanceof IDataNode){
					IDataNode dataNode = (IDataNode)clickObj;
					objOid = this.getOwnerFormPanel().getBusinessObjectOid(dataNode);
					objType = this.getOwnerFormPanel().getBusinessObjectType(dataNode);
				}
				this.loadBOToUI(objOid, objType);
			}
		}
		
	}

	private void loadBOToUI(String oid, String type)
	{
		ownerFormPanel.loadDataToUIControl(oid,type);
	}

	@Override
	public Object getRootObject()
	{

		return this.ownerFormPanel.getSourceData();
	}

	public MainDataFormPanel getOwnerFormPanel()
	{
		return ownerFormPanel;
	}

	public void setOwnerFormPanel(MainDataFormPanel ownerFormPanel)
	{
		this.ownerFormPanel = ownerFormPanel;
	}
	
	public Object getRootObject(boolean isCheck){
		return oaep.getDataNodeObject(isCheck);
	}
	
	@Override
	public void refreshUI(IDataModel fromDataModel){
		this.sourceModel = fromDataModel;
		this.needRefreshUI = true;
		if(regionUIIsActive && regionPanel!= null){
			this.refreshUI();
		}
	}

	@Override
	public void refreshUI(){
		this.setActive(true);
		if(needRefreshUI && regionPanel!= null){
			// The flag is cleared before refreshing, so a recorded change is applied once; later
			// calls do nothing until refreshUI(IDataModel) flags another.
			this.needRefreshUI = false;
			this.refresh(this.sourceModel);		
		}
	}
	
	
}
