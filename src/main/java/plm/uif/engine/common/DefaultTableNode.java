package plm.uif.engine.common;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;

/**
 * The data node of a table row (and of tree nodes): master object, value map and direction.
 */
public class DefaultTableNode implements IDataNode {
	private Object masterObject = null;
	private Map<String, String> valueMap = null;
	private boolean forward = true;
	/** The far-end object of a link row, when the row was read with it. */
	private ClientBusinessObject linkedObject = null;

	public DefaultTableNode() {
	}

	public DefaultTableNode(Object masterObject, Map<String, String> valueMap, boolean forward) {
		this.masterObject = masterObject;
		this.valueMap = valueMap;
		this.forward = forward;
	}

	@Override
	public ClientBusinessObject getClientBusinessObject() {
		if (masterObject instanceof ClientBusinessObject) {
			return (ClientBusinessObject) masterObject;
		}
		if (masterObject instanceof ClientLinkObject) {
			return linkedObject;
		}
		if (masterObject instanceof ClientLOAndBOData) {
			ClientLOAndBOData data = (ClientLOAndBOData) masterObject;
			return data.getLoDatas().isEmpty() ? null : data.getBOData(data.getLoDatas().get(0).getLinkObject().oid);
		}
		return null;
	}

	public void setLinkedObject(ClientBusinessObject linkedObject) {
		this.linkedObject = linkedObject;
	}

	@Override
	public Object getMaterObject() {
		return masterObject;
	}

	/** Any master object: a link, a ClientLOAndBOData, a String root, ... */
	public void setMasterObject(Object masterObject) {
		this.masterObject = masterObject;
	}

	@Override
	public void setMasterObject(ClientBusinessObject cbo) {
		this.masterObject = cbo;
	}

	@Override
	public Map<String, String> getValueMap() {
		return valueMap;
	}

	@Override
	public void setValueMap(Map<String, String> valueMap) {
		this.valueMap = valueMap;
	}

	@Override
	public boolean isForward() {
		return forward;
	}

	@Override
	public void setForward(boolean forward) {
		this.forward = forward;
	}

	@Override
	public String toString() {
		if (valueMap != null && valueMap.get("name") != null) {
			return valueMap.get("name");
		}
		return String.valueOf(masterObject);
	}
}
