/* Stand-in for the platform's server storage: a small working replacement written for this project, not the platform's code. */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;

/**
 * The one in-process store behind every stand-in service.
 * <pre>
 * Store s = Store.get();      the store of folder System property plm.data.dir (default "data"): loaded from
 *                             &lt;dir&gt;/store.xml, or, when that is absent, seeded from every seed/*.xml on the
 *                             classpath (seed/base.xml first, then by name) and saved at once.
 * Store.reset(dir)            tests: point the store at another folder (null = plm.data.dir again) and reload.
 * Records are Map&lt;String,String&gt; (field -> value; an absent field is not set), kept in tables by name.
 * File format (seed and store.xml): &lt;seed&gt;&lt;Table field="v" ...&gt;&lt;longField&gt;&lt;![CDATA[..]]&gt;&lt;/longField&gt;&lt;/Table&gt;..&lt;/seed&gt;
 *   s.all(table)                          copies of the records of a table, in order
 *   s.find(table, "f1","v1","f2","v2")     copies of the records whose fields equal the values (ignoring case;
 *                                         a null value = field unset or empty)
 *   s.first(table, kv...)                 the first of them or null
 *   s.put(table, keyField, rec)           insert, or replace the record having the same keyField value; saves
 *   s.remove(table, kv...)                delete the matches (no kv: the whole table); saves; returns the count
 *   Store.sort(records, field)            sorts records by an integer field (e.g. seq), absent = 0
 *   s.setting(key)                        value of the record Setting(key, value), or null
 *   s.contentFile(oid)                    the file holding a file object's content (&lt;dir&gt;/files/oid)
 *   Store.newId(), Store.now()            a new 36-char id; the time text "yyyy-MM-dd HH:mm:ss.SSS"
 * Structs (plm.corba.* and the like): table = simple class name, fields = public fields (String, int, long,
 * short, boolean, double, String[] as "a,b,c"; other types are skipped, absent String = ""):
 *   Store.toStruct(rec, C.class), Store.fill(obj, rec) (in place), Store.fromStruct(obj),
 *   s.list(C.class, kv...), s.one(C.class, kv...), s.putStruct(obj, keyField)
 * Business objects / links: tables "BusinessObject" / "LinkObject"; a record holds the struct's fields
 * (oid, btmName, lcStatus, revisionValue, owner, fromOid, linkTypeName ...) plus every attribute as a plain
 * field (code, quantity ...):
 *   Store.toBO(rec) / Store.toLO(rec): struct fields set, every other field into hisAttrValList,
 *                                       newAttrValList empty
 *   Store.attributes(rec)                 every field (system ones too) as an AttributeValue[]
 *   Store.fromBO(bo) / Store.fromLO(lo): hisAttrValList, then the struct fields, then newAttrValList (later wins;
 *                                       names compared ignoring case, the first spelling kept)
 *   Store.fillObject(bo, rec)             the same, in place
 *   Store.value(rec, name)                a field by name in any case, or ""
 * Tables in use (fields: see the service named): Setting (ConfigUtils), UserObject / RoleObject / DeptObject
 * (RightManagementClientDelegate), BtmItem (ClientBusinessObjectOperation), LinkType (ClientLinkObjectOperation),
 * AttribItem (ApProvider), EnumItem / EnumChild (EnumProvider), LifeCyle / Bound / TransitionVO (LifeCycleStart),
 * StatePool, QTWrapper (standin.Query), DataRightRule (RightManagerHelper), PortalVI / PLPageLayoutDefination /
 * PLTabPage / PLPageDefination / PLTabButton / PLAction / PLCommandParameter (standin.PortalStore).
 * </pre>
 */
public class Store {
	private static Store instance;
	private final File dir;
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store(new File(System.getProperty("plm.data.dir", "data")));
		}
		return instance;
	}

	public static synchronized Store reset(File newDir) {
		if (newDir != null) {
			System.setProperty("plm.data.dir", newDir.getPath());
		}
		instance = null;
		return get();
	}

	private Store(File dir) {
		this.dir = dir;
		File f = new File(dir, "store.xml");
		try {
			if (f.isFile()) {
				read(new SAXReader().read(f));
			} else {
				for (File seed : seedFiles()) {
					read(new SAXReader().read(seed));
				}
				save();
			}
		} catch (Exception e) {
			throw new IllegalStateException("store of " + dir + ": " + e, e);
		}
	}

	/** seed/*.xml of the classpath, base.xml first, then by file name. */
	private static List<File> seedFiles() throws Exception {
		TreeMap<String, File> found = new TreeMap<String, File>();
		for (File f : new File(Store.class.getClassLoader().getResource("seed").toURI()).listFiles()) {
			if (f.getName().endsWith(".xml")) {
				found.put(f.getName(), f);
			}
		}
		List<File> res = new ArrayList<File>();
		if (found.containsKey("base.xml")) {
			res.add(found.remove("base.xml"));
		}
		res.addAll(found.values());
		return res;
	}

	private void read(Document doc) {
		for (Iterator<Element> it = doc.getRootElement().elementIterator(); it.hasNext();) {
			Element e = it.next();
			Map<String, String> rec = new LinkedHashMap<String, String>();
			for (Iterator<Attribute> ai = e.attributeIterator(); ai.hasNext();) {
				Attribute a = ai.next();
				rec.put(a.getName(), a.getValue());
			}
			for (Iterator<Element> ci = e.elementIterator(); ci.hasNext();) {
				Element c = ci.next();
				rec.put(c.getName(), c.getText());
			}
			table(e.getName()).add(rec);
		}
	}

	public synchronized void save() {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("seed");
		for (Map.Entry<String, List<Map<String, String>>> t : tables.entrySet()) {
			for (Map<String, String> rec : t.getValue()) {
				Element e = root.addElement(t.getKey());
				for (Map.Entry<String, String> f : rec.entrySet()) {
					String v = f.getValue() == null ? "" : f.getValue();
					if (v.length() > 80 || v.indexOf('<') >= 0 || v.indexOf('\n') >= 0) {
						e.addElement(f.getKey()).addCDATA(v);
					} else {
						e.addAttribute(f.getKey(), v);
					}
				}
			}
		}
		try {
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, "store.xml"));
			try {
				OutputFormat fmt = OutputFormat.createPrettyPrint();
				fmt.setTrimText(false);
				XMLWriter w = new XMLWriter(out, fmt);
				w.write(doc);
				w.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("saving the store in " + dir + ": " + e, e);
		}
	}

	private List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	private static boolean matches(Map<String, String> rec, String[] kv) {
		for (int i = 0; i + 1 < kv.length; i += 2) {
			String v = rec.get(kv[i]);
			if (kv[i + 1] == null ? v != null && v.length() > 0 : !kv[i + 1].equalsIgnoreCase(v)) {
				return false;
			}
		}
		return true;
	}

	public synchronized List<Map<String, String>> all(String table) {
		return find(table);
	}

	public synchronized List<Map<String, String>> find(String table, String... kv) {
		List<Map<String, String>> res = new ArrayList<Map<String, String>>();
		List<Map<String, String>> t = tables.get(table);
		if (t != null) {
			for (Map<String, String> rec : t) {
				if (matches(rec, kv)) {
					res.add(new LinkedHashMap<String, String>(rec));
				}
			}
		}
		return res;
	}

	public synchronized Map<String, String> first(String table, String... kv) {
		List<Map<String, String>> l = find(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	public synchronized Map<String, String> put(String table, String keyField, Map<String, String> rec) {
		Map<String, String> copy = new LinkedHashMap<String, String>(rec);
		List<Map<String, String>> t = table(table);
		String key = copy.get(keyField);
		int i = 0;
		while (key != null && i < t.size() && !key.equals(t.get(i).get(keyField))) {
			i++;
		}
		if (key != null && i < t.size()) {
			t.set(i, copy);
		} else {
			t.add(copy);
		}
		save();
		return new LinkedHashMap<String, String>(copy);
	}

	public synchronized int remove(String table, String... kv) {
		int n = 0;
		List<Map<String, String>> t = tables.get(table);
		if (t != null) {
			for (Iterator<Map<String, String>> it = t.iterator(); it.hasNext();) {
				if (matches(it.next(), kv)) {
					it.remove();
					n++;
				}
			}
		}
		if (n > 0) {
			save();
		}
		return n;
	}

	public static List<Map<String, String>> sort(List<Map<String, String>> recs, final String field) {
		Collections.sort(recs, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Integer.compare(num(a.get(field)), num(b.get(field)));
			}
		});
		return recs;
	}

	private static int num(String v) {
		try {
			return v == null ? 0 : Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String setting(String key) {
		Map<String, String> r = first("Setting", "key", key);
		return r == null ? null : r.get("value");
	}

	public File contentFile(String oid) {
		return new File(new File(dir, "files"), oid);
	}

	public static String newId() {
		return UUID.randomUUID().toString().toUpperCase();
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	// ---- structs by their public fields ----

	private static boolean plain(Field f) {
		int m = f.getModifiers();
		Class<?> c = f.getType();
		return Modifier.isPublic(m) && !Modifier.isStatic(m) && (c == String.class || c == int.class || c == long.class
				|| c == short.class || c == boolean.class || c == double.class || c == String[].class);
	}

	public static <T> T toStruct(Map<String, String> rec, Class<T> cls) {
		if (rec == null) {
			return null;
		}
		try {
			return fill(cls.newInstance(), rec);
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the public fields of o from the record (in place); returns o. */
	public static <T> T fill(T o, Map<String, String> rec) {
		try {
			for (Field f : o.getClass().getFields()) {
				if (!plain(f)) {
					continue;
				}
				String v = rec.get(f.getName());
				Class<?> c = f.getType();
				if (c == String.class) {
					f.set(o, v == null ? "" : v);
				} else if (c == String[].class) {
					List<String> l = new ArrayList<String>();
					for (String part : (v == null ? "" : v).split(",")) {
						if (part.trim().length() > 0) {
							l.add(part.trim());
						}
					}
					f.set(o, l.toArray(new String[l.size()]));
				} else if (v != null && v.trim().length() > 0) {
					v = v.trim();
					if (c == int.class) {
						f.setInt(o, Integer.parseInt(v));
					} else if (c == long.class) {
						f.setLong(o, Long.parseLong(v));
					} else if (c == short.class) {
						f.setShort(o, Short.parseShort(v));
					} else if (c == boolean.class) {
						f.setBoolean(o, "true".equalsIgnoreCase(v) || "1".equals(v));
					} else {
						f.setDouble(o, Double.parseDouble(v));
					}
				}
			}
			return o;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("record to " + o.getClass().getSimpleName() + ": " + e, e);
		}
	}

	public static Map<String, String> fromStruct(Object o) {
		Map<String, String> rec = new LinkedHashMap<String, String>();
		try {
			for (Field f : o.getClass().getFields()) {
				Object v = plain(f) ? f.get(o) : null;
				if (v instanceof String[]) {
					StringBuilder b = new StringBuilder();
					for (String part : (String[]) v) {
						b.append(b.length() > 0 ? "," : "").append(part);
					}
					v = b;
				}
				if (v != null) {
					rec.put(f.getName(), String.valueOf(v));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return rec;
	}

	public <T> List<T> list(Class<T> cls, String... kv) {
		List<T> res = new ArrayList<T>();
		for (Map<String, String> rec : find(cls.getSimpleName(), kv)) {
			res.add(toStruct(rec, cls));
		}
		return res;
	}

	public <T> T one(Class<T> cls, String... kv) {
		return toStruct(first(cls.getSimpleName(), kv), cls);
	}

	public void putStruct(Object o, String keyField) {
		put(o.getClass().getSimpleName(), keyField, fromStruct(o));
	}

	// ---- business objects and links ----

	public static BusinessObject toBO(Map<String, String> rec) {
		return rec == null ? null : withAttributes(toStruct(rec, BusinessObject.class), rec);
	}

	/** Sets a business object or link struct in place from a record (fields and attribute lists). */
	public static <T> T fillObject(T o, Map<String, String> rec) {
		return withAttributes(fill(o, rec), rec);
	}

	public static LinkObject toLO(Map<String, String> rec) {
		return rec == null ? null : withAttributes(toStruct(rec, LinkObject.class), rec);
	}

	public static Map<String, String> fromBO(BusinessObject bo) {
		return withAttributes(bo);
	}

	public static Map<String, String> fromLO(LinkObject lo) {
		return withAttributes(lo);
	}

	private static <T> T withAttributes(T o, Map<String, String> rec) {
		Set<String> sys = new HashSet<String>();
		for (String k : fromStruct(o).keySet()) {
			sys.add(k.toLowerCase());
		}
		List<AttributeValue> avs = new ArrayList<AttributeValue>();
		for (Map.Entry<String, String> e : rec.entrySet()) {
			if (!sys.contains(e.getKey().toLowerCase())) {
				avs.add(new AttributeValue(e.getKey(), e.getValue()));
			}
		}
		setList(o, "hisAttrValList", avs.toArray(new AttributeValue[avs.size()]));
		setList(o, "newAttrValList", new AttributeValue[0]);
		return o;
	}

	/** Every field of a record (system ones too) as an attribute list. */
	public static AttributeValue[] attributes(Map<String, String> rec) {
		List<AttributeValue> avs = new ArrayList<AttributeValue>();
		for (Map.Entry<String, String> e : rec.entrySet()) {
			avs.add(new AttributeValue(e.getKey(), e.getValue()));
		}
		return avs.toArray(new AttributeValue[avs.size()]);
	}

	private static Map<String, String> withAttributes(Object o) {
		Map<String, String> rec = new LinkedHashMap<String, String>();
		addList(rec, o, "hisAttrValList");
		for (Map.Entry<String, String> e : fromStruct(o).entrySet()) {
			putIgnoreCase(rec, e.getKey(), e.getValue());
		}
		addList(rec, o, "newAttrValList");
		return rec;
	}

	/** Sets a field of a record, replacing a field whose name differs only in case. */
	public static void putIgnoreCase(Map<String, String> rec, String name, String value) {
		for (String k : rec.keySet()) {
			if (k.equalsIgnoreCase(name) && !k.equals(name)) {
				rec.put(k, value);
				return;
			}
		}
		rec.put(name, value);
	}

	/** A field of a record by name in any case, or "" . */
	public static String value(Map<String, String> rec, String name) {
		String v = rec.get(name);
		if (v == null) {
			for (Map.Entry<String, String> e : rec.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
		}
		return v == null ? "" : v;
	}

	private static void setList(Object o, String name, AttributeValue[] v) {
		try {
			o.getClass().getField(name).set(o, v);
		} catch (NoSuchFieldException e) {
			// this struct holds no attribute list
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void addList(Map<String, String> rec, Object o, String name) {
		try {
			AttributeValue[] avs = (AttributeValue[]) o.getClass().getField(name).get(o);
			for (int i = 0; avs != null && i < avs.length; i++) {
				if (avs[i] != null && avs[i].attrName != null) {
					putIgnoreCase(rec, avs[i].attrName, avs[i].attrVal == null ? "" : avs[i].attrVal);
				}
			}
		} catch (NoSuchFieldException e) {
			// this struct holds no attribute list
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
