/*
 * Builds a list of ClientBusinessObject from the objects selected in a UI data model, for
 * lifecycle batch actions to act on. getSelectData accepts raw attribute maps and tree nodes, and
 * a node may hold a business object or a link whose target object is reloaded. It appends to the
 * caller's list and returns false as soon as input is unusable or the user chooses not to go on.
 * Subclasses call it from doPost and then work on whatever the list holds.
 */
package plm.uif.actions.client.changestatus;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.actions.client.BusinessOperationAction;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.common.IDataNode;

public abstract class AbstractSelectDataAction extends AbstractBatchBusionessOperationAction {

	/**
	 * Shared UIFUtils instance, used here to reload link targets; subclasses may declare their own
	 * instance under the same name.
	 */
	protected UIFUtils operation = new UIFUtils();

	/**
	 * objs must not be null, since its length is read. Elements that are neither a Map nor an
	 * IDataNode are skipped. When this returns false, the list keeps every object added before the
	 * abort.
	 */
	public boolean getSelectData(Object[] objs,List<ClientBusinessObject> cboList) {
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof Map) {
				String oid = (String) ((Map) objs[i]).get("OID");
				String btmName = (String) ((Map) objs[i]).get("BTMNAME");
				String ts = (String) ((Map) objs[i]).get("TS");
				String lcId = (String) ((Map) objs[i]).get("LCTID");
				String lcStatus = (String) ((Map) objs[i]).get("LCSTATUS");
				// A map lacking any of the five keys, or holding an empty value for one, is
				// skipped without a dialog; for example, a map whose LCSTATUS is "" adds nothing.
				if (oid == null || oid.equals("") || btmName == null
						|| btmName.equals("") || ts == null || ts.equals("")
						|| lcId == null || lcId.equals("") || lcStatus == null
						|| lcStatus.equals("")) {
					continue;
				}
				ClientBusinessObject cbo = new ClientBusinessObject();
				cbo.setOid(oid);
				cbo.setBtmName(btmName);
				cbo.setTs(ts);
				// The last modifier comes from the current invocation's user, not from the map.
				cbo.setLastModifier(ClientContextVariable.getInvocationInfo().userName);
				cbo.setLctId(lcId);
				cbo.setLcStatus(lcStatus);
				cboList.add(cbo);

			} else if(objs[i] instanceof IDataNode){
				IDataNode dtn = (IDataNode) objs[i];

				try {
					if (dtn.getMaterObject() instanceof ClientBusinessObject) {
						ClientBusinessObject cbo = (ClientBusinessObject) dtn.getMaterObject();

						if (cbo == null) {
							int confirm = VCIOptionPane
									.showConfirmDialog(
											ClientContextVariable.getFrame(),
											"“"
													+ getParameterValue(
															BusinessOperationAction.ValueType.RuntimeData,
															"name", i)
													+ "”不存在或者已经被删除.",
											"系统提示", VCIOptionPane.YES_NO_OPTION);
							// An answer of no aborts the whole selection; any other answer keeps
							// going.
							if (confirm == VCIOptionPane.NO_OPTION) {
								return false;
							}

						}

						cboList.add(cbo);

					} else if (dtn.getMaterObject() instanceof ClientLinkObject) {
						// For a link node, the target's oid and type are read from the runtime
						// data at the same index i.
						String oid = getParameterValue(
								BusinessOperationAction.ValueType.RuntimeData,
								"t_oid", i);
						String btmName = getParameterValue(
								BusinessOperationAction.ValueType.RuntimeData,
								"t_btwname", i);
						if (oid == null || oid.equals("") || btmName == null
								|| btmName.equals("")) {
							// Missing target parameters stop the whole selection after an error
							// message.
							UIFUtils.showMessage(
									ClientContextVariable.getFrame(),
									"uifmodel.plm.uif.actions.syserror.parmerror.bo");
							return false;
						}
						ClientBusinessObject cbo = operation
								.reloadClientBusinessObject(
										ClientContextVariable.getFrame(), oid,
										btmName);
						// An empty oid on the reloaded object is treated as not found.
						if (cbo.getBusinessObject().oid == null
								|| cbo.getBusinessObject().oid.equals("")) {
							int confirm = VCIOptionPane
									.showConfirmDialog(
											ClientContextVariable.getFrame(),
											"“"
													+ getParameterValue(
															BusinessOperationAction.ValueType.RuntimeData,
															"t_oid.name", i)
													+ "”不存在或者已经被删除.",
											"系统提示", VCIOptionPane.YES_NO_OPTION);
							if (confirm == VCIOptionPane.NO_OPTION) {
								return false;
							}
							// Yes skips this object and moves on to the next selection.
							continue;
						}
						cboList.add(cbo);

					} else if(dtn.getMaterObject() instanceof String){

						// A node holding a String ends the selection after a message.
						UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.engine.folder.root.delete", "");
						return false;
					}
				}

				catch (Exception e) {
					// An exception while handling one node shows the error and then asks; yes
					// moves on without adding that node.
					UIFUtils.showErrorMessage(
							ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.editboerror", e);
					int confirm = VCIOptionPane
							.showConfirmDialog(
									ClientContextVariable.getFrame(),
									"系统加载对象“"
											+ dtn.getValueMap().get("name")
											+ "”时发生异常."
											+ "“"
											+ getParameterValue(
													BusinessOperationAction.ValueType.RuntimeData,
													"name", i) + "”"
											+ "当前操作可能会失败\n是否继续执行操作？",
									"系统提示", VCIOptionPane.YES_NO_OPTION);
					if (confirm == VCIOptionPane.NO_OPTION) {
						return false;
					}
				}
			}
		}
		// Reached when no branch aborted, even if nothing was added.
		return true;
	}
}
