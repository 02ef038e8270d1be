/*
 * Opens a read-only dialog that compares a part's PBOM and MBOM structures. doPost resolves the
 * part from the first selected node. For a link, it reloads the link's target and takes the link's
 * ownedmanuproduct value. For a manuproduct business object, it reloads the product named by its
 * useproduct attribute and uses the manuproduct's own oid. Two loaders on that part feed the
 * Comparer, and every return gives false.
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
import plm.uif.engine.client.compare.dataloader.BusinessObjectDataLoader;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.demo.pmbomcompare.PMBOMAttributes;
import plm.uif.engine.common.IDataNode;

/**
 * <pre>
 * 功能描述：零件PBOM、MBOM结构比较
 * </pre>
 */
public class PMBomCompareAction extends AbstractBusionessOperationAction {
	private UIFUtils operation;

	public PMBomCompareAction() {
		operation = new UIFUtils();
	}

	@Override
	public String getKey() {
		return "pmbomcompare";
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

			// An empty target oid or type leaves cbo null, which the check below reports as not
			// found.
			if (oid == null || oid.equals("") || btmName == null
					|| btmName.equals("")) {

			} else {
				cbo = operation.reloadClientBusinessObject(ClientContextVariable
						.getFrame(), oid, btmName);
				// A reloaded object with an empty oid is treated as missing.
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
			
			// Business objects of any other type leave cbo null.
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
		
		// This covers a selection that is neither a link nor a manuproduct, or that had no usable
		// target.
		if (cbo == null) {
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg", "");
			return false;
		}
		try {
			Map<String, String> conditions = new HashMap<String, String>();
			conditions.put("ownedmanuproduct", ownedmanuproductOid);
			
			// Left side: PBOM links from the part at version 7, with no extra conditions. Right
			// side: MBOM links at version 1, limited to the owning manuproduct. Both use direction
			// true, so the part is the from end of its links.
			DataLoader lloader = new BusinessObjectDataLoader(cbo.getOid(), "PBOM", "part", true, 7, null);
			DataLoader rloader = new BusinessObjectDataLoader(cbo.getOid(), "MBOM", "part", true, 1, conditions);
			
			Comparer comparer = new Comparer();
			comparer.setTitle("零件PBOM、MBOM比较");
			comparer.setlDataLoader(lloader);
			comparer.setrDataLoader(rloader);
			comparer.setAttributes(new PMBOMAttributes());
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
