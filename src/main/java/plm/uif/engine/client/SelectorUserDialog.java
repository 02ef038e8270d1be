/*
 * Lets the user pick one person from a paged table and keeps the chosen UserObject, along with an
 * OK or CANCEL dialog result, for the caller. The gprnode constructor argument decides where rows
 * come from: a non-blank value loads users by that department id, while null or blank loads the
 * list from fetchUserInfoWithOutSanYuan. Both loads go through RightManagementClientDelegate with
 * a UserEntityObject built from the current user's name and client IP. Construction builds the
 * provider and table panel, stores gprnode and the user entity, lays out the table with OK and
 * Cancel buttons, and then shows the dialog.
 */
package plm.uif.engine.client;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SelectorUserDialog extends VCIJDialog {

	/**
	 * Supplies rows to the table: getDatas loads users, getNewRowNode maps one user to four
	 * columns, and getTotal counts the last load.
	 */
	class MyDataProvider extends AbstractVCIJTableDataProvider<UserObject> {

		UserObject[] selectUserObjs = null;

		@Override
		public UserObject[] getDatas(int start, int count)
		{
			// trim() makes a whitespace-only gprnode count as blank, so "  " falls through to the
			// general user list.
			if (gprnode != null && !gprnode.trim().equals(""))
			{
				try
				{
					// start and count are ignored; each call reloads the whole list from the
					// chosen source.
					selectUserObjs = new RightManagementClientDelegate(
							userEntityObj).getUserByDeptId(gprnode);
				}
				catch (VCIException e1)
				{
					// A failed department lookup returns whatever array the previous load left
					// (null before any load), while the general-list branch below returns null
					// directly.
					e1.printStackTrace();
					VCIOptionPane.showError(parentComponent,
							"RMIPFramework", e1);
				}
			}
			else
			{
				try
				{
					selectUserObjs = new RightManagementClientDelegate(
							userEntityObj).fetchUserInfoWithOutSanYuan();
				}
				catch (VCIException e1)
				{
					e1.printStackTrace();
					VCIOptionPane.showError(parentComponent,
							"RMIPFramework", e1);
					return null;
				}
			}

			return selectUserObjs;
		}

		@Override
		public VCIJTableNode<UserObject> getNewRowNode(UserObject dataObj)
		{
			VCIJTableNode<UserObject> node = new VCIJTableNode<UserObject>(dataObj);
			node.setPropertyValue(getSpecialColumns()[0], dataObj.getTrueName());
			node.setPropertyValue(getSpecialColumns()[1],
					dataObj.getUserName());
			// Status 1 is shown with the disabled label "停用"; any other value, such as 0, gets the
			// enabled label "启用".
			node.setPropertyValue(
					getSpecialColumns()[2],
					dataObj.getStatus() == 1 ? "停用"
							: "启用");
			node.setPropertyValue(getSpecialColumns()[3],
					dataObj.getDesc());
			return node;
		}

		@Override
		public String[] getSpecialColumns()
		{
			return "姓名, 账号, 状态, 描述".split(",");
		}

		public int getTotal()
		{
			// Zero until a load has produced a non-null array.
			return selectUserObjs == null ? 0 : selectUserObjs.length;
		}

	};

	private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png");

	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png");
	private String gprnode;
	private UserObject userObject;

	public UserObject getUserObject() {
		return userObject;
	}

	public void setUserObject(UserObject userObject) {
		this.userObject = userObject;
	}

	private UserEntityObject userEntityObj = null;
	private Component parentComponent = null;

	public SelectorUserDialog(Component parentComponent,String gprnode)
	{
		super(ClientContextVariable.getFrame(), true);
		// The button list already exists here, because field initializers run before the
		// constructor body regardless of where they are declared.
		selfCustomButtons.add(btnOk);
		selfCustomButtons.add(btnCancel);
		dataProvider = new MyDataProvider();
		tablePanel = new VCIJTablePanel<UserObject>(dataProvider);
		// gprnode and the user entity are both set before init(), since init refreshes the table
		// and getDatas reads them to choose and call the source.
		this.gprnode=gprnode;
		userEntityObj = new UserEntityObject(ClientContextVariable.getInvocationInfo().userName,
			ClientContextVariable.getInvocationInfo().clientIPInfo);
		init();
		setSize(700, 500);
		this.parentComponent = parentComponent;
		setLocationRelativeTo(parentComponent);
		setVisible(true);
	}
	public void init()
	{
		setLayout(new BorderLayout());
		setTitle("选择负责人");
		add(tablePanel(), BorderLayout.CENTER);
		initAction();
	}
	private LinkedList<VCIJButton> selfCustomButtons = new LinkedList<VCIJButton>();
	MyDataProvider dataProvider;
	VCIJTablePanel<UserObject> tablePanel;
	private VCIJPanel tablePanel()
	{
		// 设置字段列宽
		int startIndex = dataProvider.getDataColumnStartIndex()
				+ 5;
		LinkedHashMap<Integer, Integer> widthMaps = new LinkedHashMap<Integer, Integer>();
		// Five consecutive columns beginning five past the data column start each get width 250.
		widthMaps.put(startIndex++, 250);
		widthMaps.put(startIndex++, 250);
		widthMaps.put(startIndex++, 250);
		widthMaps.put(startIndex++, 250);
		widthMaps.put(startIndex++, 250);
		tablePanel.setColumnWidthMaps(widthMaps);

		// 设置自定义按钮及相关信息
		tablePanel.setCustomButtons(selfCustomButtons);

		tablePanel.setShowPaging(true);// 设置显示分页
		tablePanel.setCustomButtonFlowAlign(FlowLayout.CENTER);
		tablePanel.setPageButtonFlowAlign(FlowLayout.CENTER);
		tablePanel.setShowExport(false);// 导出功能
		// Options are applied first, then buildTablePanel builds the panel and refreshTableData
		// loads rows through the provider.
		tablePanel.buildTablePanel();
		tablePanel.refreshTableData();

		return tablePanel;
	}
	private void initAction()
	{

		btnCancel.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancelButton_ActionPerformed(e);
			}
		});
		btnOk.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				okButton_ActionPerformed();	
			}
		});
	}
	private void okButton_ActionPerformed(){
		 // Exactly one selection is required; with zero or several a message is shown and the
		 // dialog stays open, otherwise the result is marked OK and the user stored before
		 // closing.
		 int len = tablePanel.getSelectedRowIndexs().length;
		 if (len==0) {
			 VCIOptionPane.showMessage(this, "请选择人员再进行操作!");
			 return;
		 }
		 if (len>1) {
			 VCIOptionPane.showMessage(this, "一次只能选择一个人员进行操作");
			 return;
		 }
		 UserObject obj =tablePanel.getSelectedRowObjects().get(0);  
		 setDialogResult(DialogResult.OK);
		setUserObject(obj);  
		dispose();
	}
	private void cancelButton_ActionPerformed(ActionEvent e){
		// Cancel marks the result CANCEL and clears the user, so getUserObject returns null to the
		// caller.
		setDialogResult(DialogResult.CANCEL);
		userObject=null;
		dispose();
	}
}
