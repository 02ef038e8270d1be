/*
 * Answers data-right questions for a selected tree or table node. Each public check maps the node
 * to a four-string key (oid, type name, revision oid, name oid), builds an operation name and
 * passes both to getCheckResult. getCheckResult sends the key with the current user, roles, groups
 * and default conditions to the rights service. Every check returns a two-element array: a Boolean
 * grant and an optional rule name. The result is {false, null} when the node yields no key.
 */
package plm.uif.actions.client;

import com.taltatro.corba.common.VCIError;
import com.taltatro.corba.common.data.VCIInvocationInfo;
import com.taltatro.mw.client.ClientContextVariable;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.checkRight.CheckValue;
import plm.grandright.client.utils.RightManagerHelper;
import plm.uif.engine.common.GlobalContextParam;
import plm.uif.engine.common.IDataNode;

public class DataRightReturnNameUtil {

	/**
	 * Checks against the link itself, using the operation name linkType.key.
	 */
	public Object[] checkLinkHasEditRight(Object selectedObject,
			String linkType, String key) throws VCIError {
		// 默认：无权限
		Object[] hasRight = new Object[] { false, null };

		// 如果没有选择业务对象，则直接退出
		String[] loResult = getLOcheckObject(selectedObject);
		if (loResult == null || loResult.length == 0)
			return hasRight;

		// 设定Opname
		String opname = linkType + "." + key;

		// 进行数据权限确认
		hasRight = getCheckResult(loResult, opname);
		// 返回权限检查结果
		return hasRight;
	}

	/**
	 * Uses the same linkType.key operation name but keys the check on the end chosen by
	 * getTBOcheckObject instead of the link.
	 */
	public Object[] checkLinkFBHasEditRight(Object selectedObject,
			String linkType, String key) throws VCIError {
		// 默认：无权限
		Object[] hasRight = new Object[] { false, null };

		// 如果没有选择业务对象，则直接退出
		String[] boResult = getTBOcheckObject(selectedObject);
		if (boResult == null || boResult.length == 0)
			return hasRight;

		// 设定Opname
		String opname = linkType + "." + key;

		// 进行数据权限确认
		hasRight = getCheckResult(boResult, opname);
		// 返回权限检查结果
		return hasRight;
	}

	/**
	 * 确认选择数据编辑参数合规性
	 */
	public Object[] checkTBoHasEditRight(Object selectedObject, String key)
			throws VCIError {
		// 默认：无权限
		Object[] hasRight = new Object[] { false, null };

		// 如果没有选择业务对象，则直接退出
		String[] boResult = getTBOcheckObject(selectedObject);
		// Unlike the link variants, key is passed through as the operation name unchanged.
		if (boResult == null || boResult.length == 0)
			return hasRight;

		// 进行数据权限确认
		hasRight = getCheckResult(boResult, key);
		return hasRight;
	}

	/**
	 * 确认选择数据编辑参数合规性
	 */
	public Object[] checkFBoHasEditRight(Object selectedObject, String key)
			throws VCIError {
		// 默认：无权限
		Object[] hasRight = new Object[] { false, null };

		// 如果没有选择业务对象，则直接退出
		String[] boResult = getFBOcheckObject(selectedObject);
		if (boResult == null || boResult.length == 0)
			return hasRight;

		// 进行数据权限确认
		hasRight = getCheckResult(boResult, key);
		return hasRight;
	}

	/**
	 * 权限管理，得到LinkObject判断权限需要的oid
	 * 
	 * @param selectedObject
	 * @return
	 */
	private String[] getLOcheckObject(Object selectedObject) {
		String[] result = null;

		if (selectedObject instanceof IDataNode) {
			IDataNode dataNode = (IDataNode) selectedObject;
			Object masterObj = dataNode.getMaterObject();

			if (masterObj instanceof ClientLinkObject) {
				// 获得ClientLinkObject
				ClientLinkObject clo = (ClientLinkObject) masterObj;
				// 获得出权限控制所需要的oid数据
				result = new String[4];
				// The oid slot holds the from oid and link oid joined by a semicolon, while
				// revision and name oids are empty.
				result[0] = clo.getFromOid() + ";" + clo.getOid();
				result[1] = clo.getFromBTMName();
				result[2] = "";
				result[3] = "";
			}
		}

		return result;
	}

	/**
	 * 权限管理，得到BusinessObject判断权限需要的oid
	 * 
	 * @param selectedObject
	 * @return
	 */
	private String[] getTBOcheckObject(Object selectedObject) {
		String[] result = null;
		if (selectedObject instanceof IDataNode) {
			IDataNode dataNode = (IDataNode) selectedObject;
			Object masterObj = dataNode.getMaterObject();
			if (masterObj instanceof ClientBusinessObject) {
				ClientBusinessObject cbo = (ClientBusinessObject) masterObj;
				result = new String[4];
				// 获得出权限控制所需要的oid数据
				result[0] = cbo.getBusinessObject().oid;
				result[1] = cbo.getBusinessObject().btmName;
				result[2] = cbo.getBusinessObject().revisionid;
				result[3] = cbo.getBusinessObject().nameoid;
			} else if (masterObj instanceof ClientLinkObject) {
				// 关系对象
				ClientLinkObject clo = (ClientLinkObject) masterObj;
				result = new String[4];
				// For a plain business object both key builders give the same key; for a link, a
				// forward row picks the to end and a backward row the from end.
				if (dataNode.isForward()) {
					result[0] = clo.getLinkObject().toOid;
					result[1] = clo.getLinkObject().toBTMName;
					result[2] = clo.getLinkObject().toRevisionOid;
					result[3] = clo.getLinkObject().toNameOid;
				} else {
					result[0] = clo.getLinkObject().fromOid;
					result[1] = clo.getLinkObject().fromBTMName;
					result[2] = clo.getLinkObject().fromRevisionOid;
					result[3] = clo.getLinkObject().fromNameOid;
				}
			}
		}
		return result;
	}

	/**
	 * 权限管理，得到BusinessObject判断权限需要的oid
	 * 
	 * @param selectedObject
	 * @return
	 */
	private String[] getFBOcheckObject(Object selectedObject) {
		String[] result = null;
		if (selectedObject instanceof IDataNode) {
			IDataNode dataNode = (IDataNode) selectedObject;
			Object masterObj = dataNode.getMaterObject();
			if (masterObj instanceof ClientBusinessObject) {
				ClientBusinessObject cbo = (ClientBusinessObject) masterObj;
				result = new String[4];
				// 获得出权限控制所需要的oid数据
				result[0] = cbo.getBusinessObject().oid;
				result[1] = cbo.getBusinessObject().btmName;
				result[2] = cbo.getBusinessObject().revisionid;
				result[3] = cbo.getBusinessObject().nameoid;
			} else if (masterObj instanceof ClientLinkObject) {
				// 关系对象
				ClientLinkObject clo = (ClientLinkObject) masterObj;
				result = new String[4];
				// Mirror of getTBOcheckObject: a forward row picks the from end here.
				if (dataNode.isForward()) {
					result[0] = clo.getLinkObject().fromOid;
					result[1] = clo.getLinkObject().fromBTMName;
					result[2] = clo.getLinkObject().fromRevisionOid;
					result[3] = clo.getLinkObject().fromNameOid;
				} else {
					result[0] = clo.getLinkObject().toOid;
					result[1] = clo.getLinkObject().toBTMName;
					result[2] = clo.getLinkObject().toRevisionOid;
					result[3] = clo.getLinkObject().toNameOid;
				}
			}
		}
		return result;
	}

	/**
	 * The result must have four elements in oid, type, revision, name order.
	 */
	public Object[] getCheckResult(String[] result, String opname)
			throws VCIError {

		// 获得缺省的调用环境变量
		VCIInvocationInfo invocationInfo = ClientContextVariable
				.getInvocationInfo();

		String oid = result[0];
		String btmName = result[1];
		String revisionOid = result[2];
		String nameOid = result[3];

		CheckValue params = new CheckValue();

		params.users = invocationInfo.userName;
		params.roles = getArrayString(invocationInfo.roleNames);
		params.userGroups = getArrayString(invocationInfo.groupNames);
		params.paramValues = GlobalContextParam.getInstance()
				.getDefaultConditionString();
		params.opname = opname;
		params.objectmoid = nameOid;
		params.objectroid = revisionOid;
		params.businesstype = btmName;
		params.objectoid = oid;

		String where = RightManagerHelper.getCheckRightService().check(params);

		// 取第一个非空的检查结果
		String[] entries = where.split(":");
		// Stays "0", meaning denied, when the reply has no non-empty entry, such as an empty
		// string.
		String msg = "0";
		String[] fields = null;
		for (String entry : entries) {
			if (entry != null && !entry.equals("")) {
				fields = entry.split(",");
				// Only the first non-empty colon-separated entry counts, and it needs at least two
				// comma fields.
				msg = fields[1];
				break;
			}
		}
		boolean res = "1".equals(msg);
		String ruleName = null;
		// A rule name is returned only on denial with exactly three fields, e.g. a reply
		// ":x,0,RuleA" gives {false, "RuleA"}, and "x,1,RuleA" gives {true, null}.
		if (fields != null && !res && (fields.length == 3)
				&& (fields[2] != null) && (fields[2].length() > 0)) {
			ruleName = fields[2];
		}

		return new Object[] { res, ruleName };
	}

	/**
	 * Joins the values with commas, e.g. {"a","b"} gives "a,b"; both null and an empty array give
	 * "".
	 */
	protected String getArrayString(String[] values) {
		String res = "";
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (i != 0) {
					res += ",";
				}
				res += values[i];
			}
			return res;
		} else {
			return res;
		}
	}

	public static void main(String[] args) {
	}

}
