package plm.uif.engine.client;

import java.util.ArrayList;
import java.util.List;

import com.taltatro.base.common.utility.ObjectUtility;

import plm.uif.engine.common.IDataNode;

/**
 * Base of the region data models: key, click object, source data, layout model, region panel, and
 * the activity of a model among its brother tabs. A refresh asked of an inactive model is kept
 * pending (needRefreshUI) until the model is shown again.
 */
public abstract class AbstractDataModel implements IDataModel {
	protected IRegionPanel regionPanel = null;
	protected IDataModel sourceModel = null;
	protected boolean needRefreshUI = false;
	protected boolean regionUIIsActive = false;

	private String key = new ObjectUtility().getNewObjectID36();
	private Object clickObject = null;
	private IDataNode sourceData = null;
	private IUILayoutModel uiLayoutModel = null;
	private List<IDataModel> brotherModels = null;
	private List<IDataModel> innerTabModels = null;
	private IDataModel innerActiveDataModel = null;

	public AbstractDataModel() {
	}

	public String getKey() {
		return key;
	}

	public void setClickObject(Object clickObject) {
		this.clickObject = clickObject;
	}

	public Object getClickObject() {
		return clickObject;
	}

	public void refreshCache(Object clientObject) {
	}

	public void setUILayoutModel(IUILayoutModel uiLayoutModel) {
		this.uiLayoutModel = uiLayoutModel;
	}

	public IUILayoutModel getUILayoutModel() {
		return uiLayoutModel;
	}

	public void setRegionPanel(IRegionPanel regionPanel) {
		this.regionPanel = regionPanel;
	}

	public IRegionPanel getRegionPanel() {
		return regionPanel;
	}

	/** A model whose root is a String node (a tree root) reports it. */
	public boolean lastSelectedIsRoot() {
		Object[] objs = getSelectObjects();
		return objs != null && objs.length > 0 && isRoot(objs[objs.length - 1]);
	}

	public boolean selectedHasRoot() {
		Object[] objs = getSelectObjects();
		if (objs != null) {
			for (Object obj : objs) {
				if (isRoot(obj)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isRoot(Object obj) {
		return obj instanceof IDataNode && ((IDataNode) obj).getMaterObject() instanceof String;
	}

	public void setSourceData(IDataNode sourceData) {
		this.sourceData = sourceData;
	}

	public IDataNode getSourceData() {
		return sourceData;
	}

	public void setSourceModel(IDataModel sourceModel) {
		this.sourceModel = sourceModel;
	}

	public IDataModel getSourceModel() {
		return sourceModel;
	}

	/**
	 * Activating deactivates the brothers and reactivates the inner tab model that was active when
	 * this one was left; deactivating remembers and deactivates it.
	 */
	public void setActive(boolean active) {
		regionUIIsActive = active;
		if (active) {
			if (brotherModels != null) {
				for (IDataModel m : brotherModels) {
					m.setActive(false);
				}
			}
			if (innerActiveDataModel != null) {
				innerActiveDataModel.setActive(true);
			}
		} else if (innerTabModels != null) {
			innerActiveDataModel = null;
			for (IDataModel m : innerTabModels) {
				if (m.isActive()) {
					innerActiveDataModel = m;
					m.setActive(false);
				}
			}
		}
	}

	public boolean isActive() {
		return regionUIIsActive;
	}

	public boolean isNeedRefreshUI() {
		return needRefreshUI;
	}

	public void setNeedRefreshUI(boolean needRefreshUI) {
		this.needRefreshUI = needRefreshUI;
	}

	/** Keeps the models given, less this one. */
	public void setBrotherModels(List<IDataModel> models) {
		brotherModels = new ArrayList<IDataModel>();
		for (IDataModel m : models) {
			if (m != this) {
				brotherModels.add(m);
			}
		}
	}

	public void setInnerTabModels(List<IDataModel> innerTabModels) {
		this.innerTabModels = innerTabModels;
	}

	/** Records the source and redraws now when shown, else later in refreshUI(). */
	public void refreshUI(IDataModel fromDataModel) {
		sourceModel = fromDataModel;
		needRefreshUI = true;
		if (regionUIIsActive && getRegionPanel() != null) {
			refreshUI();
		}
	}

	/** Marks the model shown and runs a pending redraw of its region. */
	public void refreshUI() {
		setActive(true);
		if (needRefreshUI && getRegionPanel() != null) {
			needRefreshUI = false;
			getRegionPanel().refreshUI();
		}
	}
}
