/* Stand-in for the platform's form/table item list: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

import java.util.ArrayList;
import java.util.List;

/** The items of a form or table view (PortalVI.prm, codec in Tool), its column count and query template name. */
public class PRM {
	private String formQtName = "";
	private String showCols = "";
	private List<PRMItem> prmItemList = new ArrayList<PRMItem>();

	public PRM() {
	}

	public String getFormQtName() {
		return formQtName;
	}

	public void setFormQtName(String formQtName) {
		this.formQtName = formQtName == null ? "" : formQtName;
	}

	public String getShowCols() {
		return showCols;
	}

	public void setShowCols(String showCols) {
		this.showCols = showCols == null ? "" : showCols;
	}

	public List<PRMItem> getPrmItemList() {
		return prmItemList;
	}

	public void setPrmItemList(List<PRMItem> prmItemList) {
		this.prmItemList = prmItemList == null ? new ArrayList<PRMItem>() : prmItemList;
	}
}
