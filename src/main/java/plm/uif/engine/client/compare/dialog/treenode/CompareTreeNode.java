/*
 * Swing tree node that keeps a two-way link with its TreeNodeObject. The constructors that take
 * one, and setUserObject, add this node to that object's owned set, and setUserObject first
 * removes it from the previous object's set. The display text is showName when set, otherwise the
 * user object's toString.
 */
package plm.uif.engine.client.compare.dialog.treenode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树节点，将业务数据和树绑定。
 *
 */
public class CompareTreeNode extends DefaultMutableTreeNode{

	private static final long serialVersionUID = -2984056831085506041L;
	/**
	 * 显示名称
	 */
	private String  showName=null;
	
	public CompareTreeNode(){
		 super();
	}
	
	public CompareTreeNode(String  userObject){
		super(userObject);
	}
	
	public CompareTreeNode(TreeNodeObject userObject) {
		super(userObject);
		userObject.setOwnedTreeNode(this);
	}
	
	public CompareTreeNode(String  showName,TreeNodeObject userObject) {
		super(userObject);
		this.showName=showName;
		userObject.setOwnedTreeNode(this);
	}

	public CompareTreeNode(TreeNodeObject userObject, boolean allowsChildren) {
		super(userObject,allowsChildren);
		userObject.setOwnedTreeNode(this);
	}

	/**
	 * 重写父类的对应方法.
	 * 
	 */
	public void setUserObject(Object userObject) {
		// Null is rejected as well, since instanceof is false for null.
		if (!(userObject instanceof TreeNodeObject))
			throw new IllegalArgumentException("数据类型错误 ： "+ (userObject == null ? null : userObject.getClass().getName()));
		// Unbinds from the old object first so it no longer lists this node once the object is
		// replaced.
		if(this.getUserObject() instanceof TreeNodeObject)
			((TreeNodeObject)this.getUserObject()).removeOwnedTreeNode(this);
		
		super.setUserObject(userObject);
		TreeNodeObject tno = (TreeNodeObject)userObject;
		tno.setOwnedTreeNode(this);
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
    /**
     *   重写父类的用于展示的方法
     */
	public String toString() {
		// Without a show name the tree shows the user object's toString, for example a
		// BusinessTreeNodeObject's id, name and revision.
		if(showName==null)
			return super.toString();
		return showName;
	}
}
