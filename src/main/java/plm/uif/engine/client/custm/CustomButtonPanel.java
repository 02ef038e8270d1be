/*
 * A left-aligned strip of buttons for a CustomPanel. `init` asks the base class for the buttons
 * registered under the owning panel's tab id and adds each one in array order. `init` must run
 * after construction, once `mainDataPanel` is set and non-null.
 */
package plm.uif.engine.client.custm;

import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJPanel;

import java.awt.FlowLayout;

import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.uif.engine.client.BasePanel;

public class CustomButtonPanel extends BasePanel {

	private static final long serialVersionUID = 2136394603130532953L;
	private CustomPanel mainDataPanel=null;
	public CustomButtonPanel(DataModelFactory modelfactory, String type,
			String context, PLDefination def,CustomPanel mainDataPanel) {
		super(modelfactory, type, context, def);
		this.mainDataPanel=mainDataPanel;
	}

	public void init() {
		setLayout(new FlowLayout(FlowLayout.LEADING));
		addButtonToPanel(this);
	}
	/**
	 * Adds the buttons to the given panel, not only to `this`, so it can fill any `VCIJPanel`. The
	 * lookup uses the CustomPanel passed to the constructor.
	 */
	private void addButtonToPanel(VCIJPanel pal){
		VCIJButton[] btns = getButtonsByTabPageId(mainDataPanel.getTabId(),mainDataPanel);
		for(VCIJButton btn:btns){
			pal.add(btn);
		}
	}

}
