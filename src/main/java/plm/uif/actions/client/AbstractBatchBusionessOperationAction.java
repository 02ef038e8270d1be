package plm.uif.actions.client;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.rmip.allcommon.ConfigUtils;

import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.common.IDataNode;

/**
 * Root of the button actions. doAction: the data-right check when the setting right.switch is
 * "on", then beforePost, doPost, afterPost, and a refresh of the data model when afterPost
 * agrees.
 */
public abstract class AbstractBatchBusionessOperationAction implements BusinessOperationAction {
	private Map<String, String> buttonParams = new HashMap<String, String>();
	private PLDefination defination = null;
	private PLTabButton button = null;
	private IDataModel dataModel = null;
	private Component parentComponent = null;
	private VCIJDialog ownerDialog = null;
	private IRegionPanel regionPanel = null;
	private Component buttonComponent = null;
	private PLAction action = null;
	private String dataRightCheckType = "";
	/** Name of the rule that refused the last right check (already told), or null. */
	private String refusedRuleName = null;

	public AbstractBatchBusionessOperationAction() {
	}

	public boolean doAction() {
		if (!isRightAllowed()) {
			return false;
		}
		return doActionDetailBySelectedObject();
	}

	/** The right check of doAction; tells the user when it refuses. */
	protected boolean isRightAllowed() {
		if (!"on".equals(ConfigUtils.getConfigValue("right.switch")) || checkHasRight()) {
			return true;
		}
		if (refusedRuleName == null) {
			VCIJOptionPane.showMessageDialog(getParentComponent(), "您没有权限进行此操作！", "提示", JOptionPane.INFORMATION_MESSAGE);
		}
		return false;
	}

	/** The work of the action: beforePost, doPost, afterPost, then the refresh. */
	public boolean doActionDetailBySelectedObject() {
		if (!beforePost()) {
			return false;
		}
		boolean res = doPost();
		if (res && afterPost()) {
			afterPostAfterRefresh();
		}
		return res;
	}

	public boolean beforePost() {
		return true;
	}

	/** Returning false skips the refresh. */
	public boolean afterPost() {
		return true;
	}

	/** Reloads the data model the action ran on. */
	public void afterPostAfterRefresh() {
		if (getDataModel() != null) {
			getDataModel().refresh(getDataModel());
		}
	}

	/**
	 * Checks the data rights of the user on each selected row; a refusal by a named rule is told
	 * here, with the rule's name. The check type comes from setDataRightCheckType, else the button
	 * parameter rightCheckType (default B: the object itself); the operation from the button
	 * parameter tmapping, else getKey().
	 */
	public boolean checkHasRight() {
		Object[] objs = getDataModel() == null ? null : getDataModel().getSelectObjects();
		return checkRightOn(objs);
	}

	/** The check of checkHasRight on the objects given; a refusing rule is told by its name. */
	protected boolean checkRightOn(Object[] objs) {
		refusedRuleName = null;
		boolean res = checkRights(objs);
		if (!res && refusedRuleName != null) {
			VCIJOptionPane.showMessageDialog(getParentComponent(), "您没有权限进行此操作！\n规则：" + refusedRuleName, "提示", JOptionPane.INFORMATION_MESSAGE);
		}
		return res;
	}

	private boolean checkRights(Object[] objs) {
		String type = getDataRightCheckType();
		if (type == null || type.length() == 0) {
			type = getButtonParams().get(RightCheckConstants.RIGHT_CHECK_TYPE);
		}
		if (type == null || type.length() == 0) {
			type = RightCheckConstants.RIGHT_CHECK_TYPE_B;
		}
		if (RightCheckConstants.RIGHT_CHECK_TYPE_NONE.equalsIgnoreCase(type) || objs == null) {
			return true;
		}
		String key = getButtonParams().get(RightCheckConstants.BO_OP_REFLECT);
		if (key == null || key.length() == 0) {
			key = getKey();
		}
		boolean both = !RightCheckConstants.RIGHT_CHECK_LOGICAL_S.equalsIgnoreCase(getButtonParams().get(RightCheckConstants.RIGHT_CHECK_LOGICAL));
		DataRightReturnNameUtil util = new DataRightReturnNameUtil();
		try {
			for (Object obj : objs) {
				if (!(obj instanceof IDataNode)) {
					continue;
				}
				String linkType = getLinkTypeOf((IDataNode) obj);
				boolean ok;
				if (RightCheckConstants.RIGHT_CHECK_TYPE_L.equals(type)) {
					ok = passed(util.checkLinkHasEditRight(obj, linkType, key));
				} else if (RightCheckConstants.RIGHT_CHECK_TYPE_FB.equals(type)) {
					ok = passed(util.checkFBoHasEditRight(obj, key));
				} else if (RightCheckConstants.RIGHT_CHECK_TYPE_TB.equals(type) || RightCheckConstants.RIGHT_CHECK_TYPE_B.equals(type)) {
					ok = passed(util.checkTBoHasEditRight(obj, key));
				} else if (RightCheckConstants.RIGHT_CHECK_TYPE_LFB.equals(type) || RightCheckConstants.RIGHT_CHECK_TYPE_LTB.equals(type)) {
					boolean lo = passed(util.checkLinkHasEditRight(obj, linkType, key));
					boolean bo = RightCheckConstants.RIGHT_CHECK_TYPE_LFB.equals(type) ? passed(util.checkFBoHasEditRight(obj, key)) : passed(util.checkTBoHasEditRight(obj, key));
					ok = both ? lo && bo : lo || bo;
				} else {
					ok = true;
				}
				if (!ok) {
					return false;
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean passed(Object[] result) {
		boolean ok = Boolean.TRUE.equals(result[0]);
		if (!ok && result[1] != null) {
			refusedRuleName = (String) result[1];
		}
		return ok;
	}

	private String getLinkTypeOf(IDataNode node) {
		if (getDefination() != null && getDefination().getLinkType().length() > 0) {
			return getDefination().getLinkType();
		}
		if (node.getMaterObject() instanceof ClientLinkObject) {
			return ((ClientLinkObject) node.getMaterObject()).getLinkObject().linkTypeName;
		}
		return "";
	}

	/** True when something is selected; otherwise says so. */
	public boolean isSelectedObject() {
		Object[] objs = getDataModel() == null ? null : getDataModel().getSelectObjects();
		if (objs == null || objs.length == 0) {
			VCIJOptionPane.showMessageDialog(getParentComponent(), "请先选择要操作的数据！", "提示", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/** Asks a yes/no question: JOptionPane.YES_OPTION is yes. */
	public int getQuestionDialogResult(String message) {
		return VCIOptionPane.showQuestion(getParentComponent(), message);
	}

	/**
	 * The definition of the first page of the first tab of a context, or null when the context or
	 * its pages do not exist.
	 */
	public PLDefination getDefination(String type, String context) {
		DataModelFactory factory = new DataModelFactory();
		PLPageLayoutDefination ctx = factory.getContextDefination(type, context);
		if (ctx == null || ctx.plOId == null || ctx.plOId.length() == 0) {
			return null;
		}
		PLTabPage[] tabs = factory.getTabDefinationByContextId(ctx.plOId);
		if (tabs == null || tabs.length == 0) {
			return null;
		}
		PLPageDefination[] pages = factory.getPageDefinationById(tabs[0].plOId);
		if (pages == null || pages.length == 0) {
			return null;
		}
		return Tool.getPLDefination(pages[0].plDefination);
	}

	/**
	 * ButtonConfig: the button parameter (null when absent). RuntimeData: the value of the
	 * index-th selected row ("" when absent).
	 */
	public String getParameterValue(ValueType valueType, String key, int index) {
		if (valueType == ValueType.ButtonConfig) {
			return getButtonParams().get(key);
		}
		Object[] objs = getDataModel() == null ? null : getDataModel().getSelectObjects();
		if (objs == null || index < 0 || index >= objs.length || !(objs[index] instanceof IDataNode)) {
			return "";
		}
		Map<String, String> map = ((IDataNode) objs[index]).getValueMap();
		String value = map == null ? null : map.get(key);
		return value == null ? "" : value;
	}

	public void setButtonParams(Map<String, String> paramsMap) {
		this.buttonParams = paramsMap == null ? new HashMap<String, String>() : paramsMap;
	}

	public Map<String, String> getButtonParams() {
		return buttonParams;
	}

	public void setDefination(PLDefination defination) {
		this.defination = defination;
	}

	public PLDefination getDefination() {
		return defination;
	}

	public void setButton(PLTabButton button) {
		this.button = button;
	}

	public PLTabButton getButton() {
		return button;
	}

	public void setDataModel(IDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public IDataModel getDataModel() {
		return dataModel;
	}

	public Component getParentComponent() {
		return parentComponent;
	}

	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	public void setOwnerDialog(VCIJDialog ownerDialog) {
		this.ownerDialog = ownerDialog;
	}

	public VCIJDialog getOwnerDialog() {
		return ownerDialog;
	}

	public void setRegionPanel(IRegionPanel regionPanel) {
		this.regionPanel = regionPanel;
	}

	public IRegionPanel getRegionPanel() {
		return regionPanel;
	}

	public void setButtonComponent(Component buttonComponent) {
		this.buttonComponent = buttonComponent;
	}

	public Component getButtonComponent() {
		return buttonComponent;
	}

	public void setAction(PLAction action) {
		this.action = action;
	}

	public PLAction getAction() {
		return action;
	}

	public void setDataRightCheckType(String dataRightCheckType) {
		this.dataRightCheckType = dataRightCheckType;
	}

	public String getDataRightCheckType() {
		return dataRightCheckType;
	}
}
