package plm.uif.engine.client.compare.dialog.treenode;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import plm.uif.engine.client.compare.enumeration.CompareState;

/**
 * Data behind one compare-tree row, with links to its Swing nodes, its children and its
 * counterpart.
 */
public interface TreeNodeObject {
	
	/**
	 * Type codes for attributes and getAttribute; BusinessTreeNodeObject treats any value other
	 * than MAINOBJECT as RELATIONOBJECT.
	 */
	public static final int MAINOBJECT=0;
	public static final int RELATIONOBJECT=1;
    /**
     * 获得属性值
     *@param type=0：MAINOBJECT;type=1:RELATIONOBJECT;
     * @return MAP集合
     */
    public Map<String, String> attributes(int type);
    /**
     * BusinessTreeNodeObject returns null when the selected object is absent.
     */
    public  String getAttribute(String key,int type);
    /**
     * 判断是否是根节点
     */
    public boolean isRoot();
    /**
     * 获得对象的唯一标示
     */
    public String getKey();
    /**
     * 获得主对象
     */
	public Object getMainObject();
	public String getMainObjectKey();
	public Object getRelationObject();
	public String getRelationObjectKey();
	/**
	 * 获得比较状态
	 * @return
	 */
	public CompareState getCompareState();
	/**
	 * 设置比较状态
	 * @param cs
	 */
	public void setCompareState(CompareState cs);
	
	/**
	 * 设置拥有的界面树节点
	 * @param dmtn
	 */
	public void setOwnedTreeNode(DefaultMutableTreeNode dmtn);
	
	/**
	 * 移除拥有的界面树节点
	 * @param dmtn
	 */
	public void removeOwnedTreeNode(DefaultMutableTreeNode dmtn);
	
	/**
	 * 
	 * @return 获得拥有的界面树节点
	 */
	public Set<DefaultMutableTreeNode> getOwnedTreeNode();
	
	/**
	 * 功能描述：设置相对对象
	 * @param relativeNode
	 */
	public void setRelativeTreeNodeObject(TreeNodeObject relativeNode);
	
	/**
	 *功能说明:添加子节点
	 * @param tno
	 */
	public void setChildNodeList(TreeNodeObject tno);
	
	/**
	 * 
	 * 功能描述：移除子节点信息
	 * @param tno
	 */
	public void removeChildNode(TreeNodeObject tno);
	
	/**
	 * 
	 * @return 子节点信息
	 */
	public List<TreeNodeObject> getChildNodeList();
}
