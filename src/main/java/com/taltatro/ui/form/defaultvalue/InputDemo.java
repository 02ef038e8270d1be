package com.taltatro.ui.form.defaultvalue;

import plm.uif.actions.client.AbstractBatchBusionessOperationAction;

public class InputDemo implements IFormFieldDefaultValue{

	@Override
	public String getDefaultValue(AbstractBatchBusionessOperationAction btnInstance) throws Exception {
		// Fixed text; use as !com.taltatro.ui.form.defaultvalue.InputDemo! in an item value.
		return "DefaultValue is demo!";
	}

}
