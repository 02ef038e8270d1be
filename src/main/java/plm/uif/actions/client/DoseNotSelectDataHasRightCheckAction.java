package plm.uif.actions.client;

import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * Base of actions that need no selection but whose data right is checked on the region's source
 * object (adding under it), and that pass data on to the form they open.
 */
public abstract class DoseNotSelectDataHasRightCheckAction extends DoseNotSelectDataAction {
	public DoseNotSelectDataHasRightCheckAction() {
		super();
	}

	@Override
	public boolean checkHasRight() {
		IDataNode source = getRegionPanel() == null ? null : getRegionPanel().getSourceData();
		return checkRightOn(source == null ? null : new Object[] { source });
	}

	/**
	 * The button parameter inputDataType chooses the dialog's input data: sourceData (the region's
	 * source), inputData (the page's input) or selectData (the first selected row).
	 */
	public ObjectAddEditDialog setTargetUILayoutPanelInputData(ObjectAddEditDialog oad) {
		String inputDataType = getParameterValue(ValueType.ButtonConfig, "inputDataType", -1);
		if ("sourceData".equalsIgnoreCase(inputDataType)) {
			oad.setInputDataNode(oad.getSourceDataNode());
		} else if ("inputData".equalsIgnoreCase(inputDataType) && getRegionPanel().getBaseLayoutPanel() != null) {
			oad.setInputDataNode(getRegionPanel().getBaseLayoutPanel().getInputData());
		} else if ("selectData".equalsIgnoreCase(inputDataType)) {
			Object[] objs = getDataModel().getSelectObjects();
			if (objs != null && objs.length > 0 && objs[0] instanceof IDataNode) {
				oad.setInputDataNode((IDataNode) objs[0]);
			}
		}
		return oad;
	}
}
