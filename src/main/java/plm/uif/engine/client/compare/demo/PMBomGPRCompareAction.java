/*
 * Opens a read-only dialog that compares a part's group process routes on the PBOM and MBOM sides.
 * doPost resolves the part from the first selected node, in the same way as the PBOM/MBOM action.
 * From a link, it reloads the link's target and reads ownedmanuproduct from the link. From a
 * manuproduct business object, it reloads the product in useproduct and takes the manuproduct's
 * oid. A PBOM route loader and a manufacturing route loader then feed the Comparer, and every
 * return gives false.
 */
package plm.uif.engine.client.compare.demo;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.HashMap;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.constants.ObjectTool;
import plm.uif.actions.client.AbstractBusionessOperationAction;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.Comparer;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.demo.pmbomgprcompare.ManuGPRDataLoader;
import plm.uif.engine.client.compare.demo.pmbomgprcompare.PBOMGPRDataLoader;
import plm.uif.engine.client.compare.demo.pmbomgprcompare.PMBOMGprAttributes;
import plm.uif.engine.common.IDataNode;

/**
 * <pre>
 * 功能描述：零件PBOM、MBOM集团工艺路线比较
 * </pre>
 */
public class PMBomGPRCompareAction extends AbstractBusionessOperationAction {
	private UIFUtils operation;

	public PMBomGPRCompareAction() {
		operation = new UIFUtils();
	}

	@Override
	public String getKey() {
		return "pmbomgprcompare";
	}

	@Override
	public boolean doPost() {
		// 取得当前选中对象
		Object objs[] = getDataModel().getSelectObjects();
		// Only the first selected object is used, and it must be an IDataNode.
		IDataNode dtn = (IDataNode) objs[0];

		ClientBusinessObject cbo = null;
		String ownedmanuproductOid = "";

		if (dtn.getMaterObject() instanceof ClientLinkObject) {
			ClientLinkObject clo = (ClientLinkObject) dtn.getMaterObject();

			String oid = clo.getLinkObject().toOid;
			String btmName = clo.getLinkObject().toBTMName;

			// An empty target oid or type leaves cbo null.
			if (oid == null || oid.equals("") || btmName == null
					|| btmName.equals("")) {

			} else {
				cbo = operation.reloadClientBusinessObject(ClientContextVariable
						.getFrame(), oid, btmName);
				// A reloaded object with an empty oid is reported as not existing, and the action
				// stops.
				if (cbo.getBusinessObject().oid == null
						|| cbo.getBusinessObject().oid.equals("")) {
					UIFUtils.showMessage(ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.notexistmsg", "");
					return false;
				}
			}

			ownedmanuproductOid = ObjectTool.getLOAttributeValue(clo
					.getLinkObject(), "ownedmanuproduct");

		} else if (dtn.getMaterObject() instanceof ClientBusinessObject) {
			ClientBusinessObject manuProduct = (ClientBusinessObject)dtn.getMaterObject();
			
			// Business objects of any other type leave cbo null and the oid empty.
			if (manuProduct.getBusinessObject().btmName.equalsIgnoreCase("manuproduct")) {
				String btmName = "product";
				String oid = ObjectTool.getBOAttributeValue(manuProduct.getBusinessObject(), "useproduct");
				
				if (oid == null || oid.equals("") || btmName == null
						|| btmName.equals("")) {
					
				} else {
					cbo = operation.reloadClientBusinessObject(ClientContextVariable
							.getFrame(), oid, btmName);
					if (cbo.getBusinessObject().oid == null
							|| cbo.getBusinessObject().oid.equals("")) {
						UIFUtils.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.notexistmsg", "");
						return false;
					}
				}
				
				ownedmanuproductOid = manuProduct.getBusinessObject().oid;
			}
		}
		
		try {
			Map<String, String> conditions = new HashMap<String, String>();
			conditions.put("ownedmanuproduct", ownedmanuproductOid);
			
			// Both loaders receive the resolved part, and the right one also gets the owning
			// manuproduct oid.
			DataLoader lloader = new PBOMGPRDataLoader(cbo);
			DataLoader rloader = new ManuGPRDataLoader(ownedmanuproductOid, cbo);
			
			Comparer comparer = new Comparer();
			comparer.setTitle("零件PBOM、MBOM集团工艺路线比较");
			comparer.setlDataLoader(lloader);
			comparer.setrDataLoader(rloader);
			comparer.setAttributes(new PMBOMGprAttributes());
			comparer.setEditable(false);
			comparer.showDialog();
		} catch (Exception e) {
			// Failures while building or showing the dialog are reported to the user instead of
			// propagating.
			UIFUtils.showErrorMessage(null, e);
		}
		
		// 屏蔽掉当前按钮 执行的方法
		return false;
	}

}
