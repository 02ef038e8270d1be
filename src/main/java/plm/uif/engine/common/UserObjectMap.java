package plm.uif.engine.common;

import java.util.HashMap;
import java.util.Map;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

/**
 * Client cache of users by account, read once per account from the right management service.
 */
public class UserObjectMap {
	private static final UserObjectMap instance = new UserObjectMap();
	private final Map<String, UserObject> users = new HashMap<String, UserObject>();

	private UserObjectMap() {
	}

	public static UserObjectMap getInstance() {
		return instance;
	}

	/** The user of the account, or null when there is none. */
	public synchronized UserObject getUserObjectByName(String userName) {
		if (userName == null || userName.length() == 0) {
			return null;
		}
		if (!users.containsKey(userName)) {
			UserObject user = null;
			try {
				user = new RightManagementClientDelegate().getUserObjectByUserName(userName);
			} catch (VCIException e) {
				e.printStackTrace();
			}
			if (user == null || user.getUserName() == null || user.getUserName().length() == 0) {
				return null;
			}
			users.put(userName, user);
		}
		return users.get(userName);
	}
}
