/* Stand-in for the platform's portal helper: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Portal service access and the text codecs of PRM and PLDefination. Texts are XML whose
 * attributes are the beans' text properties (absent = ""):
 * <pre>
 * &lt;prm formQtName=".." showCols=".."&gt;&lt;item itemField="code" itemName="编号" itemType="text" ...&gt;&lt;option&gt;男{1}&lt;/option&gt;...&lt;/item&gt;...&lt;/prm&gt;
 * &lt;pl templateType="1" templateId=".." showType=".." linkType=".." .../&gt;
 * </pre>
 * (item children option = PRMItem.itemValueList). A null, empty or unreadable text gives an empty bean.
 */
public class Tool {

	public static PRM getPRM(String text) {
		PRM prm = new PRM();
		Element root = parse(text);
		if (root != null) {
			readProps(root, prm);
			for (Element e : root.elements("item")) {
				PRMItem item = new PRMItem();
				readProps(e, item);
				for (Element o : e.elements("option")) {
					item.getItemValueList().add(o.getText());
				}
				prm.getPrmItemList().add(item);
			}
		}
		return prm;
	}

	public static String getPRMText(PRM prm) {
		if (prm == null) {
			return "";
		}
		Element root = DocumentHelper.createElement("prm");
		writeProps(root, prm);
		for (PRMItem item : prm.getPrmItemList()) {
			Element e = root.addElement("item");
			writeProps(e, item);
			for (String option : item.getItemValueList()) {
				e.addElement("option").setText(option == null ? "" : option);
			}
		}
		return root.asXML();
	}

	public static PLDefination getPLDefination(String text) {
		PLDefination def = new PLDefination();
		Element root = parse(text);
		if (root != null) {
			readProps(root, def);
		}
		return def;
	}

	public static String getPLDefinationText(PLDefination def) {
		if (def == null) {
			return "";
		}
		Element root = DocumentHelper.createElement("pl");
		writeProps(root, def);
		return root.asXML();
	}

	public static PortalService getService() {
		return standin.PortalStore.INSTANCE;
	}

	private static Element parse(String text) {
		if (text == null || text.trim().equals("")) {
			return null;
		}
		try {
			return DocumentHelper.parseText(text).getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The readable and writable String properties of a bean. */
	private static List<PropertyDescriptor> textProps(Object bean) {
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		try {
			for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				if (p.getPropertyType() == String.class && p.getReadMethod() != null && p.getWriteMethod() != null) {
					list.add(p);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private static void writeProps(Element e, Object bean) {
		try {
			for (PropertyDescriptor p : textProps(bean)) {
				Object v = p.getReadMethod().invoke(bean);
				if (v != null && !v.equals("")) {
					e.addAttribute(p.getName(), (String) v);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static void readProps(Element e, Object bean) {
		try {
			for (PropertyDescriptor p : textProps(bean)) {
				String v = e.attributeValue(p.getName());
				if (v != null) {
					p.getWriteMethod().invoke(bean, v);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}
}
