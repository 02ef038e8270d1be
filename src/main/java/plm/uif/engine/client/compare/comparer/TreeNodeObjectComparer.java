package plm.uif.engine.client.compare.comparer;

import plm.uif.engine.client.compare.attribute.Attributes;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;

/**
 * <pre>
 * 功能描述：树节点元素 比较器
 * </pre>
 */
public interface TreeNodeObjectComparer {

	/**
	 * 比较
	 * 
	 * @param attributes
	 * @param lTno
	 * @param rTno
	 */
	public void compare(Attributes attributes, TreeNodeObject lTno, TreeNodeObject rTno);
}
