/*
 * Replaces user accounts in table rows with an "account(true name)" label. The column name may
 * carry a "?param" suffix naming a fallback field, and the column's definition in prmMap supplies
 * the primary field and the default fallback. For each row the account is read, resolved through
 * UserObjectMap, and the label is written under the bare column name. Rows with no account in
 * either field are left unchanged.
 */
package plm.uif.engine.client.renderer;

import com.taltatro.corba.common.VCIError;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.portal.utility.PRMItem;
import plm.uif.engine.common.UserObjectMap;

/**
 * 处理处理人栏位的渲染器 主要是将从对象取回的账号替换为"账号(姓名)"的样式
 * 
 */
public class UserNameInTableCellRenderer extends CustomColumnRenderer {

	@Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {
		String param = "";
		// Example: "creator?owner" gives param "owner" and columnName "creator"; a name starting
		// with "?" (index 0) is not split.
		int paramIndex = columnName.indexOf("?");
		if (paramIndex > 0) {
			param = columnName.substring(paramIndex + 1);
			columnName = columnName.substring(0, paramIndex);
		}
		Iterator<Map<String, String>> itor = cols.iterator();
		// The definition must exist under the bare column name, since getItemValue and
		// getItemField are called on it without a null check.
		PRMItem prm = prmMap.get(columnName);
		String columnForRebuild = prm.getItemValue();
		if (param != null && !"".equals(param)) {
			columnForRebuild = param;
		}
		while (itor.hasNext()) {
			Map<String, String> map = itor.next();
			String account = map.get(prm.getItemField());
			if (account == null || account.equals("")) {
				account = map.get(columnForRebuild);
				if (account == null || account.equals("")) {
					continue;
				}
			}
			UserObject userObj = UserObjectMap.getInstance().getUserObjectByName(account);// 根据账号获取UserObject对象
			// An account with no known user is written as it stands.
			if (userObj == null) {
				map.put(columnName, account);
				continue;
			}
			String trueName = userObj.getTrueName();// 获得真实姓名
			String showName = "";
			if (trueName != null && !trueName.equals("")) {
				showName = account + "(" + trueName + ")";
			} else {
				showName = account;
			}

			map.put(columnName, showName);
		}

	}

}
