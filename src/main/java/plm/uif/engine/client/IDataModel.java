package plm.uif.engine.client;

import java.util.List;

import plm.uif.engine.common.IDataNode;

/**模型数据片段<b><br><br>	
 * 负责注册并管理不同的ui<br>
 * 从而控制不同的ui之间的通信
 *
 */
public interface IDataModel {
	
	/**
	 * 获得数据Model唯一的key值
	 * @return
	 */
	public String getKey();
	
	/**
	 * 获得表格中被选择记录的行索引
	 * @return
	 */
	public int[] getSelectObjectRowIndexs();
	
	/**
	 * 获得表格中被选择的多笔数据对象
	 * @return
	 */
	public Object[] getSelectObjects();
	
	
	/**
	 * 设置被单击的左侧树节点对象
	 * @param clickObject
	 */
	public void setClickObject(Object clickObject);
	
	/**
	 * 获得选择的左侧树节点对象
	 */
	public Object getClickObject();
	
	
	
	/**刷新所有UI中的内容
	 * @param fromDataModel
	 */
	public void refresh(IDataModel fromDataModel);
	
	
	/**
	 * 刷新来源的UI，而不刷新SourceModel
	 * 
	 * @param fromDataModel
	 */
	public void refreshUI(IDataModel fromDataModel);
	
	
	/**刷新缓存值
	 * @param clientObject
	 */
	public void refreshCache(Object clientObject);
	
	/**返回根节点
	 * @return
	 */
	public Object getRootObject();
	
	/**设置布局模型
	 * @param uiLayoutModel
	 */
	public void setUILayoutModel(IUILayoutModel uiLayoutModel);
	
	/**获取UI布局模型
	 * @return
	 */
	public IUILayoutModel getUILayoutModel();
	
	/**设置 DataModel 所属于的 RegionPanel
	 * @param regionPanel
	 */
	public void setRegionPanel(IRegionPanel regionPanel);
	
	/**获取 DataModel 所属于的 RegionPanel
	 * @return
	 */
	public IRegionPanel getRegionPanel();
	
	/**判断最后一条记录是否为根节点
	 * @return
	 */
	public boolean lastSelectedIsRoot();
	
	/**判断是否带有根节点
	 * @return
	 */
	public boolean selectedHasRoot();
	
	/**
	 * 设置数据的切源
	 * @param dataNode
	 */
	public void setSourceData(IDataNode dataNode);
	
	/**
	 * 获得数据源
	 * @return
	 */
	public IDataNode getSourceData();
	
	/**
	 * 设置DataModel的来源 DataModel
	 * @param sourceModel
	 */
	public void setSourceModel(IDataModel sourceModel);
	
	/**
	 * 获得DataModel的来源 DataModel
	 */
	public IDataModel getSourceModel();
	
	/**
	 * 设置是否为激活状态
	 * @param active
	 */
	public void setActive(boolean active);
	
	/**是否正处于激活状态
	 * @return
	 */
	public boolean isActive();
	/**
	 * 如果从其他节点刷新再返回当前节点时，
	 * 判断该节点数据是否需要刷新画面 
	 * @return
	 */
	public boolean isNeedRefreshUI();
			
	/**
	 * 标记当前节点如果从其他节点刷新再切换回来时,
	 * 是否需要刷新画面 
	 * @param bRefresh
	 */
	public void setNeedRefreshUI(boolean bRefresh);
	
	
	/**设置兄弟节点模型
	 * @param brotherModels
	 */
	public void setBrotherModels( List<IDataModel> brotherModels);
	
	/**刷洗界面
	 * 
	 */
	public void refreshUI();

	/**
	 * Gives this model the models of its inner tabs. FilePanel's model does not override this
	 * method, so it uses the inherited implementation.
	 */
	public void setInnerTabModels(List<IDataModel> innerTabModel);
	
}
