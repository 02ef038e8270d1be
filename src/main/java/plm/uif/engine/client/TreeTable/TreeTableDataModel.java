/*
 * Tree-table model that also plays the IDataModel role in a layout. It wraps the root object in a
 * TreeTableNode and answers selection queries through its owning TreeTablePanel. It also takes
 * part in activation across sibling and inner tab models. setActive keeps at most one sibling
 * active and remembers which inner tab was active, so reactivating restores it. refresh and
 * refreshUI forward to the IUILayoutModel when the source is another TreeTableDataModel, which
 * needs setUILayoutModel to have been called first. refreshUI defers repainting through
 * needRefreshUI until the model is active.
 */
package plm.uif.engine.client.TreeTable;

import com.taltatro.base.common.utility.ObjectUtility;
import com.taltatro.base.ui.treeTable.TreeTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.IUILayoutModel;
import plm.uif.engine.common.IDataNode;

public class TreeTableDataModel extends TreeTableModel implements IDataModel {
  private TreeTablePanel tablePanel = null;
  private Object clickObject = null;
  private IRegionPanel regionPanel = null;
  private IDataNode sourceData = null;

  public TreeTableDataModel(Object rootObject, String[] columnNames, Class<?>[] columnClasses,
      TreeTablePanel tablePanel) {
    super(rootObject, columnNames, columnClasses);
    // Replaces the root built by the superclass with a TreeTableNode owned by this model, whose
    // first-column value is the root object itself.
    TreeTableNode rootNode = new TreeTableNode(this, rootObject);
    rootNode.setPropertyValueByName(columnNames[0], rootObject);
    this.root = rootNode;
    this.tablePanel = tablePanel;
    // The panel doubles as the region panel; the refreshUI methods repaint only while regionPanel
    // is non-null.
    this.setRegionPanel(tablePanel);
  }

  /**
   * True when any selected path ends at a parentless node. With no selection, getSelectionPaths
   * returns null and the result is false.
   */
  public boolean selectedHasRoot() {
    boolean res = false;
    TreePath[] treePaths = tablePanel.getTreeTable().getTree().getSelectionPaths();
    if (treePaths == null) {
      return res;
    }
    for (TreePath treePath : treePaths) {
      boolean pathIsRoot = treePathIsRoot(treePath);
      if (pathIsRoot) {
        res = true;
        break;
      }
    }
    return res;
  }

  public boolean lastSelectedIsRoot() {
    // JTree.getSelectionPath returns only the first selected path, so other selected rows are
    // ignored here.
    return treePathIsRoot(tablePanel.getTreeTable().getTree().getSelectionPath());
  }

  /**
   * A null path, or a path ending in something other than a TreeTableNode, counts as not root.
   */
  private boolean treePathIsRoot(TreePath treePath) {
    boolean res = false;
    Object lastObject = treePath != null ? treePath.getLastPathComponent() : null;
    if (lastObject instanceof TreeTableNode) {
      TreeTableNode treeNode = (TreeTableNode) lastObject;
      res = treeNode.getParent() == null;
    }
    return res;
  }

  public boolean isLeaf(Object node) {
    // The cast requires every node handed to this model to be a TreeTableNode.
    return ((TreeTableNode) node).isLeaf();
  }

  /**
   * A new object id generated once per model instance when the instance is created.
   */
  private String key = new ObjectUtility().getNewObjectID36();
  private IUILayoutModel uiLayoutModel = null;
  private IDataModel sourceModel;

  public String getKey() {
    return key;
  }

  public void setUILayoutModel(IUILayoutModel uiLayoutModel) {
    this.uiLayoutModel = uiLayoutModel;
  }

  public IUILayoutModel getUILayoutModel() {
    return uiLayoutModel;
  }

  public int[] getSelectObjectRowIndexs() {
    // These are view row indexes from the tree table, which depend on which nodes are expanded.
    return this.tablePanel.getTreeTable().getSelectedRows();
  }

  public Object[] getSelectObjects() {
    return tablePanel.getSelectTreeNodeObjects();
  }

  public void refreshCache(Object clientObject) {

  }

  public Object getRootObject() {
    return tablePanel.getRootBusinessObject();
  }

  public void setClickObject(Object clickObject) {
    this.clickObject = clickObject;
  }

  public Object getClickObject() {
    return this.clickObject;
  }

  public IRegionPanel getRegionPanel() {

    return this.regionPanel;
  }

  public void setRegionPanel(IRegionPanel regionPanel) {
    this.regionPanel = regionPanel;
  }

  public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
      Object[] children) {
    super.fireTreeStructureChanged(source, path, childIndices, children);
  }

  public IDataNode getSourceData() {
    return this.sourceData;
  }

  public void setSourceData(IDataNode sourceData) {
    this.sourceData = sourceData;
  }

  public void setSourceModel(IDataModel sourceModel) {
    this.sourceModel = sourceModel;
  }

  public IDataModel getSourceModel() {
    return this.sourceModel;
  }

  /**
   * Models of the tabs inside a tab panel; setActive scans them when this model is deactivated.
   */
  protected List<IDataModel> innerDataModelsInTabPanel = null;

  public void setInnerTabModels(List<IDataModel> innerDataModelsInTabPanel) {
    this.innerDataModelsInTabPanel = innerDataModelsInTabPanel;
  }

  private boolean regionUIIsActive = false;

  // 此变量在依附TabbedPanel 的类中有用，它保存了当regionUIISActive设置为true后，它所对应的内部Tab元素
  protected IDataModel innerActiveDataModel = null;

  /**
   * Activation deactivates every sibling except this one, then reactivates the inner tab saved by
   * the last deactivation. Deactivation saves the active inner tab and deactivates it. Example:
   * tabs A and B with B active; deactivating saves and deactivates B, and a later activation calls
   * B.setActive(true).
   */
  public void setActive(boolean isActive) {
    regionUIIsActive = isActive;
    // 将其它同级的DataModel更新为非激活状态
    if (isActive) {
      if (brotherModels != null && brotherModels.size() > 0) {
        for (IDataModel item : brotherModels) {
          if (item != this) {
            item.setActive(false);
          }
        }
      }
      if (innerActiveDataModel != null) {
        innerActiveDataModel.setActive(true);
      }
    } else {
      if (innerDataModelsInTabPanel != null) {
        // Cleared first so a stale tab is not restored when no inner tab is active now; if several
        // are active, the last one in the list is kept.
        innerActiveDataModel = null;
        for (IDataModel item : innerDataModelsInTabPanel) {
          if (item.isActive()) {
            innerActiveDataModel = item;
            innerActiveDataModel.setActive(false);
          }
        }
      }
    }
  }

  public boolean isActive() {
    return this.regionUIIsActive;
  }

  private boolean needRefreshUI = false;

  public boolean isNeedRefreshUI() {

    return this.needRefreshUI;
  }

  public void setNeedRefreshUI(boolean needRefreshUI) {
    this.needRefreshUI = needRefreshUI;
  }

  private List<IDataModel> brotherModels = null;

  public void setBrotherModels(List<IDataModel> models) {
    // Builds a fresh list without this model, so callers may pass the full group including this
    // model.
    this.brotherModels = new ArrayList<IDataModel>();
    for (IDataModel iDataModel : models) {
      if (iDataModel != this) {
        this.brotherModels.add(iDataModel);
      }
    }
  }

  /**
   * Records the source, lets the layout model push the source's click object to dependent models,
   * then always reloads the current tree node's data.
   */
  public void refresh(IDataModel fromDataModel) {
    sourceModel = fromDataModel;
    if (fromDataModel instanceof TreeTableDataModel) {
      //判断节点数据是否需要更新
      getUILayoutModel().notify(fromDataModel);
    }
    tablePanel.reloadCurrentTreeNodeData();
  }
  
  public void refreshUI(IDataModel fromDataModel) {
   sourceModel = fromDataModel;
   if(fromDataModel instanceof TreeTableDataModel){
      //判断节点数据是否需要更新
      getUILayoutModel().notify(fromDataModel); 
   }
    // Left true while inactive, so the no-argument refreshUI repaints later when this model is
    // activated.
    needRefreshUI = true;
    if (regionUIIsActive && this.regionPanel!=null) {
      needRefreshUI = false;
      tablePanel.refreshUI();
    }
  }

  /**
   * Activates this model first, which deactivates its siblings, then performs any repaint left
   * pending by refreshUI(fromDataModel).
   */
  public void refreshUI() {
   this.setActive(true);
    if (needRefreshUI && this.regionPanel!=null) {
      needRefreshUI = false;
      tablePanel.refreshUI();
    }
  }

}
