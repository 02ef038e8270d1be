/* Stand-in for the platform's custom column interface: a small working replacement written for this project, not the platform's code. */
package plm.portal.custom;

import com.taltatro.corba.common.VCIError;
import java.util.List;
import java.util.Map;
import plm.portal.utility.PRMItem;

/** Fills the values of a custom column (columnName) into the rows (cols) of a table. */
public interface ICustomDefine {
	void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError;
}
