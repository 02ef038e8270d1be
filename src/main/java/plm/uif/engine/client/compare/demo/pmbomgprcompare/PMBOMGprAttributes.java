/*
 * Declares which route attributes the PBOM-GPR compare shows and how their values are rendered.
 * Eight String attributes go to the table and two to the tree nodes, each using one name for its
 * key and both sources. The usedbypart.* names match the owner part values that the data loader
 * appends to each route, and convert only translates routetype.
 */
package plm.uif.engine.client.compare.demo.pmbomgprcompare;

import java.util.ArrayList;
import java.util.List;

import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.attribute.Attdef;
import plm.uif.engine.client.compare.attribute.AttrType;
import plm.uif.engine.client.compare.attribute.Attributes;

public class PMBOMGprAttributes implements Attributes{
	
	@Override
	public List<Attdef> getDisplayAttributes() {
		// Three owner part fields, read from the usedbypart.* values, followed by five fields of
		// the route itself.
		List<Attdef> attdefList = new ArrayList<Attdef>();
		// 零件图号
		attdefList.add(new Attdef("usedbypart.id","零件图号",false,AttrType.String,"usedbypart.id","usedbypart.id",false,false));
		// 零件名称
		attdefList.add(new Attdef("usedbypart.name","零件名称",false,AttrType.String,"usedbypart.name","usedbypart.name",false,false));
		// 零件版本
		attdefList.add(new Attdef("usedbypart.revisionvalue","零件版本",false,AttrType.String,"usedbypart.revisionvalue","usedbypart.revisionvalue",false,false));
		// 路线内容
		attdefList.add(new Attdef("routecontent","路线内容",false,AttrType.String,"routecontent","routecontent",false,false));
		// 线路类型
		attdefList.add(new Attdef("routetype","线路类型",false,AttrType.String,"routetype","routetype",false,false));
		// 线路版本
		attdefList.add(new Attdef("revisionvalue","线路版本",false,AttrType.String,"revisionvalue","revisionvalue",false,false));
		// 有效开始时间
		attdefList.add(new Attdef("effectivestartdate","有效开始时间",false,AttrType.String,"effectivestartdate","effectivestartdate",false,false));
		// 有效结束时间
		attdefList.add(new Attdef("effectiveenddate","有效结束时间",false,AttrType.String,"effectiveenddate","effectiveenddate",false,false));
		return attdefList;
	}

	@Override
	public List<Attdef> getNodeDisplayAttrs() {
		// A tree node shows only the part name and the route content.
		List<Attdef> attdefList = new ArrayList<Attdef>();
		attdefList.add(new Attdef("usedbypart.name","零件名称",false,AttrType.String,"usedbypart.name","usedbypart.name",false,false));
		attdefList.add(new Attdef("routecontent","路线内容",false,AttrType.String,"routecontent","routecontent",false,false));
		return attdefList;
	}
	
	@Override
	public Object convert(Attdef ad, Object value) {
		// Only routetype is translated through the manugpr enum; if translation throws, including
		// a failed String cast, the raw value is shown instead.
		if(ad.getAttrName().equals("routetype")){
			try {
                return new UIFUtils().transferEnum("manugpr", "routetype", (String) value);
            } catch (Exception e) {
                e.printStackTrace();
                return value;
            }
		}else{
			return value;
		}
	}
}
