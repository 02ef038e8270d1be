/*
 * Ends the workflow process behind the selected rows after the user confirms. For each selected
 * node, a value-map entry keyed "executionid" is copied into executionIds. Only executionIds[0] is
 * used afterwards. Its deployment id shows whether the process is still running. If it is, a
 * QANProcessBar runs the end call on a worker thread, and a shared one-element flag tells doPost
 * whether the call succeeded before the success message is shown.
 */
package plm.uif.actions.client;

import com.taltatro.base.common.process.QANProcessBar;
import com.taltatro.base.common.process.QANProcessBarFrame;
import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.logon.client.LogonApplication;
import com.taltatro.rmip.workflow.client.delegate.FlowInstanceClientDelegate;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.IDataNode;

public class EndWorkFlowAction extends AbstractBusionessOperationAction {

	@Override
	public String getKey() {
		return "endprocess";
	}

	@Override
	public boolean checkHasRight() {
		setDataRightCheckType("B");
		return super.checkHasRight();
	}

	@Override
	public boolean doPost() {
		final Object[] objs = this.getDataModel().getSelectObjects();
		// The delegates act for the logged-in user, identified by client IP and user name.
		UserEntityObject userEntityObject = new UserEntityObject();
		String ip = ClientContextVariable.getInvocationInfo().clientIPInfo;
		String loginUserName = ClientContextVariable.getInvocationInfo().userName;
		userEntityObject.setIp(ip);
		userEntityObject.setUserName(loginUserName);
		userEntityObject.setModules("");
		String boLcstatus = "";
		final FlowInstanceClientDelegate delegate = new FlowInstanceClientDelegate(
				userEntityObject);
		final ProcessCustomClientDelegate processDelegate = new ProcessCustomClientDelegate(userEntityObject);
		final String[] executionIds = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			IDataNode idn = (IDataNode) objs[i];

			Map<String, String> valueMap = idn.getValueMap();
			int j = 0;
			Iterator<Map.Entry<String, String>> iter = valueMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				if (entry.getKey() != null
						&& entry.getKey().equals("Executionid".toLowerCase())) {
					executionIds[j] = entry.getValue();
					j++;
				}

			}

			boLcstatus = getBoLcStatus(boLcstatus, idn);
		}
		
		try {
			// Any answer other than yes cancels without ending anything.
			if (VCIOptionPane.showQuestion(LogonApplication.frame,
					"确定要中止该流程吗？") != JOptionPane.YES_OPTION) {
				return false;
			}

			// A null or empty deployment id is taken to mean the process has finished. In that
			// case the method shows a notice and returns true without ending anything.
			final String deploymentIdByExecutionId = processDelegate.getDeploymentIdByExecutionId(executionIds[0]);
			final String exeId = executionIds[0];
			if(deploymentIdByExecutionId == null || "".equals(deploymentIdByExecutionId)){
				VCIOptionPane.showMessage(LogonApplication.frame,
						"流程已经完成，不能取消");
				return true;
			}
			final QANProcessBarFrame frame = new QANProcessBarFrame();
			// set by the thread once the process has ended
			final boolean[] ended = new boolean[1];
			QANProcessBar bar = new QANProcessBar(new Thread() {
				public void run() {
					frame.setContent("正在进行处理数据,请稍等......");
					try {
							delegate.endProcessInstanceByplatform(exeId);
							ended[0] = true;
					} catch (Exception e) {
						// Both the catch and the finally block cancel the bar. On failure the
						// error is shown from the worker thread and ended stays false.
						frame.setProcessBarCancel(true);
						UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
						return;
					} finally {
						frame.setProcessBarCancel(true);
					}
				}
			}, frame, frame, "中止流程......", false);
			bar.setVisible(true);
			// The flag is read as soon as setVisible returns. It is true only if the end call
			// returned without an exception.
			if (!ended[0]) {
				return false;
			}
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "流程取消成功！");
		} catch (VCIError e) {
			// A VCIError from the lookup above is printed, shown to the user, and turned into
			// false.
			e.printStackTrace();
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
			return false;
		}

		return true;
	}

	/**
	 * Returns getLcStatus for a business object and the "lcstatus" attribute for a link in either
	 * direction. For any other holder it returns the value passed in unchanged.
	 */
	private String getBoLcStatus(String boLcstatus, IDataNode idn) {
		if (idn.getMaterObject() instanceof ClientBusinessObject) {
			boLcstatus = ((ClientBusinessObject) idn.getMaterObject())
					.getLcStatus();
		} else if (idn.getMaterObject() instanceof ClientLinkObject) {
			if (idn.isForward()) {
				boLcstatus = ((ClientLinkObject) idn.getMaterObject())
						.getAttributeValue("lcstatus");
			} else {
				boLcstatus = ((ClientLinkObject) idn.getMaterObject())
						.getAttributeValue("lcstatus");

			}
		}
		return boLcstatus;
	}

}
