/*
 * Compares two tree node objects attribute by attribute and records the outcome in their compare
 * state. A pair where either side is already ISNULL is left untouched. A side whose main object,
 * or else whose relation object, is missing is marked ISNULL. Otherwise each display attribute is
 * read from the main or the relation object, as its definition says, and both nodes are marked
 * DIFFERENT_INFO at the first mismatch.
 */
package plm.uif.engine.client.compare.comparer;

import java.util.List;

import plm.uif.engine.client.compare.attribute.Attdef;
import plm.uif.engine.client.compare.attribute.AttrType;
import plm.uif.engine.client.compare.attribute.Attributes;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.enumeration.CompareState;
import plm.uif.engine.client.compare.tools.CompareTools;

/**
 * <pre>
 * 功能描述：默认 树节点元素 比较器
 * </pre>
 */
public class DefaultTreeNodeObjectComparer implements TreeNodeObjectComparer {
	
	public void compare(Attributes attributes, TreeNodeObject lTno, TreeNodeObject rTno) {
		boolean result = true;
		
		if (lTno.getCompareState() == CompareState.ISNULL ||
				rTno.getCompareState() == CompareState.ISNULL) {
			return;
		}
		
		if (lTno.getMainObject() == null) {
			lTno.setCompareState(CompareState.ISNULL);
			result = false;
		}
		
		if (rTno.getMainObject() == null) {
			rTno.setCompareState(CompareState.ISNULL);
			result = false;
		}
		
		// Both sides are checked before returning, so each side that lacks its main object gets
		// its own ISNULL mark.
		if (!result) {
			return;
		}
		
		if (lTno.getRelationObject() == null) {
			lTno.setCompareState(CompareState.ISNULL);
			result = false;
		}
		
		if (rTno.getRelationObject() == null) {
			rTno.setCompareState(CompareState.ISNULL);
			result = false;
		}
		
		if (!result) {
			return;
		}
		
		// 取得显示属性列
		List<Attdef> attdefList = attributes.getDisplayAttributes();
		// When every attribute matches, neither node's state is changed, so the caller's earlier
		// state stays in place.
		for (Attdef ad : attdefList) {
			String lValue = lTno.getAttribute(ad.getlNodeObjectAttr(), (ad.islIsRelationAttr())?TreeNodeObject.RELATIONOBJECT:TreeNodeObject.MAINOBJECT);
			String rValue = rTno.getAttribute(ad.getrNodeObjectAttr(), (ad.isrIsRelationAttr())?TreeNodeObject.RELATIONOBJECT:TreeNodeObject.MAINOBJECT);
			
			// Number attributes are compared through CompareTools.validateNumber rather than by
			// string equality. The return on the first mismatch means later attributes are never
			// read.
			if (ad.getAttrType() == AttrType.Number) {
				if (!CompareTools.validateNumber(lValue, rValue)) {
					lTno.setCompareState(CompareState.DIFFERENT_INFO);
					rTno.setCompareState(CompareState.DIFFERENT_INFO);	
					return;
				}
			} else {
				if (!lValue.equals(rValue)) {
					lTno.setCompareState(CompareState.DIFFERENT_INFO);
					rTno.setCompareState(CompareState.DIFFERENT_INFO);	
					return;
				}
			}
			
		}
	}
}
