/*
 * Supplies rows for the file table. On each page request it asks the linked region panel for the
 * oid of its current source data, queries the file objects whose documentoid matches, and turns
 * one page of them into string maps. getSpecialColumns fills the column list that getNewRowNode
 * copies into each node. Query failures are printed, shown in a dialog, and yield an empty page.
 */
package plm.uif.engine.client;

import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.common.BusinessObject;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.portal.utility.DataGridModel;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.uif.actions.client.UIFUtils;
import plm.vo.omd.btm.common.FileObjectType;

public class FileTableDataProvider extends AbstractVCIJTableDataProvider<Map<String,String>> {
	/**
	 * The constructor only supplies a starting value; getDatas replaces it on every call.
	 */
	private String oid;
	//关联的容器
	private IRegionPanel regionPanel = null;
	// 数据模型工厂类
	private DataModelFactory factory = null;
	// 区域名称
	private String type = "";
	// 上下文
	private String context = "";
	// 表格列对象
	private String[] headerColumns = new String[0];
	
	private PLDefination defination;
	
	private boolean showDetail = false;
	
	private DataGridModel dataGridModel = null;
	
	public FileTableDataProvider(
			IRegionPanel regionPanel, DataModelFactory factory, String type, String context, PLDefination defination,
			String oid,boolean showDetail) {
		super();
		this.regionPanel = regionPanel;
		this.factory = factory;
		this.type = type;
		this.context = context;
		this.defination = defination;
		this.oid = oid;
		this.showDetail=showDetail;
	}
	
	@Override
	public String[] getSpecialColumns() {
		// Builds a new array on each call and stores it in the field that getNewRowNode reads;
		// until this runs, nodes get no property values.
		headerColumns = new String[2];
		headerColumns [0]= "名称";
		headerColumns [1]= "描述";
		return headerColumns;
	}
	
	public int getTotal() {
		return total;
	}
	
	@Override
	public VCIJTableNode<Map<String, String>> getNewRowNode(Map<String, String> t) {
		VCIJTableNode<Map<String,String>> tableNode=new VCIJTableNode<Map<String,String>>(t);
		for (String str : headerColumns) {
			tableNode.setPropertyValue(str, t.get(str));
		}
		return tableNode;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String>[] getDatas(int currentPage, int pageSize) {
		Map<String,String>[] dataMap = null;
		try {
			// Every page request runs the full query and slices the result in memory.
			// the document selected above now (none: no files)
			oid = regionPanel.getBusinessObjectOid(regionPanel.getSourceData());
			BusinessObject[] bos = oid.length() == 0 ? null : getDocumentFileData(oid);
			if(bos != null) {
				total = bos.length;
				// firstItem and lastItem are 1-based positions. With 25 objects and pageSize 10,
				// page 2 gives 11 to 20; since total exceeds 20, the else branch fills 10 rows
				// from indexes 10 to 19. Page 3 gives 21 to 30; since total is at most 30, this
				// branch makes 25 - 21 + 1 = 5 rows from indexes 20 to 24.
				int firstItem = ((currentPage -1) * pageSize)+1;
				int lastItem = currentPage * pageSize;
				if(total <= lastItem) {
					dataMap = new HashMap[total - firstItem + 1];
					for(int i = firstItem - 1;i < total;i++) {						
						BusinessObject bo = bos[i];												
						HashMap<String,String> temp = new HashMap<String,String>();
						temp.put("OID", bo.oid);
						// The row number is the position in the whole result, not within the page,
						// and 版本 is filled from lcStatus.
						temp.put("序号", String.valueOf(i+1));
						temp.put("名称", bo.name);
						temp.put("版本", bo.lcStatus);
						temp.put("描述", bo.description);
						temp.put("BTMNAME", bo.btmName);
						temp.put("TS", bo.ts);
						dataMap[i - (firstItem - 1)] = temp;
					}
					return dataMap;
				} else {
					dataMap = new HashMap[pageSize];
					for(int i = firstItem - 1;i < lastItem;i++) {	
						BusinessObject bo = bos[i];												
						HashMap<String,String> temp = new HashMap<String,String>();
						temp.put("OID", bo.oid);
						temp.put("序号", String.valueOf(i+1));
						temp.put("名称", bo.name);
						temp.put("版本", bo.lcStatus);
						temp.put("描述", bo.description);
						temp.put("BTMNAME", bo.btmName);
						temp.put("TS", bo.ts);
						dataMap[i - (firstItem - 1)] = temp;
					}	
					return dataMap;
				}
			} else {
				total = 0;
				return new HashMap[0];
			}
		} catch (Exception e) {
			// A VCIError from the query ends up here as well. total is not reset in this path.
			e.printStackTrace();
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
			return new HashMap[0];
		}
	}
	
	/**
	 * 获得文档文件信息
	 * @param docOid
	 * @return
	 * @throws VCIError
	 */
	public BusinessObject[] getDocumentFileData(String docOid) throws VCIError {
		// Selects all attributes of FileObjectType.FILE_DATA_TABLE objects whose documentoid
		// equals docOid. The template is sent as XML under its id, and a VCIError from the service
		// reaches the caller.
		Map<String,String> conditions = new HashMap<String,String>();
		conditions.put("documentoid", docOid);
		QueryTemplate qt = new QueryTemplate();
		qt.setId("btmQuery");
		qt.setBtmType(FileObjectType.FILE_DATA_TABLE);
		qt.setType("btm");
		
		List<String> clauseList = new ArrayList<String>();
		clauseList.add("*");
		qt.setClauseList(clauseList);
		Condition cond = Tool.getCondition(conditions);
		qt.setCondition(cond);
		return QTClient.getService().findBTMObjects(qt.getId(), Tool.qtTOXMl(qt).asXML());
	}
}
