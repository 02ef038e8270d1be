/*
 * Opens a read-only side-by-side comparison dialog for two selected items, using the link type and
 * business type configured on the button. doPost validates the button parameters, then resolves
 * each of the two selected table nodes to a ClientBusinessObject, reloading the target end when a
 * node holds a link object instead. Each resolved object's oid seeds its own
 * BusinessObjectDataLoader, and both loaders plus a PartAttributes definition go to a Comparer
 * before its dialog is shown. Every exit path, including the successful one, returns false.
 */
package plm.uif.engine.client.compare.demo;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.actions.client.DoseNotSelectDataAction;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.Comparer;
import plm.uif.engine.client.compare.dataloader.BusinessObjectDataLoader;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.demo.partversioncompare.PartAttributes;
import plm.uif.engine.common.DefaultTableNode;

public class RevisionCompareAction extends DoseNotSelectDataAction{
	
	private UIFUtils operation = new UIFUtils();
	
	@Override
	public String getKey() {
		return "revisioncompare";
	}
	@Override
	public boolean doPost() {
		// Both parameters are required and are trimmed before use; a missing or blank value shows
		// a message and stops before the selection is inspected.
		Map<String,String> params = this.getButtonParams();
		String linkType = params.get("linktype");
		String btmType = params.get("btmname");
		if(linkType == null || linkType.trim().equals("")){
			UIFUtils.showCommonMessage(null, "查询链接类型 linktype 属性未配置！");
			return false;
		}
		linkType = linkType.trim();
		if(btmType == null || btmType.trim().equals("")){
			UIFUtils.showCommonMessage(null, "查询业务类型 btmname 属性未配置！");
			return false;
		}
		btmType = btmType.trim();
		Object[] objs = this.getDataModel().getSelectObjects();
		if(objs == null){
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "plm.engine.CheckRevisionValueAction.revisionObjNull");
			return false;
		}
		// Exactly two items must be selected; for example, selecting three shows the
		// "revisionObjTwo" message and nothing is compared.
		if(objs.length!=2){
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "plm.engine.CheckRevisionValueAction.revisionObjTwo");
			return false;
		}
		ClientBusinessObject leftCbo = null;
		ClientBusinessObject rightCbo = null;
		DefaultTableNode dtn = null;
		// The first selected node becomes the left side and the second the right, so selection
		// order decides which version appears on which side of the dialog.
		for(int i=0;i<objs.length;i++){
			dtn = (DefaultTableNode)objs[i];
			if(dtn.getMaterObject() instanceof ClientBusinessObject){
				if(i==0){
					leftCbo = (ClientBusinessObject)dtn.getMaterObject();
					if(leftCbo == null){
						UIFUtils.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.notexistmsg", dtn.getValueMap().get("name"));
						return false;
					}
				}else{
					rightCbo = (ClientBusinessObject)dtn.getMaterObject();
					if(rightCbo == null){
						UIFUtils.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.notexistmsg", dtn.getValueMap().get("name"));
						return false;
					}
				}
			}else if(dtn.getMaterObject() instanceof String){
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.engine.folder.root.disabled");
				return false;
			}else if(dtn.getMaterObject() instanceof ClientLinkObject){
				ClientLinkObject clo = (ClientLinkObject)dtn.getMaterObject();
				// The link's target end is reloaded rather than the link itself; if its oid or
				// type name is null or empty, that side stays unassigned and the check after the
				// loop reports it.
				String oid = clo.getLinkObject().toOid;
				String btmName = clo.getLinkObject().toBTMName;
				if(oid!=null&&!oid.equals("")&&btmName!=null&&!btmName.equals("")){
					if(i==0){
						leftCbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), oid, btmName);
						if(leftCbo.getBusinessObject().oid==null||leftCbo.getBusinessObject().oid.equals("")){
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg");
							return false;
						}
					}else{
						rightCbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), oid, btmName);
						if(rightCbo.getBusinessObject().oid==null||rightCbo.getBusinessObject().oid.equals("")){
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg");
							return false;
						}
					}
				}
			}
		}
		// Also catches nodes whose master object is of no handled type, since those leave a side
		// unassigned.
		if (leftCbo == null || rightCbo == null) {
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg");
			return false;
		}
		// Both loaders share the link type, business type and remaining arguments, differing only
		// in the root oid, so the two trees are built the same way.
		DataLoader lloader = new BusinessObjectDataLoader(leftCbo.getOid(), linkType, btmType, true, 1, null);
	    DataLoader rloader = new BusinessObjectDataLoader(rightCbo.getOid(), linkType, btmType, true, 1, null);
	    Comparer comparer = new Comparer();
	    comparer.setTitle("版本比较");
	    comparer.setlDataLoader(lloader);
	    comparer.setrDataLoader(rloader);
	    comparer.setEditable(false);
	    comparer.setAttributes(new PartAttributes());
	    comparer.showDialog();
		return false;
	}


}
