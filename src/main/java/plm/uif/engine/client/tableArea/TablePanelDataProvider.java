package plm.uif.engine.client.tableArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.corba.common.VCIError;


import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.BusinessObject;
import plm.corba.portal.PortalVI;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.portal.custom.ICustomDefine;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.tree.TreePanelUtil;
import plm.uif.engine.common.CBOHelper;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

/**
 * Rows of a table region, read through the query service. The table view (PortalVI of the link
 * type when the definition names one, else of the shown type, by the definition's templateId) has
 * one PRM item: itemOutFields the columns (a column may be "field?fallback" for a custom column),
 * itemFieldWidth their widths, itemQtName the id given to the query, itemHrefFields the hyperlink
 * columns, itemInObj the form whose items give the column titles, editability (itemIsEditable "1"
 * = read only) and custom column classes (itemCustomClass, an ICustomDefine). Enum values and
 * lifecycle states are shown by name. A link table lists the links of its region's source object
 * (forward), with the far object's values as "t_oid.x" and the source's as "f_oid.x"; without a
 * source it is empty. The normal search filters ("*" as wildcard) apply while loadByCondition is
 * on. Rows are paged here.
 */
public class TablePanelDataProvider extends AbstractVCIJTableDataProvider<IDataNode> {
	/** Leading columns before the data columns, comma separated (the tree column of a tree-table). */
	protected String fixedColumn = "";

	private IRegionPanel regionPanel = null;
	private DataModelFactory factory = null;
	private PLDefination defination = null;

	private PRM tableDefPRM = null;
	private PRMItem tableItem = null;
	private Map<String, PRMItem> formItems = new LinkedHashMap<String, PRMItem>();
	/** Column tokens as written in itemOutFields, and their plain fields. */
	private List<String> outTokens = new ArrayList<String>();
	private List<String> outFields = new ArrayList<String>();

	private String[] headerColumns = new String[0];
	private Map<String, String> columnsMap = new HashMap<String, String>();
	private Map<String, Integer> fieldToColumnIndex = new HashMap<String, Integer>();
	private Map<Integer, Integer> columnWidthMap = new HashMap<Integer, Integer>();
	private List<Integer> editableColumnList = new ArrayList<Integer>();
	private List<String> hrefFieldList = new ArrayList<String>();

	private boolean loadByCondition = false;
	private Map<String, String> normalSearchFilterMap = new HashMap<String, String>();
	/** Shown values of the rows of the last page (custom columns computed). */
	private Map<IDataNode, Map<String, String>> shownValues = new IdentityHashMap<IDataNode, Map<String, String>>();

	public TablePanelDataProvider(IRegionPanel regionPanel, DataModelFactory factory, String type, String context, PLDefination defination) {
		super();
		this.regionPanel = regionPanel;
		this.factory = factory == null ? new DataModelFactory() : factory;
		this.defination = defination;
		loadTableDefination();
		loadHeaderColumns(getDataColumnStartIndex());
	}

	private void loadTableDefination() {
		String viType = isLinkTable() ? defination.getLinkType() : defination.getShowType();
		PortalVI tableDef = factory.getTableDefinationByTypeAndTableName(viType, defination.getTemplateId());
		tableDefPRM = tableDef == null ? null : Tool.getPRM(tableDef.prm);
		if (tableDefPRM == null || tableDefPRM.getPrmItemList() == null || tableDefPRM.getPrmItemList().isEmpty()) {
			System.err.println("table view not found: " + viType + " / " + defination.getTemplateId());
			tableDefPRM = new PRM();
			List<PRMItem> items = new ArrayList<PRMItem>();
			items.add(new PRMItem());
			tableDefPRM.setPrmItemList(items);
		}
		tableItem = tableDefPRM.getPrmItemList().get(0);
		PortalVI form = tableItem.getItemInObj().length() == 0 ? null : factory.getFormViewById(tableItem.getItemInObj());
		PRM formPrm = form == null ? null : Tool.getPRM(form.prm);
		if (formPrm != null && formPrm.getPrmItemList() != null) {
			for (PRMItem item : formPrm.getPrmItemList()) {
				formItems.put(item.getItemField(), item);
			}
		}
		for (String token : splitList(tableItem.getItemOutFields())) {
			outTokens.add(token);
			outFields.add(token.indexOf('?') > 0 ? token.substring(0, token.indexOf('?')) : token);
		}
		if (outTokens.isEmpty()) {
			outTokens.addAll(formItems.keySet());
			outFields.addAll(formItems.keySet());
		}
		hrefFieldList = splitList(tableItem.getItemHrefFields());
	}

	private static List<String> splitList(String text) {
		List<String> res = new ArrayList<String>();
		for (String s : text.split(",")) {
			if (s.trim().length() > 0) {
				res.add(s.trim());
			}
		}
		return res;
	}

	/**
	 * Header titles, the field -> column maps, widths and editable columns, with the first data
	 * column at table column startIndex (after the fixed columns).
	 */
	public void loadHeaderColumns(int startIndex) {
		List<String> headers = new ArrayList<String>();
		for (String s : fixedColumn.split(",")) {
			if (s.length() > 0) {
				headers.add(s);
			}
		}
		columnsMap.clear();
		fieldToColumnIndex.clear();
		columnWidthMap.clear();
		editableColumnList.clear();
		String[] widths = tableItem.getItemFieldWidth().split(",");
		for (int i = 0; i < outFields.size(); i++) {
			String field = outFields.get(i);
			PRMItem item = formItems.get(field);
			String title = item != null && item.getItemName().length() > 0 ? item.getItemName() : field;
			while (headers.contains(title)) {
				title = title + " ";
			}
			headers.add(title);
			columnsMap.put(field, title);
			int column = startIndex + i;
			fieldToColumnIndex.put(field, column);
			if (i < widths.length && widths[i].trim().matches("[0-9]+")) {
				columnWidthMap.put(column, Integer.valueOf(widths[i].trim()));
			}
			if (item != null && !"1".equals(item.getItemIsEditable())) {
				editableColumnList.add(column);
			}
		}
		headerColumns = headers.toArray(new String[0]);
	}

	private boolean isLinkTable() {
		return defination.getLinkType() != null && defination.getLinkType().length() > 0;
	}

	@Override
	public IDataNode[] getDatas(int pageIndex, int pageSize) {
		List<IDataNode> rows;
		try {
			rows = isLinkTable() ? queryLinks() : queryObjects();
		} catch (VCIError e) {
			e.printStackTrace();
			rows = new ArrayList<IDataNode>();
		}
		total = rows.size();
		int from = pageSize == Integer.MAX_VALUE ? 0 : Math.min(total, (Math.max(pageIndex, 1) - 1) * pageSize);
		int to = pageSize == Integer.MAX_VALUE ? total : Math.min(total, from + pageSize);
		List<IDataNode> page = rows.subList(from, to);
		computeShownValues(page);
		return page.toArray(new IDataNode[0]);
	}

	/** The conditions of the search area, blank ones left out. */
	private Map<String, String> getConditions() {
		Map<String, String> conditions = new HashMap<String, String>();
		if (loadByCondition) {
			for (Map.Entry<String, String> e : normalSearchFilterMap.entrySet()) {
				if (e.getValue() != null && e.getValue().trim().length() > 0) {
					conditions.put(e.getKey(), e.getValue().trim());
				}
			}
		}
		return conditions;
	}

	private QueryTemplate newQueryTemplate(String defaultId, String queryType, Map<String, String> conditions) {
		QueryTemplate qt = newQuery(tableItem.getItemQtName().length() > 0 ? tableItem.getItemQtName() : defaultId, queryType, conditions);
		qt.setBtmType(defination.getShowType());
		return qt;
	}

	/** A query of all columns ("*") under the conditions (field -> value). */
	public static QueryTemplate newQuery(String id, String type, Map<String, String> conditions) {
		QueryTemplate qt = new QueryTemplate();
		qt.setId(id);
		qt.setType(type);
		List<String> clauses = new ArrayList<String>();
		clauses.add("*");
		qt.setClauseList(clauses);
		qt.setCondition(plm.oq.objectQuery.common.Tool.getCondition(conditions));
		return qt;
	}

	private List<IDataNode> queryObjects() {
		QueryTemplate qt = newQueryTemplate("btmQuery", "btm", getConditions());
		BusinessObject[] bos = QTClient.getService().findBTMObjects(qt.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt).asXML());
		List<IDataNode> rows = new ArrayList<IDataNode>();
		for (ClientBusinessObject cbo : UIFUtils.convertBOs(bos)) {
			rows.add(new DefaultTableNode(cbo, CBOHelper.getBOValueMap(cbo.getBusinessObject()), true));
		}
		return rows;
	}

	private List<IDataNode> queryLinks() throws VCIError {
		List<IDataNode> rows = new ArrayList<IDataNode>();
		IDataNode source = regionPanel.getSourceData();
		String sourceOid = source == null ? "" : regionPanel.getBusinessObjectOid(source);
		if (sourceOid == null || sourceOid.length() == 0) {
			return rows;
		}
		Map<String, String> conditions = getConditions();
		conditions.put("f_oid", sourceOid);
		QueryTemplate qt = newQueryTemplate("ltQuery", "link", conditions);
		qt.setLinkType(defination.getLinkType());
		qt.setDirection("positive");
		qt.setLevel(1);
		BOAndLO[] blos = QTClient.getService().getBOAndLOS(qt.getId(), plm.oq.objectQuery.common.Tool.qtTOXMl(qt).asXML(), "");
		if (blos == null) {
			return rows;
		}
		Map<String, String> fromValues = source.getValueMap();
		if (source.getMaterObject() instanceof ClientLinkObject && source.getClientBusinessObject() != null) {
			fromValues = CBOHelper.getBOValueMap(source.getClientBusinessObject().getBusinessObject());
		}
		for (BOAndLO blo : blos) {
			rows.add(linkRow(blo, fromValues));
		}
		return rows;
	}

	/** A row of a link: the link's values, the to object's as t_oid.x and the from object's as f_oid.x. */
	public static DefaultTableNode linkRow(BOAndLO blo, Map<String, String> fromValues) {
		ClientLinkObject clo = new ClientLinkObject();
		clo.setLinkObject(blo.lo);
		ClientBusinessObject to = new ClientBusinessObject();
		to.setBusinessObject(blo.bo);
		Map<String, String> map = CBOHelper.getLOValueMap(blo.lo);
		for (Map.Entry<String, String> e : CBOHelper.getBOValueMap(blo.bo).entrySet()) {
			map.put("t_oid." + e.getKey(), e.getValue());
		}
		if (fromValues != null) {
			for (Map.Entry<String, String> e : fromValues.entrySet()) {
				if (!e.getKey().startsWith("t_oid.") && !e.getKey().startsWith("f_oid.")) {
					map.put("f_oid." + e.getKey(), e.getValue());
				}
			}
		}
		DefaultTableNode node = new DefaultTableNode(clo, map, true);
		node.setLinkedObject(to);
		return node;
	}

	/**
	 * Copies the rows' values, shows enum values and lifecycle states by their names, and lets the
	 * custom column classes of the form items fill their columns.
	 */
	private void computeShownValues(List<IDataNode> page) {
		shownValues.clear();
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		for (IDataNode node : page) {
			Map<String, String> shown = new HashMap<String, String>();
			if (node.getValueMap() != null) {
				shown.putAll(node.getValueMap());
			}
			for (String field : outFields) {
				String name = displayValue(field, shown.get(field));
				if (name.length() > 0) {
					shown.put(field, name);
				}
			}
			shownValues.put(node, shown);
			maps.add(shown);
		}
		for (int i = 0; i < outFields.size(); i++) {
			PRMItem item = formItems.get(outFields.get(i));
			if (item == null || item.getItemCustomClass().length() == 0 || maps.isEmpty()) {
				continue;
			}
			try {
				Object define = Class.forName(item.getItemCustomClass()).newInstance();
				if (define instanceof ICustomDefine) {
					((ICustomDefine) define).getCustomValue(outTokens.get(i), formItems, maps);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The name of an enum value or lifecycle state of the field, else "". */
	public static String displayValue(String field, String value) {
		String name = TreePanelUtil.getEnumAttrDisplayValue(field, value);
		return name.length() > 0 ? name : TreePanelUtil.getLifeCycleStatusDisplay(field, value);
	}

	@Override
	public VCIJTableNode<IDataNode> getNewRowNode(IDataNode node) {
		VCIJTableNode<IDataNode> row = new VCIJTableNode<IDataNode>(node);
		Map<String, String> values = shownValues.get(node);
		if (values == null) {
			values = node.getValueMap() == null ? new HashMap<String, String>() : node.getValueMap();
		}
		for (String field : outFields) {
			String v = values.get(field);
			row.setPropertyValue(columnsMap.get(field), v == null ? "" : v);
		}
		return row;
	}

	@Override
	public String[] getSpecialColumns() {
		return headerColumns;
	}

	public PRM getTableDefPRM() {
		return tableDefPRM;
	}

	/** Field -> item of the form (itemInObj) that titles the columns. */
	public Map<String, PRMItem> getFormItems() {
		return formItems;
	}

	/** Field -> column title. */
	public Map<String, String> getColumnsMap() {
		return columnsMap;
	}

	/** Field -> table column index. */
	public Map<String, Integer> getFieldToColumnIndex() {
		return fieldToColumnIndex;
	}

	/** Table column index -> width. */
	public Map<Integer, Integer> getColumnWidthMap() {
		return columnWidthMap;
	}

	public List<Integer> getEditableColumnList() {
		return editableColumnList;
	}

	public List<String> getHrefFieldList() {
		return hrefFieldList;
	}

	public Map<String, String> getNormalSearchFilterMap() {
		return normalSearchFilterMap;
	}

	public void setNormalSearchFilterMap(HashMap<String, String> normalSearchFilterMap) {
		this.normalSearchFilterMap = normalSearchFilterMap == null ? new HashMap<String, String>() : normalSearchFilterMap;
	}

	public void setLoadByCondition(boolean loadByCondition) {
		this.loadByCondition = loadByCondition;
	}
}
