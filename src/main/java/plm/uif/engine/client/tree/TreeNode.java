/*
 * Tree node that carries, beyond the base node's name and payload object, an optional business
 * object, an optional link object and an isToBO direction flag that defaults to true. All three
 * are plain get/set fields with no checks, so null is accepted.
 */
package plm.uif.engine.client.tree;

import com.taltatro.base.ui.tree.VCIBaseTreeNode;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;

public class TreeNode extends VCIBaseTreeNode {

    private static final long serialVersionUID = 2725598962432655532L;

    private BusinessObject businessObject = null;
    private boolean isToBO = true;
    private LinkObject linkObject = null;
    public TreeNode(String nodeName, Object obj) {
        super(nodeName, obj);
    }
    public BusinessObject getBusinessObject() {
        return businessObject;
    }
    public void setBusinessObject(BusinessObject businessObject) {
        this.businessObject = businessObject;
    }
    public LinkObject getLinkObject() {
        return linkObject;
    }
    public void setLinkObject(LinkObject linkObject) {
        this.linkObject = linkObject;
    }
    public boolean isToBO() {
        return isToBO;
    }
    public void setToBO(boolean isToBO) {
        this.isToBO = isToBO;
    }

}
