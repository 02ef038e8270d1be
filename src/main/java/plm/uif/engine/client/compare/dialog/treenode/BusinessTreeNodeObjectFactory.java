/*
 * Builds comparison tree entries from objects handed over by a DataLoader, which also supplies
 * their keys. Non-root entries are cached by "relationKey##mainKey", so asking again for the same
 * pair returns the same entry. Main objects are cached by main key, so entries reached through
 * different links share one MainObject. Roots and ISNULL placeholders are built fresh on each call
 * and never cached.
 */
package plm.uif.engine.client.compare.dialog.treenode;

import java.util.HashMap;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.enumeration.CompareState;

public class BusinessTreeNodeObjectFactory implements TreeNodeObjectFactory{
	
	/**
	 * Cache of non-root entries keyed by relation key, "##" and main key, matching
	 * BusinessTreeNodeObject.getKey.
	 */
	private Map<String,BusinessTreeNodeObject> objectMap=new HashMap<String,BusinessTreeNodeObject>();
    /**
     * 存储主对象的map
     */
	private Map<String,BusinessTreeNodeObject.MainObject> mainMap=new HashMap<String,BusinessTreeNodeObject.MainObject>();
	
	private DataLoader<ClientBusinessObject, ClientLinkObject> dataloader=null;
	
	
	public BusinessTreeNodeObjectFactory(DataLoader dataloader){
		this.dataloader=dataloader;
	}
	
	@Override
	public TreeNodeObject getTreeNodeObject(TreeNodeObject parent,
			Object relationObject, Object mainObject, boolean isRoot) {
		// Keys stay "" for absent objects: a missing main object leads to a placeholder below, and
		// a missing link object gives a key such as "##P7".
		String mainKey = "", relationKey = "";
		if (mainObject != null) {
			mainKey = dataloader.getKey(mainObject);
		}
		if (relationObject != null) {
			relationKey = dataloader.getKey(relationObject);
		}

		// 获得根节点的界面树节点
		if (isRoot) {
			if(mainObject==null){
				throw new IllegalArgumentException("根节点主对象为空！");
			}
			return getRoot(mainKey,
					(ClientBusinessObject)mainObject);
		}
		//父节点比较状态为不存在的时候
		if (parent.getCompareState() == CompareState.ISNULL) {
			return getNullNodeObject();
		}

		//主对象不存在
		if (mainKey.equals(""))
			return getNullNodeObject();

		// 已创建过的节点直接返回
		if (objectMap.containsKey(relationKey + "##" + mainKey)) {
			return objectMap.get(relationKey + "##" + mainKey);
		}
		// Each distinct pair gets its own entry and RelationObject, even when the MainObject is
		// shared.
		BusinessTreeNodeObject btno = new BusinessTreeNodeObject();
		//获得主对象
		if (mainMap.containsKey(mainKey)) {
			// 主对象已经存在
			btno.setMo(mainMap.get(mainKey));
		} else {
			//主对象不存在，放入MAP
			BusinessTreeNodeObject.MainObject mo = btno.getMo();
			// Only the entry that first meets this main key registers in the MainObject's owner
			// list.
			mo.setKey(mainKey);
			mo.setCbo((ClientBusinessObject) mainObject);
			mo.setOwnedNodeObject(btno);
			mainMap.put(mainKey, mo);
		}
		//构造父子关系对象
		BusinessTreeNodeObject.RelationObject ro=btno.getRo();
		ro.setKey(relationKey);
		ro.setClo((ClientLinkObject)relationObject);
		objectMap.put(relationKey+"##"+mainKey, btno);
		return btno;
	}
	/**
	 * 获得根节点的树界面元素
	 * @param key
	 * @param cbo
	 * @return
	 */
	private TreeNodeObject getRoot(String key , ClientBusinessObject cbo) {
		BusinessTreeNodeObject btno = new BusinessTreeNodeObject();
		// 设置根节点的属性
		btno.setIsRoot(true);
		btno.setMainKey(key);
		btno.setMainCbo(cbo);
		return btno;
	}

	/**
	 * 当父节点比较状态为ISNULL或者主对象为空时，需要返回一个比较状态为ISNULL的TreeNodeObject。
	 * 
	 * @return
	 */
	private TreeNodeObject getNullNodeObject() {
		BusinessTreeNodeObject btno = new BusinessTreeNodeObject();
		btno.setCompareState(CompareState.ISNULL);
		return btno;
	}

}
