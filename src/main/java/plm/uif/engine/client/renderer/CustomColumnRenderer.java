/*
 * Base renderer for custom table columns: getCustomValue receives the column name, the column
 * definitions and the row maps, and here leaves every row unchanged for subclasses to fill.
 */
package plm.uif.engine.client.renderer;

import com.taltatro.corba.common.VCIError;

import java.util.List;
import java.util.Map;

import plm.portal.custom.ICustomDefine;
import plm.portal.utility.PRMItem;

/**
 * 定制列接口,用于渲染定制列的值
 */
public class CustomColumnRenderer implements ICustomDefine {
	@Override
	public void getCustomValue(String columnName, Map<String, PRMItem> prmMap, List<Map<String, String>> cols) throws VCIError {

	}

}
