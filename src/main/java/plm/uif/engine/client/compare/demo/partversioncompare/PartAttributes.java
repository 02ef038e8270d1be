/*
 * Defines which part attributes the comparison shows and how raw values become display values. It
 * provides a full list of twelve attribute definitions, a shorter three-item list of id, name and
 * revision, and a converter that rewrites only part type. Both list methods build a new list on
 * every call, so a caller may change the returned list without affecting later calls.
 */
package plm.uif.engine.client.compare.demo.partversioncompare;

import java.util.ArrayList;
import java.util.List;

import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.compare.attribute.Attdef;
import plm.uif.engine.client.compare.attribute.AttrType;
import plm.uif.engine.client.compare.attribute.Attributes;

public class PartAttributes implements Attributes {

	@Override
	public List<Attdef> getDisplayAttributes() {
		List<Attdef> attdefList = new ArrayList<Attdef>();
		attdefList.add(new Attdef("code", "零件编码", false,AttrType.String,"code","code", false,false));
		attdefList.add(new Attdef("id", "零件图号", false,AttrType.String,"id","id", false,false));
		attdefList.add(new Attdef("name", "零件名称", true,AttrType.String,"name","name", false,false));
		attdefList.add(new Attdef("revisionvalue", "零件版本", false,AttrType.String,"revisionvalue","revisionvalue", false,false));
		attdefList.add(new Attdef("partmat", "使用材料", true,AttrType.String,"partmat","partmat", false,false));
		attdefList.add(new Attdef("parttype", "零件类型", true,AttrType.Enumeration,"parttype","parttype", false,false));
		attdefList.add(new Attdef("specification", "规格", true,AttrType.String,"specification","specification", false,false));
		attdefList.add(new Attdef("standard", "标准", true,AttrType.String,"standard","standard", false,false));
		attdefList.add(new Attdef("units", "计量单位", true,AttrType.String,"units","units", false,false));
		attdefList.add(new Attdef("weight", "单重", true,AttrType.Number,"weight","weight", false,false));
		// Quantity and linkdescription are the only entries whose last two flags are true;
		// PartVersionComparer reads quantity from the relation object rather than the main object.
		attdefList.add(new Attdef("quantity", "数量", true,AttrType.Number,"quantity","quantity", true,true));
		attdefList.add(new Attdef("linkdescription", "备注", true,AttrType.LongText,"linkdescription","linkdescription", true,true));
		return attdefList;
	}

	@Override
	public List<Attdef> getNodeDisplayAttrs() {
		List<Attdef> attdefList = new ArrayList<Attdef>();
		attdefList.add(new Attdef("id", "零件图号", false,AttrType.String,"id","id", false,false));
		attdefList.add(new Attdef("name", "零件名称", true,AttrType.String,"name","name", false,false));
		attdefList.add(new Attdef("revisionvalue", "零件版本", false,AttrType.String,"revisionvalue","revisionvalue", false,false));
		return attdefList;
	}

	@Override
	public Object convert(Attdef ad, Object value) {
		// Only parttype is translated, through the "part"/"parttype" enumeration; if the value is
		// not a String or the lookup throws, the trace is printed and the raw value is returned
		// unchanged.
		if(ad.getAttrName().equals("parttype")){
			try {
				return new UIFUtils().transferEnum("part", "parttype", (String)value);
			} catch (Exception e) {
				e.printStackTrace();
				return value;
			}
		}else{
			return value;
		}
	}
}
