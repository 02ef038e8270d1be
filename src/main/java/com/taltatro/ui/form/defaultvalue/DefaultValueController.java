/*
 * Fills the fields of an add/edit form panel with defaults built from each item's configured
 * value. Each value is rewritten in a fixed order: first global variables and current-time tokens,
 * then !class! markers resolved by IFormFieldDefaultValue classes given the triggering button, and
 * last ${...} templates rendered by FreeMarker from the data node and the form's own values. The
 * result is written into each field's control according to the control's type, and is also
 * returned per field. setFormPanel must be called first, since every step reads the panel.
 */
package com.taltatro.ui.form.defaultvalue;

import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.allcommon.FreeMarkerCommon;
import com.taltatro.rmip.allcommon.FreemarkerParamObject;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

import plm.portal.utility.PRMItem;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.controls.DateControl;
import plm.uif.engine.client.controls.DateTimeControl;
import plm.uif.engine.client.controls.RefObjChooseControl;
import plm.uif.engine.client.controls.TimeControl;
import plm.uif.engine.client.objopt.ObjectAddEditPanel;
import plm.uif.engine.common.IDataNode;

public class DefaultValueController {

	private ObjectAddEditPanel objectAddEditPanel ;
	
	public void setFormPanel(ObjectAddEditPanel objectAddEditPanel){
		this.objectAddEditPanel = objectAddEditPanel ;
	}
	
	public ObjectAddEditPanel getFormPanel(){
		return objectAddEditPanel ;
	}
	
	/**
	 * Walks each field of the panel's item map that also has a control, and returns field name to
	 * resolved default for every field it recorded. A field is skipped when its item value and
	 * item style are both empty. With only a style set, the field is still recorded and written,
	 * possibly with an empty or null value, since each rewrite passes null through.
	 */
	public Map<String, String> setUIFormFieldDefaultValue(AbstractBatchBusionessOperationAction sourceBtm,IDataNode iDataNode) {
	    Map < String, String > setDefValCompMap = new HashMap < String, String > ();
	    Iterator < String > it = getFormPanel().getItemMap().keySet().iterator();
	
	    while (it.hasNext()) {
	        String field = it.next();
	        PRMItem item = getFormPanel().getItemMap().get(field);
	        Component compt = getFormPanel().getCtrlComptMap().get(field);
	        if (item != null && compt != null) {
	            String itemStyleValue = item.getItemStyle();
	            String itemValue = item.getItemValue();
	            String defaultValue;
	            if ((itemValue != null && !"".equals(itemValue)) || (itemStyleValue != null && !"".equals(itemStyleValue))) {
	                defaultValue =itemValue;
	            	 //先处理全局变量，再处理自定义类，最后处理freemarker
	                defaultValue = reviseExpressByGlobalVariable(defaultValue);
	                defaultValue = reviseExpressByCustomClass(defaultValue, sourceBtm);
	                defaultValue = reviseExpressByFreemarker(defaultValue,iDataNode);
	               
	                // && binds before ||, so the value is recorded when it is non-blank or when
	                // the item has a style.
	                if (defaultValue != null && !defaultValue.trim().equals("") || (itemStyleValue != null && !"".equals(itemStyleValue))) {
	                    setDefValCompMap.put(field, defaultValue);
	                }
	            	else {
	                    continue;
	                }
	            }
	             else {
	                continue;
	            }
	
	            // A control of none of these types keeps its content, though its value is still in
	            // the returned map.
	            if (compt instanceof JTextComponent) {
	                JTextComponent txt = (JTextComponent) compt;
	                txt.setText(defaultValue);
	            }
	            else if (compt instanceof VCIJComboBox) {
	                VCIJComboBox cbx = (VCIJComboBox) compt;
	                getFormPanel().setComboxDefaultValue(item, cbx, defaultValue);
	            } else if (compt instanceof RefObjChooseControl) {
	                RefObjChooseControl roc = (RefObjChooseControl) compt;
	                getFormPanel().setRocDefaultValue(item, roc, defaultValue);
	            }
	             else if (compt instanceof DateControl) {
	                DateControl dtc = (DateControl) compt;
	                dtc.setValue(defaultValue);
	            } else if (compt instanceof TimeControl) {
	                TimeControl dtc = (TimeControl) compt;
	                dtc.setValue(defaultValue);
	            }
	            else if (compt instanceof DateTimeControl) {
	                DateTimeControl dtc = (DateTimeControl) compt;
	                dtc.setValue(defaultValue);
	                String itemStyleName = item.getItemStyle();
	                if (itemStyleName != null) {
	                    dtc.setItemStyle(itemStyleName);
	                }
	            }
	             
	             else if (compt instanceof BaseCustomControl) {
	                BaseCustomControl bcc = (BaseCustomControl) compt;
	                // The value is taken as a user name, so for user "u1" with true name "User
	                // One" the control gets "u1##VCI##User One(u1)". An unknown name leaves the
	                // control unchanged.
	                UserObject userObj = getFormPanel().getUserObjectByName(defaultValue);
	                if (userObj != null) {
	                    String value = userObj.getUserName() + "##VCI##" + userObj.getTrueName() + "(" + userObj.getUserName() + ")";
	                    bcc.setValue(value);
	                }
	            }
	        }
	    }
	
	    return setDefValCompMap;
	}

	
	//用freemarker解析表达式
		private String reviseExpressByFreemarker(String express,IDataNode iDataNode) {
		    
		    // Returns the input untouched unless isFreemarkExpression accepts it. Otherwise each
		    // ${name} takes its value from the data node's value map, or from an empty map when
		    // there is none. Names not found there are asked of the layout panel, and the template
		    // is then rendered.
		    String defaultValue = express;
		    if(isFreemarkExpression(defaultValue) == false){
		    	return defaultValue;
		    }
		    
		    Map < String, String > valueMap = null;
		    if (iDataNode != null&&iDataNode.getValueMap()!=null) {
		        valueMap = iDataNode.getValueMap();
		    } else {
		        valueMap = new HashMap < String, String > ();
		    }
		
		    String rule = express;
		    int start = rule.indexOf("${");
		    int end = rule.indexOf("}");
		    boolean allFieldExistInMap = true;
		    // Cuts the rule after each }, so for "${code}-${rev}" with only code in the map, rev
		    // is fetched from the layout panel and added.
		    while (start >= 0 && end >= 0 && start < end && end < rule.length()) {
		        String fieldRule = rule.substring(start + 2, end);
		        rule = rule.substring(end + 1);
		        if (!valueMap.containsKey(fieldRule)) {
		            String tempValue = getFormPanel().getRegionPanel().getBaseLayoutPanel().getValue(fieldRule);
		            // The layout panel echoes the name back when it has no value for it, and this
		            // is stored as an empty string.
		            if (tempValue.equals(fieldRule)) {
		                tempValue = "";
		            }
		            valueMap.put(fieldRule, tempValue);
		            allFieldExistInMap = false;
		        }
		        start = rule.indexOf("${");
		        end = rule.indexOf("}");
		    }
		    //获取属性值放入freemarker类生成表达式的值
		    Map < String, FreemarkerParamObject > rootMap = getFormPanel().convertValueMapToFPOMap(valueMap);
		    allFieldExistInMap = true;
		    if (allFieldExistInMap) {
		        // Dots become underscores inside ${...} only, as in the map's keys: "${a.b} v1.0" is
		        // evaluated as "${a_b} v1.0".
		        StringBuffer rule2 = new StringBuffer();
		        Matcher m = Pattern.compile("\\$\\{[^}]*\\}").matcher(express);
		        while (m.find()) {
		            m.appendReplacement(rule2, Matcher.quoteReplacement(m.group().replace(".", "_")));
		        }
		        m.appendTail(rule2);
		        defaultValue = FreeMarkerCommon.getValueByTempRule(rootMap, rule2.toString());
		    }
		    return defaultValue;
		}
		
		

		/**
		 * 检查是否是freemarker表达式
		 */
		private boolean isFreemarkExpression(String express){
			
			// True only when there is at least one ${...} and each ${ found in turn has a later }
			// around a non-blank name. "${code}" and "A-${code} }" pass, while "x", "${ }" and
			// "${code" fail. A } that is missing or comes before ${ makes substring throw, and the
			// catch turns that into false, as it does for null.
			try {
				
				boolean res = true;
				String field = express;  
			  
				int begin = field.indexOf("${");            //检查第一个${
				int end = field.indexOf("}");               //检查第一个 }
				int len = field.length();
				String key = null;
			  
				while(!"".equals(field) && begin >= 0 && end < len){        //循环得到要替换的内容
					key = field.substring(begin + 2 , end);
					if(key == null || key.trim().equals("")){
						return false;
					}
					field = field.substring(end+1);
					begin = field.indexOf("${");
					end = field.indexOf("}");
					len = field.length();
					res = true;
				}
				  
				
				if(key == null || key.trim().equals("")){
					return false;
				}
			  
				return res;
				
			} catch (Exception e) {
			}
			return false;
		}
		
		//默认值支持全局变量
		/**
		 * 全局变量
		 */
		private String reviseExpressByGlobalVariable(String express) {
			// Null passes through unchanged.
			if(express == null){
				return express;
			}
			
			//设置一个缺省值（如果以#开头，以#结束则直接取值
			 String rtnExpress = express ;
			Map<String, String> map = ClientContextVariable.getGlobalKeyValues();
			// "#name#" is stripped to name for the lookup, and a bare name is looked up too. When
			// no global key matches, the original text is kept, markers included.
			if(express.startsWith("#")&&express.endsWith("#")){
				express = express.substring(1);
				express = express.substring(0,express.length()-1);
			}
			if(map.containsKey(express)){
				rtnExpress = map.get(express);
			}
			// Tokens are expanded inside a matched global as well. For "#CURRENTDATE#" with no
			// global CURRENTDATE, the whole value becomes the date in yyyy-MM-dd form.
			if(rtnExpress.indexOf("#CURRENTTIME#") > -1){
				rtnExpress = rtnExpress.replaceAll("#CURRENTTIME#", DefaultValueInnerFunction.getInstance().getCurrentTime());
			}
			if(rtnExpress.indexOf("#CURRENTDATE#") > -1){
				rtnExpress = rtnExpress.replaceAll("#CURRENTDATE#", DefaultValueInnerFunction.getInstance().getCurrentDate());
				}
			if(rtnExpress.indexOf("#CURRENTDATETIME#") > -1){
				rtnExpress = rtnExpress.replaceAll("#CURRENTDATETIME#", DefaultValueInnerFunction.getInstance().getCurrentDateTime());
			}
			return rtnExpress ;
		}
		
		
		 private String reviseExpressByCustomClass(String defaultValueExpress, AbstractBatchBusionessOperationAction sourceBtm) {
		        // Replaces each !name! marker literally with what getCustomClassExpress resolved
		        // for it, so "!com.taltatro.ui.form.defaultvalue.InitRevVer!" with a button
		        // becomes "A.1". When no button is given or the class cannot be loaded, only the !
		        // signs are removed. Null input comes back as null.
		        String rtnDefaultValueExpress = defaultValueExpress;
		        Map<String, String> customClassExpress = getCustomClassExpress(defaultValueExpress,sourceBtm);
		        if (customClassExpress != null && customClassExpress.size() > 0) {
		            for (Map.Entry<String, String> item : customClassExpress.entrySet()) {
		                rtnDefaultValueExpress = rtnDefaultValueExpress.replace(item.getKey(), item.getValue());
		            }
		        } else {
		            return rtnDefaultValueExpress;
		        }
		     
		        return rtnDefaultValueExpress;
		    }

		    /**
		     * 收集所有多维度的自定义 key->( !classInfo! ) value-> classInfo
		     */
		    private Map < String, String > getCustomClassExpress(String defaultValueExpress, AbstractBatchBusionessOperationAction sourceBtm) {
		        // Pairs ! signs from left to right and maps each "!name!" to name, keeping
		        // duplicates once and skipping blank names. "x!A!y!B!" gives "!A!" and "!B!",
		        // while in "!A!B!" the last ! is unpaired. Null input throws into the outer catch
		        // and yields an empty map.
		        Map < String, String > customClassExpress = new HashMap < String, String > ();
		        try{
		            
		            String field = defaultValueExpress;           //要替换的源字符
		            int begin = field.indexOf("!");             //检查第一个!
		            // Swapping the first ! for ~ lets one indexOf find the second !.
		            String tempStr = field.replaceFirst("!", "~");    //第一个!替换成~
		            int end = tempStr.indexOf("!");             //检查第二个!
		            int len = field.length();
		            String key = null;                            
		            // An unpaired ! ends the loop.
		            while (!"".equals(field) && begin >= 0 && end >= 0 && end < len) {        //循环得到要替换的内容
		                key = field.substring(begin + 1, end);
		                if (key != null && !key.trim().equals("")) {
		                    if (!customClassExpress.containsKey("!" + key + "!")) {
		                        customClassExpress.put("!" + key + "!", key);
		                    }
		                }
		                field = field.substring(end + 1);
		                begin = field.indexOf("!");
		                tempStr = field.replaceFirst("!", "~");
		                end = tempStr.indexOf("!");
		                len = field.length();
		            }
		            
		            // Without a button, no class is loaded and every value stays the class name.
		            if (sourceBtm != null) {
		                //获取要替换的值
		                for (Map.Entry<String, String> item : customClassExpress.entrySet()) {
		                    String classExpress = item.getValue();
		                    IFormFieldDefaultValue instanceObject = null;
		                    try {
		                        // The class needs an accessible no-argument constructor. A class
		                        // that is not an IFormFieldDefaultValue throws ClassCastException,
		                        // which only the outer catch takes, so entries not yet visited
		                        // keep their class names.
		                        instanceObject = (IFormFieldDefaultValue) Class.forName(classExpress).newInstance();
		                    } catch (InstantiationException e) {
		                        e.printStackTrace();
		                    } catch (IllegalAccessException e) {
		                        e.printStackTrace();
		                    } catch (ClassNotFoundException e) {
		                        e.printStackTrace();
		                    }
		                    if (instanceObject == null) {
		                        continue;
		                    }
		                    String defaultValue = "";
		                    // An exception from the class leaves "", so the marker is replaced by
		                    // nothing. A null result keeps the class name.
		                    try {
		                        defaultValue = instanceObject.getDefaultValue(sourceBtm);
		                    } catch (Exception e) {
		                        //执行异常不做返回值处理
		                    }
		                    if (defaultValue != null) {
		                        // setValue writes through to customClassExpress, the map that is
		                        // returned.
		                        item.setValue(defaultValue);
		                    }
		                }
		            } else {
		                return customClassExpress;
		            }
		        }catch (Exception e) {
		            
		        }
		        return customClassExpress;
		    }
	

}
