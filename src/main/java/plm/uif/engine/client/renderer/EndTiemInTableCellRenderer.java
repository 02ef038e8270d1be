/*
 * Fills a column with each task's finish time: for every row it fetches the flow task by the row's
 * "executionid" and "taskoid" values and writes that task's end time, or an empty string when none
 * is set, into the row under the column name.
 */
package plm.uif.engine.client.renderer;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.common.VCIError;
import com.taltatro.corba.workflow.data.FlowTaskInfo;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.portal.utility.PRMItem;

/**
 * 任务完成时间列渲染器
 */
public class EndTiemInTableCellRenderer extends CustomColumnRenderer {

	@Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {
		Iterator<Map<String, String>> itor = cols.iterator();
		
		while (itor.hasNext()) {
			Map<String, String> map = itor.next();
			String executionId = map.get("executionid");
			String taskid = map.get("taskoid");
			// If the lookup throws VCIException, the exception is printed and this freshly built
			// object is used instead, so the row is still written.
			FlowTaskInfo fti = new FlowTaskInfo();
			try {
				fti = new ProcessCustomClientDelegate().getFlowTaskInfo(executionId, taskid);
			} catch (VCIException e) {
				e.printStackTrace();
			}
			String endTime = fti.endTime;
			String showName = "";
			if(endTime==null||endTime.equals("")){
				
			}else{
				showName = endTime;
			}
			map.put(columnName, showName);
		}

	}

}
