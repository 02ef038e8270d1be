/*
 * A form control made of a text field and a search button. Clicking the button parses the item
 * style into `customExpDefMap`: a reference type, a context and
 * current-field-to-reference-attribute pairs. The parse result is cached in
 * `validDefEstimateContent`. It then opens a modal dialog that hosts a UILayoutPanel for that type
 * and context. Confirming takes exactly one selected table row or tree node and builds its
 * attribute-value map. It writes the mapped values into this control and into matching controls of
 * the enclosing ObjectAddEditPanel, then closes the dialog through the shared `dialog` field.
 */
package plm.uif.engine.client.custom;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.allcommon.ConfigUtils;
import com.taltatro.rmip.allcommon.PositionMessager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.JTextComponent;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.portal.custom.ICustomDefine;
import plm.portal.utility.PRMItem;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.controls.AbstractCustomControl;
import plm.uif.engine.client.objopt.ObjectAddEditPanel;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tree.TreePanel;
import plm.uif.engine.common.CBOHelper;
import plm.uif.engine.common.IDataNode;

/**
 * 用于选择一些业务对象返回字段值的控件！
 * 使用方法：
 * 	扩展定义格式:
 *  附加属性定义如下示例:
 * type=MaterialMasterBom;context=bond;QCGRID＝number;MATNR=name
 * type 参照的业务类型
 * context 参照使用的上下文
 * 之后 key=va; 当前对象字段=参照对象的字段名
 */
public class ReferenceValueChooseCtl extends AbstractCustomControl implements ICustomDefine  {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 文本显示控件
	 */
	private VCIJTextField text = new VCIJTextField("");
	/**
	 * 按钮图标
	 */
	private final Image img = VCISwingUtil.createImageIcon("search.png").getImage();
	/**按钮*/
	private VCIJButton button = VCISwingUtil.createVCIJButton("", "", "选择参照对象", "search.png");
	
	
	public ReferenceValueChooseCtl(){
		super();
	}
	
	public ReferenceValueChooseCtl(PRMItem pi){
		super(pi);
		// The control is editable whenever the item's editable flag is anything other than "1".
		// `editable` is set before `init` runs, so `init` sees the right value.
		editable = !pi.getItemIsEditable().equals("1");
	
		this.init();		
		setEditable(editable);
		if (editable) {
			button.setEnabled(true);
		} else {
			text.setEditable(false);
			button.setEnabled(false);
		}
	}

	protected void init() {
		this.setLayout(new BorderLayout());
		this.add(text, BorderLayout.CENTER);
		this.add(button, BorderLayout.EAST);
		// The click listener is attached only when the control is editable at `init` time. A
		// read-only control never opens the dialog.
		if(editable){
			button.addMouseListener(new MouseListener() {
				
				public void mouseReleased(MouseEvent arg0) {
					
				}
				
				public void mousePressed(MouseEvent arg0) {
					
				}
				
				public void mouseExited(MouseEvent arg0) {
					
				}
				
				public void mouseEntered(MouseEvent arg0) {
					
				}
				
				// Any failure while validating or opening the dialog is only printed. The user
				// gets no feedback from this path.
				public void mouseClicked(MouseEvent arg0) {
					try {
						showRefObjChooseDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}


	@Override
	public String getValue() {
		return text.getText();
	}

	@Override
	public void setValue(String value) {
		// Both null and empty input clear the text field, so `getValue` never returns null after
		// this call.
		if(value!=null&&!"".equals(value)){
			text.setText(value);
		}else{
			text.setText("");
		}
	}

	

	/**
	 * Instantiates the class named by the item value through its public no-argument constructor.
	 * If the object implements ICustomAttributeInteceptor, it is bound to this control. A blank
	 * name, a class that does not implement the interface, or any reflection exception (printed)
	 * yields null.
	 */
	protected ICustomAttributeInteceptor getCustomInteceptorInstance() {
		ICustomAttributeInteceptor res = null;
		String className = this.getPRMItem().getItemValue();
		try {
			if ((className != null) && (!"".equals(className))) {
				Object obj = Class.forName(className).getConstructor(new Class[0]).newInstance(new Object[0]);
				if (obj != null) {
					if (obj instanceof ICustomAttributeInteceptor) {
						res = (ICustomAttributeInteceptor) obj;
						res.setCustomControl(this);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}
	
	public void getCustomValue(String columnName,
			Map<String, PRMItem> customItemMap,
			List<Map<String, String>> datas)
			throws VCIError {
		
	}
	
	/**
	 * Created by the scheduled runnable in `showRefObjChooseDialog`. `close` hides and disposes
	 * it. It is also the parent of the error boxes, and it is still null before the first dialog
	 * opens.
	 */
	private RefObjChooseDailog dialog = null;

	
	
	//扩展定义内容的map
	private Map<String,String> customExpDefMap=new HashMap<String, String>();
	//判断扩展定义格式的内容 为空判定合法 不为空判定不合法 并返回提示内容!!!
	private String validDefEstimateContent=null;
	/**
	 * `validDefEstimateContent` acts as a three-state cache. Null means the style has not been
	 * checked yet, empty means it is valid, and any other value is the error to show again on
	 * every later click without re-parsing.
	 */
	public void showRefObjChooseDialog() throws Exception {
		/**扩展定义合法性判断**/
		if (validDefEstimateContent != null
				&& !validDefEstimateContent.equals("")) {// 表示上次判定已经不合法!!!
			VCIJOptionPane.showError(dialog,validDefEstimateContent);
			return;
		}
		if (validDefEstimateContent == null) {// 上次判定没有确定
			validDefEstimateContent = "";// 初始化为判定合法
			PRMItem item = getPRMItem();
			String customExpDef = item.getItemStyle();
			if(customExpDef==null||customExpDef.equals("")){
				validDefEstimateContent="请在当前表单字段定义的\"附加属性\"中进行该自定义控件扩展定义;\r\n扩展定义格式:\"type=参照的业务类型名;context=UI上下文名称;当前对象字段0=参照对象属性0;当前对象字段1=参照对象属性1;...\"";
			}else{
				// The style must contain "type", "context", "=" and ";" somewhere as substrings
				// before it is split. Otherwise the format error is stored.
				if (customExpDef.indexOf("type") >= 0 && customExpDef.indexOf("context")>=0
						&& customExpDef.indexOf("=")>=0 && customExpDef.indexOf(";")>=0){
					String[] strings=customExpDef.split(";");
					for(int i=0;i<strings.length;i++){
						// Each `;` entry is trimmed and split on `=`. Only entries with exactly
						// two parts are kept, and the first occurrence of a key wins. For example,
						// "type=MaterialMasterBom;context=bond;qcgrid=number" yields three keys:
						// type, context and qcgrid→number.
						String[] defItem=strings[i].trim().split("=");
						if(defItem.length==2&&!customExpDefMap.containsKey(defItem[0].trim())){
							customExpDefMap.put(defItem[0].trim(), defItem[1].trim());
						}
					}
					// At least one field mapping besides type and context is required, hence a
					// size of at least three. A style with only type and context is rejected.
					if(!customExpDefMap.containsKey("type")||!customExpDefMap.containsKey("context")||customExpDefMap.size()<3){
						validDefEstimateContent="当前表单字段在\"附加属性\"中进行该自定义控件的扩展定义有误;\r\n扩展定义格式:\"type=参照的业务类型名;context=UI上下文名称;当前对象字段0=参照对象属性0;当前对象字段1=参照对象属性1;...\"";
					}
				}else{
					validDefEstimateContent="当前表单字段在\"附加属性\"中进行该自定义控件的扩展定义有误;\r\n扩展定义格式:\"type=参照的业务类型名;context=UI上下文名称;当前对象字段0=参照对象属性0;当前对象字段1=参照对象属性1;...\"";
				}
			}
			if(!validDefEstimateContent.equals("")){
				VCIJOptionPane.showError(dialog,validDefEstimateContent);
				return;				
			}				
		}
		// The dialog is built and shown on a scheduled task with a delay of 0, not inline. It
		// always creates a fresh dialog and stores it in `dialog`.
		VCISwingUtil.invokeLater(new Runnable() {
			public void run() {
				dialog = new RefObjChooseDailog();
				dialog.init();
				dialog.setSize(700, 500);
				dialog.setLocationRelativeTo(ClientContextVariable.getFrame());
				dialog.setVisible(true);
			}
		}, 0);
	}
	public VCIJTextField getText() {
		return text;
	}

	private class RefObjChooseDailog extends VCIJDialog {

		public RefObjChooseDailog() {
			// The dialog is modal to the client frame, so input to the frame is blocked until it
			// closes.
			super(ClientContextVariable.getFrame(), true);
		}

		public void init() {
			setTitle("参照对象选择");
			setIconImage(img);
			setLayout(new BorderLayout());
			add(getCenterDataPanel(), BorderLayout.CENTER);
			add(getSouthButtonPanel(), BorderLayout.SOUTH);
		}

	}

	/**UI 面板**/
	private UILayoutPanel uipl=null;
	/**
	 * Passes the reference type and context twice: once as the layout's own keys and once as the
	 * "from" keys the UILayoutPanel reads.
	 */
	private VCIJPanel getCenterDataPanel(){
		VCIJPanel pal = new VCIJPanel(new BorderLayout());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type",customExpDefMap.get("type"));
		map.put("context",customExpDefMap.get("context"));
		map.put("oid",map.get("oid"));

		map.put("fromType",customExpDefMap.get("type"));
		map.put("fromContext",customExpDefMap.get("context"));
		map.put("fromObjectId",map.get("oid"));
		uipl=getUILayoutPanel(map);
		pal.add(uipl,BorderLayout.CENTER);
		return pal;
	}
	/**
	 * The map is set before `prep` and `initMainPanel` are called, and all three run before the
	 * panel is returned.
	 */
	private UILayoutPanel getUILayoutPanel(HashMap<String, String> map) {

		UILayoutPanel uipl = new UILayoutPanel(map) {

			private static final long serialVersionUID = 7167045011920499526L;

			// When this control sits inside an ObjectAddEditPanel whose region panel has a base
			// layout panel, value lookups are answered by that form instead. This lets the
			// reference UI see the current form's values. Otherwise the layout panel's own value
			// is used.
			@Override
			public String getValue(String key) {
				String value = super.getValue(key);
				
				ObjectAddEditPanel compt = getOwnedObjectAddEditPanel();
				if (compt != null
						&& compt.getRegionPanel() != null
						&& compt.getRegionPanel().getBaseLayoutPanel() != null) {
					value = compt.getRegionPanel()
							.getBaseLayoutPanel().getValue(key);
				}
				return value;
			}
		};
		uipl.setDataValueMap(map);
		uipl.prep();
		uipl.initMainPanel();
		return uipl;
	}

	/**
	 * Walks up the parent chain from the parent component. It returns the first ObjectAddEditPanel
	 * found, or null when the chain ends without one.
	 */
	private ObjectAddEditPanel getOwnedObjectAddEditPanel() {
		ObjectAddEditPanel res = null;
		Component compt = getParentComponent();
		while (compt != null) {
			if ((compt instanceof ObjectAddEditPanel)) {
				res = (ObjectAddEditPanel) compt;
				break;
			}
			compt = compt.getParent();
		}
		return res;
	}
	
	private VCIJPanel getSouthButtonPanel(){
		VCIJPanel pal = new VCIJPanel();
		VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png");
		VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png");
		btnOk.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		pal.add(btnOk);
		pal.add(btnCancel);
		return pal;
	}
	
	/**
	 * The selection source is the main data panel, else the tab panel, else the navigator panel.
	 * Only TablePanel and TreePanel provide a selection. Any other component leaves `objs` null
	 * and triggers the select-data error.
	 */
	private void ok() {
		Component compt = uipl.getMainDataPanel();
		if (compt == null) {
			compt = uipl.getTabPanel();
			if (compt == null) {
				compt = uipl.getNavigatorPanel();
			}
		}
		Object[] objs = null;
		if ((compt instanceof TablePanel)) {
			TablePanel tablePanel = (TablePanel) compt;
			objs = tablePanel.getTablePanelModel().getSelectObjects();
		} else if ((compt instanceof TreePanel)) {
			TreePanel treePanel = (TreePanel) compt;
			objs = treePanel.getDataModel().getSelectObjects();
			// A tree node whose master object is a String rather than a business or link object is
			// rejected with a message, and the dialog stays open.
			if ((objs != null)
					&& (objs.length > 0)
					&& ((objs[0] instanceof IDataNode))
					&& ((((IDataNode) objs[0]).getMaterObject() instanceof String))) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "\u4E0D\u80FD\u9009\u62E9\u6839\u8282\u70B9");
				return;
			}
		}
		Map<String, String> valueMap = new HashMap<String, String>();
		// Exactly one selected object is accepted. Zero or several show an error and keep the
		// dialog open.
		if ((objs == null) || (objs.length <= 0)) {
			VCIJOptionPane.showError(dialog,"请先选择数据！");
			return;
		}
		if (objs.length > 1) {
			VCIJOptionPane.showError(dialog,"一次只能选择一条数据！");
			return;
		}
		// The node's own value map is preferred. It is rebuilt from the link object or business
		// object only when it is null or empty. A selection that is not an IDataNode passes an
		// empty map on, so every mapped field is set to null.
		if ((objs[0] instanceof IDataNode)) {
			IDataNode dataNode = (IDataNode) objs[0];
			valueMap = dataNode.getValueMap();
			if ((valueMap == null) || (valueMap.size() == 0)) {
				Object obj = dataNode.getMaterObject();
				if ((obj instanceof ClientLinkObject)) {
					valueMap = CBOHelper
							.getLOValueMap(((ClientLinkObject) obj)
									.getLinkObject());
				} else if ((obj instanceof ClientBusinessObject)) {
					valueMap = CBOHelper
							.getBOValueMap(((ClientBusinessObject) obj)
									.getBusinessObject());
				}
			}
	
		}
		setChooseRecObjToControl(valueMap);
		
	}
	
	/**
	 * 
	 * 赋值到对应的控件中
	 * 
	 * 
	 */
	@SuppressWarnings("rawtypes")
	private void setChooseRecObjToControl(Map refObjValMap){
		// Outside an ObjectAddEditPanel only the control itself is set.
		ObjectAddEditPanel compt=this.getOwnedObjectAddEditPanel();
		PRMItem item = this.getPRMItem();
		Map<String,String> map=refObjValMap;
		// 对扩展定义控件本身进行赋值
		 String curFieldName=item.getItemField().toLowerCase();
		 if(customExpDefMap.containsKey(curFieldName)){
			 String newVal=map.get(customExpDefMap.get(curFieldName));
			 this.setValue(newVal);
		 }		
		// Without an enclosing form, the loop runs over an empty map, so only this control is
		// updated before closing.
		HashMap<String, Component> ctrlComptMap = compt == null ? new HashMap<String, Component>() : compt.getCtrlComptMap();
		Iterator<String> it = ctrlComptMap.keySet().iterator();
		while (it.hasNext()) {
			String itemFieldName = it.next();
			Object obj = ctrlComptMap.get(itemFieldName);
			if ((obj != null)&&customExpDefMap.containsKey(itemFieldName.toLowerCase())) {
				String attrName=customExpDefMap.get(itemFieldName.toLowerCase());
				String newVal="";
				// An attribute written as "a@b" with "@" not at the start combines two reference
				// values. For example, "code@name" with code=A01 and name=Bolt gives "A01,Bolt".
				// If either key is missing, the result is an empty string. Without "@", the single
				// attribute is looked up, which may yield null.
				if(attrName!=null&&attrName.indexOf("@")>0){
					String[] strs=attrName.split("@");
					if(map.containsKey(strs[0])&&map.containsKey(strs[1])){
						newVal=map.get(strs[0])+","+map.get(strs[1]);
					}
				}else{
					newVal=map.get(attrName);
				}
				// Custom controls and text components receive the value. Combo boxes and other
				// component types are left unchanged.
				if ((obj instanceof AbstractCustomControl)) {
					AbstractCustomControl comp = (AbstractCustomControl) obj;
					comp.setValue(newVal);
				} else if ((obj instanceof JTextComponent)) {
					((JTextComponent) obj).setText(newVal);
				} else if ((obj instanceof VCIJComboBox)) {
				}
			}
		}
		// The dialog is closed with an OK result only after every mapped control has been written.
		close(VCIJDialog.DialogResult.OK);
	}
	
	/**
	 * Exposes the protected `firePropertyChange` publicly so callers can fire a change that
	 * carries a whole value map as the new value.
	 */
	public void firePropertyChangeManual(String propName, String oldValue,
			Map<String, String> newValueMap) {
		super.firePropertyChange(propName, oldValue, newValueMap);
	}

	private void cancel() {
		close(VCIJDialog.DialogResult.CANCEL);
	}

	/**
	 * Runs only from the dialog's own buttons, so `dialog` is already set. The dialog is hidden
	 * before it is disposed.
	 */
	private void close(VCIJDialog.DialogResult dialogRes) {
		dialog.setDialogResult(dialogRes);
		dialog.setVisible(false);
		dialog.dispose();
	}
	
	private boolean editable = true;

	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Disabling also clears the editable flag and disables the text field. It does not change the
	 * button state or the listener attached in `init`.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEditable(enabled);
		text.setEnabled(enabled);
	}
	
    /**
     * 消息提示 
     * @param message
     */
	private static void showMessage(String message){
		// The display time comes from the PromptMessage.DisplayTime setting. When the setting is
		// missing or blank it becomes "3000". A value that cannot be parsed, such as "3s", leaves
		// the 3000 ms default in place.
		int displayTime = 3000;  //3秒
		String displayTimeStr = ConfigUtils.getConfigValue("PromptMessage.DisplayTime");
		if(displayTimeStr ==null||displayTimeStr.trim().equals("")){
			displayTimeStr="3000";
		}
		try{displayTime = Integer.parseInt(displayTimeStr.trim());}catch(Exception ex){}
		PositionMessager msger = new PositionMessager();
		msger.setShowTimes(displayTime);
		msger.show(message);
	}
}
