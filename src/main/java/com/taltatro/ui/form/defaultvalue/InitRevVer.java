/*
 * Returns the fixed default "A.1" for any button, after reading the button's parameters, so the
 * button must not be null.
 */
package com.taltatro.ui.form.defaultvalue;

import plm.uif.actions.client.AbstractBatchBusionessOperationAction;

public class InitRevVer implements IFormFieldDefaultValue{

	@Override
	public String getDefaultValue(AbstractBatchBusionessOperationAction btnInstance) throws Exception {
		String bizTypeName = btnInstance.getButtonParams().get("type");
		String defaultvalue = "A.1";
	    return defaultvalue;
	}
	
}
