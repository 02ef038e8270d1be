/*
 * Data model behind a tree panel that tracks selection, click target, source data and active state
 * for one region of the client engine. Selection queries read the panel's tree directly and count
 * a TreeNode without a parent as root. Activation is coordinated across sibling models and inner
 * tab models: activating this model deactivates its siblings and reactivates the inner model
 * remembered at its last deactivation. A UI refresh requested while the model is inactive is
 * deferred through needRefreshUI and carried out the next time refreshUI() activates the model.
 */
package plm.uif.engine.client.tree;

import com.taltatro.base.common.utility.ObjectUtility;
import com.taltatro.base.ui.tree.VCIBaseTreeModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.IUILayoutModel;
import plm.uif.engine.common.IDataNode;

public class TreePanelModel extends VCIBaseTreeModel implements IDataModel {

    private static final long serialVersionUID = 8950763390449482192L;

    private String key = null;

    private IUILayoutModel uiLayoutModel = null;

    private Object[] selectObjs = null;

    private TreeNode rootNode = null;

    private TreePanel mainPanel = null;

    private Object clickObject = null;

    private IRegionPanel regionPanel = null;

    public TreePanelModel(TreeNode treeNode, TreePanel panel) {
        super(treeNode);
        this.rootNode = treeNode;
        this.mainPanel = panel;
        // Each model gets a freshly generated id as its key, so two models over the same panel
        // still have different keys.
        this.key = new ObjectUtility().getNewObjectID36();
        // The panel serves as mainPanel, used for tree selection and immediate refresh, and also
        // as the initial region panel, which setRegionPanel may later replace.
        this.setRegionPanel(panel);
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public int[] getSelectObjectRowIndexs() {
        // Always returns null; selection is exposed only as objects, through getSelectObjects.
        return null;
    }

    @Override
    public Object[] getSelectObjects() {
        // Returns the array passed to setSelectObjects as it is, and null until that is first
        // called.
        return this.selectObjs;
    }

    public void setSelectObjects(Object[] objs) {
        this.selectObjs = objs;
    }

    @Override
    public void setClickObject(Object clickObject) {
        this.clickObject = clickObject;
    }

    @Override
    public Object getClickObject() {
        return clickObject;
    }

    @Override
    public Object getRootObject() {
        // rootNode is set in the constructor, so a null root passed there makes this call throw.
        return this.rootNode.getObj();
    }

    @Override
    public void setUILayoutModel(IUILayoutModel uiLayoutModel) {
        this.uiLayoutModel = uiLayoutModel;
    }

    @Override
    public IUILayoutModel getUILayoutModel() {
        return this.uiLayoutModel;
    }

    @Override
    public void refreshCache(Object clientObject) {

    }

    @Override
    public IRegionPanel getRegionPanel() {
        return regionPanel;
    }

    @Override
    public void setRegionPanel(IRegionPanel regionPanel) {
        this.regionPanel = regionPanel;
    }

    @Override
    public boolean selectedHasRoot() {
        boolean res = false;
        TreePath[] treePaths = this.mainPanel.getTree().getSelectionPaths();
        if (treePaths == null) {
            return res;
        }

        for (TreePath treePath : treePaths) {
            // The loop stops at the first selected path that ends at the root. For example,
            // selecting a child and the root gives true whatever their order.
            res = treePathIsRoot(treePath);
            if (res) {
                break;
            }
        }
        return res;
    }

    @Override
    public boolean lastSelectedIsRoot() {
        return treePathIsRoot(this.mainPanel.getTree().getSelectionPath());
    }

    /**
     * Only a TreeNode with no parent counts as root; a null path or any other node type gives false.
     */
    private boolean treePathIsRoot(TreePath treePath) {
        boolean res = false;
        Object lastObject = treePath != null ? treePath.getLastPathComponent() : null;
        if (lastObject instanceof TreeNode) {
            TreeNode treeNode = (TreeNode) lastObject;
            res = treeNode.getParent() == null;
        }
        return res;
    }

    private IDataModel sourceModel;

    @Override
    public void setSourceModel(IDataModel sourceModel) {
        this.sourceModel = sourceModel;
    }

    @Override
    public IDataModel getSourceModel() {
        return sourceModel;
    }

    private IDataNode sourceData = null;

    @Override
    public IDataNode getSourceData() {
        return sourceData;
    }

    @Override
    public void setSourceData(IDataNode sourceData) {
        this.sourceData = sourceData;
    }

    protected List<IDataModel> innerDataModelsInTabPanel = null;

    @Override
    public void setInnerTabModels(List<IDataModel> innerDataModelsInTabPanel) {
        this.innerDataModelsInTabPanel = innerDataModelsInTabPanel;
    }

    private boolean regionUIIsActive = false;

    protected IDataModel innerActiveDataModel = null;

    @Override
    public void setActive(boolean isActive) {
        this.regionUIIsActive = isActive;
        if (isActive) {   // 激活状态
            if (this.brotherModels != null) {
                if (this.brotherModels.size() > 0) {
                    // Example: with sibling models A and B, setActive(true) on this model calls
                    // A.setActive(false) and B.setActive(false). If an inner tab model X was
                    // active at the last deactivation, X is then reactivated.
                    for (IDataModel iDataModel : this.brotherModels) {
                        if (iDataModel != this) {
                            iDataModel.setActive(false);
                        }
                    }
                }
            }
            if (this.innerActiveDataModel != null) {
                this.innerActiveDataModel.setActive(true);
            }
        } else {   // 不活动状态
            if (this.innerDataModelsInTabPanel != null) {
                // The remembered model is cleared before the scan, so if no inner tab model is
                // active, the next activation restores nothing. If several are active, all of them
                // are deactivated but only the last one found is remembered.
                this.innerActiveDataModel = null;
                for (IDataModel iDataModel : innerDataModelsInTabPanel) {
                    if (iDataModel.isActive()) {
                        this.innerActiveDataModel = iDataModel;
                        this.innerActiveDataModel.setActive(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return regionUIIsActive;
    }

    private boolean needRefreshUI = false;

    @Override
    public boolean isNeedRefreshUI() {
        return needRefreshUI;
    }

    @Override
    public void setNeedRefreshUI(boolean needRefreshUI) {
        this.needRefreshUI = needRefreshUI;
    }

    @Override
    public void refresh(IDataModel fromDataModel) {
        // Unlike refreshUI(IDataModel), this refreshes mainPanel immediately whatever the active
        // state, and leaves needRefreshUI untouched.
        this.sourceModel = fromDataModel;
        this.mainPanel.refreshUI();
    }

    private List<IDataModel> brotherModels = null;

    @Override
    public void setBrotherModels(List<IDataModel> models) {
        // Copies the list without this model, so later changes to the caller's list are not seen
        // and setActive never deactivates this model itself. A null list throws
        // NullPointerException.
        this.brotherModels = new ArrayList<IDataModel>();
        for (IDataModel iDataModel : models) {
            if (iDataModel != this) {
                this.brotherModels.add(iDataModel);
            }
        }
    }

    @Override
    public void refreshUI(IDataModel fromDataModel) {
        this.sourceModel = fromDataModel;
        this.needRefreshUI = true;
        // While the model is inactive, the flag stays set and the region panel is not touched.
        // Example: refreshUI(src) on an inactive model records src and sets the flag; a later
        // refreshUI() activates the model, clears the flag and calls regionPanel.refreshUI() once.
        if (this.regionUIIsActive && this.regionPanel != null) {
            this.needRefreshUI = false;
            this.regionPanel.refreshUI();
        }
    }

    @Override
    public void refreshUI() {
        // Activating first deactivates the siblings and restores the inner tab model before the
        // deferred refresh runs.
        this.setActive(true);
        if (this.needRefreshUI && this.regionPanel != null) {
            this.needRefreshUI = false;
            this.regionPanel.refreshUI();
        }
    }
}
