/*
 * A custom control whose interceptor class is named by the item's value. When no class is named, a
 * default user-selector action is used.
 */
package plm.uif.engine.client.controls;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.custom.ICustomAttributeInteceptor;

public class UserChooseControl extends BaseCustomControl {

	private static final long serialVersionUID = -8097238918177976518L;

	public UserChooseControl() {
		super();
	}

	public UserChooseControl(PRMItem item) {
		super(item);
	}

	@Override
	protected ICustomAttributeInteceptor getCustomInteceptorInstance() {
		ICustomAttributeInteceptor res = null;

		// The class is loaded by name and created through its public no-argument constructor. A
		// class that is not an ICustomAttributeInteceptor, or any exception during loading, gives
		// null; the exception is printed.
		String className = getPRMItem().getItemValue();
		try {
			if (className == null || "".equals(className))
				className = "plm.uif.actions.client.SelectorUserAction";
			Object obj = Class.forName(className).getConstructor(null).newInstance(null);
			if (obj == null)
				return res;

			if (obj instanceof ICustomAttributeInteceptor) {
				res = (ICustomAttributeInteceptor) obj;
				// 设置业务处理类所属的控件
				res.setCustomControl(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return res;
	}
}
