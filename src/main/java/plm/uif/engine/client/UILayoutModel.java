/*
 * Registry of data models grouped by numbered layout area, with notification routing between
 * areas. notify passes a model's click object downstream: a navigator-area model feeds the main
 * data area, and a main-data-area model feeds the tab area. Models in any other area reach only
 * the inner slave models registered with addAreaInnerNotifyModel. notifyRefresh instead marks and
 * refreshes every model in the areas linked by setReloadEffectArea. The area constants come from
 * IUILayoutModel.
 */
package plm.uif.engine.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import plm.uif.engine.common.IDataNode;

public class UILayoutModel implements IUILayoutModel {
  /**
   * Area number to its models, in registration order.
   */
  private Map<Integer, List<IDataModel>> layoutAreaModel = new HashMap<Integer, List<IDataModel>>();

  /**
   * Reverse lookup used by notify; if a model is registered again, its latest area wins.
   */
  private Map<IDataModel, Integer> modelAreaMap = new HashMap<IDataModel, Integer>();

  /**
   * Flat list of every registered model across all areas, returned live by getLayoutModes.
   */
  private List<IDataModel> layoutModes = new ArrayList<IDataModel>();

  /**
   * Source area to the areas it refreshes; the same target may be listed more than once and is
   * then refreshed once per entry.
   */
  private Map<Integer, List<Integer>> reloadEffectAreaMap = new HashMap<Integer, List<Integer>>();

  /**
   * 添加区域模型
   * 
   * @param area int
   * @param cDataModel IDataModel
   */
  public void addLayoutModes(int area, IDataModel cDataModel) {
    List<IDataModel> areaModels = null;
    // The area's list is created and stored on first registration; later models append to it.
    if (layoutAreaModel.get(area) == null) {
      areaModels = new ArrayList<IDataModel>();
      layoutAreaModel.put(area, areaModels);
    } else {
      areaModels = layoutAreaModel.get(area);
    }
    areaModels.add(cDataModel);
    layoutModes.add(cDataModel);
    modelAreaMap.put(cDataModel, area);
  }

  /**
   * 设置是否联动区域
   * 
   * @param fromArea
   * @param effectArea
   */
  public void setReloadEffectArea(int fromArea, int effectArea) {
    List<Integer> effectAreaList = null;
    if (reloadEffectAreaMap.get(fromArea) == null) {
      effectAreaList = new ArrayList<Integer>();
    } else {
      effectAreaList = reloadEffectAreaMap.get(fromArea);
    }
    effectAreaList.add(effectArea);
    // Put back on every call so a newly created list is stored; for an existing list this is a
    // no-op.
    reloadEffectAreaMap.put(fromArea, effectAreaList);
  }

  /**
   * 清空数据
   */
  public void cleanReloadEffectArea() {
    reloadEffectAreaMap.clear();
  }

  /**
   * 获得区域模型
   * 
   * @return List
   */
  public List<IDataModel> getLayoutAreaModes(int area) {
    return layoutAreaModel.get(area);
  }

  /**
   * 
   * 删除该区域内所有数据模型
   * 
   * @param area int
   * 
   */
  public void removeAreaModels(int area) {
    // Each model is removed from the flat list by List.remove, which drops its first occurrence,
    // and then the whole area entry is removed.
    List<IDataModel> cAreaModel = layoutAreaModel.get(area);
    if (cAreaModel != null) {
      for (IDataModel dataModel : cAreaModel) {
        layoutModes.remove(dataModel);
      }
    }
    layoutAreaModel.remove(area);
  }

  /**
   * 获得所有的data Model
   * 
   * @return List
   */
  public List<IDataModel> getLayoutModes() {
    return layoutModes;
  }

  /**
   * Last source node pushed into each target area by notifyArea, keyed by that area.
   */
  private Map<Integer, IDataNode> areaSourceDataMap = new HashMap<Integer, IDataNode>();

  /**
   * 提供通知机制解决
   * 
   * @param dataModel IDataModel
   */
  public void notify(IDataModel dataModel) {
    // Models never registered with addLayoutModes are ignored.
    if (modelAreaMap.get(dataModel) == null) {
      return;
    }
    int cArea = modelAreaMap.get(dataModel);
    // Example: a model in NAVIGATOR_AREA with a clicked node stores that node as MAIN_DATA_AREA's
    // source. Its inner slaves are updated next, and then every model in the main data area.
    if (cArea == NAVIGATOR_AREA) {
      notifyArea(dataModel, MAIN_DATA_AREA);
    } else if (cArea == MAIN_DATA_AREA) {
      notifyArea(dataModel, TAB_AREA);
    } else {
      // Other areas reach no other area, only this model's own slaves.
      IDataNode sourceData = getDataModelClickObject(dataModel);
      notifyAreaInnerModel(dataModel, sourceData);
    }
  }

  protected IDataNode getDataModelClickObject(IDataModel dataModel) {
    IDataNode sourceData = null;
    Object clickObject = dataModel.getClickObject();
    // Returns null when there is no click object or it is not an IDataNode.
    if (clickObject != null && clickObject instanceof IDataNode) {
      sourceData = (IDataNode) clickObject;
    }
    return sourceData;
  }

  private void notifyArea(IDataModel dataModel, int area) {
    IDataNode sourceData = getDataModelClickObject(dataModel);
    // Stored even when null, overwriting the area's previous source.
    areaSourceDataMap.put(area, sourceData);
    // 该方法作用就是通知本区域的子组成部分
    notifyAreaInnerModel(dataModel, sourceData); 
    // An area with no registered models gets only the stored source and the slave notifications.
    List<IDataModel> areaList = layoutAreaModel.get(area);
    if (areaList == null) {
      return;
    }
    Iterator<IDataModel> itor = areaList.iterator();
    IDataModel subDataModel;
    while (itor.hasNext()) {
      subDataModel = itor.next();
      // Only models attached to a region panel receive the new source, but every model in the area
      // gets refreshUI.
      if (subDataModel.getRegionPanel() != null) {
        subDataModel.setSourceData(sourceData);
      }
      subDataModel.refreshUI(dataModel);
    }
  }

  private void notifyAreaInnerModel(IDataModel dataModel, IDataNode sourceData) {
    /**
     * 是否本区域的子组成部分,如果是则首先通知本区域的子组成部分，然后再通知其它区域
     */
    List<IDataModel> slaveDataModels = areaInnerNotifyModelMap.get(dataModel);
    // Slaves are refreshed in the order they were added, each with the notifying model as the
    // source.
    if (slaveDataModels != null) {
      for (IDataModel slaveDataModel : slaveDataModels) {
        if (slaveDataModel.getRegionPanel() != null) {
          slaveDataModel.setSourceData(sourceData);
        }
        slaveDataModel.refreshUI(dataModel);

      }
    }
  }

  /**
   * 
   * @return Map<Integer,IDataNode>
   */
  public Map<Integer, IDataNode> getAreaSourceDataMap() {
    return areaSourceDataMap;
  }

  /**
   * 
   * @param areaSourceDataMap Map<Integer,IDataNode>
   */
  public void setAreaSourceDataMap(Map<Integer, IDataNode> areaSourceDataMap) {
    this.areaSourceDataMap = areaSourceDataMap;
  }

  private Map<IDataModel, List<IDataModel>> areaInnerNotifyModelMap = new HashMap<IDataModel, List<IDataModel>>();

  public void addAreaInnerNotifyModel(IDataModel master, IDataModel slaveDataModel) {
    // A LinkedList is created for a new master; the same slave may be added twice and is then
    // notified twice.
    List<IDataModel> models = areaInnerNotifyModelMap.get(master);
    if (models == null) {
      models = new LinkedList<IDataModel>();
    }
    models.add(slaveDataModel);
    areaInnerNotifyModelMap.put(master, models);
  }

  /**
   * 提供通知机制解决
   * 
   * @param dataModel IDataModel
   */
  public void notifyRefresh(IDataModel dataModel) {
    // Unregistered models trigger nothing.
    if (modelAreaMap.get(dataModel) == null) {
      return;
    }
    int cArea = modelAreaMap.get(dataModel);
    // need to Refresh area;
    List<Integer> creloadArea = reloadEffectAreaMap.get(cArea);
    // An area with no linked effect areas refreshes nothing.
    if (creloadArea == null || creloadArea.size() == 0) {
      return;
    }
    for (int area : creloadArea) {
      List<IDataModel> areaList = layoutAreaModel.get(area);
      if (areaList == null) {
        continue;
      }
      Iterator<IDataModel> itor = areaList.iterator();
      IDataModel subDataModel;
      while (itor.hasNext()) {
        subDataModel = itor.next();
        // The flag is set before refreshUI so implementations that repaint only when it is set,
        // such as TreeTableDataModel, do repaint.
        subDataModel.setNeedRefreshUI(true);
        subDataModel.refreshUI();
      }
    }
  }
}
