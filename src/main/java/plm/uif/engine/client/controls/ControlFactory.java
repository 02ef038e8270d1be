/*
 * Builds Swing input components for form items described by PRMItem, plus a table panel for
 * ClientBusinessObject arrays. createControl is the entry point: it parses the item type and
 * returns null for unsupported types. It then tries a VTBoolean combo box, then a reference
 * chooser when a list table and a list value are both set, and finally a builder chosen by
 * ControlType. Select controls get their model from getSelectDataModel, which picks among a fixed
 * value list, enum children and referenced business objects. The only shared state is the lazily
 * created static attribute checker used by the boolean check.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.common.resource.CommonProperties;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJPasswordField;
import com.taltatro.base.ui.swing.components.VCIJRadioButton;
import com.taltatro.base.ui.swing.components.VCIJRealTextField;
import com.taltatro.base.ui.swing.components.VCIJTextArea;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;
import com.taltatro.base.ui.swing.event.VciKeyListener;
import com.taltatro.corba.common.VCIError;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import plm.bs.bom.clientobject.AttributeChecker;
import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.common.BusinessObject;
import plm.corba.attribpool.AttribItem;
import plm.corba.btm.BtmItem;
import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.corba.lifecycle.LifeCyle;
import plm.corba.lifecycle.TransitionVO;
import plm.portal.controls.ControlType;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PRMItem;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.combobox.IComboBoxDataProvider;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.btm.ui.BtmClient;
import plm.vo.omd.enumManager.common.EnumProvider;

/**
 * All control builders are static; only the table panel builder needs an instance.
 */
public class ControlFactory {

	/**
	 * Shows the given objects as rows, with one column per map entry: the map values become the
	 * column headers and the map keys are the attribute names read through getAttributeValue.
	 */
	public VCIJTablePanel<ClientBusinessObject> getClientBusinessObjectDataPanel(final HashMap<String, String> fieldToNameMap, final ClientBusinessObject[] cbos){
		VCIJTableDataProvider<ClientBusinessObject> dataProvider = new AbstractVCIJTableDataProvider<ClientBusinessObject>(){
			
			// Starts as an empty array so it is never null; the initializer below replaces it with
			// the header names.
			String[] specialColumns = new String[]{};
			LinkedList<String> nameList = new LinkedList<String>();
			LinkedList<String> fieldList = new LinkedList<String>();
			{
				// Fills fieldList and nameList in one pass so that index i in both lists describes
				// the same column; HashMap iteration order therefore decides column order. For
				// example, {"code"->"Code", "name"->"Name"} yields two columns, Code and Name, in
				// whatever order the map returns them.
				Iterator<String> its = fieldToNameMap.keySet().iterator();
				while(its.hasNext()){
					String field = its.next();
					String name = fieldToNameMap.get(field);
					fieldList.add(field);
					nameList.add(name);
				}
				specialColumns = nameList.toArray(new String[0]);
			}
			
			@Override
			public String[] getSpecialColumns() {
				return specialColumns;
			}
			
			// The total is simply the array length, since all rows come from the array passed in.
			public int getTotal() {
				return cbos.length;
			};
			
			
			@Override
			public VCIJTableNode<ClientBusinessObject> getNewRowNode(
					ClientBusinessObject dataObj) {
				VCIJTableNode<ClientBusinessObject> node = new VCIJTableNode<ClientBusinessObject>(dataObj);
				// Pairs each attribute name with its header by index, relying on the parallel
				// lists built in the initializer.
				for(int i=0; i<nameList.size(); i++){
					String field = fieldList.get(i);
					String name = nameList.get(i);
					node.setPropertyValue(name, dataObj.getAttributeValue(field));
				}
				return node;
			}
			
			@Override
			public ClientBusinessObject[] getDatas(int pageIndex, int pageSize) {
				// pageIndex and pageSize are ignored; the whole array is returned for every
				// request.
				return cbos;
			}
		};
		VCIJTablePanel<ClientBusinessObject> pal = new VCIJTablePanel<ClientBusinessObject>(dataProvider);
		// The panel structure is built first, then filled from the provider.
		pal.buildTablePanel();
		pal.refreshTableData();
		return pal;
	}
	
	/**
	 * Created on the first boolean check and reused by every later call. getAllAttribute runs
	 * once, when the checker is created, before the static attrItemMap is read.
	 */
	private static AttributeChecker curAttrChecker=null;
	/**
	 * Returns a two-entry combo box when the item's attribute has data type VTBoolean, otherwise
	 * null; createControl relies on that null to fall through to the other control types.
	 */
	private static Component createBooleanTypeControl(PRMItem item){
		Component compt = null;
		String field = null;
		field = item.getItemField();
		// Keeps only the text after the last dot, so "part.isActive" becomes "isActive". Because
		// the test is index>0, a field that starts with its only dot is left whole.
		int index = field.lastIndexOf(".");
		if(index>0)
			field = field.substring(index+1);
		if(curAttrChecker==null){
			curAttrChecker = new AttributeChecker();
			curAttrChecker.getAllAttribute();
		}
		AttribItem ai = AttributeChecker.attrItemMap.get(field);
		// An attribute that is missing from the map also yields null.
		if(ai!=null && ai.vtDataType.equals("VTBoolean")){
			VCIJComboBox cbx = new VCIJComboBox();
			DefaultComboBoxModel aModel = new DefaultComboBoxModel();
			// The entries are added false first, then true, so index 0 means false and index 1
			// means true.
			aModel.addElement(new VCIJComboBoxModelValueObject("false", "否"));
			aModel.addElement(new VCIJComboBoxModelValueObject("true", "是"));
			cbx.setModel(aModel);
			
			// A selection is made only when a value exists. "false" selects index 0, and any other
			// non-null value, such as "true" or "1", selects index 1. A null value leaves the
			// combo box's default selection.
			int selectedIndex = 0;
			if(item.getItemValue()!=null){
				if(item.getItemValue().equals("false"))
					selectedIndex = 0;
				else
					selectedIndex = 1;
				cbx.setSelectedIndex(selectedIndex);
			}			
			compt = cbx;
		}
		return compt;
	}
	public static boolean isRequired(PRMItem item) {
		// Only the flag "1" marks an item as required.
		return item.getItemIsRequired().equals("1");
	}

	public static boolean isEditable(PRMItem item) {
		// Returns true for any flag other than "1", so "1" makes the control read-only and values
		// such as "0" or "" leave it editable.
		return !item.getItemIsEditable().equals("1");
	}
	
	/**
	 * The search variant differs only in turning TextArea items into single-line text fields.
	 */
	public static Component createControlForSearch(PRMItem item) {
		return createControl(item, true);
	}
	
	public static Component createControl(PRMItem item) {
		return createControl(item, false);
	}
	
	public static Component createControl(PRMItem item,boolean isUseToSearchArea) {
		Component compt = null;
		// The type is lower-cased before ControlType.Parse, so the configured type name is matched
		// case-insensitively.
		String itemType = item.getItemType().toLowerCase();
		System.out.println("====itemType = "+itemType);
		// 如果控件类型不受支持，则不产生此控件
		ControlType ctrlType = ControlType.Parse(itemType);
		if(ctrlType==null){
			return null;
		}
		System.out.println("====ctrlType = "+ctrlType.name());	
		String itemListTable = item.getItemListTable();
		String itemListValue = item.getItemListVal();
		boolean required = isRequired(item);
		boolean editable = isEditable(item);
		// The boolean check runs before everything else, so a VTBoolean attribute gets the yes/no
		// combo box whatever type is configured.
		compt = createBooleanTypeControl(item);//返回null表示不是boolean属性，否则为boolean属性		
		if(compt!=null)
			return compt;
		
        //如果引用表不为空，则给出上部带搜索功能的列表下拉框
        // 如果有搜索类配置,则使用自定义搜索类
		if ( (itemListTable!=null && !"".equals(itemListTable))
		  && (itemListValue!=null && !"".equals(itemListValue))){
			// When the engin.refObjectChoose property is set, it names a component class with a
			// PRMItem constructor. Any reflection error is printed and leaves compt null, so
			// createControl then returns null rather than using RefObjChooseControl.
			String refClass = CommonProperties.getStringProperty("engin.refObjectChoose");
			if(refClass!=null && !"".equals(refClass)){
				try {
					Class c = Class.forName(refClass);
				    compt = (Component) c.
				    		getConstructor(new Class[]{PRMItem.class}).
				    		newInstance(new Object[]{item});
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}else{
				compt = createRefObjChooseControl(item);			
			}
		}else if(ctrlType == ControlType.Checkbox){//选择框
			compt = createCheckBoxControl(item,required,editable);
		} else if (ctrlType == ControlType.Text) {// 单行文本控件
			compt = createText(item, required, editable);
		}else if (ctrlType == ControlType.TextBtn) {// 单行文本控件
			compt = createText(item, required, editable);
		} else if (ctrlType == ControlType.TextArea) {// 多行文本控件
			if(isUseToSearchArea)//作为搜索区域时转为单行处理
				compt = createText(item, required, editable);
			else
				compt = createTextArea(item, required, editable);
		} else if (ctrlType == ControlType.Number) {// 带输入校验的文本控件
			compt = createNumber(item, required, editable);
		}else if (ctrlType == ControlType.Password) {// 密码域控件
			compt = createPassword(item, required, editable);
		}else if (ctrlType == ControlType.Radio) {// 单选选项
			compt = createRadio(item, required, editable);
		} else if (ctrlType == ControlType.Select) {// 下拉列表框
			compt = createSelect(item, required, editable);
		}else if(ctrlType == ControlType.WebEditor){
			// WebEditor and Customform items get a red placeholder label instead of an input
			// control.
			compt = createNotimplement(item,required,editable,ControlType.WebEditor.name());
		}else if(ctrlType == ControlType.Date){
			compt = createDate(item,required,editable);
		}else if(ctrlType == ControlType.Time){
			compt = createTime(item,required,editable);
		}else if(ctrlType == ControlType.Datetime){
			compt = createDateTime(item,required,editable);
		}else if(ctrlType == ControlType.Customform){//自定义表单
			compt = createNotimplement(item,required,editable,ControlType.Customform.name());
		}else if(ctrlType == ControlType.File){
			compt = createFile(item,required,editable);
		}else if(ctrlType == ControlType.MultiFile){
			compt = createMultiFile(item,required,editable);
		}else if(ctrlType == ControlType.Custom){
			compt = getCustomControl(item);
		}else if(ctrlType == ControlType.UserChoose){//负责人控件用户选择
			compt = createUserChooseControl(item,required,editable);
		}
		// Types that match none of the branches return null.
		return compt;
	}
	/**
	 * Loads the class named by itemCustomClass and tries its PRMItem constructor first. If that
	 * throws, it falls back to the no-argument constructor. An ICustomControl also receives
	 * setPRMItem, even when its constructor already took the item. An object that is not a
	 * Component yields null, and any failure, such as a missing class, is printed and returns
	 * null.
	 */
	private static Component getCustomControl(PRMItem item) {
		Component res = null;
		try{
			String className = item.getItemCustomClass();
			if(className==null || "".equals(className)){
				return null;
			}
			Class<?> c1 = Class.forName(className);
			ICustomControl ctrl = null;
			Object obj = null;
			try{
				Constructor<?> con = c1.getConstructor(new Class[]{PRMItem.class});
				if(con!=null){
					obj = con.newInstance(new Object[]{item});
				}
			}catch(Exception ex){
				Constructor<?> con = c1.getConstructor(new Class[]{});
				obj = con.newInstance(new Object[]{});
			}
			if(obj instanceof ICustomControl){
				ctrl = (ICustomControl) obj;
				ctrl.setPRMItem(item);
			}
			if(obj instanceof Component){
				res = (Component)obj;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}

	// 控件类型：搜索选择控件（引用数据选择控件）
	private static RefObjChooseControl createRefObjChooseControl(PRMItem item) {
		// The item is passed to the constructor and is also attached with setObj, as in the other
		// builders.
		RefObjChooseControl res = new RefObjChooseControl(item);				
		res.setObj(item);
		return res;
	}
	/* 
	 * 控件类型：尚未实现
	 */
	private static VCIJLabel createNotimplement(PRMItem item, boolean required,
			boolean editable,String text) {
		// The label text is the type name followed by " not implement ".
		VCIJLabel res = new VCIJLabel(text+" not implement ");
		res.setObj(item);
		res.setForeground(Color.red);
		return res;
	}
	/*
	 * 控件类型：CheckBoxControl控件（创建checkBoxControl展示单元格）
	 */
	private static CheckBoxControl createCheckBoxControl(PRMItem item, boolean required,
			boolean editable){
		// CheckBoxControl receives the required and editable flags through its constructor rather
		// than through setters.
		CheckBoxControl res = new CheckBoxControl(item,required,editable);
		res.setObj(item);
		return res;
	}
	/*
	 * 控件类型：单行文本控件（创建VCIJTextField展示单元格）
	 */
	private static VCIJTextField createText(PRMItem item, boolean required,
			boolean editable) {
		//获取扩展样式，判断是否支持右键事件
		String extParameterStr = item.getItemStyle();
		String[] extParameterArray = extParameterStr.split(";");
		String key = "keyListener";
		String value = "";
		
		String rightClickKey = "rightClickEvent";
		String rightClickVal = "";
		for(int i=0;i<extParameterArray.length;i++){
			String extParameter =extParameterArray[i];
			if(extParameter ==null){
				continue;
			}
			String[] parameters = extParameter.split("=");
			if(parameters ==null || parameters.length!=2){
				continue;
			}
			
			if(parameters[0].equalsIgnoreCase(key)){
				value = parameters[1];
			}
			else if(parameters[0].equalsIgnoreCase(rightClickKey)){
				rightClickVal = parameters[1];
			}
		}
		// Right-click support stays on unless the value is literally "false", in any letter case.
		boolean isSupportRightClick = true;
		if(rightClickVal !=null && rightClickVal.equalsIgnoreCase("false")){
			isSupportRightClick = false;
		}
		
		VCIJTextField res = new VCIJTextField("",isSupportRightClick);
		res.setRequired(required);
		res.setEditable(editable);
		res.setObj(item);
		//如果没有扩展的keyLisener则按基本控件处理
		if(value ==null || value.trim().equals("")){
			return res;
		}
		try{
			Class<?> cls = Class.forName(value);
			// The listener class must have a public constructor taking Object, and the item is
			// passed to it. Any Throwable is printed, and the field is still returned without the
			// listener.
			VciKeyListener keyListener = (VciKeyListener) cls.getConstructor(new Class[]{Object.class}).newInstance(item);
			res.addKeyListener(keyListener);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return res;
	}
	/*
	 * 控件类型：多行文本控件（创建VCIJTextArea展示单元格）
	 */
	private static VCIJTextArea createTextArea(PRMItem item, boolean required,
			boolean editable) {
		VCIJTextArea res = new VCIJTextArea("");
		// The border is removed and line wrapping is turned on, so long text wraps inside the
		// area.
		res.setBorder(null);
		res.setRequired(required);
		res.setEditable(editable);
		res.setObj(item);
		res.setLineWrap(true);	
		return res;
	}
	/*
	 * 控件类型：VCIJRealTextField展示单元格
	 */
	private static VCIJRealTextField createNumber(PRMItem item, boolean required,
			boolean editable) {
		// The real-number field gets the same required, editable and item settings as the plain
		// text field.
		VCIJRealTextField res = new VCIJRealTextField("");
		res.setRequired(required);
		res.setEditable(editable);
		res.setObj(item);
		return res;
	}
	/*
	 * 控件类型：VCIJPasswordField展示单元格
	 */
	private static VCIJPasswordField createPassword(PRMItem item, boolean required,
			boolean editable) {
		VCIJPasswordField res = new VCIJPasswordField();
		res.setRequired(required);
		res.setEditable(editable);
		res.setObj(item);
		return res;
	}
	/*
	 * 控件类型：VCIJRadioButton展示单元格
	 */
	private static VCIJRadioButton createRadio(PRMItem item, boolean required,
			boolean editable) {
		VCIJRadioButton res = new VCIJRadioButton();
		// Only the required flag is applied; the editable flag is not passed to the radio button.
		res.setRequired(required);
		res.setObj(item);	
		return res;
	}
	/*
	 * 控件类型：VCIJComboBox展示单元格
	 */
	private static VCIJComboBox createSelect(PRMItem item, boolean required,
			boolean editable) {
		VCIJComboBox res = new VCIJComboBox();
		res.setRequired(required);
		// The model from getSelectDataModel is set first; a custom provider below can replace it
		// completely.
		res.setModel(getSelectDataModel(item, required));	
		res.setObj(item);
		// Editable combo boxes are enabled and get a white background; non-editable ones are
		// disabled and keep the default background.
		res.setEnabled(editable);
		if(editable){
			res.setBackground(Color.WHITE);
		}
		//如果有设置实现IComboBoxDataProvider的属性,则用该类来生成数据提供器
		final String itemClass = item.getItemCustomClass();
		if(itemClass!=null && !"".equals(itemClass)){
			IComboBoxDataProvider dataProvider = UIFUtils.getComboBoxDataProvider(itemClass);
			if(dataProvider!=null){
				VCIJComboBoxModelValueObject[] datas = dataProvider.getDatas();
				// A provider that returns null data leaves the model from getSelectDataModel in
				// place. An empty array, however, installs an empty model.
				if(datas!=null){
					DefaultComboBoxModel model = new DefaultComboBoxModel();
					for(VCIJComboBoxModelValueObject bmvo : datas){
						model.addElement(bmvo);
					}
					res.setModel(model);
				}
			}
		}
		return res;
	}
	/**
	 * Options come from the item's fixed value list when it has entries left after pruning.
	 * Otherwise they come from reference data when a list table or list text is set together with
	 * a list value column. Failing that, enum children are used when there is no add filter.
	 * Anything else, including lcstatus fields, gives an empty model.
	 */
	private static ComboBoxModel getSelectDataModel(PRMItem item, boolean required) {
		//下拉列表有单独选项
		ComboBoxModel model = new DefaultComboBoxModel();
		List<String> list = item.getItemValueList();
		boolean isEnumAttr = isEnumAttr(item.getItemField());
		if(!isEnumAttr){//如果不是枚举类型,清空下拉列表
			// Non-enum attributes discard the list returned by getItemValueList, so a fixed option
			// list is used only for enum attributes.
			list.clear();
		}else if(list.size() > 0){//清理下拉列表
			String[] fields = item.getItemField().split("\\.");
			AttribItem attr = ApProvider.getInstance().getAbItemByName(fields[fields.length-1]);
			String enumName = ApProvider.getInstance().getOtherValueByType(attr.other, "enumName");
			if(enumName == null || enumName.equals("")){//如果属性不是枚举类型则清空下拉列表
				list.clear();
			}
			//找出被删除的枚举值 
			//1、获得当前枚举选项
			Map<String,String> listMap = new HashMap<String, String>();
			for(int i=0;i<list.size();i++){
				String valueStr = list.get(i);
				// Each entry has the form "display{value}", and the key is the text between the
				// braces: "Open{1}" gives "1". Only the first entry for each key is recorded.
				String key 		= valueStr.substring(valueStr.indexOf("{")+1,valueStr.indexOf("}"));
				if(!listMap.containsKey(key))
					listMap.put(key, valueStr);
			}
			//获得现在枚举的选项
			Map<String,String> enumChildMap = new HashMap<String, String>();
			EnumItem enumItem = EnumProvider.getInstance().getEnumByName(enumName);
			for (EnumChild child : enumItem.children) {
				String key 		= child.value;
				if(!enumChildMap.containsKey(key))
					enumChildMap.put(key, child.name);
			}
			//如果有被删除的枚举选项则在下拉列表中移除
			for(Map.Entry<String, String> listItem : listMap.entrySet()){
				// Drops entries whose braced value is no longer among the enum's child values. For
				// example, ["Open{1}","Closed{2}"] with enum values {1} leaves ["Open{1}"].
				if(!enumChildMap.containsKey(listItem.getKey()))
					list.remove(listItem.getValue());
			}
		}
		Map<String,String> map = new HashMap<String, String>();
		// The pruned fixed list is turned into options without adding a blank entry, unlike the
		// enum path.
		if(list.size()>0){ 					 //有单独选项时按选项列表生成
			model=getSelectListDataModel(item, list, "", map);			
		}else{
			if( (item.getItemListTable().equals("") && item.getItemListTxt().equals("")) 
					|| item.getItemListVal().equals("")){
				if(item.getItemAddFilter().equals("")){
					if(isEnumAttr){
						model=getSelectEnumDataModel(item, "", map, required);					//枚举属性,则读取枚举的情况
					}else if(isLCStatusAttr(item.getItemField())){				//生命周期状态属性
						System.out.println(item);
					}					
				}				
			}else{
				model=getSelectRefDataModel(item,map);	//引用属性，则读取引用到的对象已设置的显示值
			}
		}		
		return model;
	}
	
	/**
	 * 判断属性是否为状态属性(属性名称为lcstatus或包含.lcstatus)
	 */
	public static boolean isLCStatusAttr(String field){
		// Accepts "lcstatus" in any letter case, or any field containing ".lcstatus" in lower
		// case. So "part.lcstatus" and "LCSTATUS" match, but "part.LCStatus" does not.
		if(field.equalsIgnoreCase("lcstatus") || field.contains(".lcstatus")){
			return true;
		}
		return false;
	}
	/**
	 * 获取生命周期状态下拉框数据模型
	 */
	public static ComboBoxModel getLCStatusComboboxModel(PRMItem prmItem,String btmName){
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if(btmName == null || "".equals(btmName) || !isLCStatusAttr(prmItem.getItemField())){
			return model;
		}
		// This is 1 when the blank entry exists, so the start state lands right after the blank:
		// blank, start state, then the other states in route order.
		int insertIndex = 0;
		if(prmItem!=null && !prmItem.getItemField().equals("") && !isRequired(prmItem)){//非必输项显示一个空值			
			VCIJComboBoxModelValueObject mvo = new VCIJComboBoxModelValueObject("","");
			model.addElement(mvo);
			insertIndex++;
		}
		try {
			BtmItem bi = BtmClient.getService().getBtmItemByName(btmName);
			if(bi == null || "".equals(bi.name)){
				return model;
			}
			//获取生命周期数据
			UIFUtils uif = new UIFUtils();
			LifeCyle lc = UIFUtils.getLifeCyle(bi.lifeCycle);
			if(lc ==null){
				return model;
			}
			TransitionVO[] routes = lc.routes;
			String startStatus = lc.startState;
			Map<String,TransitionVO> map = new HashMap<String, TransitionVO>();
			// A state that is the source of several transitions is added only once; states that
			// only appear as targets never appear.
			for(TransitionVO tvo :routes){
				String value = tvo.source;
				if(value == null || "".equals(value))
					continue;
				// The entry's value is the raw state name, while its display text comes from
				// transferLifecycle.
				String name = uif.transferLifecycle(tvo.source);
				if(value != null && !"".equals(value) && !map.containsKey(value)){
					map.put(value, tvo);
					VCIJComboBoxModelValueObject mvo = new VCIJComboBoxModelValueObject(value,name);
					if(startStatus.equals(value)){
						model.insertElementAt(mvo, insertIndex);
					}
					else
						model.addElement(mvo);
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return model;
	}
	

	/*	
	 * 判断属性是否为枚举属性(虚拟的属性类型)
	 */
	public static boolean isEnumAttr(String field){
		// Uses the last dotted segment as the attribute name. The result is true only when that
		// attribute exists, carries an enumName in its other settings, and the enum is registered.
		String[] fields = field.split("\\.");
		AttribItem attr = ApProvider.getInstance().getAbItemByName(fields[fields.length-1]);
		if(attr==null){
			return false;
		}
		String enumName = ApProvider.getInstance().getOtherValueByType(attr.other, "enumName");
		if(enumName==null || "".equals(enumName)){
			return false;
		}
		EnumItem enumItem = EnumProvider.getInstance().getEnumByName(enumName);
		if(enumItem==null){
			return false;
		}
		return true;
	}
	
	/*
	 *  由“显示值{值}”格式的选项列表生成下拉模型
	 */
	private static ComboBoxModel getSelectListDataModel(
			PRMItem item, List<String> list, String operation, Map<String, String> map) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for(int i=0;i<list.size();i++){			
			String valueStr = list.get(i);
			// "Open{1}" gives the value "1" and the display text "Open". Every entry must contain
			// both braces; without them substring throws.
			String key 		= valueStr.substring(0,valueStr.indexOf("{"));
		    String value 	= valueStr.substring(valueStr.indexOf("{")+1,valueStr.indexOf("}"));	
		    VCIJComboBoxModelValueObject data = new VCIJComboBoxModelValueObject(value,key);
		    model.addElement(data);
		}
		return model;
	}

	/*
	 * 引用属性读取
	 */
	private static ComboBoxModel getSelectRefDataModel(PRMItem item,Map<String,String> map){		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		String type=item.getItemListTable();
		// A non-empty list text overrides the list table as the type to query.
		if(!item.getItemListTxt().equals(""))type=item.getItemListTxt();
		String column=item.getItemListVal();
		String affectCol=item.getItemQueryRefFields();
		if(affectCol==null)affectCol="";
		DataModelFactory factory = new DataModelFactory();
		BusinessObject[] bos = new BusinessObject[0];
		try {
			// If the fetch throws VCIError, bos stays an empty array and the model is empty.
			bos = factory.getAllTypeInfo(type);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		for(int i=0; i<bos.length; i++){
			String oidVal = getBOValueByAttr("oid", bos[i]);
			String displayVal = getBOValueByAttr(column, bos[i]);
			// Each business object gives one option: its oid is the stored value and its column
			// attribute is the displayed text.
			VCIJComboBoxModelValueObject vo = new VCIJComboBoxModelValueObject(oidVal, displayVal);
			model.addElement(vo);
		}
		
		return model;
	}
	/**
	 * A case-insensitive linear search that returns the first match, or "" when the attribute is
	 * absent.
	 */
	protected static String getBOValueByAttr(String attrName, BusinessObject bo){
		for(int i=0; i<bo.hisAttrValList.length; i++){
			if(bo.hisAttrValList[i].attrName.equalsIgnoreCase(attrName)){
				return bo.hisAttrValList[i].attrVal;
			}
		}
		return "";
	}
	/*
	 * 枚举属性读取
	 */
	private static ComboBoxModel getSelectEnumDataModel(PRMItem item,String operation,Map<String,String> map,
			boolean required){
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		String[] fields = item.getItemField().split("\\.");
		AttribItem attr = ApProvider.getInstance().getAbItemByName(fields[fields.length-1]);
		String enumName = ApProvider.getInstance().getOtherValueByType(attr.other, "enumName");
		if(enumName==null || enumName.equals("")){
			return model;
		}
		EnumItem enumItem = EnumProvider.getInstance().getEnumByName(enumName);
		//非必输项添加一个空	
		if(!required){
			VCIJComboBoxModelValueObject mvo = new VCIJComboBoxModelValueObject("","");
			model.addElement(mvo);
		}
		// Enum children are added in their stored order, each with its value as the stored value
		// and its name as the displayed text.
		for (EnumChild child : enumItem.children) {
			VCIJComboBoxModelValueObject data = new VCIJComboBoxModelValueObject(child.value,child.name);
		    model.addElement(data);
		}
		return model;
	}

	/*
	 * 控件类型：选择日期控件
	 */
	private static DateTimeControl createDateTime(PRMItem item, boolean required, boolean editable) {
		DateTimeControl res = new DateTimeControl(item);		
		res.setObj(item);
		// Enabled follows the editable flag; the required flag is not applied to the date-time,
		// date or time controls.
		res.setEnabled(editable);
		return res;
	}
	/*
	 * 控件类型：选择日期控件（年月日）
	 */
	private static DateControl createDate(PRMItem item, boolean required, boolean editable) {
		DateControl res = new DateControl(item);		
		res.setObj(item);
		res.setEnabled(editable);
		return res;
	}
	/*
	 * 控件类型：选择时间控件（时分秒）
	 */
	private static TimeControl createTime(PRMItem item, boolean required, boolean editable) {
		TimeControl res = new TimeControl(item);		
		res.setObj(item);
		res.setEnabled(editable);
		return res;
	}
	/*
	 * 控件类型：上传文件控件
	 */
	private static Component createFile(PRMItem item, boolean required, boolean editable) {
		// A failure while building the panel is printed and returns null, which createControl
		// passes on to its caller.
		AbstractCustomControl panel = null;
		try {
    	 	// 上传文件面板
			panel = new FileChooseControlPanel(item);
			panel.setObj(item);
			return panel;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/*
	 * 控件类型：多个上传文件控件
	 */
	private static FileChooseControlPanel createMultiFile(PRMItem item, boolean required, boolean editable) {
		// Multi-file items use the same panel class as single-file items, without the exception
		// handling.
		FileChooseControlPanel res = new FileChooseControlPanel(item);				
		res.setObj(item);
		return res;
	}
	/*
	 * 控件类型：负责人控件
	 */
	private static UserChooseControl createUserChooseControl(PRMItem item, boolean required, boolean editable){
		// Only the enabled state is set here; unlike the other builders, setObj is not called.
		UserChooseControl res = new UserChooseControl(item);
		res.setEnabled(editable);
		return res;
	}
}
