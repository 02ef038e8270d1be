/*
 * Custom attribute handler for roles. To save a value, it lets the user pick a role in a dialog
 * and stores the role's id and name joined by "##VCI##". To display a value, it looks the role up
 * by id and shows the role's name, or an empty string.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.RoleObject;

import java.awt.Component;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.SelectRoleDialog;
import plm.uif.engine.client.custom.AbstractCustomAttributeInteceptor;

public class SelectRoleAction extends AbstractCustomAttributeInteceptor {

	private static final long serialVersionUID = 3408321168989363609L;
	
	public SelectRoleAction() {
		super();
	}
	
	public SelectRoleAction(PRMItem item) {
		super(item);
	}
	
	@Override
	public String getCustomAttributeSaveValue(PRMItem prm, Component parentComponent) throws VCIError {
		SelectRoleDialog dialog = new SelectRoleDialog(parentComponent);
		RoleObject role = dialog.getRoleObject();
		// cancelled: the control keeps its value
		if (role == null) {
			return getOwnerCustomControl().getValue();
		}
		// A role with id r1 and name Admin is saved as "r1##VCI##Admin".
		return role.getId() + "##VCI##" + role.getName();
	}

	@Override
	public String getCustomAttributeDisplayValue(String attrVal, PRMItem prm) throws VCIError {
		RoleObject role = null;
		try {
			// attrVal is passed whole as the role id. A VCIException is shown to the user; an
			// unknown or failed role shows as an empty string.
			role = new RightManagementClientDelegate().fetchRoleInfoById(attrVal);
		} catch (VCIException e) {
			e.printStackTrace();
			// The error is shown here, and the method still returns an empty display value.
			VCIJOptionPane.showError(ClientContextVariable.getFrame(), "查询角色显示值发生错误" + e.toString());
		}
		return role == null ? "" : role.getName();
	}

}
