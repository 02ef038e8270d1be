/*
 * Shows the workflow history of the first selected data node. doPost resolves that node to a
 * business-object id and type, asks ProcessCustomClientDelegate for the node's flow tasks, sorts
 * them with ComparatorBo by creation time, and passes their execution ids in that order to a
 * history dialog. A lookup failure returns false and shows no dialog.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.workflow.data.FlowTaskInfo;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;
import com.taltatro.rmip.workflow.client.task.ViewWorkfolwHistoryByPlatformDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.IDataNode;

public class ViewWorkFlowHistoryAction extends AbstractBusionessOperationAction {
	@Override
	public String getKey() {
		return "workflowhistory";
	}

	public boolean checkHasRight() {
		// The check type is set before delegating, so the inherited check runs with "B".
		this.setDataRightCheckType("B");
		return super.checkHasRight();
	}

	@Override
	public boolean doPost() {
		Object[] objs = this.getDataModel().getSelectObjects();
		// Only the first selected object is used; further selections are ignored.
		IDataNode idn = (IDataNode) objs[0];

		String boOid = "";
		String boType = "";

		// Both values start as "", so a master object that is neither a business object nor a link
		// sends empty strings to the lookup.
		boOid = getBoOid(boOid, idn);
		boType = getBoType(boType, idn);

		UserEntityObject userEntityObject = new UserEntityObject();
		// The delegate is built from the current invocation's client IP and user name, with
		// modules left empty.
		String ip = ClientContextVariable.getInvocationInfo().clientIPInfo;
		String loginUserName = ClientContextVariable.getInvocationInfo().userName;
		userEntityObject.setIp(ip);
		userEntityObject.setUserName(loginUserName);
		userEntityObject.setModules("");
		ProcessCustomClientDelegate delegate = new ProcessCustomClientDelegate(userEntityObject);

		try {
			FlowTaskInfo[] flowTaskInfos = delegate.getFlowTaskInfoByDataId(boOid, boType);

			// The array has one slot per task and is filled from the sorted list, so index order
			// matches ascending createTime.
			String[] executionIds = new String[flowTaskInfos.length];
			List<FlowTaskInfo> flowTaskInfoList = new ArrayList<FlowTaskInfo>();
			for (FlowTaskInfo flowTaskInfo : flowTaskInfos) {
				flowTaskInfoList.add(flowTaskInfo);
			}
			ComparatorBo comparatorBo = new ComparatorBo();
			// Sorting a copy in a list means the dialog receives execution ids in ascending
			// createTime order, not in the order the delegate returned them.
			Collections.sort(flowTaskInfoList, comparatorBo);
			for (int i = 0; i < flowTaskInfoList.size(); i++) {
				executionIds[i] = flowTaskInfoList.get(i).executionId;
			}

			ViewWorkfolwHistoryByPlatformDialog dialog = new ViewWorkfolwHistoryByPlatformDialog(executionIds);
			dialog.setVisible(true);
		} catch (VCIException e) {
			// On a lookup failure the trace is printed and no dialog is opened.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private String getBoType(String boType, IDataNode idn) {
		// For a link node, isForward selects the "to" end and otherwise the "from" end; getBoOid
		// makes the same choice, so the id and the type always describe the same end.
		if (idn.getMaterObject() instanceof ClientBusinessObject) {
			boType = ((ClientBusinessObject) idn.getMaterObject()).getBtmName();
		} else if (idn.getMaterObject() instanceof ClientLinkObject) {
			if (idn.isForward()) {
				boType = ((ClientLinkObject) idn.getMaterObject()).getToBTMName();
			} else {
				boType = ((ClientLinkObject) idn.getMaterObject()).getFromBTMName();
			}
		}
		return boType;
	}

	private String getBoOid(String boOid, IDataNode idn) {
		if (idn.getMaterObject() instanceof ClientBusinessObject) {
			boOid = ((ClientBusinessObject) idn.getMaterObject()).getOid();
		} else if (idn.getMaterObject() instanceof ClientLinkObject) {
			if (idn.isForward()) {
				boOid = ((ClientLinkObject) idn.getMaterObject()).getToOid();
			} else {
				boOid = ((ClientLinkObject) idn.getMaterObject()).getFromOid();
			}
		}
		return boOid;
	}

	/**
	 * Raw comparator: both arguments are cast to FlowTaskInfo and ordered by the natural order of
	 * createTime.
	 */
	public class ComparatorBo implements Comparator {
		public int compare(Object o1, Object o2) {
			FlowTaskInfo taskInfo1 = (FlowTaskInfo) o1;
			FlowTaskInfo taskInfo2 = (FlowTaskInfo) o2;
			return taskInfo1.createTime.compareTo(taskInfo2.createTime);
		}
	}
}
