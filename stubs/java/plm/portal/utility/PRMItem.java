/* Stand-in for the platform's form/table item definition: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One item of a form or table view (a PRM): the field it shows, its label, control type and
 * options. Text properties are never null; Tool.getPRM/getPRMText store them as XML attributes.
 * itemValueList holds the preset options of a select, each "display{value}".
 */
public class PRMItem {
	private String itemField = "";
	private String itemName = "";
	private String itemType = "";
	private String itemValue = "";
	private String itemStyle = "";
	private String itemIsRequired = "";
	private String itemIsEditable = "";
	private String itemIsNavigatorExpand = "";
	private String itemIsShowFolder = "";
	private String itemListTable = "";
	private String itemListTxt = "";
	private String itemListVal = "";
	private String itemAddFilter = "";
	private String itemCustomClass = "";
	private String itemQueryRefFields = "";
	private String itemInObj = "";
	private String itemQtName = "";
	private String itemKeyFields = "";
	private String itemOutFields = "";
	private String itemFieldWidth = "";
	private String itemPageSize = "";
	private String itemHrefFields = "";
	private String itemImgWH = "";
	private String itemDbl = "";
	private String itemSeniorQueryCols = "";
	private String itemSeniorQueryColsCounts = "";
	private List<String> itemValueList = new ArrayList<String>();

	public PRMItem() {
	}

	public List<String> getItemValueList() {
		return itemValueList;
	}

	/** Senior-query columns (itemSeniorQueryCols) -> their use counts (itemSeniorQueryColsCounts), both comma lists. */
	public Map<String, Integer> getColAndUseCountMap() {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		if (itemSeniorQueryCols.equals("")) {
			return map;
		}
		String[] cols = itemSeniorQueryCols.split(",");
		String[] counts = itemSeniorQueryColsCounts.split(",");
		for (int i = 0; i < cols.length; i++) {
			String n = i < counts.length ? counts[i].trim() : "";
			map.put(cols[i].trim(), n.matches("\\d+") ? Integer.valueOf(n) : Integer.valueOf(1));
		}
		return map;
	}

	public String getItemField() {
		return itemField;
	}

	public void setItemField(String itemField) {
		this.itemField = itemField == null ? "" : itemField;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName == null ? "" : itemName;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType == null ? "" : itemType;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue == null ? "" : itemValue;
	}

	public String getItemStyle() {
		return itemStyle;
	}

	public void setItemStyle(String itemStyle) {
		this.itemStyle = itemStyle == null ? "" : itemStyle;
	}

	public String getItemIsRequired() {
		return itemIsRequired;
	}

	public void setItemIsRequired(String itemIsRequired) {
		this.itemIsRequired = itemIsRequired == null ? "" : itemIsRequired;
	}

	public String getItemIsEditable() {
		return itemIsEditable;
	}

	public void setItemIsEditable(String itemIsEditable) {
		this.itemIsEditable = itemIsEditable == null ? "" : itemIsEditable;
	}

	public String getItemIsNavigatorExpand() {
		return itemIsNavigatorExpand;
	}

	public void setItemIsNavigatorExpand(String itemIsNavigatorExpand) {
		this.itemIsNavigatorExpand = itemIsNavigatorExpand == null ? "" : itemIsNavigatorExpand;
	}

	public String getItemIsShowFolder() {
		return itemIsShowFolder;
	}

	public void setItemIsShowFolder(String itemIsShowFolder) {
		this.itemIsShowFolder = itemIsShowFolder == null ? "" : itemIsShowFolder;
	}

	public String getItemListTable() {
		return itemListTable;
	}

	public void setItemListTable(String itemListTable) {
		this.itemListTable = itemListTable == null ? "" : itemListTable;
	}

	public String getItemListTxt() {
		return itemListTxt;
	}

	public void setItemListTxt(String itemListTxt) {
		this.itemListTxt = itemListTxt == null ? "" : itemListTxt;
	}

	public String getItemListVal() {
		return itemListVal;
	}

	public void setItemListVal(String itemListVal) {
		this.itemListVal = itemListVal == null ? "" : itemListVal;
	}

	public String getItemAddFilter() {
		return itemAddFilter;
	}

	public void setItemAddFilter(String itemAddFilter) {
		this.itemAddFilter = itemAddFilter == null ? "" : itemAddFilter;
	}

	public String getItemCustomClass() {
		return itemCustomClass;
	}

	public void setItemCustomClass(String itemCustomClass) {
		this.itemCustomClass = itemCustomClass == null ? "" : itemCustomClass;
	}

	public String getItemQueryRefFields() {
		return itemQueryRefFields;
	}

	public void setItemQueryRefFields(String itemQueryRefFields) {
		this.itemQueryRefFields = itemQueryRefFields == null ? "" : itemQueryRefFields;
	}

	public String getItemInObj() {
		return itemInObj;
	}

	public void setItemInObj(String itemInObj) {
		this.itemInObj = itemInObj == null ? "" : itemInObj;
	}

	public String getItemQtName() {
		return itemQtName;
	}

	public void setItemQtName(String itemQtName) {
		this.itemQtName = itemQtName == null ? "" : itemQtName;
	}

	public String getItemKeyFields() {
		return itemKeyFields;
	}

	public void setItemKeyFields(String itemKeyFields) {
		this.itemKeyFields = itemKeyFields == null ? "" : itemKeyFields;
	}

	public String getItemOutFields() {
		return itemOutFields;
	}

	public void setItemOutFields(String itemOutFields) {
		this.itemOutFields = itemOutFields == null ? "" : itemOutFields;
	}

	public String getItemFieldWidth() {
		return itemFieldWidth;
	}

	public void setItemFieldWidth(String itemFieldWidth) {
		this.itemFieldWidth = itemFieldWidth == null ? "" : itemFieldWidth;
	}

	public String getItemPageSize() {
		return itemPageSize;
	}

	public void setItemPageSize(String itemPageSize) {
		this.itemPageSize = itemPageSize == null ? "" : itemPageSize;
	}

	public String getItemHrefFields() {
		return itemHrefFields;
	}

	public void setItemHrefFields(String itemHrefFields) {
		this.itemHrefFields = itemHrefFields == null ? "" : itemHrefFields;
	}

	public String getItemImgWH() {
		return itemImgWH;
	}

	public void setItemImgWH(String itemImgWH) {
		this.itemImgWH = itemImgWH == null ? "" : itemImgWH;
	}

	public String getItemDbl() {
		return itemDbl;
	}

	public void setItemDbl(String itemDbl) {
		this.itemDbl = itemDbl == null ? "" : itemDbl;
	}

	public String getItemSeniorQueryCols() {
		return itemSeniorQueryCols;
	}

	public void setItemSeniorQueryCols(String itemSeniorQueryCols) {
		this.itemSeniorQueryCols = itemSeniorQueryCols == null ? "" : itemSeniorQueryCols;
	}

	public String getItemSeniorQueryColsCounts() {
		return itemSeniorQueryColsCounts;
	}

	public void setItemSeniorQueryColsCounts(String itemSeniorQueryColsCounts) {
		this.itemSeniorQueryColsCounts = itemSeniorQueryColsCounts == null ? "" : itemSeniorQueryColsCounts;
	}
}
