package plm.uif.engine.client;

import java.awt.Component;
import java.util.Map;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.PLDefination;
import plm.uif.engine.common.IDataNode;

/**
 * <b>界面信息片段</b><br>
 * 表示一个矩形区域
 * 
 */
public interface IRegionPanel {
	/**
	 * 前期参数初始化
	 * @param type
	 * @param context
	 */
	public void preInit(String type,String context);
	
	/**
	 * 设置type参数
	 * @param type
	 */
	public void setType(String type);
	
	/**
	 * FilePanel calls equals on this value during init(), so it must be non-null before init()
	 * runs.
	 */
	public String getType();
	
	/**
	 * 设置上下文
	 * @param context
	 */
	public void setContext(String context);
	
	public String getContext();
	/**
	 * 设置数据模型对象
	 * @param dataModel
	 */
	public void setDataModel(IDataModel dataModel);
	
	/**
	 * FilePanel sets its model in its constructor, so for that panel this is non-null right after
	 * construction.
	 */
	public IDataModel getDataModel();
	
	/**
	 * 设置自定义对象
	 * @param defination
	 */
	public void setDefination(PLDefination defination);
	
	/**
	 * FilePanel passes this value to both its button area and its data provider during init().
	 */
	public PLDefination getDefination();
	
	/**
	 * 设置页面信息对象
	 * @param pageDefination
	 */
	public void setPageDefinition(PLPageDefination pageDefination);
	
	public PLPageDefination getPageDefinition();
	
	/**
	 * 判断面板是否已经初始化
	 * @return
	 */
	public boolean isBuilt();
	
	/**
	 * 初始化并且返回一个复合对象
	 * @return
	 */
	public Component init();
	
	/**
	 * FilePanel sets this to itself during init(), just before marking itself built.
	 */
	public Component getComponentPanel();
	
	/**
	 * 获得数据片段
	 * @return
	 */
	public IDataNode getSourceData();
	
	/**
	 * 设置当前页签ID
	 * @param tabId
	 */
	public void setTabId(String tabId);
	
	/**
	 * 获得当前页签ID
	 * @return
	 */
	public String getTabId();
	
	/**
	 * 设置页签对象
	 * @param tab
	 */
	public void setTab(PLTabPage tab);
	
	/**
	 * 获得页签对象
	 * @return
	 */
	public PLTabPage getTabPage();
	
	/**
	 * 设置来源数据参数
	 * @param dataMap
	 */
	public void setFromDataMap(Map<String,String> dataMap);
	
	/**
	 * 获得来源数据参数
	 * @return
	 */
	public Map<String,String> getFromDataMap();

	/**返回顶部基础面板
	 * @return
	 */
	public UIBaseLayoutPanel getBaseLayoutPanel();
	
	/**设置顶部基础面板
	 * @param uiBaseLayoutPanel
	 */
	public void setBaseLayoutPanel(
			UIBaseLayoutPanel uiBaseLayoutPanel);
	
	/**返回触发源的对象id
	 * @param dataNode
	 * @return
	 */
	public String getBusinessObjectOid(IDataNode dataNode);
	
	/**返回BusinessObject的类型名称
	 * @param dataNode
	 * @return
	 */
	public String getBusinessObjectType(IDataNode dataNode);
	
	/**返回当前layout页签的关系对象id
	 * @param dataNode
	 * @return
	 */
	public String getLinkObjectOid(IDataNode dataNode);
	
	/**刷新当前界面
	 */
	public void refreshUI();
	
}
