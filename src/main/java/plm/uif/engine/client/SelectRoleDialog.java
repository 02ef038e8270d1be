/*
 * Lets the user pick one role from a paged table and keeps it for the caller to read through
 * getRoleObject. The constructor builds the inner data provider and table panel, records the
 * current user's name and client IP as a UserEntityObject, lays out the table with OK and Cancel
 * buttons, and then shows the dialog. The provider fetches the role list through
 * RightManagementClientDelegate using that user entity, and the OK handler accepts exactly one
 * selected row. Cancel clears the stored role, so a null getRoleObject means no role was chosen.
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
import com.taltatro.rmip.framework.client.systemConfig.object.RoleObject;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SelectRoleDialog extends VCIJDialog {

	/**
	 * Table data source for the dialog: getDatas loads the rows, getNewRowNode turns one role into
	 * a table row, and getTotal reports how many rows the last load returned.
	 */
	class MyDataProvider extends AbstractVCIJTableDataProvider<RoleObject> {

		RoleObject[] roleObjs = null;

		@Override
		public RoleObject[] getDatas(int start, int count)
		{
			try
			{
				// Fetches the full role list on every call; start and count are not used, so
				// paging does not narrow the request.
				roleObjs = new RightManagementClientDelegate(
						userEntityObj).fetchRoleInfo();
			}
			catch (VCIException e1)
			{
				// On failure the error is printed and shown, and roleObjs keeps whatever the
				// previous load left there, which is null before the first successful load.
				e1.printStackTrace();
				VCIOptionPane.showError(parentComponent,
						"RMIPFramework", e1);
			}

			return roleObjs;
		}

		@Override
		public VCIJTableNode<RoleObject> getNewRowNode(RoleObject dataObj)
		{
			VCIJTableNode<RoleObject> node = new VCIJTableNode<RoleObject>(dataObj);
			// Column keys come from getSpecialColumns: index 0 holds the role name and index 1 its
			// description.
			node.setPropertyValue(getSpecialColumns()[0], dataObj.getName());
			node.setPropertyValue(getSpecialColumns()[1],
					dataObj.getDescription());
			return node;
		}

		@Override
		public String[] getSpecialColumns()
		{
			return "名称,描述".split(",");
		}

		public int getTotal()
		{
			// Zero until getDatas has stored a non-null array.
			return roleObjs == null ? 0 : roleObjs.length;
		}

	};

	private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png");

	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png");
	private RoleObject roleObject;

	public RoleObject getRoleObject() {
		return roleObject;
	}

	public void setRoleObject(RoleObject roleObject) {
		this.roleObject = roleObject;
	}

	private UserEntityObject userEntityObj = null;
	private Component parentComponent = null;

	public SelectRoleDialog(Component parentComponent)
	{
		super(ClientContextVariable.getFrame(), true);
		// selfCustomButtons is already an empty list here, because Java runs all field
		// initializers before the constructor body, even those declared further down.
		selfCustomButtons.add(btnOk);
		selfCustomButtons.add(btnCancel);
		dataProvider = new MyDataProvider();
		tablePanel = new VCIJTablePanel<RoleObject>(dataProvider);
		// The user entity is set before init(), since init builds and refreshes the table, and the
		// provider's getDatas passes this entity to the delegate.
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
		setTitle("选择角色");
		add(tablePanel(), BorderLayout.CENTER);
		initAction();
	}
	private LinkedList<VCIJButton> selfCustomButtons = new LinkedList<VCIJButton>();
	MyDataProvider dataProvider;
	VCIJTablePanel<RoleObject> tablePanel;
	private VCIJPanel tablePanel()
	{
		// 设置字段列宽
		int startIndex = dataProvider.getDataColumnStartIndex()
				+ 5;
		// Five consecutive column indexes, starting five past the provider's data column start,
		// each get width 250; for a start index of 1 that is columns 6 through 10.
		LinkedHashMap<Integer, Integer> widthMaps = new LinkedHashMap<Integer, Integer>();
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
		// All options are set before buildTablePanel builds the panel, and refreshTableData then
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
		 // Only exactly one selected row is accepted: zero or several selections show a message
		 // and leave the dialog open, and with one the role is stored and the dialog closes.
		 int len = tablePanel.getSelectedRowIndexs().length;
		 if (len==0) {
			 VCIOptionPane.showMessage(this, "请选择角色再进行操作!");
			 return;
		 }
		 if (len>1) {
			 VCIOptionPane.showMessage(this, "一次只能选择一个角色进行操作");
			 return;
		 }
		 RoleObject obj =tablePanel.getSelectedRowObjects().get(0); 
		setRoleObject(obj);  
		dispose();
	}
	private void cancelButton_ActionPerformed(ActionEvent e){
		// Clearing the role lets the caller tell after dispose that nothing was chosen.
		roleObject=null;
		dispose();
	}
}
