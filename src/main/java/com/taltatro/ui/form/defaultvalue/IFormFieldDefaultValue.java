package com.taltatro.ui.form.defaultvalue;

import plm.uif.actions.client.AbstractBatchBusionessOperationAction;

/**
 * Named in !className! markers and built by reflection; needs a public no-argument constructor.
 */
public interface IFormFieldDefaultValue {

	/**
	 *  调用此方法，得到需要的值。
	 * @param sourceBtm 触发按钮
	 * @return 默认值
	 */
	public String getDefaultValue(AbstractBatchBusionessOperationAction sourceBtm) throws Exception;
	
}
