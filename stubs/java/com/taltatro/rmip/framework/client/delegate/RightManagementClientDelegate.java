/* Stand-in for the platform's user/role/department directory client: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.framework.client.delegate;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.common.data.VCIInvocationInfo;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.ClientSession;
import com.taltatro.rmip.framework.client.systemConfig.object.DeptObject;
import com.taltatro.rmip.framework.client.systemConfig.object.RoleObject;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;
import com.taltatro.rmip.logon.client.object.ClientInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.Store;

/**
 * Directory and login over the stored records UserObject (userName, password, trueName, desc,
 * status 0 = active, deptId, roleIds "r1,r2", builtin "true" = built-in administrator),
 * RoleObject (id, name, description) and DeptObject (id, name).
 */
public class RightManagementClientDelegate {
	public RightManagementClientDelegate() {
	}

	public RightManagementClientDelegate(UserEntityObject caller) {
	}

	/**
	 * Checks the password of a user; on success that user is the logged-in one
	 * (ClientContextVariable.getInvocationInfo) and the session starts anew.
	 * @throws VCIException unknown user, wrong password or disabled user
	 */
	public void checkLoginForBS(String userName, String password, ClientInfo client) throws VCIException {
		Map<String, String> u = Store.get().first("UserObject", "userName", userName);
		if (u == null || !Store.value(u, "password").equals(password == null ? "" : password)) {
			throw new VCIException("用户名或密码错误");
		}
		if (!"0".equals(Store.value(u, "status")) && !"".equals(Store.value(u, "status"))) {
			throw new VCIException("用户“" + userName + "”已停用");
		}
		VCIInvocationInfo info = new VCIInvocationInfo();
		info.userName = userName;
		info.clientIPInfo = client == null ? "" : client.getIp();
		DeptObject dept = fetchDepartmentInfoById(Store.value(u, "deptId"));
		if (dept != null) {
			info.groupIDs = new String[] { dept.getId() };
			info.groupNames = new String[] { dept.getName() };
		}
		List<String> roles = new ArrayList<String>();
		for (String id : Store.value(u, "roleIds").split(",")) {
			RoleObject r = fetchRoleInfoById(id.trim());
			if (r != null) {
				roles.add(r.getName());
			}
		}
		info.roleNames = roles.toArray(new String[roles.size()]);
		ClientContextVariable.setInvocationInfo(info);
		ClientSession.touch();
	}

	public DeptObject fetchDepartmentInfoById(String id) throws VCIException {
		Map<String, String> d = Store.get().first("DeptObject", "id", id);
		return d == null ? null : new DeptObject(d.get("id"), d.get("name"));
	}

	/** Every department. */
	public DeptObject[] fetchDepartmentInfo() throws VCIException {
		List<DeptObject> res = new ArrayList<DeptObject>();
		for (Map<String, String> d : Store.get().all("DeptObject")) {
			res.add(new DeptObject(d.get("id"), d.get("name")));
		}
		return res.toArray(new DeptObject[res.size()]);
	}

	public RoleObject[] fetchRoleInfo() throws VCIException {
		List<RoleObject> res = new ArrayList<RoleObject>();
		for (Map<String, String> r : Store.get().all("RoleObject")) {
			res.add(new RoleObject(r.get("id"), r.get("name"), r.get("description")));
		}
		return res.toArray(new RoleObject[res.size()]);
	}

	public RoleObject fetchRoleInfoById(String id) throws VCIException {
		Map<String, String> r = Store.get().first("RoleObject", "id", id);
		return r == null ? null : new RoleObject(r.get("id"), r.get("name"), r.get("description"));
	}

	/** Every user but the built-in administrators. */
	public UserObject[] fetchUserInfoWithOutSanYuan() throws VCIException {
		List<UserObject> res = new ArrayList<UserObject>();
		for (Map<String, String> u : Store.get().all("UserObject")) {
			if (!"true".equals(u.get("builtin"))) {
				res.add(user(u));
			}
		}
		return res.toArray(new UserObject[res.size()]);
	}

	public UserObject[] getUserByDeptId(String deptId) throws VCIException {
		List<UserObject> res = new ArrayList<UserObject>();
		for (Map<String, String> u : Store.get().find("UserObject", "deptId", deptId)) {
			res.add(user(u));
		}
		return res.toArray(new UserObject[res.size()]);
	}

	/** The user, or null when there is none of that name. */
	public UserObject getUserObjectByUserName(String userName) throws VCIException {
		Map<String, String> u = Store.get().first("UserObject", "userName", userName);
		return u == null ? null : user(u);
	}

	private static UserObject user(Map<String, String> u) {
		String status = Store.value(u, "status");
		return new UserObject(u.get("userName"), u.get("trueName"), u.get("desc"), status.equals("") ? 0 : Integer.parseInt(status));
	}
}
