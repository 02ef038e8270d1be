/* Stand-in for the platform's attribute definition struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.attribpool;

/** Attribute of the pool: rage = range text (see plm.vo.omd.attribpool.dataType.VTInteger), other = k=v;k=v text (see OtherInfo). */
public class AttribItem {
	public String name = "";
	public String label = "";
	public String vtDataType = "";
	public String rage = "";
	public String other = "";
}
