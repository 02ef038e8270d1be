/* Stand-in for the platform's Excel import tool: a small working replacement written for this project, not the platform's code. */
package plm.readxls.client.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.corba.attribpool.AttribItem;
import plm.corba.btm.BtmItem;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.attribpool.common.CommonTool;
import plm.vo.omd.btm.common.BtmProvider;

/**
 * Imports objects from the first sheet of an Excel file (.xls or .xlsx): its first row names the
 * attributes, each row from firstDataRow on (0-based) becomes a new object of the type. The rows
 * are checked against the type's attributes first (a column that is no attribute of the type, a
 * required attribute left empty, a number attribute given text); when one is refused nothing is
 * stored. Answer: "result" ("true" / "false"), and "error" telling the refused rows.
 */
public class ImportDataTool {
	public static Map<String, String> importBOData(File file, String fileName, String btmName, int firstDataRow) {
		Map<String, String> res = new HashMap<String, String>();
		res.put("result", "false");
		BtmItem type = BtmProvider.getInstance().getBtmItemByName(btmName);
		if (type == null) {
			res.put("error", fileName + "：业务类型“" + btmName + "”不存在");
			return res;
		}
		List<ClientBusinessObject> cbos = new ArrayList<ClientBusinessObject>();
		StringBuilder errors = new StringBuilder();
		ClientBusinessObjectOperation op = new ClientBusinessObjectOperation();
		try {
			Workbook wb = WorkbookFactory.create(file);
			try {
				Sheet sheet = wb.getSheetAt(0);
				DataFormatter fmt = new DataFormatter();
				Row head = sheet.getRow(0);
				List<String> names = new ArrayList<String>();
				List<String> attrs = Arrays.asList(type.apNameArray);
				for (int c = 0; head != null && c < head.getLastCellNum(); c++) {
					String name = fmt.formatCellValue(head.getCell(c)).trim();
					if (name.length() > 0 && !attrs.contains(name)) {
						errors.append("第1行：“").append(name).append("”不是").append(btmName).append("的属性\n");
					}
					names.add(name);
				}
				for (int r = Math.max(1, firstDataRow); errors.length() == 0 && r <= sheet.getLastRowNum(); r++) {
					Row row = sheet.getRow(r);
					ClientBusinessObject cbo = op.createBusinessObject(btmName);
					boolean empty = true;
					for (int c = 0; row != null && c < names.size(); c++) {
						String value = fmt.formatCellValue(row.getCell(c)).trim();
						if (names.get(c).length() > 0 && value.length() > 0) {
							cbo.setAttributeValue(names.get(c), value);
							empty = false;
						}
					}
					if (empty) {
						continue;
					}
					String refused = check(cbo, type.apNameArray);
					if (refused != null) {
						errors.append("第").append(r + 1).append("行：").append(refused).append('\n');
					}
					cbos.add(cbo);
				}
			} finally {
				wb.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("读取“" + fileName + "”失败：" + e.getMessage(), e);
		}
		if (errors.length() > 0) {
			res.put("error", errors.toString().trim());
			return res;
		}
		for (ClientBusinessObject cbo : cbos) {
			op.saveCreateBuinessObject(cbo);
		}
		res.put("result", String.valueOf(!cbos.isEmpty()));
		return res;
	}

	/** Why the store refuses the object, or null. */
	private static String check(ClientBusinessObject cbo, String[] attrs) {
		for (String a : attrs) {
			AttribItem item = ApProvider.getInstance().getAbItemByName(a);
			String value = cbo.getAttributeValue(a);
			if (item == null) {
				continue;
			}
			if (value.length() == 0 && "no".equals(CommonTool.getOtherValueByKey(item.other, "allowNull"))) {
				return item.label + "不能为空";
			}
			if (value.length() > 0 && item.vtDataType.matches("VTDouble|VTInteger|VTLong")) {
				try {
					Double.parseDouble(value);
				} catch (NumberFormatException e) {
					return item.label + "“" + value + "”不是数字";
				}
			}
		}
		return null;
	}
}
