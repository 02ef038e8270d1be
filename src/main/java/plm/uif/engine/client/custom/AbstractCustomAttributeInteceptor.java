package plm.uif.engine.client.custom;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.controls.ICustomControl;

/**
 * Base for interceptors that a custom control creates. The owning control stays null until
 * setCustomControl is called; the custom control that creates the instance calls it right after.
 */
public abstract class AbstractCustomAttributeInteceptor extends BaseCustomControl
		implements ICustomAttributeInteceptor {

	private ICustomControl ownerCustomControl = null;

	public AbstractCustomAttributeInteceptor() {
	}

	public AbstractCustomAttributeInteceptor(PRMItem pi) {
		super(pi);
	}

	public ICustomControl getOwnerCustomControl() {
		return ownerCustomControl;
	}

	public void setCustomControl(ICustomControl control) {
		this.ownerCustomControl = control;
	}
}
