package plm.uif.actions.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.corba.common.VCIError;

import java.awt.Component;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.clientobject.ClientLinkObjectOperation;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.omd.lifecycle.client.LifeCycleStart;
import plm.corba.lifecycle.LifeCyle;
import plm.corba.lifecycle.TransitionVO;
import plm.corba.statePoolManager.StatePool;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.uif.engine.client.combobox.IComboBoxDataProvider;
import plm.uif.engine.client.tableArea.TablePanelDataProvider;
import plm.uif.engine.client.tree.TreePanelUtil;
import plm.uif.engine.common.IDataNode;

/**
 * Helpers of the actions: messages by key, and object, link and lifecycle operations through the
 * platform's client services. The operations taking a frame report their own errors in it and
 * answer false.
 */
public class UIFUtils {

	/** Message texts by key, in the UI's language: UIFModelAction_zh_CN.properties (UTF-8). */
	private static final Properties MESSAGES = new Properties();
	static {
		try {
			InputStream in = UIFUtils.class.getResourceAsStream("/UIFModelAction_zh_CN.properties");
			MESSAGES.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UIFUtils() {
	}

	/** The text of a message key; a text that is no key comes back as it is. */
	public static String getI18nString(String key) {
		return key == null ? "" : MESSAGES.getProperty(key, key);
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static void showMessage(JFrame frame, String key) {
		showMessage(frame, key, "", "");
	}

	public static void showMessage(Component parent, String key, String p0) {
		showMessage(parent, key, p0, "");
	}

	/** The key's text with {0} and {1} filled in (null shows as empty), or the text itself. */
	public static void showMessage(Component parent, String key, String p0, String p1) {
		String text = MESSAGES.getProperty(key);
		text = text == null ? key : MessageFormat.format(text, p0 == null ? "" : p0, p1 == null ? "" : p1);
		VCIJOptionPane.showMessage(parent, text);
	}

	public static void showCommonMessage(Component parent, String text) {
		VCIOptionPane.showMessage(parent, getI18nString(text));
	}

	public static void showErrorMessage(Component parent, Exception e) {
		VCIJOptionPane.showError(parent, errorText(e));
	}

	/** The key's text, then what went wrong. */
	public static void showErrorMessage(JFrame frame, String key, Throwable e) {
		VCIJOptionPane.showError(frame, getI18nString(key) + (e == null ? "" : "\n" + errorText(e)));
	}

	/** An exception's message (a VCIError's code when it has none), itself looked up as a key. */
	private static String errorText(Throwable e) {
		String text = e.getMessage();
		if (isNullOrEmpty(text) && e instanceof VCIError) {
			text = ((VCIError) e).error_code;
		}
		return isNullOrEmpty(text) ? e.toString() : getI18nString(text);
	}

	/** The stored object; one that is missing (or unreadable) comes back empty, with no oid. */
	public ClientBusinessObject reloadClientBusinessObject(JFrame frame, String oid, String btmName) {
		ClientBusinessObject cbo = null;
		try {
			cbo = new ClientBusinessObjectOperation().readBusinessObjectById(oid, btmName);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return cbo != null ? cbo : new ClientBusinessObject();
	}

	/** The stored object, or null; with mustExist a missing one throws. */
	public static ClientBusinessObject queryBusinessObject(String oid, String btmName, boolean mustExist) throws VCIError {
		ClientBusinessObject cbo = new ClientBusinessObjectOperation().readBusinessObjectById(oid, btmName);
		if (mustExist && (cbo == null || isNullOrEmpty(cbo.getOid()))) {
			throw new VCIError("对象 " + btmName + " " + oid + " 不存在或者已经被删除！");
		}
		return cbo;
	}

	/** The objects of a type whose attribute holds one of the values. */
	public static List<ClientBusinessObject> queryBusinessObjectList(String btmName, String attrName, List<String> values) {
		List<ClientBusinessObject> res = new ArrayList<ClientBusinessObject>();
		for (String value : values) {
			QueryTemplate qt = TablePanelDataProvider.newQuery(btmName, "btm", Collections.singletonMap(attrName, value));
			qt.setBtmType(btmName);
			res.addAll(Arrays.asList(convertBOs(QTClient.getService().findBTMObjects(qt.getId(), Tool.qtTOXMl(qt).asXML()))));
		}
		return res;
	}

	public static ClientBusinessObject[] convertBOs(BusinessObject[] bos) {
		ClientBusinessObject[] res = new ClientBusinessObject[bos == null ? 0 : bos.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = new ClientBusinessObject();
			res[i].setBusinessObject(bos[i]);
		}
		return res;
	}

	/**
	 * A new object of the same type (own oid, revision, owner, start state); withValues copies
	 * the given object's id, name, description and attributes into it.
	 */
	public static ClientBusinessObject cloneEmptyClientBusinessObject(ClientBusinessObject cbo, boolean withValues) {
		ClientBusinessObject res = new ClientBusinessObjectOperation().createBusinessObject(cbo.getBtmName());
		if (withValues) {
			for (String field : new String[] {"id", "name", "description"}) {
				res.setAttributeValue(field, cbo.getAttributeValue(field));
			}
			BusinessObject bo = cbo.getBusinessObject();
			for (AttributeValue[] list : new AttributeValue[][] {bo.hisAttrValList, bo.newAttrValList}) {
				for (int i = 0; list != null && i < list.length; i++) {
					res.setAttributeValue(list[i].attrName, list[i].attrVal);
				}
			}
		}
		return res;
	}

	/** A new object (not yet saved) with the values the given one has in store. */
	public ClientBusinessObject cloneDBBusinessObject(ClientBusinessObject cbo) throws VCIError {
		ClientBusinessObject clone = cloneEmptyClientBusinessObject(queryBusinessObject(cbo.getOid(), cbo.getBtmName(), true), true);
		// links saved with the clone move their ends from the source onto it
		clone.getBusinessObject().copyFromVersion = cbo.getOid();
		return clone;
	}

	/** A new link of the type, its ends still to be set; saving it gives it its oid. */
	public ClientLinkObject createEmptyClientLinkObject(JFrame frame, String linkType) {
		ClientLinkObject clo = new ClientLinkObject();
		clo.getLinkObject().linkTypeName = linkType;
		return clo;
	}

	public boolean deleteLinkObject(JFrame frame, ClientLinkObject[] clos) {
		try {
			return new ClientLinkObjectOperation().deleteLinkObject(clos);
		} catch (Exception e) {
			showErrorMessage(frame, "uifmodel.plm.uif.actions.removeerror", e);
			return false;
		}
	}

	/** Sets the given attribute values and stores the object. */
	public boolean updateBusinessObject(JFrame frame, ClientBusinessObject cbo, HashMap<String, Object> values) {
		try {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				cbo.setAttributeValue(e.getKey(), String.valueOf(e.getValue()));
			}
			new ClientBusinessObjectOperation().updateBuinessObject(cbo);
			return true;
		} catch (Exception e) {
			showErrorMessage(frame, "uifmodel.plm.uif.actions.editboerror", e);
			return false;
		}
	}

	/** Sets the given attribute values and stores the link (source: unused, callers pass null). */
	public boolean updateLinkObject(JFrame frame, ClientLinkObject clo, Object source, HashMap<String, Object> values) {
		try {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				clo.setAttributeValue(e.getKey(), String.valueOf(e.getValue()));
			}
			return new ClientLinkObjectOperation().saveLinkObject(new ClientBusinessObject[0], clo);
		} catch (Exception e) {
			showErrorMessage(frame, "uifmodel.plm.uif.actions.editloerror", e);
			return false;
		}
	}

	/** A new version (not revision) of the object. */
	public boolean upBusinessObjectVersion(JFrame frame, ClientBusinessObject cbo) {
		try {
			new ClientBusinessObjectOperation().revisionBusinessObject(cbo, new String[0], false, true, false, false);
			return true;
		} catch (Exception e) {
			showErrorMessage(frame, "uifmodel.plm.uif.actions.editboerror", e);
			return false;
		}
	}

	/**
	 * Moves the object along the route of its lifecycle that leaves its state towards the
	 * transition's destination (or, without one, named by its connect); refused when there is none.
	 */
	public boolean transferBusinessObject(JFrame frame, ClientBusinessObject cbo, TransitionVO vo) {
		LifeCyle lc = getLifeCyle(cbo.getBusinessObject().lctId);
		boolean byDestination = !isNullOrEmpty(vo.destination);
		for (int i = 0; lc != null && lc.routes != null && i < lc.routes.length; i++) {
			TransitionVO route = lc.routes[i];
			if (cbo.getLcStatus().equals(route.source) && (byDestination ? vo.destination.equals(route.destination)
					: vo.connect != null && vo.connect.equals(route.connect))) {
				return setStatus(frame, new ClientBusinessObject[] {cbo}, new TransitionVO[] {route});
			}
		}
		showErrorMessage(frame, "uifmodel.plm.uif.actions.transfererror", new Exception("生命周期中没有从状态“"
				+ transferLifecycle(cbo.getLcStatus()) + "”出发的这个迁移！"));
		return false;
	}

	public boolean enableBusinessObject(JFrame frame, ClientBusinessObject[] cbos, TransitionVO[] vos) {
		return setStatus(frame, cbos, vos);
	}

	public boolean disableBusinessObject(JFrame frame, ClientBusinessObject[] cbos, TransitionVO[] vos) {
		return setStatus(frame, cbos, vos);
	}

	/** Each object (as stored) gets the destination of its transition as its lifecycle state. */
	private boolean setStatus(JFrame frame, ClientBusinessObject[] cbos, TransitionVO[] vos) {
		ClientBusinessObjectOperation op = new ClientBusinessObjectOperation();
		try {
			for (int i = 0; i < cbos.length; i++) {
				ClientBusinessObject cbo = queryBusinessObject(cbos[i].getOid(), cbos[i].getBtmName(), true);
				cbo.setLcStatus(vos[i].destination);
				op.updateBuinessObject(cbo);
				cbos[i].setLcStatus(vos[i].destination);
			}
			return true;
		} catch (Exception e) {
			showErrorMessage(frame, "uifmodel.plm.uif.actions.transfererror", e);
			return false;
		}
	}

	/** The lifecycle of that name, or null. */
	public static LifeCyle getLifeCyle(String name) {
		try {
			for (LifeCyle lc : LifeCycleStart.getService().getLifeCyles()) {
				if (lc.name.equals(name)) {
					return lc;
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The display text of a lifecycle state (its state pool tag), else the state name. */
	public String transferLifecycle(String state) {
		try {
			for (StatePool sp : UIFCache.getInstance().getStatePools()) {
				if (sp.name.equals(state) && !isNullOrEmpty(sp.tag)) {
					return sp.tag;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/** The label of an enum attribute's value (the attribute pool is shared by all types), else the value. */
	public Object transferEnum(String btmName, String attrName, String value) {
		String name = TreePanelUtil.getEnumAttrDisplayValue(attrName, value);
		return name.length() > 0 ? name : value;
	}

	/** An attribute of the object; a qualified field ("x.name") names the part after the last dot. */
	public String getBusinessObejctAttrValue(ClientBusinessObject cbo, String field) {
		return cbo == null ? "" : cbo.getAttributeValue(field.substring(field.lastIndexOf('.') + 1));
	}

	/** A "t_oid.x" field is attribute x of the to object, any other field one of the link. */
	public String getLinkObejctAttrValue(ClientLinkObject clo, ClientBusinessObject to, String field) {
		if (field.startsWith("t_oid.")) {
			return getBusinessObejctAttrValue(to, field);
		}
		return clo == null ? "" : clo.getAttributeValue(field);
	}

	/**
	 * Instantiates a combo box data provider by class name; "className?param" passes param to its
	 * String constructor (e.g. "...TabInputDataProvider?btmname=part&name=${id} ${name}").
	 */
	public static IComboBoxDataProvider getComboBoxDataProvider(String className) {
		int q = className.indexOf('?');
		try {
			Class<?> c = Class.forName((q < 0 ? className : className.substring(0, q)).trim());
			Object o = q < 0 ? c.newInstance() : c.getConstructor(String.class).newInstance(className.substring(q + 1));
			return o instanceof IComboBoxDataProvider ? (IComboBoxDataProvider) o : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fills each ${field} of the rule from the node's values, else from the attributes of obj
	 * (by default the node's business object); a rule without ${ is one field name.
	 */
	public static String getRuleValue(String rule, IDataNode node, Object obj) {
		if (rule.indexOf("${") < 0) {
			rule = "${" + rule + "}";
		}
		Map<String, String> values = node == null || node.getValueMap() == null ? new HashMap<String, String>() : node.getValueMap();
		Object src = obj != null || node == null ? obj : node.getClientBusinessObject();
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int start;
		while ((start = rule.indexOf("${", from)) >= 0 && rule.indexOf('}', start) > 0) {
			int end = rule.indexOf('}', start);
			String field = rule.substring(start + 2, end);
			String value = values.containsKey(field) ? values.get(field) : values.get(field.toLowerCase());
			if (value == null && src instanceof ClientBusinessObject) {
				value = ((ClientBusinessObject) src).getAttributeValue(field);
			}
			sb.append(rule, from, start).append(value == null ? "" : value);
			from = end + 1;
		}
		return sb.append(rule.substring(from)).toString();
	}
}
