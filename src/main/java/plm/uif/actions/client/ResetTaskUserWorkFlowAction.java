/*
 * Lets the user reassign the people who carry out workflow tasks. doPost reads the execution id
 * and task name from the selected rows' value maps and opens a reassignment dialog for them. If
 * the user saves, it turns the dialog's task-to-users map into parallel arrays and sends them to
 * the workflow delegate for that execution.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.logon.client.LogonApplication;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;
import com.taltatro.rmip.workflow.client.task.ResetTaskUserByPlatformDialog;

import java.util.List;
import java.util.Map;

import plm.uif.engine.common.IDataNode;

/**
 * 用于重新设置流程任务的执行人。
 *
 */

public class ResetTaskUserWorkFlowAction extends AbstractBusionessOperationAction {

    /**
     * 获取业务操作调用Key
     */
    public String getKey() {
        return "resettaskuser";
    }


    /**
     * 权限检查。
     *
     * @see plm.uif.actions.client.AbstractBusionessOperationAction#checkHasRight()
     */
    public boolean checkHasRight() {
        // Uses check type B, so the selected objects themselves are checked.
        setDataRightCheckType(RightCheckConstants.RIGHT_CHECK_TYPE_B);
        return super.checkHasRight();
    }  

    /** 
     * 具体业务操作。
     *   @see plm.uif.actions.client.AbstractBusionessOperationAction#doPost()
     */    
    public boolean doPost() {
    	Object[] objs = getDataModel().getSelectObjects();
    	// The delegate is built for the logged-in user, using the IP address and user name from
    	// the current invocation info.
    	UserEntityObject userEntityObject = new UserEntityObject();
    	String ip = ClientContextVariable.getInvocationInfo().clientIPInfo;
    	String loginUserName = ClientContextVariable.getInvocationInfo().userName;
    	userEntityObject.setIp(ip);			//当前登录用户主机ip地址
    	userEntityObject.setUserName(loginUserName);		//当前登录用户
    	userEntityObject.setModules("");	//用户登录的相关模块
    	ProcessCustomClientDelegate delegate = new ProcessCustomClientDelegate(userEntityObject);
		String[] taskOids = new String[objs.length];
		String[] executionIds = new String[objs.length];
		String[] taskNames = new String[objs.length];
		String[] taskStatuss = new String[objs.length];
		for(int objectIndex = 0; objectIndex < objs.length; objectIndex++){
			IDataNode idn = (IDataNode)objs[objectIndex];
			Map<String, String> valueMap = idn.getValueMap();
			// j and k start again at 0 for every row, so slot 0 ends up holding the values from
			// the last row that has the keys "executionid" and "name".
			int j = 0;
	        int k = 0;
	        for(Map.Entry<String, String> entrySet : valueMap.entrySet() ){
	        	if(entrySet.getKey() != null && entrySet.getKey().equals("Executionid".toLowerCase())){
	        		executionIds[j] = entrySet.getValue();
	        		j++;
	        	}
	        	if(entrySet.getKey() != null && entrySet.getKey().equals("Name".toLowerCase())) {
	        		// The text after the last hyphen is kept, so "review-approve" becomes
	        		// "approve". A name without a hyphen gives lastIndexOf -1 and is kept whole.
	        		taskNames[k] = entrySet.getValue().substring(entrySet.getValue().lastIndexOf("-") + 1);
	        		k++;
	        	}
	        }
		}
		// The dialog gets only the values in slot 0 of each array.
		ResetTaskUserByPlatformDialog dialog = new ResetTaskUserByPlatformDialog(executionIds[0], taskOids[0], taskNames[0], taskStatuss[0]);
		dialog.setVisible(true);
		try {
			// Closing the dialog without saving also returns true, and nothing is sent.
			if(dialog.isSaveFlag()) {
				Map<String, List<String>> taskAndUserMap = dialog.getTaskAndUserMap();
				int taskIndex = 0;
				String[] tasknames = new String[taskAndUserMap.size()];
				String[][] taskUserNames = new String[taskAndUserMap.size()][];
				// One pass fills both arrays, so tasknames[i] and taskUserNames[i] always belong
				// to the same task.
				for(Map.Entry<String, List<String>> entrySet : taskAndUserMap.entrySet()) {
					tasknames[taskIndex] = entrySet.getKey();
					List<String> list = entrySet.getValue();
					String[] array = list.toArray(new String[0]);
					String[] userNames = new String[array.length];
					for(int userIndex = 0; userIndex < array.length; userIndex++) {
						userNames[userIndex] = array[userIndex];
					}
					taskUserNames[taskIndex] = userNames;
					taskIndex++;
				}
				delegate.setTaskAndUserForComplete(executionIds[0], tasknames, taskUserNames);
				return true;
			} else {
				return true;
			}
		} catch (VCIError e) {
			// A VCIError raised by the delegate call is shown as its error code, and the action
			// returns false.
			e.printStackTrace();
			VCIOptionPane.showMessageDialog(LogonApplication.frame, e.error_code);
			return false;
		}
    }
}
