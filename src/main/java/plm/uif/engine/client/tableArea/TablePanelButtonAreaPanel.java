/*
 * Lays out a wrapping row of action buttons for a table region. Where the configured button list
 * holds the "editInTable" action and the owner region is a TablePanel that allows cell editing, it
 * shows a start/clear/stop editing group instead of that button. init fills the panel from
 * getBtns, which loads the buttons for tabId and ownerPanel once and then caches them. Before the
 * edit group is added, initParams loads the command parameters of the table's editInTable button
 * into params, and endEditor later hands them to EditableTablePanel.saveChange. startEditor and
 * endEditor switch the editing flag and the buttons' enabled states together.
 */
package plm.uif.engine.client.tableArea;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.corba.common.VCIError;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JToggleButton;

import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLTabButton;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.BasePanel;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.tableArea.editable.EditableTablePanel;

/**
 * 
 * 表格行按钮及背景所在面板
 * 
 *
 */
public class TablePanelButtonAreaPanel extends BasePanel implements ActionListener{
	private static final long serialVersionUID = 5729565844495488380L;

	private String 		tabId 		= "";   // 模块TC ID
	private IRegionPanel 		ownerPanel 	= null; // 所属于region panel，本类依托于region panel展示
	/**
	 * Filled by initParams from the command parameters, keyed by plKey; a repeated key keeps the
	 * last value read. The map goes unchanged to saveChange when editing ends.
	 */
	private Map<String,String> params = new HashMap<>();
	
	public TablePanelButtonAreaPanel(String tabId, String type, String context, PLDefination defination, 
			DataModelFactory factory, IRegionPanel ownerPanel) {
		super(factory,type, context, defination);
		this.tabId      = tabId;
		this.ownerPanel = ownerPanel;
	}
	
	public void init(){
		// Buttons flow left to right and wrap onto new rows when the panel is narrower than the
		// row.
		this.setLayout(new WrapLayout(FlowLayout.LEFT));
		getButtonPanel();
	}
 
	
	/**
	 * 获取按钮区域面板
	 */
	private void getButtonPanel(){		
		VCIJButton[] btns = getBtns();
		for (VCIJButton btn : btns) {
			// The "editInTable" button is never added itself. It is replaced by the edit group,
			// and only if the owner region supports cell editing; otherwise it is dropped.
			if("editInTable".equals(btn.getActionCommand())){
				addEditButtons(this);
			}else{
				this.add(btn);
			}
		}		
	}

	
	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public IRegionPanel getOwnerPanel() {
		return ownerPanel;
	}

	public void setOwnerPanel(IRegionPanel ownerPanel) {
		this.ownerPanel = ownerPanel;
	}
	
	
	/**
	 * Null means the buttons have not been loaded yet. setBtns only affects the panel if it is
	 * called before init, because init reads the buttons once.
	 */
	private VCIJButton[] btns = null;
	public VCIJButton[] getBtns() {
		if(btns == null){
			btns = getButtonsByTabPageId(this.getTabId(),this.ownerPanel);
		}
		return btns;
	}

	public void setBtns(VCIJButton[] btns) {
		this.btns = btns;
	}

	
	/**
	 * Assigned only in addEditButtons. The editing handlers below use it, and they can only be
	 * reached through buttons that are added after this assignment.
	 */
	private TablePanel tablePanel = null;
	
	//编辑类按钮
	private JToggleButton btnStartEditor  = new JToggleButton("开始编辑", VCISwingUtil.createImageIcon("lock_open.png"));
	private VCIJButton btnClearSelected   = VCISwingUtil.createVCIJButton("clearSelected", "清除已选", "", "clear.gif", this);
	private VCIJButton btnStopEditor      = VCISwingUtil.createVCIJButton("endEditor", "结束编辑", "", "lock_edit.png", this);
	
	
	private void addEditButtons(VCIJPanel pal){
		// setEditable(true) is set for any TablePanel owner, even one whose isSupportEditTableCell
		// returns false and so gets no edit buttons.
		if(this.ownerPanel instanceof TablePanel){
			initParams();
			
			this.setEditable(true);
			
			// The toggle button is created without a command or listener, so both are set here;
			// the other two buttons got theirs from createVCIJButton.
			btnStartEditor.setActionCommand("startEditor");
			btnStartEditor.addActionListener(this);
			
			tablePanel = (TablePanel) this.ownerPanel;
			if(tablePanel.isSupportEditTableCell()){
				pal.add(btnStartEditor);
				pal.add(btnClearSelected);
				pal.add(btnStopEditor);
				// Editing starts out off, so only the start toggle is usable.
				btnClearSelected.setEnabled(false);
				btnStopEditor.setEnabled(false);
			}
		}
	}
	
	/**
	 * 初始化保存更新需要的参数值
	 */
	private void initParams() {
		String oid = this.ownerPanel.getPageDefinition().plOId;
		try {
			PLTabButton[] buttons = Tool.getService().getPLTabButtonsByTableOId(oid);
			String buttonOid = "";
			// The loop runs from last to first and never breaks, so the match closest to the start
			// of the array wins. For example, if matches sit at indexes 4 and 1, index 4 is taken
			// first and index 1 then overwrites it.
			for(int i=buttons.length-1;i>=0;i--) {
				
				PLAction action = Tool.getService().getPLActionById(buttons[i].plActionOId);
				if(action != null && "editInTable".equals(action.plCode)) {
					
					buttonOid = buttons[i].plOId;
				}
			}
			
			PLCommandParameter[] btnParams = Tool.getService().getPLCommandParametersByCommandOId(buttonOid);
			for (PLCommandParameter cp : btnParams) {
				
				String key = cp.plKey;
				String value = cp.plValue;
				this.params.put(key, value);
			}
			
		} catch (VCIError e) {

			// A service failure is only printed. params keeps whatever was added before the
			// failure, and the edit buttons are still added.
			e.printStackTrace();
		}
	
		
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if(actionCommand.equals(btnStartEditor.getActionCommand())) {
			
			this.startEditor();
			
		}else if(actionCommand.equals(btnClearSelected.getActionCommand())) {
			
			this.clearSelected();
			
		}else if(actionCommand.equals(btnStopEditor.getActionCommand())) {
			
			this.endEditor();
		}
	}

	
	/**
	 * 清空表格选中数据
	 */
	private void clearSelected(){
		// An active cell edit is cancelled, discarding the value being typed, before the
		// checkboxes are cleared.
		if(tablePanel.getDataTablePanel().getTable().getCellEditor()!=null){
			tablePanel.getDataTablePanel().getTable().getCellEditor().cancelCellEditing();
		}	
		tablePanel.getDataTablePanel().clearCheckboxSelected();
	}
	
	//editable
	private boolean editable = false;
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	//editing
	private boolean editing = false;
	
	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}


	/**
	 * 开始编辑
	 */
	private void startEditor(){
		// Cells become editable and the last-click-row checking is switched off. The start toggle
		// stays pressed but disabled so it cannot be triggered again until endEditor runs.
		tablePanel.getDataTablePanel().setCellEditable(true);
		tablePanel.getDataTablePanel().setLastClickRowToChecked(false);
		btnStartEditor.setEnabled(false);
		btnStartEditor.setSelected(true);
		btnClearSelected.setEnabled(true);
		btnStopEditor.setEnabled(true);
		this.setEditing(true);
	}
	
	/**
	 * 结束编辑
	 */
	private void endEditor(){
		
		try {
			// A pending cell edit is committed first, so the value still in the editor is part of
			// what saveChange writes.
			if(this.tablePanel.getDataTablePanel().getTable().isEditing())
			{
				this.tablePanel.getDataTablePanel().getTable().getCellEditor().stopCellEditing();
			}
			saveChange();
		} catch (Exception e) {
			e.printStackTrace();
			UIFUtils.showErrorMessage(tablePanel, e);
		}finally {
			
			tablePanel.getDataTablePanel().setCellEditable(false);
			
			tablePanel.getDataTablePanel().setLastClickRowToChecked(true);
			btnStartEditor.setEnabled(true);
			btnStartEditor.setSelected(false);
			btnClearSelected.setEnabled(false);
			btnStopEditor.setEnabled(false);
			this.setEditing(false);
		}
		
	}


	private void saveChange() throws Exception {
		
		// Only an EditableTablePanel persists anything; for other TablePanel types, ending an edit
		// saves nothing.
		if(this.tablePanel instanceof EditableTablePanel) {
			((EditableTablePanel)this.tablePanel).saveChange(params);
		}
		
	}
}
