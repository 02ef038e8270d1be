package plm.uif.engine.client.controls;

/**
 * 引用附加属性 常量类
 * 
 * 
 */
public class RefAttachAttrContants {
	/**
	 * 参照对象所用UI上下文的标识符
	 */
	public static final String CONTEXT = "context";
	/**
	 * 取选中数据的区域的标识符（1 导航区，2 主数据区，3 标签页区）
	 */
	public static final String DATA_REGION = "dataregion";
	/**
	 * 存储值所取字段的标识符（缺省为 oid）
	 */
	public static final String DATA_FIELD = "datafield";
	/**
	 * 全部引用附加属性的标识符
	 */
	public static final String[] CONTANTS = new String[] { CONTEXT, DATA_REGION, DATA_FIELD };
}
