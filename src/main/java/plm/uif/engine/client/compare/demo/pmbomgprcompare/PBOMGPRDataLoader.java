/*
 * Loads a PBOM structure under one root part and pairs each part with a group process route, so a
 * compare tree can show routes part by part. loading() must run first: it fills the link map keyed
 * by parent nameoid, the part maps keyed by oid and by nameoid, and the route map keyed by part
 * nameoid, and the getters afterwards read these maps. The tree is built from getRoots down
 * through getChildren or getLinksByParent using part nameoids as keys, and getObject turns a key
 * into its route. Routes found by query get the owner part's values appended; parts with no route
 * get a blank one cloned from a template.
 */
package plm.uif.engine.client.compare.demo.pmbomgprcompare;

import com.taltatro.corba.common.VCIError;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;
import plm.corba.qt.BOAndLO;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.exception.InitializationException;

/**
 * PBOM-GPR比较客户端数据获取类
 *
 */
public class PBOMGPRDataLoader implements DataLoader<ClientBusinessObject,ClientLinkObject>{

	/* 将link对象根据父件分类放入Map */
	private Map<String,List<ClientLinkObject>> cloMap = new HashMap<String,List<ClientLinkObject>>();
	
	/* 存放PBOM根节点对应的BO对象，PBOM子件对应的BO对象 */
	private Map<String,ClientBusinessObject> cboMap = new HashMap<String,ClientBusinessObject>();
	
	/* 按零件nameoid存放PBOM子件对应的BO对象 */
	private Map<String,ClientBusinessObject> cboNameOidMap = new HashMap<String,ClientBusinessObject>();
	
	/* 与零件一一对应的GPR映射关系，key是对应零件的nameoid */
	private Map<String,ClientBusinessObject> gprMap = new HashMap<String,ClientBusinessObject>();
	
	/* PBOM根件 */
	private ClientBusinessObject rootCbo;
	
	public PBOMGPRDataLoader(ClientBusinessObject cbo) {
		this.rootCbo = cbo;
	}

	@Override
	public void loading() {
		try {
			List<String> pbomOidList = new ArrayList<String>();
			List<ClientLinkObject> cloList = new ArrayList<ClientLinkObject>();
			/* 加载PBOM数据 */
			ClientBusinessObject emptyGpr = new ClientBusinessObjectOperation().createBusinessObject("groupprocessroute");
			BOAndLO[] blos = queryLOAndBO("PBOM","part", this.rootCbo.getOid(), true, -1, 7);
			/* 把根组件放入BO对象集合 */
			this.cboMap.put(this.rootCbo.getOid(),this.rootCbo);
			if(blos != null && blos.length>0) {
				for(BOAndLO blo:blos){
					ClientBusinessObject cbo = new ClientBusinessObject();
					cbo.setBusinessObject(blo.bo);
					/* 用于通过ClientLinkObject中ToOid作为map的key获取零件的对象 */
					this.cboMap.put(blo.bo.oid, cbo);
					/* 用于通过零件nameoid获取零件的对象 */
					this.cboNameOidMap.put(blo.bo.nameoid, cbo);
					// If a child part is reached by several links, both part maps keep the last
					// object seen, while every link is still kept.
					ClientLinkObject clo = new ClientLinkObject();
					clo.setLinkObject(blo.lo);
					/* 储存link的oid，用于查询对应的gpr */
					pbomOidList.add(clo.getOid());
					cloList.add(clo);
					// Groups the link under its parent's nameoid, the key getLinksByParent reads.
					this.putData(this.cloMap, clo);
				}
			}
			// Fetches the routes whose uselink holds one of the collected link oids.
			List<ClientBusinessObject> gprList = UIFUtils.queryBusinessObjectList("groupprocessroute", "uselink", pbomOidList);
			for (ClientBusinessObject gpr : gprList) {
				String ownedPartOid = gpr.getAttributeValue("usedbypart");
				/* 存在GPR与零件一一对应关系数据 */
				ClientBusinessObject ownedPart = this.cboMap.get(ownedPartOid);
				// A route may name a part oid that is not among the loaded parts; that part is
				// read from the server and swapped for the loaded part with the same nameoid, so
				// the route lines up with the tree keys.
				if(ownedPart==null){
					ownedPart = UIFUtils.queryBusinessObject(ownedPartOid,"part",true);
					ownedPart = this.cboNameOidMap.get(ownedPart.getNameoid());
				}
				// Runs before storing so the route carries the usedbypart.* values that the
				// attribute definitions display.
				this.resetGPR(gpr, ownedPart);
				/* 以零件nameoid为key存放GPR */
				this.gprMap.put(ownedPart.getNameoid(), gpr);
			}
			// Second pass: each link whose child still has no route gets a blank one, so every
			// child key resolves in getObject.
			for(ClientLinkObject clo :cloList){
				if(!this.gprMap.containsKey(clo.getToNameOid())){
					ClientBusinessObject ownedPart = this.cboMap.get(clo.getToOid());
					ClientBusinessObject gpr = UIFUtils.cloneEmptyClientBusinessObject(emptyGpr,true);
					/* 部件Oid */
					gpr.setAttributeValue("usedbypart", clo.getToOid());
					gpr.setAttributeValue("usedbyppart", clo.getFromOid());
					// resetGPR appends to hisAttrValList, so the blank route's new values are
					// copied there first; otherwise the array it extends would lack them.
					AttributeValue [] avs = new AttributeValue[gpr.getBusinessObject().newAttrValList.length];
					System.arraycopy(gpr.getBusinessObject().newAttrValList, 0, avs, 0, avs.length);
					gpr.getBusinessObject().hisAttrValList = avs;
					this.resetGPR(gpr, ownedPart);
					/* 以零件nameoid为key存放GPR */
					this.gprMap.put(ownedPart.getNameoid(), gpr);
				}
			}
		}catch (Exception e) {
			// Any exception from the queries or map lookups ends loading and is rethrown as
			// InitializationException carrying the cause's message.
			e.printStackTrace();
			throw new InitializationException("数据加载器初始化异常，加载数据失败！" + e.getMessage());
		}
	}

	@Override
	public Map<String, ClientBusinessObject> getRoots() {
		Map<String,ClientBusinessObject> rootMap = new HashMap<String,ClientBusinessObject>();
		// One root, keyed through getKey's root branch, so the key equals the root part's nameoid.
		rootMap.put(this.getKey(this.rootCbo), this.rootCbo);
		return rootMap;
	}

	@Override
	public String getKey(Object object) {
		// Keys are part nameoids: the root maps to its own nameoid, a route to its owner part's
		// nameoid, and a link to its parent's nameoid.
		if(object instanceof ClientBusinessObject){
			ClientBusinessObject objectCbo = (ClientBusinessObject)object;
			if(this.rootCbo.getOid().equals(objectCbo.getOid())){
				return this.rootCbo.getNameoid();
			}
			String ownedPartOid = objectCbo.getAttributeValue("usedbypart");
			/* 存在GPR与零件一一对应关系数据 */
			ClientBusinessObject ownedPart = this.cboMap.get(ownedPartOid);
			// Owner not loaded: it is read from the server; a VCIError is only printed and the key
			// becomes null.
			if(ownedPart==null){
				try {
					ownedPart = UIFUtils.queryBusinessObject(ownedPartOid,"part",true);
				} catch (VCIError e) {
					e.printStackTrace();
				}
			}
			return ownedPart == null ? null : ownedPart.getNameoid();
		}else if(object instanceof ClientLinkObject){
			ClientLinkObject linkObject = (ClientLinkObject)object;
			return linkObject.getFromNameOid();
		}
		return null;
	}

	@Override
	public List<ClientLinkObject> getLinksByParent(String parentKey, TreeNodeObject parent) {
		// Returns the list built in loading, or null for a part with no child links; the parent
		// node is not used.
		return this.cloMap.get(parentKey);
	}

	@Override
	public String getChildKeyByLink(ClientLinkObject r) {
		// The child part's nameoid, the same key under which loading stored its route.
		return r.getToNameOid();
	}
	@Override
	public ClientBusinessObject getObject(String key) {
		return this.gprMap.get(key);
	}

	@Override
	public Map<String, ClientBusinessObject> getChildren(String parentKey, TreeNodeObject parent) {
		// Maps each child nameoid to its route; two links to the same child yield one entry. A
		// parent with no links gives an empty map.
		Map<String, ClientBusinessObject> childMap = new HashMap<String, ClientBusinessObject>();
		List<ClientLinkObject> cloList = this.getLinksByParent(parentKey,parent);
		if(cloList!=null&&!cloList.isEmpty()){
			for(ClientLinkObject clo:cloList){
				String nameoid = clo.getToNameOid();
				childMap.put(nameoid, this.gprMap.get(nameoid));
			}
			return childMap;
		}
		return childMap;
	}

	@Override
	public ClientLinkObject getChildLink(String parentKey,TreeNodeObject parent, ClientBusinessObject cbo) {
		// Without a route there is no owner part to match, so no link.
		if(cbo==null){
			return null;
		}
		List<ClientLinkObject> cloList = this.getLinksByParent(parentKey,parent);
		String ownedPartOid = cbo.getAttributeValue("usedbypart");
		ClientBusinessObject ownedPart = this.cboMap.get(ownedPartOid);
		if(ownedPart==null){
			try {
				ownedPart = UIFUtils.queryBusinessObject(ownedPartOid,"part",true);
			} catch (VCIError e) {
				e.printStackTrace();
			}
		}
		String nameOid = ownedPart == null ? null : ownedPart.getNameoid();
		// The first link whose child nameoid equals the route owner's nameoid is returned; null if
		// none matches or the owner could not be resolved.
		if(cloList!=null&&!cloList.isEmpty()){
			for(ClientLinkObject clo : cloList){
				if(clo.getToNameOid().equals(nameOid)){
					return clo;
				}
			}
		}
		return null;
	}
	
	/**
	 * Appends clo to the list under its parent nameoid, creating the list on first use; the put on
	 * an existing key stores the same list again.
	 */
	private void putData(Map<String,List<ClientLinkObject>> map, ClientLinkObject clo){
		String key = clo.getFromNameOid();
		if(map.containsKey(key)){
			List<ClientLinkObject> cloList = map.get(key);
			cloList.add(clo);
			map.put(key, cloList);
		}else{
			List<ClientLinkObject> cloList = new ArrayList<ClientLinkObject>();
			cloList.add(clo);
			map.put(key, cloList);
		}
	}
	
	/**
	 * Replaces hisAttrValList with a copy six slots longer holding the owner part's oid,
	 * revisionid, nameoid, name, id and revisionvalue; e.g. 10 existing values become 16 with the
	 * new ones in slots 10 to 15. ownedPart must be non-null.
	 */
	private void resetGPR(ClientBusinessObject manuGPR,ClientBusinessObject ownedPart){
		AttributeValue[] hisAttrValList = manuGPR.getBusinessObject().hisAttrValList;
		AttributeValue[] newHisAttrList = new AttributeValue[hisAttrValList.length + 6];
		System.arraycopy(hisAttrValList, 0, newHisAttrList, 0, hisAttrValList.length);
		AttributeValue oidAv = new AttributeValue();
		oidAv.attrName = "usedbypart.oid";
		oidAv.attrVal = ownedPart.getOid();
		AttributeValue revisionIdAv = new AttributeValue();
		revisionIdAv.attrName = "usedbypart.revisionid";
		revisionIdAv.attrVal = ownedPart.getRevisionid();
		AttributeValue nameOidAv = new AttributeValue();
		nameOidAv.attrName = "usedbypart.nameoid";
		nameOidAv.attrVal = ownedPart.getNameoid();
		AttributeValue nameAv = new AttributeValue();
		nameAv.attrName = "usedbypart.name";
		nameAv.attrVal = ownedPart.getName();
		AttributeValue idAv = new AttributeValue();
		idAv.attrName = "usedbypart.id";
		idAv.attrVal = ownedPart.getId();
		AttributeValue revisionValueAv = new AttributeValue();
		revisionValueAv.attrName = "usedbypart.revisionvalue";
		revisionValueAv.attrVal = ownedPart.getRevisionValue();
		newHisAttrList[hisAttrValList.length] = oidAv;
		newHisAttrList[hisAttrValList.length + 1] = revisionIdAv;
		newHisAttrList[hisAttrValList.length + 2] = nameOidAv;
		newHisAttrList[hisAttrValList.length + 3] = nameAv;
		newHisAttrList[hisAttrValList.length + 4] = idAv;
		newHisAttrList[hisAttrValList.length + 5] = revisionValueAv;
		manuGPR.getBusinessObject().hisAttrValList = newHisAttrList;
	}
	
	/* 按link类型查询link对象及其关联的BO对象 */
	private BOAndLO[] queryLOAndBO(String linkType,String btmName,String srcOid,boolean direction,int level,int version) throws Exception{
		// Builds a link query: direction true filters on f_oid (links from srcOid), false on t_oid
		// (links to it); "*" selects all clauses, and the template is sent as XML.
		QueryTemplate queryTemplate=new QueryTemplate();				
		queryTemplate.setId("ltQuery");				
		queryTemplate.setLinkType(linkType);				
		queryTemplate.setType("link");				
		queryTemplate.setBtmType(btmName);				
		queryTemplate.setRightFlag(false);	
		List<String> clauseList=new ArrayList<String>();				
		clauseList.add("*");				
		queryTemplate.setClauseList(clauseList);				
		queryTemplate.setVersion(version);				
		Map<String,String> conditions=new HashMap<String,String>();				
		if(direction){
			queryTemplate.setDirection("positive");				
			conditions.put("f_oid", srcOid);				
		}else{
			queryTemplate.setDirection("opposite");				
			conditions.put("t_oid", srcOid);					
		}				
		Condition cond=Tool.getCondition(conditions);				
		queryTemplate.setCondition(cond);				
		queryTemplate.setLevel(level);				
		return QTClient.getService().getBOAndLOS(queryTemplate.getId(),Tool.qtTOXMl(queryTemplate).asXML(),"");
	}
	
	/**
	 * Returns the first route whose effective window contains the current time and whose routetype
	 * is not "1"; if only routetype "1" routes fall in the window, the last of them is returned,
	 * otherwise null. An unparsable date becomes 0, so a bad start date passes the start check and
	 * a bad end date fails the end check.
	 */
	private BusinessObject getValidGroupProcessRoute(BusinessObject[] bos)throws  VCIError{
		long currentTime = System.currentTimeMillis();
		BusinessObject formalBPR = null;
		for(int i = 0; i < bos.length; i++){
			String startDate = ObjectTool.getBOAttributeValue(bos[i],"effectivestartdate");
			String endDate = ObjectTool.getBOAttributeValue(bos[i],"effectiveenddate");
			String routeType = ObjectTool.getBOAttributeValue(bos[i],"routetype");

			// 生效日期转为long
			long start = parseDate(startDate);
			long end = parseDate(endDate);

			if((currentTime >= start)
					&&(currentTime <= end)){
				if(!routeType.equals("1")){
					return bos[i];
				}else{
					formalBPR = bos[i];
				}
            }
		}
		return formalBPR;
	}
	
	/**
	 * Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss[.f...]; null or any other text is printed
	 * and yields 0.
	 */
	private long parseDate(String dateStr) throws VCIError{
		long date = 0;
        try{
            date = Timestamp.valueOf(dateStr).getTime();
        }catch(Exception e){
            System.out.println("不合法的数据：" + dateStr);
        }
        return date;
	}
}
