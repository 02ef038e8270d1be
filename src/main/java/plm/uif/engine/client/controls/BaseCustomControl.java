/*
 * Read-only text field with a search icon, whose stored value and shown text may differ; values
 * travel as "stored##VCI##display". A click on the icon asks an ICustomAttributeInteceptor, named
 * by the item's style or else its value, for a new pair. Because the field is never made editable,
 * a click anywhere in it also counts. setValue splits the pair into value and text and fires a
 * "valueChange" event. Given a bare stored value, setValue first asks the interceptor for the
 * display text.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.corba.common.VCIError;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.List;
import java.util.Map;

import plm.portal.custom.ICustomDefine;
import plm.portal.utility.PRMItem;
import plm.uif.engine.client.custom.ICustomAttributeInteceptor;
import plm.uif.engine.client.renderer.UserNameInTableCellRenderer;

public class BaseCustomControl extends AbstractCustomControl implements
		ICustomDefine {
	private static final long serialVersionUID = -2815707317189936866L;

	private final Image img = VCISwingUtil.createImageIcon("search.png").getImage();

	private String value = "";
	
	private boolean editable = true;
	
	private ICustomAttributeInteceptor inteceptor = null;

	private PRMItem item;

	public BaseCustomControl() {
		super();
	}

	public BaseCustomControl(PRMItem item) {
		super(item);
		this.item = item;
		this.editable = !item.getItemIsEditable().equals("1");
		init();
		setEditable(editable);

		if (this.editable) {
			txt.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} 
	}

	private final VCIJTextField txt = new VCIJTextField("") {

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D)g;
			if (img != null) {
				g2.drawImage(img, this.getWidth() - img.getWidth(null), this
						.getHeight()
						- img.getHeight(null), img.getWidth(null), img
						.getHeight(null), null);
			}
			drawRequiredFlag(g);
		}

		// Clicks are ignored while the control's flag or the field is disabled; the interceptor is
		// created on the first click that yields one and then reused, and any failure is only
		// printed.
		public void mouseClicked(java.awt.event.MouseEvent e) {
			super.mouseClicked(e);
			if(!editable || !this.isEnabled())
			{
				return;
			}
			if (isClickImage(e)) {
				try {
					if(inteceptor == null)
					{
						inteceptor = getCustomInteceptorInstance();
					}
					if(inteceptor != null)
					{
						String storeAndDisplayValue = inteceptor.getCustomAttributeSaveValue(item, getParentComponent());
						setValue(storeAndDisplayValue);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};

		private boolean isClickImage(java.awt.event.MouseEvent e) {
			boolean res = false;
			int imgWidth = img.getWidth(null);
			int imgHeight = img.getHeight(null);
			int width = this.getWidth();
			int height = this.getHeight();
			int pointX = e.getX();
			int pointY = e.getY();
			if (width - imgWidth < pointX && pointX < width) {
				if (height - imgHeight < pointY && pointY < height) {
					res = true;
				}
			}
			// init always makes the field non-editable, so this makes every click count, not just
			// those on the icon.
			if (!txt.isEditable()) {
				res = true;
			}
			return res;
		}
	};

	@Override
	public String getValue() {
		return value;
	}

	/**
	 * Precondition: the argument is non-null. Example: "A01" with display text "Part A" becomes
	 * "A01##VCI##Part A", giving value "A01", text "Part A" and new value "Part A"; with no
	 * interceptor the display stays "", so the text shows "A01" and the new value is "".
	 */
	@Override
	public void setValue(String storeAndDisplayValue) {
		String displayValue = "";
		if (!storeAndDisplayValue.contains("##VCI##")) {
			// 根据查询语句
			ICustomAttributeInteceptor inteceptor = getCustomInteceptorInstance();
			if (inteceptor != null) {
				try {
					displayValue = inteceptor
							.getCustomAttributeDisplayValue(storeAndDisplayValue, getPRMItem());
				} catch (VCIError e) {
					e.printStackTrace();
				}
			}
			if (displayValue != null) {
				storeAndDisplayValue = storeAndDisplayValue + "##VCI##"
						+ displayValue;
			}
		}
		
		String oldValue = txt.getText();
		String[] values = storeAndDisplayValue.split("##VCI##");
		String newValue = "";
		if (values.length > 0) {
			this.value = values[0];
			this.txt.setText(values[0]);
		}
		if (values.length >= 2) {
			this.txt.setText(values[1]);
			newValue = txt.getText();
		}
		// Splitting exactly "##VCI##" yields no parts, so this branch is what clears both the
		// stored value and the text.
		if (storeAndDisplayValue.equals("##VCI##")) {
			newValue = "";
			this.value = newValue;
			this.txt.setText(this.value);
		}
		this.firePropertyChange("valueChange", oldValue, newValue);
	}

	/**
	 * Each call builds a new instance by reflection through a public no-argument constructor and
	 * binds it to this control; returns null when no class is named, the class is not an
	 * interceptor, or loading fails.
	 */
	protected ICustomAttributeInteceptor getCustomInteceptorInstance() {
		ICustomAttributeInteceptor res = null;
		String className = getPRMItem().getItemStyle();
		if(className == null || "".equals(className))
		{
			className = getPRMItem().getItemValue();
		}
		try {
			if(className == null || "".equals(className))
			{
				return res;
			}
			Class<?> clazz = Class.forName(className);
			Object obj = clazz.getConstructor().newInstance();
			if (obj == null) {
				return res;
			}
			if (obj instanceof ICustomAttributeInteceptor) {
				res = (ICustomAttributeInteceptor) obj;
				res.setCustomControl(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Only sets this class's own flag, read by mouseClicked; the inherited flag behind isEditable
	 * keeps its old value.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	protected void init() {
		this.setLayout(new GridBagLayout());

		this.add(txt, getGBC(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, 0));

		txt.setEditable(false);
		if (editable) {
			txt.setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Enabling also sets the click flag and enables the inner text field.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		this.setEditable(enabled);
		this.txt.setEnabled(enabled);
	}
	private UserNameInTableCellRenderer uncr = null;
	/**
	 * Table cell values are filled by a renderer created on first use and then kept.
	 */
	@Override
	public void getCustomValue(String columnName,
			Map<String, PRMItem> customItemMap,
			List<Map<String, String>> datas) throws VCIError {
		if(uncr == null)
		{
			uncr = new UserNameInTableCellRenderer();
		}
		uncr.getCustomValue(columnName, customItemMap, datas);
	}

	public VCIJTextField getTxt() {
		return txt;
	}
}
