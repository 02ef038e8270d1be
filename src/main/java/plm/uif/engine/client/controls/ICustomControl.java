package plm.uif.engine.client.controls;

import java.awt.Component;

import plm.portal.utility.PRMItem;
import plm.uif.engine.common.IDataNode;

/**
 * Contract for form controls. getValue and setValue carry the stored string, and the PRMItem
 * carries the field's configuration.
 */
public interface ICustomControl {
	/**
	 * 获得属性项配置信息
	 * 
	 * @return
	 */
	PRMItem getPRMItem();

	/**
	 * 设置属性项配置信息
	 * 
	 * @param item
	 */
	void setPRMItem(PRMItem item);

	/**
	 * 获取存储值
	 * 
	 * @return
	 */
	String getValue();

	/**
	 * 设置存储值
	 * 
	 * @param value
	 */
	void setValue(String value);

	/**
	 * 设置控件是否可编辑
	 * 
	 * @param editable
	 */
	void setEditable(boolean editable);

	/**
	 * Passed on as the owner of dialogs and to interceptors the control opens.
	 */
	void setParentComponent(Component parentComponent);

	Component getParentComponent();
	
	/**
	 * 获取DataNode
	 * @return
	 */
	IDataNode getDataNode();

	/**
	 * 设置DataNode
	 * @param dataNode
	 */
	void setDataNode(IDataNode dataNode);
}
