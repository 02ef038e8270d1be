package plm.uif.engine.client.compare.dialog.treenode;

/**
 * In the business implementation, parent may be null only when isRoot is true.
 */
public interface TreeNodeObjectFactory {
	/**
	 * 
	 * @param parent{父TreeNodeObject对象}
	 * @param relationObject{父子关系对象}
	 * @param mainObject{主对象}
	 * @param isRoot{是否为根节点}
	 * @return TreeNodeObject{返回一个TreeNodeObject对象}
	 */
   public TreeNodeObject  getTreeNodeObject(TreeNodeObject parent,
			Object relationObject, Object mainObject, boolean isRoot);
}
