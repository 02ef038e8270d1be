/*
 * Decides whether a left and a right tree node of a part comparison match, recording the outcome
 * in each node's compare state. A pair where either node is already marked ISNULL is left
 * untouched; otherwise a missing main or relation object marks that node ISNULL and stops. It then
 * reads ten attributes from each main object and quantity from each relation object and checks
 * them one by one, marking both nodes DIFFERENT_INFO at the first mismatch. When everything
 * matches, this method changes neither node's state.
 */
package plm.uif.engine.client.compare.demo.partversioncompare;

import plm.uif.engine.client.compare.attribute.Attributes;
import plm.uif.engine.client.compare.comparer.TreeNodeObjectComparer;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.enumeration.CompareState;

public class PartVersionComparer implements TreeNodeObjectComparer {

	@Override
	public void compare(Attributes attributes, TreeNodeObject lTno,
			TreeNodeObject rTno) {
		// Tracks whether both nodes passed the current presence check; both sides are tested
		// before returning, so when both are missing an object, both are marked ISNULL.
		boolean result = true;
        // If either node already carries ISNULL, nothing is compared and neither state changes.
        if (lTno.getCompareState() != CompareState.ISNULL
                && rTno.getCompareState() != CompareState.ISNULL) {
        	if (lTno.getMainObject() == null) {
        		lTno.setCompareState(CompareState.ISNULL);
                result = false;
            }
            if (rTno.getMainObject() == null) {
            	rTno.setCompareState(CompareState.ISNULL);
                result = false;
            }
            if (!result)
                return;
            // Relation objects are checked only once both main objects exist, so a node lacking
            // both is marked once and this check is not reached.
            if (lTno.getRelationObject() == null) {
            	lTno.setCompareState(CompareState.ISNULL);
                result = false;
            }
            if (rTno.getRelationObject() == null) {
            	rTno.setCompareState(CompareState.ISNULL);
                result = false;
            }
            if (!result)
                return;
            // Part attributes are read from the main object. Quantity is read from the relation
            // object, unlike every other attribute.
            String lCode = lTno.getAttribute("code", TreeNodeObject.MAINOBJECT);
            String lId = lTno.getAttribute("id", TreeNodeObject.MAINOBJECT);
            String lName = lTno.getAttribute("name", TreeNodeObject.MAINOBJECT);
            String lRevisionValue = lTno.getAttribute("revisionvalue", TreeNodeObject.MAINOBJECT);
            String lPartMat = lTno.getAttribute("partmat", TreeNodeObject.MAINOBJECT);
            String lPartType = lTno.getAttribute("parttype", TreeNodeObject.MAINOBJECT);
            String lSpecification = lTno.getAttribute("specification", TreeNodeObject.MAINOBJECT);
            String lStandard = lTno.getAttribute("standard", TreeNodeObject.MAINOBJECT);
            String lUnits = lTno.getAttribute("units", TreeNodeObject.MAINOBJECT);
            String lWeight = lTno.getAttribute("weight", TreeNodeObject.MAINOBJECT);
            String lQuantity = lTno.getAttribute("quantity", TreeNodeObject.RELATIONOBJECT);
            
            String rCode = rTno.getAttribute("code", TreeNodeObject.MAINOBJECT);
            String rId = rTno.getAttribute("id", TreeNodeObject.MAINOBJECT);
            String rName = rTno.getAttribute("name", TreeNodeObject.MAINOBJECT);
            String rRevisionValue = rTno.getAttribute("revisionvalue", TreeNodeObject.MAINOBJECT);
            String rPartMat = rTno.getAttribute("partmat", TreeNodeObject.MAINOBJECT);
            String rPartType = rTno.getAttribute("parttype", TreeNodeObject.MAINOBJECT);
            String rSpecification = rTno.getAttribute("specification", TreeNodeObject.MAINOBJECT);
            String rStandard = rTno.getAttribute("standard", TreeNodeObject.MAINOBJECT);
            String rUnits = rTno.getAttribute("units", TreeNodeObject.MAINOBJECT);
            String rWeight = rTno.getAttribute("weight", TreeNodeObject.MAINOBJECT);
            String rQuantity = rTno.getAttribute("quantity", TreeNodeObject.RELATIONOBJECT);
            // Checks run in a fixed order and stop at the first mismatch, so at most one
            // difference is detected per pair; text is compared exactly, so "A1" and "a1" differ.
            if (!lCode.equals(rCode)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lId.equals(rId)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lName.equals(rName)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lRevisionValue.equals(rRevisionValue)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lPartMat.equals(rPartMat)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lPartType.equals(rPartType)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lSpecification.equals(rSpecification)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lStandard.equals(rStandard)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            if (!lUnits.equals(rUnits)) {
                lTno.setCompareState(CompareState.DIFFERENT_INFO);
                rTno.setCompareState(CompareState.DIFFERENT_INFO);
                return;
            }
            // Weight values that differ as text are compared again as numbers, so "2" and "2.00"
            // both parse to 2.0 and count as equal. An empty value on only one side is a
            // difference. Text that Double.parseDouble cannot read throws NumberFormatException
            // out of this method.
            if (!lWeight.equals(rWeight)) {
            	if(lWeight.equals("")||rWeight.equals("")){
            		lTno.setCompareState(CompareState.DIFFERENT_INFO);
                    rTno.setCompareState(CompareState.DIFFERENT_INFO);
                    return;
            	}
            	double lw = Double.parseDouble(lWeight);
        		double rw = Double.parseDouble(rWeight);
        		if(lw!=rw){
        			lTno.setCompareState(CompareState.DIFFERENT_INFO);
                    rTno.setCompareState(CompareState.DIFFERENT_INFO);
                    return;
        		}
            }
            // Same text-then-number rule as weight, applied to the quantity taken from the
            // relation objects; this is the last check, so equal values here leave both states as
            // they were.
            if (!lQuantity.equals(rQuantity)) {
            	if(lQuantity.equals("")||rQuantity.equals("")){
            		lTno.setCompareState(CompareState.DIFFERENT_INFO);
                    rTno.setCompareState(CompareState.DIFFERENT_INFO);
                    return;
            	}
            	double lq = Double.parseDouble(lQuantity);
        		double rq = Double.parseDouble(rQuantity);
        		if(lq!=rq){
        			lTno.setCompareState(CompareState.DIFFERENT_INFO);
                    rTno.setCompareState(CompareState.DIFFERENT_INFO);
                    return;
        		}
            }
        }

	}

}
