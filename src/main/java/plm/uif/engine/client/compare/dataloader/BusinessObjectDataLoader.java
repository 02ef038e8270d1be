/*
 * Loads the business objects and link objects reachable from one root object with a single query,
 * then indexes them so a compare tree can be built from string keys. loading() must run before any
 * lookup: it stores the root and each returned object by oid and by name-oid key, and groups the
 * links by the key of their parent object. The lookup methods read only these maps. The direction
 * flag decides which end of a link is the parent (the from end when true, the to end when false)
 * and which end is the child.
 */
package plm.uif.engine.client.compare.dataloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.exception.InitializationException;

/**
 * <pre>
 * 功能描述：业务对象 数据加载器
 * </pre>
 */
public class BusinessObjectDataLoader
		implements DataLoader<ClientBusinessObject, ClientLinkObject> {
	private String rootOid; // 根节点oid

	private String linkType; // link类型
	
	private String btmName; // bo类型

	private boolean direction; // 链接查询方向：true 正向，false 逆向

	private int version; // link & bo 的版本

	/**
	 * Extra query conditions, merged over the source-end condition in queryLOAndBO; this may be
	 * null.
	 */
	private Map<String, String> conditions = null;

	/**
	 * Links grouped by parent oid: the from oid when direction is true, the to oid otherwise.
	 */
	private Map<String, List<ClientLinkObject>> cloMap = new HashMap<String, List<ClientLinkObject>>();

	/**
	 * Business objects by oid, root included; getKey resolves a link's parent through this map.
	 */
	private Map<String, ClientBusinessObject> cboMap = new HashMap<String, ClientBusinessObject>();

	/**
	 * Links grouped by the name-oid key of their parent object; this backs getLinksByParent,
	 * getChildren and getChildLink.
	 */
	private Map<String, List<ClientLinkObject>> cloKeyMap = new HashMap<String, List<ClientLinkObject>>();

	/**
	 * Business objects by name-oid key; objects sharing a key keep only the last one put.
	 */
	private Map<String, ClientBusinessObject> cboKeyMap = new HashMap<String, ClientBusinessObject>();

	public BusinessObjectDataLoader(String rootOid, String linkType, String btmName, boolean direction, int version,
			Map<String, String> conditions) {
		this.rootOid = rootOid;
		this.linkType = linkType;
		this.btmName = btmName;
		this.direction = direction;
		this.version = version;
		this.conditions = conditions;
	}

	@Override
	public void loading() {
		try {
			BOAndLO blos[] = queryLOAndBO(this.linkType, this.btmName, rootOid, direction, -1, version);

			// The root is stored under both its oid and its key, so getRoots and the key lookups
			// can find it.
			ClientBusinessObject root = UIFUtils.queryBusinessObject(rootOid, btmName, true);
			cboMap.put(rootOid, root);
			cboKeyMap.put(getKey(root), root);
			
			if (blos != null && blos.length > 0) {
				for (BOAndLO blo : blos) {
					ClientBusinessObject cbo = new ClientBusinessObject();
					cbo.setBusinessObject(blo.bo);
					cboMap.put(blo.bo.oid, cbo);
					cboKeyMap.put(getKey(cbo), cbo);
					
					ClientLinkObject clo = new ClientLinkObject();
					clo.setLinkObject(blo.lo);
					putData(cloMap, clo);
				}
	
				// A second pass is needed because getKey of a link looks up its parent in cboMap,
				// which must already hold every object from the first pass.
				for (BOAndLO blo : blos) {
					ClientLinkObject clo = new ClientLinkObject();
					clo.setLinkObject(blo.lo);
					putKeyMapData(cloKeyMap, clo);
				}
			
			}	
		} catch (Exception e) {
			e.printStackTrace();
			throw new InitializationException("数据加载器初始化异常，加载数据失败！" + e.getMessage());
		}
	}

	private void putData(Map<String, List<ClientLinkObject>> map, ClientLinkObject clo) {
		String key = "";
		if (direction) {
			key = clo.getFromOid();
		} else {
			key = clo.getToOid();
		}
		
		if (map.containsKey(key)) {
			List<ClientLinkObject> cloList = map.get(key);
			cloList.add(clo);
			map.put(key, cloList);
		} else {
			List<ClientLinkObject> cloList = new ArrayList<ClientLinkObject>();
			cloList.add(clo);
			map.put(key, cloList);
		}
	}

	private void putKeyMapData(Map<String, List<ClientLinkObject>> map, ClientLinkObject clo) {
		String key = getKey(clo);
		
		if (map.containsKey(key)) {
			List<ClientLinkObject> cloList = map.get(key);
			cloList.add(clo);
			map.put(key, cloList);
		} else {
			List<ClientLinkObject> cloList = new ArrayList<ClientLinkObject>();
			cloList.add(clo);
			map.put(key, cloList);
		}
	}

	@Override
	public Map<String, ClientBusinessObject> getRoots() {
		Map<String, ClientBusinessObject> roots = new HashMap<String, ClientBusinessObject>();
		
		roots.put(getKey(cboMap.get(rootOid)), cboMap.get(rootOid));
		
		return roots;
	}

	/**
	 * A business object's key is its name-oid, and a link's key is its parent's key. If the parent
	 * oid is absent from cboMap, the recursive call gets null and returns an empty string.
	 */
	@Override
	public String getKey(Object object) {
		if (object instanceof ClientBusinessObject) {
			return ((ClientBusinessObject) object).getNameoid();
		} else if (object instanceof ClientLinkObject) {
			String fromOid = "";
			if (direction) {
				fromOid = ((ClientLinkObject) object).getFromOid();
			} else {
				fromOid = ((ClientLinkObject) object).getToOid();
			}

			ClientBusinessObject cbo = cboMap.get(fromOid);
			return getKey(cbo);
		}
		
		return "";
	}

	@Override
	public List<ClientLinkObject> getLinksByParent(String parentKey, TreeNodeObject parent) {
		return cloKeyMap.get(parentKey);
	}

	/**
	 * The child end of a link is resolved to its object by oid, then to that object's key.
	 */
	@Override
	public String getChildKeyByLink(ClientLinkObject r) {
		String oid = "";
		
		if (direction) {
			oid = r.getToOid();
		} else {
			oid = r.getFromOid();
		}
		
		return getKey(cboMap.get(oid));
	}

	/**
	 * An unknown parent gives an empty map. Child oids missing from cboMap are skipped, and
	 * children with the same key collapse into one entry.
	 */
	@Override
	public Map<String, ClientBusinessObject> getChildren(String parentKey, TreeNodeObject parent) {
		Map<String, ClientBusinessObject> result = new HashMap<String, ClientBusinessObject>();
		List<ClientLinkObject> cloList = cloKeyMap.get(parentKey);
		
		if (cloList != null && !cloList.isEmpty()) {
			for (ClientLinkObject clo : cloList) {
				String key = "";
				if (direction) {
					key = clo.getToOid();
				} else {
					key = clo.getFromOid();
				}
				
				if (cboMap.containsKey(key)) {
					result.put(getKey(cboMap.get(key)), cboMap.get(key));
				}
			}
			
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Returns the first link under the parent whose child end equals the object's oid, or null
	 * when none match.
	 */
	@Override
	public ClientLinkObject getChildLink(String parentKey, TreeNodeObject parent, ClientBusinessObject object) {
		if (object == null) {
			return null;
		}
		
		List<ClientLinkObject> cloList = cloKeyMap.get(parentKey);
		if (cloList != null && !cloList.isEmpty()) {
			for (ClientLinkObject clo : cloList) {
				if (direction) {
					if (clo.getToOid().equals(object.getOid())) {
						return clo;
					}
				} else {
					if (clo.getFromOid().equals(object.getOid())) {
						return clo;
					}
				}
			}
			
			return null;
		} else {
			return null;
		}
	}

	@Override
	public ClientBusinessObject getObject(String key) {
		return cboKeyMap.get(key);
	}
	
	/**
	 * Builds a link query that selects all columns and restricts the source end to srcOid
	 * according to direction. The loader's conditions are merged afterward, so an f_oid or t_oid
	 * entry among them replaces that restriction.
	 */
	private BOAndLO[] queryLOAndBO(String linkType, String btmName, String srcOid, boolean direction, int level, int version) throws Exception {
		// 获得查询所需的模板
		QueryTemplate queryTemplate = new QueryTemplate();
		queryTemplate.setId("ltQuery");
		queryTemplate.setLinkType(linkType);
		queryTemplate.setType("link");
		queryTemplate.setBtmType(btmName);
		queryTemplate.setRightFlag(false);
		List<String> clauseList = new ArrayList<String>();
		clauseList.add("*");
		queryTemplate.setClauseList(clauseList);
		queryTemplate.setVersion(version); // 设置版本
		// 设置查询条件
		Map<String, String> conditions = new HashMap<String, String>();
		if (direction) {
			queryTemplate.setDirection("positive"); // positive 正向查询 ; opposite 逆向查询
			conditions.put("f_oid", srcOid);
		} else {
			queryTemplate.setDirection("opposite"); // positive 正向查询 ; opposite 逆向查询
			conditions.put("t_oid", srcOid);
		}
		
		if (this.conditions != null) {
			conditions.putAll(this.conditions);
		}
		Condition cond = Tool.getCondition(conditions);
		queryTemplate.setCondition(cond);
		queryTemplate.setLevel(level);
		// 查询所有信息
		return QTClient.getService().getBOAndLOS(queryTemplate.getId(), Tool.qtTOXMl(queryTemplate).asXML(), "");
	}
	
}
