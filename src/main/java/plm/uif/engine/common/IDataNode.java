package plm.uif.engine.common;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;

/**
 * A row or node shown by a region: its master object (a ClientBusinessObject, a ClientLinkObject,
 * a ClientLOAndBOData or a plain String for a root), its attribute values and, for links, the
 * direction it is read in.
 */
public interface IDataNode {
	/** The business object of the node: the master object itself, or the far end of a link. */
	ClientBusinessObject getClientBusinessObject();

	Object getMaterObject();

	Map<String, String> getValueMap();

	/** True when a link is read from its from end to its to end. */
	boolean isForward();

	void setForward(boolean forward);

	void setMasterObject(ClientBusinessObject cbo);

	void setValueMap(Map<String, String> valueMap);
}
