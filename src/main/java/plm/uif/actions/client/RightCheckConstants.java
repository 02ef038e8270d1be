/*
 * Holds the string constants for permission checking: the names of the parameters rightCheckType,
 * rightCheckLogical and tmapping, and the values these parameters take. Actions in this package
 * pass the B or L value to setDataRightCheckType before running their inherited check.
 */
package plm.uif.actions.client;

/**
 * 权限检查相关参数名称
 *
 */
public class RightCheckConstants {
	public static final String RIGHT_CHECK_TYPE_NONE = "none"; // 不检查
	
	public static final String RIGHT_CHECK_TYPE = "rightCheckType"; // 检查类型参数 值可用"none"/"L"/"FB"/"TB"

 
	public static final String RIGHT_CHECK_LOGICAL = "rightCheckLogical"; // 权限检查的逻辑值 值可以为"single"/"both"
	public static final String BO_OP_REFLECT = "tmapping"; 					//操作到Service方法的BoOperationMapping的映射配置
 
	public static final String RIGHT_CHECK_TYPE_B = "B"; 					//检查对象本身的权限，但是Button的启用需要对象与关系结合确定的（选择几个什么样类型的对象，选择几个什么样类型的链接）
 
	public static final String RIGHT_CHECK_TYPE_L = "L"; 					//检查链接对象的权限，但是Button的启用只需要（选择几个什么样类型的链接）
 
	public static final String RIGHT_CHECK_TYPE_FB = "FB"; 					//检查链接的起点端对象权限，但是Button的启用需要对象与关系结合确定的（选择几个什么样类型的对象，选择几个什么样类型的链接）
 
	public static final String RIGHT_CHECK_TYPE_TB = "TB";					//检查链接的终点端端对象权限，但是Button的启用需要对象与关系结合确定的（选择几个什么样类型的对象，选择几个什么样类型的链接）
	public static final String RIGHT_CHECK_TYPE_LFB = "LFB";				//检查链接与起点对象权限，但是Button的启用只需要（选择几个什么样类型的链接）
	public static final String RIGHT_CHECK_TYPE_LTB = "LTB";				//检查链接与终点对象权限，但是Button的启用只需要（选择几个什么样类型的链接）
	/**
	 * These two values are used for the rightCheckLogical parameter.
	 */
	public static final String RIGHT_CHECK_LOGICAL_S = "single";
	public static final String RIGHT_CHECK_LOGICAL_B = "both";
}
