/* Stand-in for the platform's query template helper: a small working replacement written for this project, not the platform's code. */
package plm.oq.objectQuery.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Query templates as XML:
 * <pre>
 * &lt;QueryTemplate id="" type="btm|link" btmType="" linkType="" direction="" level="1" version="0" rightFlag="false"&gt;
 *   &lt;clause&gt;*&lt;/clause&gt;...
 *   &lt;condition key="f_oid" value="..."/&gt;...
 * &lt;/QueryTemplate&gt;
 * </pre>
 */
public class Tool {

	public static Condition getCondition(Map<String, String> map) {
		return new Condition(map);
	}

	public static Document qtTOXMl(QueryTemplate qt) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("QueryTemplate");
		root.addAttribute("id", qt.getId());
		root.addAttribute("type", qt.getType());
		root.addAttribute("btmType", qt.getBtmType());
		root.addAttribute("linkType", qt.getLinkType());
		root.addAttribute("direction", qt.getDirection());
		root.addAttribute("level", String.valueOf(qt.getLevel()));
		root.addAttribute("version", String.valueOf(qt.getVersion()));
		root.addAttribute("rightFlag", String.valueOf(qt.isRightFlag()));
		for (String clause : qt.getClauseList()) {
			root.addElement("clause").setText(clause == null ? "" : clause);
		}
		for (Map.Entry<String, String> e : qt.getCondition().getConditionMap().entrySet()) {
			root.addElement("condition").addAttribute("key", e.getKey())
					.addAttribute("value", e.getValue() == null ? "" : e.getValue());
		}
		return doc;
	}

	/** Reads back a template written by qtTOXMl (its asXML() text). */
	public static QueryTemplate parseQT(String xml) throws DocumentException {
		Element root = DocumentHelper.parseText(xml).getRootElement();
		QueryTemplate qt = new QueryTemplate();
		qt.setId(root.attributeValue("id"));
		qt.setType(root.attributeValue("type"));
		qt.setBtmType(root.attributeValue("btmType"));
		qt.setLinkType(root.attributeValue("linkType"));
		qt.setDirection(root.attributeValue("direction"));
		qt.setLevel(Integer.parseInt(root.attributeValue("level", "1")));
		qt.setVersion(Integer.parseInt(root.attributeValue("version", "0")));
		qt.setRightFlag(Boolean.parseBoolean(root.attributeValue("rightFlag")));
		List<String> clauses = new ArrayList<String>();
		for (Element e : root.elements("clause")) {
			clauses.add(e.getText());
		}
		qt.setClauseList(clauses);
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Element e : root.elements("condition")) {
			map.put(e.attributeValue("key"), e.attributeValue("value"));
		}
		qt.setCondition(new Condition(map));
		return qt;
	}
}
