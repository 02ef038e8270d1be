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
	public static final String CONTANT_1 = "context";
	/**
	 * 如果是Excel 文档引用类型标识符
	 */
	public static final String CONTANT_2 = "dataregion";
	/**
	 * 如果是Excel 数据域引用类型标识符
	 */
	public static final String CONTANT_3 = "datafield";
	/**
	 * 宏类型标识符
	 */
	public static final String[] CONTANTS = new String[] { CONTANT_1, CONTANT_2, CONTANT_3 };
}
