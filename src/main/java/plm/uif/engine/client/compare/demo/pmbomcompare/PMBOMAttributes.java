/*
 * Supplies the attribute definitions for a part BOM comparison. getDisplayAttributes gives the
 * full column list, getNodeDisplayAttrs gives a short list for tree nodes, and convert passes
 * values through unchanged. Each call builds a new ArrayList, so a caller may change the returned
 * list without affecting later calls.
 */
package plm.uif.engine.client.compare.demo.pmbomcompare;

import java.util.ArrayList;
import java.util.List;

import plm.uif.engine.client.compare.attribute.Attdef;
import plm.uif.engine.client.compare.attribute.AttrType;
import plm.uif.engine.client.compare.attribute.Attributes;

public class PMBOMAttributes implements Attributes
{

	@Override
	public List<Attdef> getDisplayAttributes()
	{
		// The order of the add calls is the order of the returned list. There are twelve
		// definitions, and quantity and linkdescription are the only two whose seventh argument is
		// true.
		List<Attdef> attdefList = new ArrayList<Attdef>();
		attdefList.add(new Attdef("code","零件编码",false,AttrType.String,"code",
				"code",false,false));
		attdefList.add(new Attdef("id","零件图号",false,AttrType.String,"id",
				"id",false,false));
		attdefList.add(new Attdef("name","零件名称",true,AttrType.String,"name",
				"name",false,false));
		attdefList.add(new Attdef("revisionvalue","零件版本",false,AttrType.String,"revisionvalue",
				"revisionvalue",false,false));
		attdefList.add(new Attdef("partmat","使用材料",true,AttrType.String,"partmat",
				"partmat",false,true));
		attdefList.add(new Attdef("parttype","零件类型",true,AttrType.Enumeration,"parttype",
				"parttype",false,true));
		attdefList.add(new Attdef("specification","规格",true,AttrType.String,"specification",
				"specification",false,true));
		attdefList.add(new Attdef("standard","标准",true,AttrType.String,"standard",
				"standard",false,true));
		attdefList.add(new Attdef("units","计量单位",true,AttrType.String,"units",
				"units",false,true));
		attdefList.add(new Attdef("weight","单重",true,AttrType.Number,"weight",
				"weight",false,true));
		attdefList.add(new Attdef("quantity","数量",true,AttrType.Number,"quantity",
				"quantity",true,true));
		attdefList.add(new Attdef("linkdescription","备注",true,AttrType.LongText,"linkdescription",
				"linkdescription",true,true));
		return attdefList;
	}

	@Override
	public List<Attdef> getNodeDisplayAttrs()
	{
		// These are the same id, name and revisionvalue definitions as in getDisplayAttributes,
		// but built again as separate Attdef objects.
		List<Attdef> attdefList = new ArrayList<Attdef>();
		attdefList.add(new Attdef("id","零件图号",false,AttrType.String,"id",
				"id",false,false));
		attdefList.add(new Attdef("name","零件名称",true,AttrType.String,"name",
				"name",false,false));
		attdefList.add(new Attdef("revisionvalue","零件版本",false,AttrType.String,"revisionvalue",
				"revisionvalue",false,false));
		return attdefList;
	}

	@Override
	public Object convert(Attdef ad,Object value)
	{
		// Conversion is the identity for every attribute, so a null value stays null.
		return value;
	}

}
