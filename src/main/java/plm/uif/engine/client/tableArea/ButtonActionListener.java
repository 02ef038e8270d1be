/*
 * Handles clicks on a configured toolbar or context-menu button by building and running a business
 * operation action. On each click an expired session triggers re-login; otherwise the action class
 * named by the PLAction is loaded by reflection. The new action is given the button, the action,
 * the region panel with its definition and data model, and a parameter map, and is then run
 * through doAction. The same parameters are also copied into the client's global context
 * variables, so other code can read them while the action runs. The created action is kept in a
 * field so that a later setOwnerDialog call reaches it too.
 */
package plm.uif.engine.client.tableArea;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.ClientSession;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLTabButton;
import plm.portal.utility.Tool;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.actions.client.BusinessOperationAction;
import plm.uif.engine.client.IRegionPanel;

/**
 * 按钮事件监听者,点击按钮时，进行相应调用
 * 
 *
 */
public class ButtonActionListener implements ActionListener {
	//按钮工具栏或者右键菜单
	private String type = "";
	private String context= "";//上下文
	
	private PLTabButton button = null;
	private PLAction action = null;
	
	private IRegionPanel regionPanel = null;
	private BusinessOperationAction boa = null;
	/**
	 * The constructor does not set this; it stays null until setOwnerDialog is called, and its
	 * value is handed to each new action in invoke.
	 */
	private VCIJDialog ownerDialog = null;
	private Component buttonComponent = null;
	
	public ButtonActionListener(String type, String context, PLTabButton button, PLAction action, IRegionPanel regionPanel,Component buttonComponent){
		this.type = type;
		this.context = context;
		this.button = button;
		this.action = action;		
		this.regionPanel = regionPanel;
		this.buttonComponent = buttonComponent;
	}
	
	/**
	 * 创建BusinessOperationAction实例,类名为空或无法创建时返回null
	 */
	private BusinessOperationAction createBusinessOperationActionInstance(String actionClass) {
		BusinessOperationAction boa = null;
		// A null result makes invoke show an error naming the class instead of running anything.
		if(actionClass!=null&& (!"".equals(actionClass))){
			try {
				Class clazz =Class.forName(actionClass);
				Object obj = clazz.getConstructor().newInstance();
				// The class needs a public no-argument constructor and must be both types, because
				// invoke later casts to AbstractBatchBusionessOperationAction to call doAction;
				// any other class yields null.
				if(obj instanceof BusinessOperationAction && obj instanceof AbstractBatchBusionessOperationAction){
					boa = (BusinessOperationAction)obj;
				}						
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}	
		}					
		return boa;
	}

	@Override
	public void actionPerformed(ActionEvent e) {	
		// When the session has expired, this click only starts a re-login and does not run the
		// action.
		boolean isExpired = ClientSession.showExpiredMessage();
		if(isExpired){
			ClientSession.relogin();
		}else{
			this.invoke(e);
		}	
		
	}
		
	private void invoke(ActionEvent e){
		String key = getAction().plCode;//按钮key值
		String actionClass = getAction().plCSClass;
		// A new action instance is created on every click and replaces the one held in boa.
		boa = createBusinessOperationActionInstance(actionClass);//根据类名创建对应的BusinessOperation实例化对象
		if(boa!=null){				
			boa.setButtonComponent(getButtonComponent());//设置触发组件
			boa.setOwnerDialog(getOwnerDialog());//设置父Dialog
			HashMap<String, String> paramsMap = buildActionParamsMap();//创建参数默认值
			boa.setButtonParams(paramsMap);//传递参数
			
			// cleanOtherGlobalVariable runs before the parameters are published, so the values put
			// here are not removed by it; null values are stored as empty strings.
			ClientContextVariable.cleanOtherGlobalVariable();
			Iterator<String> itor = paramsMap.keySet().iterator();
			while(itor.hasNext()){
				String cKey = itor.next();
				String cValue = paramsMap.get(cKey);
				if(cValue==null){
					cValue="";
				}
				ClientContextVariable.putGlobalVariable(cKey, cValue);
			}
			boa.setButton(getButton());
			boa.setAction(getAction());				
			// regionPanel must be non-null here, since its definition, component panel and data
			// model are all read from it.
			boa.setDefination(getRegionPanel().getDefination());//设置对应的定义
			boa.setRegionPanel(regionPanel);
			boa.setParentComponent(getRegionPanel().getComponentPanel());//设置父Component
			boa.setDataModel(regionPanel.getDataModel());
			((AbstractBatchBusionessOperationAction) boa).doAction();//执行操作		
		}else{
			VCIJOptionPane.showError(ClientContextVariable.getFrame()," 未能根据  "+actionClass+" 创建出对应的 Action 实例");
		}	
		
	
    }

	/**
	 * 创建Action参数map
	 */
	public HashMap<String, String> buildActionParamsMap() {
		// The two oids are put first, so a button parameter with the key "actionOid" and the value
		// "v" replaces the action's own oid with "v".
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("buttonOid", getButton().plOId);
		paramsMap.put("actionOid", getAction().plOId);
		PLCommandParameter[] btnParams;
		try {
			// If the service call throws VCIError, the error is printed and the map keeps only the
			// two oid entries.
			btnParams = Tool.getService().getPLCommandParametersByCommandOId(getButton().plOId);//获得按钮级参数
			for (PLCommandParameter cp:btnParams){
				String key = cp.plKey;
				String value = cp.plValue;
				paramsMap.put(key, value);
			}			
		} catch (VCIError e) {
			e.printStackTrace();
		}
		
		return paramsMap;
	}

	public PLTabButton getButton() {
		return button;
	}

	public void setButton(PLTabButton button) {
		this.button = button;
	}

	public PLAction getAction() {
		return action;
	}

	public void setAction(PLAction action) {
		this.action = action;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public IRegionPanel getRegionPanel() {
		return regionPanel;
	}

	public void setRegionPanel(IRegionPanel regionPanel) {
		this.regionPanel = regionPanel;
	}

	public BusinessOperationAction getBoa() {
		return boa;
	}

	public void setBoa(BusinessOperationAction boa) {
		this.boa = boa;
	}

	public VCIJDialog getOwnerDialog() {
		return ownerDialog;
	}

	public void setOwnerDialog(VCIJDialog ownerDialog) {
		this.ownerDialog = ownerDialog;
		// Also passes the dialog to the action created by the most recent click, if there is one.
		if(boa!=null){
			boa.setOwnerDialog(ownerDialog);
		}		
	}

	public Component getButtonComponent() {
		return buttonComponent;
	}

	public void setButtonComponent(Component buttonComponent) {
		this.buttonComponent = buttonComponent;
	}
}
