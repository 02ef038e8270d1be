/* Stand-in for the platform's UI context struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** A UI context of a type (plRelatedType), found by its code. */
public class PLPageLayoutDefination {
	public String plOId = "";
	public String plCode = "";
	public String plName = "";
	public String plRelatedType = "";
	public int plIsShowNavigator;
	public int plIsShowForm;
	public int plIsShowTab;
	public String plCreateUser = "";
	public String plModifyUser = "";

	public PLPageLayoutDefination() {
	}
}
