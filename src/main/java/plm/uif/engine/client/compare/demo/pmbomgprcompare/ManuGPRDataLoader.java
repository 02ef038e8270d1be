/*
 * Loads the MBOM links below a root part within one manufactured product, and pairs each linked
 * part with a manugpr business object. A comparison tree can then show process-planning objects in
 * place of parts. loading() must run first: it fills cboMap, cloMap and manuGPRMap, and the other
 * methods only read these maps. Tree keys are part name-oids: getRoots keys the root by its
 * name-oid, getChildren and getChildKeyByLink use link target name-oids, and getObject maps a key
 * to its manugpr. Parts with no manugpr on the server get one cloned empty and filled in locally.
 */
package plm.uif.engine.client.compare.demo.pmbomgprcompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.AttributeValue;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.exception.InitializationException;

public class ManuGPRDataLoader implements
		DataLoader<ClientBusinessObject, ClientLinkObject>
{
	/**
	 * Maps a parent name-oid to its MBOM links. putData fills it in query order.
	 */
	private Map<String, List<ClientLinkObject>> cloMap = new HashMap<String, List<ClientLinkObject>>();
	/**
	 * Maps a part oid to its part. It holds the root plus every link target, so a manugpr's
	 * usedbypart oid can be resolved.
	 */
	private Map<String, ClientBusinessObject> cboMap = new HashMap<String, ClientBusinessObject>();
	// 工艺规划
	private Map<String, ClientBusinessObject> manuGPRMap = new HashMap<String, ClientBusinessObject>();

	// 选中的父对象制造件
	private String manuProductOid;
	/**
	 * The root's oid is the source of the link query, and getKey uses it to recognise the root.
	 */
	private ClientBusinessObject rootCbo;


	/**
	 * Only stores its arguments; the maps stay empty until loading() runs.
	 */
	public ManuGPRDataLoader(String manuProductOid,ClientBusinessObject cbo)
	{
		super();
		this.manuProductOid = manuProductOid;
		this.rootCbo=cbo;

	}
	@Override
	public void loading()
	{
		try
		{
			List<String> mbomOidList = new ArrayList<String>();
			List<ClientLinkObject> cloList = new ArrayList<ClientLinkObject>();

			ClientBusinessObjectOperation cboOperation = new ClientBusinessObjectOperation();
			// 克隆工序BO对象
			ClientBusinessObject emptyManuGpr = cboOperation.createBusinessObject("manugpr");
			// Follows links from the root in the positive direction with level -1 and version 1.
			// Each result pair gives a part (bo) and the link to it (lo).
			BOAndLO[] blos = queryLOAndBO("MBOM", "part", rootCbo.getOid(), true,
					-1, 1);
			cboMap.put(rootCbo.getOid(), rootCbo);
			if (blos != null && blos.length > 0)
			{
				for (BOAndLO blo : blos)
				{
					ClientBusinessObject cbo = new ClientBusinessObject();
					cbo.setBusinessObject(blo.bo);
					cboMap.put(blo.bo.oid, cbo);
					ClientLinkObject clo = new ClientLinkObject();
					clo.setLinkObject(blo.lo);
					// Link oids are collected so that existing manugpr objects can be found
					// through their manulink attribute.
					mbomOidList.add(clo.getOid());
					cloList.add(clo);
					putData(cloMap, clo);
				}
			}

			List<ClientBusinessObject> manuGPRList = UIFUtils.queryBusinessObjectList("manugpr",
					"manulink", mbomOidList);
			for (ClientBusinessObject manuGPR : manuGPRList)
			{
				// 获取拥有该工单的工步零件
				String ownedPartOid = manuGPR.getAttributeValue("usedbypart");
				ClientBusinessObject ownedPart = cboMap.get(ownedPartOid);
				// a route of a part outside this MBOM is left out
				if (ownedPart == null) {
					System.out.println("不可能");
					continue;
				}
				// 该工单所属零件属性
				resetManuGPR(manuGPR, ownedPart);

				// The key is the part's name-oid, so a later manugpr for a part with the same
				// name-oid replaces an earlier one.
				manuGPRMap.put(ownedPart.getNameoid(), manuGPR);
			}

			for (ClientLinkObject clo : cloList)
			{
				// Each link target still without a manugpr gets a new one, so getObject and
				// getChildren find an object for every link.
				if (!manuGPRMap.containsKey(clo.getToNameOid()))
				{
					ClientBusinessObject ownedPart = cboMap.get(clo.getToOid());
					// 创建工单对象
					ClientBusinessObject manugpr = UIFUtils.cloneEmptyClientBusinessObject(emptyManuGpr, true);
					// 零件oid
					manugpr.setAttributeValue("usedbypart", clo.getToOid());
					// 父零件oid
					manugpr.setAttributeValue("usedbyppart", clo.getFromOid());
					// hisAttrValList gets its own array holding the same entries as
					// newAttrValList, and resetManuGPR then extends that history.
					AttributeValue[] avs = new AttributeValue[manugpr.getBusinessObject().newAttrValList.length];
					System.arraycopy(manugpr.getBusinessObject().newAttrValList, 0, avs, 0, avs.length);
					// 历史属性
					manugpr.getBusinessObject().hisAttrValList = avs;

					// 该工单所属零件属性
					resetManuGPR(manugpr, ownedPart);

					manuGPRMap.put(ownedPart.getNameoid(), manugpr);
				}
			}
		}
		catch (Exception e)
		{
			// The failure is printed and rethrown as InitializationException. Entries already put
			// into the maps stay there.
			e.printStackTrace();
			throw new InitializationException("数据加载器初始化异常，加载数据失败！" + e.getMessage());
		}
	}

	@Override
	public Map<String, ClientBusinessObject> getRoots()
	{
		Map<String, ClientBusinessObject> rootMap = new HashMap<String, ClientBusinessObject>();
		// getKey sees that the oid matches the root's, so the root is keyed by its own name-oid.
		rootMap.put(getKey(rootCbo), rootCbo);
		return rootMap;
	}

	@Override
	public String getKey(Object object)
	{
		if (object instanceof ClientBusinessObject)
		{

			ClientBusinessObject objectCbo = (ClientBusinessObject) object;
			// The root is matched by oid first. Any other business object is treated as a manugpr
			// and keyed by the name-oid of its usedbypart part.
			if (rootCbo.getOid().equals(objectCbo.getOid()))
			{
				return rootCbo.getNameoid();
			}
			String ownedPartOid =  objectCbo.getAttributeValue("usedbypart");
			ClientBusinessObject ownedPart = cboMap.get(ownedPartOid);
			// A usedbypart oid missing from cboMap leaves ownedPart null, and this line then
			// throws NullPointerException.
			return ownedPart.getNameoid();
		}
		else if (object instanceof ClientLinkObject)
			return ((ClientLinkObject) object).getFromNameOid();
		// Objects of any other type have no key.
		return null;
	}

	@Override
	public List<ClientLinkObject> getLinksByParent(String parentKey,
			TreeNodeObject parent)
	{
		// Returns null when the parent has no links; getChildren and getChildLink both handle
		// that.
		return cloMap.get(parentKey);
	}

	@Override
	public String getChildKeyByLink(ClientLinkObject r)
	{
		return r.getToNameOid();
	}

	@Override
	public ClientBusinessObject getObject(String key)
	{
		return  manuGPRMap.get(key);
	}

	@Override
	public Map<String, ClientBusinessObject> getChildren(String parentKey,
			TreeNodeObject parent)
	{
		Map<String, ClientBusinessObject> childMap = new HashMap<String, ClientBusinessObject>();
		List<ClientLinkObject> cloList = getLinksByParent(parentKey, parent);
		if (cloList == null || cloList.isEmpty())
		{
			return childMap;
		}

		for (ClientLinkObject clo : cloList)
		{
			String nameoid = clo.getToNameOid();
			// Links to the same target name-oid collapse into one map entry.
			childMap.put(nameoid, manuGPRMap.get(nameoid));
		}
		return childMap;
	}

	@Override
	public ClientLinkObject getChildLink(String parentKey,
			TreeNodeObject parent, ClientBusinessObject cbo)
	{
		if (cbo == null)
			return null;
		List<ClientLinkObject> cloList = getLinksByParent(parentKey, parent);
		String ownedPartOid =  cbo.getAttributeValue("usedbypart");
		// The part's name-oid is what link targets are matched against. For example, a manugpr
		// whose usedbypart part has name-oid N returns the first link under the parent whose
		// target name-oid is N.
		String nameOid = cboMap.get(ownedPartOid).getNameoid();
		if (cloList == null || cloList.isEmpty())
		{
			return null;
		}
		for (ClientLinkObject clo : cloList)
		{
			if(clo.getToNameOid().equals(nameOid))
			{
				return clo;
			}
		}
		return null;
	}
	private void putData(Map<String, List<ClientLinkObject>> map, ClientLinkObject clo)
	{
		// Links are grouped by parent name-oid, which is the same key getLinksByParent receives.
		String key = clo.getFromNameOid();
		if (map.containsKey(key))
		{
			List<ClientLinkObject> cloList = map.get(key);
			cloList.add(clo);
			map.put(key, cloList);
		}
		else
		{
			List<ClientLinkObject> cloList = new ArrayList<ClientLinkObject>();
			cloList.add(clo);
			map.put(key, cloList);
		}
	}
	private void resetManuGPR(ClientBusinessObject manuGPR,ClientBusinessObject ownedPart)
	{
		AttributeValue[] hisAttrValList = manuGPR.getBusinessObject().hisAttrValList;
		// The history array grows by six. A history of 4 entries becomes an array of 10, with the
		// usedbypart.* values at indices 4 to 9.
		AttributeValue[] newHisAttrList = new AttributeValue[hisAttrValList.length+6];
		System.arraycopy(hisAttrValList, 0, newHisAttrList, 0, hisAttrValList.length);

		AttributeValue av1 = new AttributeValue();
		av1.attrName="usedbypart.oid";
		av1.attrVal = ownedPart.getOid();

		AttributeValue av2 = new AttributeValue();
		av2.attrName="usedbypart.revisionid";
		av2.attrVal = ownedPart.getRevisionid();

		AttributeValue av3 = new AttributeValue();
		av3.attrName="usedbypart.nameoid";
		av3.attrVal = ownedPart.getNameoid();

		AttributeValue av4 = new AttributeValue();
		av4.attrName="usedbypart.name";
		av4.attrVal = ownedPart.getName();

		AttributeValue av5 = new AttributeValue();
		av5.attrName="usedbypart.id";
		av5.attrVal = ownedPart.getId();

		AttributeValue av6 = new AttributeValue();
		av6.attrName="usedbypart.revisionvalue";
		av6.attrVal = ownedPart.getRevisionValue();


		newHisAttrList[hisAttrValList.length] = av1;
		newHisAttrList[hisAttrValList.length+1] = av2;
		newHisAttrList[hisAttrValList.length+2] = av3;
		newHisAttrList[hisAttrValList.length+3] = av4;
		newHisAttrList[hisAttrValList.length+4] = av5;
		newHisAttrList[hisAttrValList.length+5] = av6;

		manuGPR.getBusinessObject().hisAttrValList = newHisAttrList;
	}
	/**
	 * Builds a link query template from srcOid. Direction true queries positive with f_oid, false
	 * queries opposite with t_oid. Every query also filters on ownedmanuproduct equal to
	 * manuProductOid.
	 */
	private  BOAndLO[] queryLOAndBO(String linkType,String btmName,String srcOid,boolean direction,int level,int version) throws Exception{
		QueryTemplate queryTemplate = new QueryTemplate();
		queryTemplate.setId("ltQuery");
		queryTemplate.setLinkType(linkType);
		queryTemplate.setType("link");
		queryTemplate.setBtmType(btmName);
		queryTemplate.setRightFlag(false); //是否验证权限
		//查询返回对象中的属性
		List<String> clauseList = new ArrayList<String>();
		clauseList.add("*");
		queryTemplate.setClauseList(clauseList);
		queryTemplate.setVersion(version); //查询参考版本
		Map<String, String> conditions  = new HashMap<String, String>();
		if(direction){
			 queryTemplate.setDirection("positive"); //查询方向 positive正向，opposite逆向
			 conditions.put("f_oid", srcOid);
		}else{
			queryTemplate.setDirection("opposite"); //查询方向 positive正向，opposite逆向
			conditions.put("t_oid", srcOid);
		}
		conditions.put("ownedmanuproduct", manuProductOid);
		Condition cond = Tool.getCondition(conditions);
		queryTemplate.setCondition(cond); //查询条件
		queryTemplate.setLevel(level);//查询级别
		// The template is sent to the query service as XML together with its id.
		return QTClient.getService().getBOAndLOS(queryTemplate.getId(), Tool.qtTOXMl(queryTemplate).asXML(), ""  );//execute

	}

}
