/*
 * Defines a callback that acts on an add/edit dialog and returns an execution result.
 */
package plm.uif.engine.client.objopt;

/**
 * 对话框执行接口
 */
public interface ObjectAddEditDialogExecute {
	
	ObjectAddEditDialogExecuteResult execute(ObjectAddEditDialog dialog); 
}
