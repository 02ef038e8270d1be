package plm.uif.engine.client;

import java.util.List;

/**
 * <b>界面信息片段容器</b><br>
 * 包含N个 {@link IRegionPanel} 以及控制他们之间的通信
 * 
 */
public interface IUILayoutModel {
		
		/**导航
		 * 
		 */
		public final static int NAVIGATOR_AREA = 0x01;
		
		/**主数据界面
		 * 
		 */
		public final static int MAIN_DATA_AREA = 0x01<<1;
		
		/**页签区域
		 * 
		 */
		public final static int TAB_AREA = 3;
		
			
		/**
		 * 注册管理界面片段
		 * @param location
		 * @param model
		 */
		void addLayoutModes(int location, IDataModel model);
		
		
		/**
		 * 返回所有模型
		 * @return
		 */
		List<IDataModel> getLayoutModes();
		
		
		/**
		 * 通知各个模型刷新UI
		 * @param fromDataModel
		 */
		void notify(IDataModel fromDataModel);
		
		
		/**
		 * 通知各个模型刷新数据
		 * @param fromDataModel
		 */
		void notifyRefresh(IDataModel fromDataModel);
		
		
		/**通过区域id获得布局模型
		 * @param areaId
		 * @return
		 */
		List<IDataModel> getLayoutAreaModes(int areaId);
		
		
		/**
		 * 应指定area本区域的模型清空
		 * @param area
		 */
		void removeAreaModels(int area);
}
