package plm.uif.engine.client.custom;

import com.taltatro.corba.common.VCIError;

import java.awt.Component;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.controls.ICustomControl;

/**
 * Converts between a control's stored string and its displayed text. Both directions may throw
 * VCIError.
 */
public abstract interface ICustomAttributeInteceptor {
	public static final String SPLIT_CHAR = "##VCI##";

	public abstract ICustomControl getOwnerCustomControl();

	public abstract void setCustomControl(ICustomControl paramICustomControl);

	public abstract String getCustomAttributeSaveValue(PRMItem paramPRMItem,
			Component paramComponent) throws VCIError;

	public abstract String getCustomAttributeDisplayValue(String paramString,
			PRMItem paramPRMItem) throws VCIError;
}
