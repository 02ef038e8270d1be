package plm.uif.engine.client.controls;

/**
 * 引用附加属性 常量类
 * 
 * 
 */
public class RefAttachAttrContants {
	/**
	 * 文档引用类型标识符
	 */
	public static final String CONTEXT = "context";
	/**
	 * 如果是Excel 文档引用类型标识符
	 */
	public static final String DATA_REGION = "dataregion";
	/**
	 * 如果是Excel 数据域引用类型标识符
	 */
	public static final String DATA_FIELD = "datafield";
	/**
	 * 宏类型标识符
	 */
	public static final String[] CONTANTS = new String[] { CONTEXT, DATA_REGION, DATA_FIELD };
}
