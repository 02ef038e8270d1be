/*
 * Defines how one side of a compare supplies its tree, with M as the node object type and R as the
 * relation type. loading fills the data, after which roots, children and links are looked up by
 * the string keys that getKey derives from objects.
 */
package plm.uif.engine.client.compare.dataloader;

import java.util.List;
import java.util.Map;

import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;

/**
 * <pre>
 * 功能描述：数据加载器
 * </pre>
 */
public interface DataLoader<M, R> {
	
	public void loading();
	
	public Map<String, M> getRoots();
	
	public String getKey(Object object);
	
	//根据父元素对象（key）查找 关系对象（这个关系对象一般从父对象的关系索引中查询）
	public List<R> getLinksByParent(String parentKey, TreeNodeObject parent);
	
	public String getChildKeyByLink(R r);
	
	public M getObject(String key);
	
	//根据父对象（key）查找 子元素对象（这个子元素对象一般根据关系对象的子OID和BTM查询得到）
	public Map<String, M> getChildren(String parentKey, TreeNodeObject parent);
	
	//根据关系对象 从父对象的子关系中按照指定属性 查找对应的子关系
	public R getChildLink(String parentKey, TreeNodeObject parent, M object);
}
