/*
 * Carries the definition of one compared attribute as a mutable bean: a name, display name,
 * editable flag and AttrType. It also holds paired l- and r-prefixed fields, each giving a node
 * object attribute name and a relation flag for one side. The no-argument constructor leaves the
 * strings and type null and both flags false. Attributes returns lists of these and converts
 * values against them.
 */
package plm.uif.engine.client.compare.attribute;

public class Attdef {

	private String attrName;
	private String attrDisplayName;
	private boolean editable;
	private AttrType attrType;
    /**
     * The l and r entries are independent strings, so one definition can pair differently named
     * attributes on the two sides.
     */
    private String lNodeObjectAttr;
    private String rNodeObjectAttr;
    private boolean lIsRelationAttr;
    private boolean rIsRelationAttr;

    public Attdef() {
    }

    /**
     * Argument order matters: the l field comes before its r partner, and both attribute names
     * come before the two relation flags.
     */
    public Attdef(String attrName, String attrDisplayName, boolean editable, AttrType attrType, String lNodeObjectAttr, String rNodeObjectAttr, boolean lIsRelationAttr, boolean rIsRelationAttr) {
        this.attrName = attrName;
        this.attrDisplayName = attrDisplayName;
        this.editable = editable;
        this.attrType = attrType;
        this.lNodeObjectAttr = lNodeObjectAttr;
        this.rNodeObjectAttr = rNodeObjectAttr;
        this.lIsRelationAttr = lIsRelationAttr;
        this.rIsRelationAttr = rIsRelationAttr;
    }

    public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrDisplayName() {
		return attrDisplayName;
	}
	public void setAttrDisplayName(String attrDisplayName) {
		this.attrDisplayName = attrDisplayName;
	}

	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public AttrType getAttrType() {
		return attrType;
	}
	public void setAttrType(AttrType attrType) {
		this.attrType = attrType;
	}

    public String getlNodeObjectAttr() {
        return lNodeObjectAttr;
    }

    public void setlNodeObjectAttr(String lNodeObjectAttr) {
        this.lNodeObjectAttr = lNodeObjectAttr;
    }

    public String getrNodeObjectAttr() {
        return rNodeObjectAttr;
    }

    public void setrNodeObjectAttr(String rNodeObjectAttr) {
        this.rNodeObjectAttr = rNodeObjectAttr;
    }

    public boolean islIsRelationAttr() {
        return lIsRelationAttr;
    }

    public void setlIsRelationAttr(boolean lIsRelationAttr) {
        this.lIsRelationAttr = lIsRelationAttr;
    }

    public boolean isrIsRelationAttr() {
        return rIsRelationAttr;
    }

    public void setrIsRelationAttr(boolean rIsRelationAttr) {
        this.rIsRelationAttr = rIsRelationAttr;
    }
}
