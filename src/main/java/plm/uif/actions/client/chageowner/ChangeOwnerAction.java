/*
 * Changes the owner of the selected business objects, optionally cascading to their linked
 * children. doPost opens ChangeOwnerDialog, which shows its cascade checkbox only when the button
 * parameter "cascade" is "true". The work then runs on a background thread behind a progress bar:
 * updateObjectOwner gathers the selected objects into an oid-keyed map, and boCascadeProcess may
 * add children found by a link query built from the button's direction, link-type and to-type
 * parameters. A single batch call then sets every gathered object to the new owner.
 */
package plm.uif.actions.client.chageowner;

import com.taltatro.base.common.process.QANProcessBar;
import com.taltatro.base.common.process.QANProcessBarFrame;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.portal.constants.QueryConditionConstants;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.actions.client.BusinessOperationAction;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.common.IDataNode;

/**
 * 修改所有者操作Action
 * 
 */
public class ChangeOwnerAction extends AbstractBatchBusionessOperationAction {
	/**
	 * Keys and values read from the button configuration through getButtonParamBy; the cascade
	 * value is matched case-insensitively.
	 */
	public static final String CASCADE_KEY = "cascade";
	public static final String CASCADE_VALUE = "true";
	public static final String DIRECTION_KEY = "direction";
	public static final String DIRECTION_POSITIVE = "positive";
	public static final String DIRECTION_OPPOSITE = "opposite";

	public static final String LINK_TYPE = QueryConditionConstants.LO_TYPE;
	public static final String FROM_TYPE = "fromType";
	public static final String TO_TYPE = "toType";

	@Override
	public String getKey() {
		return "changeowner";
	}

	/**
	 * 读取按钮配置中是否级联修改
	 */
	protected boolean isCascade() {
		boolean res = false;
		String cfgVal = this.getButtonParamBy(CASCADE_KEY);
		// Cascade is enabled only by "true" in any letter case; a missing parameter or any other
		// text gives false.
		if (cfgVal != null && CASCADE_VALUE.equalsIgnoreCase(cfgVal)) {
			res = true;
		}
		return res;
	}

	protected String getDirection() {
		return getButtonParamBy(DIRECTION_KEY);
	}

	protected String getLinkType() {
		return getButtonParamBy(LINK_TYPE);
	}

	protected String getFromType() {
		return getButtonParamBy(FROM_TYPE);
	}

	protected String getToType() {
		return getButtonParamBy(TO_TYPE);
	}

	protected String getButtonParamBy(String key) {
		// Reads the first (index 0) ButtonConfig value for the key.
		String configValue = this.getParameterValue(
				BusinessOperationAction.ValueType.ButtonConfig, key,
				0);
		// Null and empty are both normalized to "", so callers test with "".equals and never see
		// null.
		if (configValue == null || "".equalsIgnoreCase(configValue)) {
			return "";
		}
		return configValue;
	}

	@Override
	public boolean checkHasRight() {
		this.setDataRightCheckType("B");
		return super.checkHasRight();
	}

	@Override
	public boolean doPost() {
		Object[] objs = this.getDataModel().getSelectObjects();
		// The configured flag decides only whether the checkbox is shown; the value actually used
		// comes from the dialog below.
		boolean cascade = isCascade();
		ChangeOwnerDialog cod = new ChangeOwnerDialog();
		cod.setShowCascadeCheckbox(cascade);
		cod.buildDialog();
		cod.setSize(350, 250);
		cod.setLocationRelativeTo(ClientContextVariable.getFrame());
		// The dialog is modal, so this call returns only after OK or Cancel has hidden it.
		cod.setVisible(true);
		VCIJDialog.DialogResult dialogResult = cod.getDialogResult();

		if (dialogResult.equals(VCIJDialog.DialogResult.CANCEL)) {
			return false;
		}
		/* 动态获取级联更改的选项 */
		cascade = cod.isCascade();
		return this.doPostProcessBar(objs, cod.getNewOwner(), cascade);
	}

	protected boolean doPostProcessBar(final Object[] objs,
			final String newOwner, final boolean cascade) {
		// A one-element array lets the anonymous thread hand its result back, because captured
		// locals must be final.
		final boolean[] result = new boolean[1];

		final QANProcessBarFrame frame = new QANProcessBarFrame();
		Thread t = new Thread() {

			public void run() {
				frame.setContent("正在执行修改所有者,请稍等......");
				try {
					result[0] = updateObjectOwner(objs, newOwner, cascade, frame);
				} catch (Exception e) {
					// Any exception, including the IllegalStateException thrown by getChildCBOS,
					// ends here: the error is shown and the result stays false.
					UIFUtils.showErrorMessage(null, e);
					result[0] = false;
					return;
				} finally {
					// Runs on success and on failure alike, so the progress bar is always
					// signalled once the work ends.
					frame.setProcessBarCancel(true);
				}
			}
		};

		QANProcessBar bar = new QANProcessBar(t, frame, frame, "修改所有者", false);
		bar.setVisible(true);

		// Returns whatever the worker stored in result[0] by the time setVisible returns; it stays
		// false if nothing was stored.
		return result[0];
	}

	protected boolean updateObjectOwner(Object[] objs, String newOwner,
			boolean isCascade, QANProcessBarFrame frame) {

		LinkedList<ClientBusinessObject> cboList = new LinkedList<ClientBusinessObject>();
		StringBuffer sbNames = new StringBuffer();
		// key是选择的object的主键,value是ClientBusinessObject.
		HashMap<String, ClientBusinessObject> selectedCBOMap = new LinkedHashMap<String, ClientBusinessObject>();
		HashMap<String, ClientLinkObject> selectedCLOMap = new HashMap<String, ClientLinkObject>();
		for (Object obj : objs) {
			// Entries that are not data nodes are skipped.
			if (obj instanceof IDataNode) {
				IDataNode data = (IDataNode) obj;
				ClientBusinessObject cbo = null;
				if (data.getMaterObject() instanceof ClientBusinessObject)
					cbo = (ClientBusinessObject) data.getMaterObject();
				else if (data.getMaterObject() instanceof ClientLinkObject) {
					ClientLinkObject clo = (ClientLinkObject) data
							.getMaterObject();
					// For a link node the object changed is the node's own business object, not
					// either link end; the link itself is only recorded by its oid.
					cbo = data.getClientBusinessObject();
					selectedCLOMap.put(clo.getOid(), clo);
				}
				cboList.add(cbo);
				// Only directly selected names go into the success message; cascaded children are
				// changed but not listed.
				sbNames.append(cbo.getBusinessObject().name).append("\n");

				selectedCBOMap.put(cbo.getOid(), cbo);
			}
		}
		// Must run before the lists are built, because it adds children to selectedCBOMap.
		boCascadeProcess(selectedCBOMap, isCascade, newOwner, frame);
		frame.setContent("正在设置数据的所有者");
		List<ClientBusinessObject> changeCBOList = new LinkedList<ClientBusinessObject>();
		List<UserObject> newOwnerList = new LinkedList<UserObject>();

		// One UserObject with the same new owner is created per object, so the two lists are
		// parallel by index for the batch call.
		Iterator<String> its = selectedCBOMap.keySet().iterator();
		while (its.hasNext()) {
			String oid = its.next();
			ClientBusinessObject cbo = selectedCBOMap.get(oid);
			changeCBOList.add(cbo);
			UserObject userObj = new UserObject();
			userObj.setUserName(newOwner);
			newOwnerList.add(userObj);
		}
		frame.setContent("正在执行修改所有者");
		boolean updateRes = executeUpdateOwner(changeCBOList, newOwnerList);
		// The success message appears only on true; a VCIError has already been reported inside
		// executeUpdateOwner.
		if (updateRes) {
			UIFUtils.showMessage(this.getParentComponent(),
					"uifmodel.plm.uif.actions.changeownersuccessmsg",
					sbNames.toString());
		}
		return updateRes;
	}

	protected void loCascadeProcess(
			HashMap<String, ClientBusinessObject> selectedCBOMap,
			boolean isCascade, String newOwner, QANProcessBarFrame frame) {
		if (!isCascade) {
			return;
		}
	}

	protected void boCascadeProcess(
			HashMap<String, ClientBusinessObject> selectedCBOMap,
			boolean isCascade, String newOwner, QANProcessBarFrame frame) {
		if (!isCascade) {
			return;
		}
		String direction = getDirection();
		String linkType = getLinkType();
		String fromType = getFromType();
		String toType = getToType();
		// 遍历副本，子数据会被加入selectedCBOMap
		Iterator<String> its = new ArrayList<String>(selectedCBOMap.keySet()).iterator();
		while (its.hasNext()) {
			String oid = its.next();
			ClientBusinessObject cbo = selectedCBOMap.get(oid);
			frame.setContent(new StringBuilder("正在查询 ‘").append(cbo.getName())
					.append("’ 的子数据").toString());
			getChildCBOS(selectedCBOMap, cbo, cbo.getOid(), direction, linkType,
					fromType, toType, frame);
		}
	}

	protected void getChildCBOS(
			HashMap<String, ClientBusinessObject> selectedCBOMap,
			ClientBusinessObject cbo, String oid, String direction,
			String linkType, String fromType, String toType,
			QANProcessBarFrame frame) {
		// The query selects all columns ("*") of links of the configured link type to objects of
		// the configured to-type, filtered by f_oid equal to the parent's oid.
		QueryTemplate qt = new QueryTemplate();
		qt.setId("id");
		List<String> clauseList = new ArrayList<String>();
		clauseList.add("*");
		qt.setClauseList(clauseList);
		qt.setLinkType(linkType);
		qt.setBtmType(toType);
		qt.setRightFlag(false);
		qt.setType("link");
		// An unconfigured direction defaults to "positive"; any other configured text is passed
		// through unchanged.
		if ("".equals(direction)) {
			direction = DIRECTION_POSITIVE;
		}
		qt.setDirection(direction);
		qt.setLevel(-1);
		Map<String, String> conditionMap = new HashMap<String, String>();
		conditionMap.put("f_oid", oid);
		qt.setCondition(Tool.getCondition(conditionMap));
		BOAndLO[] blos;
		try {
			blos = QTClient.getService().getBOAndLOS(qt.getId(),
					Tool.qtTOXMl(qt).asXML(), cbo.getOid());
			frame.setContent(new StringBuilder("查询到 ‘").append(cbo.getName())
					.append("’共计有 ").append(blos.length).append(" 条子件")
					.toString());
			filterOwnerNotEqualsCurrentUser(selectedCBOMap, cbo, blos, frame);
		} catch (VCIError e) {
			// Because the error is rethrown, the batch update never runs, so no owner is changed
			// at all.
			e.printStackTrace();
			// the children are not skipped silently: the owner change stops with the error
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private void filterOwnerNotEqualsCurrentUser(
			HashMap<String, ClientBusinessObject> selectedCBOMap,
			ClientBusinessObject cbo, BOAndLO[] blos, QANProcessBarFrame frame) {
		String currentUserName = ClientContextVariable.getInvocationInfo().userName;
		frame.setContent(new StringBuilder("正在过滤 ‘").append(cbo.getName())
				.append("’的子件中与选择的数据重复、以及所有者不是当前用户‘")
				.append(currentUserName).append("’的数据").toString());
		// A child is added only when it is not already gathered and its owner equals the current
		// user. Example: selecting A with children B (owned by the current user) and C (owned by
		// someone else) leaves the map as {A, B}, so C keeps its owner. Each added child is
		// wrapped from its business object alone.
		for (BOAndLO blo : blos) {
			if (!selectedCBOMap.containsKey(blo.bo.oid)) {
				// A child with a null owner fails this test and is skipped.
				if (currentUserName.equals(blo.bo.owner)) {
					ClientBusinessObject cboChild = new ClientBusinessObject();
					cboChild.setBusinessObject(blo.bo);
					selectedCBOMap.put(blo.bo.oid, cboChild);
				}
			}
		}
	}

	protected boolean executeUpdateOwner(List<ClientBusinessObject> cboList,
			List<UserObject> newOwnerList) {
		boolean updateRes = false;
		try {
			// Both arrays have the same length and order, so the i-th object receives the i-th
			// owner.
			updateRes = new ClientBusinessObjectOperation()
					.batchChangeBusinessObjectOwner(
							cboList.toArray(new ClientBusinessObject[0]),
							newOwnerList.toArray(new UserObject[0]));
		} catch (VCIError e) {
			// The error is shown here, and false is returned to the caller.
			UIFUtils.showErrorMessage(this.getParentComponent(), e);
		}
		return updateRes;
	}
}
