/*
 * The contract for helpers that turn a custom attribute into the string that is saved and back
 * into the string that is displayed. Each helper is bound to its owning control through
 * `setCustomControl`. Both conversions may throw `VCIError`.
 */
package plm.uif.engine.client.custom;

import com.taltatro.corba.common.VCIError;

import java.awt.Component;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.controls.ICustomControl;

public abstract interface ICustomAttributeInteceptor {
	public static final String SPLIT_CHAR = "##VCI##";

	public abstract ICustomControl getOwnerCustomControl();

	public abstract void setCustomControl(ICustomControl customControl);

	public abstract String getCustomAttributeSaveValue(PRMItem prm,
			Component parentComponent) throws VCIError;

	public abstract String getCustomAttributeDisplayValue(String attrVal,
			PRMItem prm) throws VCIError;
}
