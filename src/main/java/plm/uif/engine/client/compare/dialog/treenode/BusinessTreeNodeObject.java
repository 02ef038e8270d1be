/*
 * Holds one entry of a comparison tree: a main business object paired with the link object that
 * ties it to its parent, plus the Swing nodes that show it, its child entries, its counterpart on
 * the other side and a comparison state. Main and relation data sit in the inner MainObject and
 * RelationObject holders, and the factory may hand one MainObject to several entries. The key
 * joins the relation key and the main key, so one main object reached through two links gives two
 * entries. Attribute reads pick a holder by type and return null when its client object is unset.
 */
package plm.uif.engine.client.compare.dialog.treenode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.client.compare.enumeration.CompareState;
import plm.uif.engine.common.CBOHelper;

public class BusinessTreeNodeObject implements TreeNodeObject{
	/**自己的对应树节点*/
	private Set<DefaultMutableTreeNode> ownedNodes = new HashSet<DefaultMutableTreeNode>();
	/**所有子节点*/
	private List<TreeNodeObject> childList=new ArrayList<TreeNodeObject>();
	/**
	 * The matching entry on the other side of the comparison; toString borrows its text when this
	 * entry is ISNULL.
	 */
	private TreeNodeObject relativeNode=null;
	
	

	/**
	 * Swapped, not copied, by setMo, so entries sharing a MainObject all see a change made through
	 * setMainKey or setMainCbo on any of them.
	 */
	private MainObject mo=null;
	
	private RelationObject ro=null;
	
	private boolean isRoot=false;
	
	/**
	 * Stays SAME unless set; the factory marks placeholder entries ISNULL.
	 */
	private CompareState cs=CompareState.SAME;
	
	
	public BusinessTreeNodeObject(){
		mo=new MainObject();
		ro=new RelationObject();
	}
	
	/**
	 * Expects non-null holders, since getKey, the getters and the key and client-object setters
	 * dereference them.
	 */
	public BusinessTreeNodeObject(MainObject mo, RelationObject ro) {
		this.mo = mo;
		this.ro = ro;
	}
	
	@Override
	public boolean isRoot(){
		return isRoot;
	}

	/**
	 * Type MAINOBJECT (0) reads the business object's value map; any other value, RELATIONOBJECT
	 * (1) included, reads the link object's map.
	 */
	@Override
	public Map<String, String> attributes(int type){
        if(type==TreeNodeObject.MAINOBJECT){
        	if(getMo().getCbo()==null)
        		return null;
        	return CBOHelper.getBOValueMap(getMo().getCbo().getBusinessObject());
        }else{
        	if(getRo().getClo()==null)
        		return null;
        	return CBOHelper.getLOValueMap(getRo().getClo().getLinkObject());
        }
	}
	
	public String getAttribute(String key,int type){
        if(type==TreeNodeObject.MAINOBJECT){
        	if(getMo().getCbo()==null)
        		return null;
        	return getMo().getCbo().getAttributeValue(key);
        }else{
        	if(getRo().getClo()==null)
        		return null;
        	return getRo().getClo().getAttributeValue(key);
        }
	}
	
	/**
	 * 获得唯一标示
	 */
	@Override
	public String getKey(){
		// Relation key "L1" and main key "P7" give "L1##P7", the same form the factory uses as its
		// cache key; a root, whose relation key is never set, gives "null##P7".
		return this.ro.getKey()+"##"+this.mo.getKey();
	}
	
	@Override
	public ClientBusinessObject getMainObject() {
		return getMo().getCbo();
	}

	@Override
	public String getMainObjectKey() {
		return this.mo.getKey();
	}

	@Override
	public ClientLinkObject getRelationObject() {
		return getRo().getClo();
	}


	@Override
	public String getRelationObjectKey() {
		return this.ro.getKey();
	}
	
	public CompareState getCompareState(){
		return cs;
	}
	
	public void setCompareState(CompareState cs){
		this.cs=cs;
	}

	@Override
	public void setOwnedTreeNode(DefaultMutableTreeNode dmtn) {
		this.ownedNodes.add(dmtn);
	}
	@Override
	public void removeOwnedTreeNode(DefaultMutableTreeNode dmtn){
		this.ownedNodes.remove(dmtn);
	}
	@Override
	public Set<DefaultMutableTreeNode> getOwnedTreeNode() {
		// Returns the set itself, so changes made by a caller change this entry.
		return this.ownedNodes;
	}

	
	@Override
	public void setRelativeTreeNodeObject(TreeNodeObject relativeNode) {
		this.relativeNode=relativeNode;
	}

	@Override
	public void setChildNodeList(TreeNodeObject tno) {
		// Skips a child already in the list, so repeated calls keep one copy.
		if(!this.childList.contains(tno))this.childList.add(tno);
	}

	@Override
	public void removeChildNode(TreeNodeObject tno) {
		this.childList.remove(tno);
		
	}

	@Override
	public List<TreeNodeObject> getChildNodeList() {
		return childList;
	}
	
	public void setMo(MainObject mo) {
		this.mo = mo;
	}

	public MainObject getMo() {
		return mo;
	}

	public void setRo(RelationObject ro) {
		this.ro = ro;
	}

	public RelationObject getRo() {
		return ro;
	}
    
	public void setRelationKey(String key){
		ro.setKey(key);
	}
	public void setRelationClo(ClientLinkObject clo){
		ro.setClo(clo);
	}
	public void setMainKey(String key){
		mo.setKey(key);
	}
	public void setMainCbo(ClientBusinessObject cbo){
		mo.setCbo(cbo);
	}
	
	public void setIsRoot(boolean isRoot){
		this.isRoot=isRoot;
	}
	
	/**
	 * Shows id, name and revision of the main object. An ISNULL entry shows its counterpart's text
	 * so both trees line up, or a row of spaces when the counterpart is ISNULL as well.
	 */
	public String toString(){
		if(cs!=CompareState.ISNULL){
			return mo.getCbo().getId()+" "+mo.getCbo().getName()+" "+mo.getCbo().getRevisionValue();
		}
		else{
			if(this.relativeNode.getCompareState()!=CompareState.ISNULL){		
				return this.relativeNode.toString();
			}else{
				return  "                               ";//占位符
			}
		}
	}
	/**
	 * 
	 * 对比逻辑中的主对象
	 *
	 */
	public class MainObject{
		/**主对象的KEY*/
		private String key;
		
		private ClientBusinessObject cbo;
		/**自己拥有的界面节点对应的具体对象*/
		private Vector<BusinessTreeNodeObject> ownedNodeObject=new Vector<BusinessTreeNodeObject>(); 
		
		public MainObject(){
			
		}
		public MainObject(String key, ClientBusinessObject cbo) {
			this.key = key;
			this.cbo = cbo;
		}
		public Vector<BusinessTreeNodeObject> getOwnedNodeObject() {
			return ownedNodeObject;
		}
		/**
		 * Appends rather than replaces; the factory calls it only for the entry that first creates
		 * this MainObject.
		 */
		public void setOwnedNodeObject(BusinessTreeNodeObject ownedNodeObject) {
			this.ownedNodeObject.add(ownedNodeObject);
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public ClientBusinessObject getCbo() {
			return cbo;
		}
		public void setCbo(ClientBusinessObject cbo) {
			this.cbo = cbo;
		}
		
	}
	
	/**
	 * 
	 * 对比逻辑中的父子关系信息
	 *
	 */
	public class RelationObject{
		/**父子关系对象的key*/
		private String key;
		
		private ClientLinkObject clo;
		
		public RelationObject(){
			
		}
		
		public RelationObject(String key,
				ClientLinkObject clo) {
			this.key = key;
			this.clo = clo;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public ClientLinkObject getClo() {
			return clo;
		}
		public void setClo(ClientLinkObject clo) {
			this.clo = clo;
		}
		
	}
}
