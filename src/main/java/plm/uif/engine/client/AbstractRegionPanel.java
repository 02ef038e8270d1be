package plm.uif.engine.client;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import com.taltatro.base.ui.swing.components.VCIJPanel;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLTabPage;
import plm.portal.utility.PLDefination;
import plm.uif.engine.common.ClientLOAndBOData;
import plm.uif.engine.common.IDataNode;

/**
 * Base of the region panels (one per page definition): what UILayoutPanel gives a region before
 * init() (type, context, definitions, tab, base layout panel), its data model, and the
 * built / cancel / finish flags of long loads.
 */
public abstract class AbstractRegionPanel extends VCIJPanel implements IRegionPanel {
	private static final long serialVersionUID = 1L;

	private String type = "";
	private String context = "";
	private IDataModel dataModel = null;
	private PLDefination defination = null;
	private PLPageDefination pageDefinition = null;
	private boolean built = false;
	private volatile boolean cancel = false;
	private volatile boolean finish = false;
	private Component componentPanel = null;
	private String tabId = "";
	private PLTabPage tabPage = null;
	private Map<String, String> fromDataMap = new HashMap<String, String>();
	private UIBaseLayoutPanel baseLayoutPanel = null;

	public AbstractRegionPanel() {
		super();
	}

	public void preInit(String type, String context) {
		setType(type);
		setContext(context);
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public String getType() {
		return type;
	}

	public void setContext(String context) {
		this.context = context == null ? "" : context;
	}

	public String getContext() {
		return context;
	}

	public void setDataModel(IDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public IDataModel getDataModel() {
		return dataModel;
	}

	public void setDefination(PLDefination defination) {
		this.defination = defination;
	}

	public PLDefination getDefination() {
		return defination;
	}

	public void setPageDefinition(PLPageDefination pageDefinition) {
		this.pageDefinition = pageDefinition;
	}

	public PLPageDefination getPageDefinition() {
		return pageDefinition;
	}

	public boolean isBuilt() {
		return built;
	}

	public void setBuilt(boolean built) {
		this.built = built;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public Component getComponentPanel() {
		return componentPanel;
	}

	public void setComponentPanel(AbstractRegionPanel componentPanel) {
		this.componentPanel = componentPanel;
	}

	/** The source data lives in the data model, where the layout model sets it. */
	public IDataNode getSourceData() {
		return dataModel == null ? null : dataModel.getSourceData();
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTab(PLTabPage tab) {
		this.tabPage = tab;
	}

	public PLTabPage getTabPage() {
		return tabPage;
	}

	public void setFromDataMap(Map<String, String> dataMap) {
		this.fromDataMap = dataMap;
	}

	public Map<String, String> getFromDataMap() {
		return fromDataMap;
	}

	public UIBaseLayoutPanel getBaseLayoutPanel() {
		return baseLayoutPanel;
	}

	public void setBaseLayoutPanel(UIBaseLayoutPanel baseLayoutPanel) {
		this.baseLayoutPanel = baseLayoutPanel;
	}

	/** The oid of the node's object: for a link, of the end it points toward. */
	public String getBusinessObjectOid(IDataNode dataNode) {
		if (dataNode == null) {
			return "";
		}
		Object obj = dataNode.getMaterObject();
		if (obj instanceof ClientBusinessObject) {
			return ((ClientBusinessObject) obj).getOid();
		}
		if (obj instanceof ClientLinkObject) {
			ClientLinkObject clo = (ClientLinkObject) obj;
			return dataNode.isForward() ? clo.getToOid() : clo.getFromOid();
		}
		if (obj instanceof ClientLOAndBOData) {
			ClientBusinessObject cbo = dataNode.getClientBusinessObject();
			return cbo == null ? "" : cbo.getOid();
		}
		return "";
	}

	public String getBusinessObjectType(IDataNode dataNode) {
		if (dataNode == null) {
			return "";
		}
		Object obj = dataNode.getMaterObject();
		if (obj instanceof ClientBusinessObject) {
			return ((ClientBusinessObject) obj).getBtmName();
		}
		if (obj instanceof ClientLinkObject) {
			ClientLinkObject clo = (ClientLinkObject) obj;
			return dataNode.isForward() ? clo.getToBTMName() : clo.getFromBTMName();
		}
		return "";
	}

	public String getLinkObjectOid(IDataNode dataNode) {
		if (dataNode != null && dataNode.getMaterObject() instanceof ClientLinkObject) {
			return ((ClientLinkObject) dataNode.getMaterObject()).getOid();
		}
		return "";
	}
}
