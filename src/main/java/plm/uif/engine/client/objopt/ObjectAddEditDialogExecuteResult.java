package plm.uif.engine.client.objopt;

/**
 * 对话框执行返回结果集
 *
 */
public interface ObjectAddEditDialogExecuteResult {
	/** 执行成功标识  */
	boolean isSuccess();
}
