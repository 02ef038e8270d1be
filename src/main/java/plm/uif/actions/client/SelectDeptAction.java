package plm.uif.actions.client;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.common.VCIError;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.DeptObject;

import java.awt.Component;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.SelectDeptDialog;
import plm.uif.engine.client.custom.AbstractCustomAttributeInteceptor;

/**
 * Custom attribute that picks a department through a dialog.
 */
public class SelectDeptAction extends AbstractCustomAttributeInteceptor {

	private static final long serialVersionUID = -7157576009760781065L;

	public SelectDeptAction(){
		super();
	}

	public SelectDeptAction(PRMItem item) {
		super(item);
	}

	public String getCustomAttributeSaveValue(PRMItem prm, Component parentComponent) throws VCIError {
		SelectDeptDialog dialog = new SelectDeptDialog(parentComponent);
		DeptObject deptObj = dialog.getDeptObj();
		// cancelled: the control keeps its value
		if (deptObj == null) {
			return getOwnerCustomControl().getValue();
		}
		// The saved value joins id and name with "##VCI##". For example, id "d1" and name "Design"
		// give "d1##VCI##Design".
		return deptObj.getId() + "##VCI##" + deptObj.getName();
	}

	public String getCustomAttributeDisplayValue(String attrVal, PRMItem prm) throws VCIError {
		DeptObject deptObj = null;
		try {
			// attrVal is passed whole as the department id. A VCIException is only printed; an
			// unknown or failed department shows as an empty string.
			deptObj = new RightManagementClientDelegate().fetchDepartmentInfoById(attrVal);
		} catch (VCIException e) {
			e.printStackTrace();
		}
		return deptObj == null ? "" : deptObj.getName();
	}
}
