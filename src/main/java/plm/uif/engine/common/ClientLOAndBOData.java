package plm.uif.engine.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;

/**
 * The master object of a form that edits links and their far-end objects together: the links,
 * and each link's object kept under the link's oid.
 */
public class ClientLOAndBOData {
	private List<ClientLinkObject> loDatas = new ArrayList<ClientLinkObject>();
	private Map<String, ClientBusinessObject> boDatas = new HashMap<String, ClientBusinessObject>();

	public ClientLOAndBOData(ClientLinkObject lo, ClientBusinessObject bo) {
		add(lo, bo);
	}

	/** Adds a link and the object at its far end. */
	public void add(ClientLinkObject lo, ClientBusinessObject bo) {
		loDatas.add(lo);
		boDatas.put(lo.getLinkObject().oid, bo);
	}

	/** The object of the link whose oid is given, or null. */
	public ClientBusinessObject getBOData(String linkOid) {
		return boDatas.get(linkOid);
	}

	public List<ClientLinkObject> getLoDatas() {
		return loDatas;
	}
}
