package plm.uif.engine.client;

import java.util.ArrayList;
import java.util.List;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.corba.common.VCIError;

import plm.corba.portal.PLAction;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLTabButton;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.actions.client.BOAFactory;
import plm.uif.engine.client.tableArea.ButtonActionListener;

/**
 * Base of the button bars: the buttons of a page (PLTabButton, in the service's plSeq order), each running its
 * PLAction through a ButtonActionListener.
 */
public class BasePanel extends VCIJPanel {
	private static final long serialVersionUID = 1L;

	private String type = "";
	private String context = "";

	public BasePanel() {
	}

	public BasePanel(DataModelFactory factory, String type, String context, PLDefination defination) {
		this.type = type;
		this.context = context;
	}

	/**
	 * The buttons of the region's page definition, or, when the region has none, of the first page
	 * of the tab. Buttons whose action is missing are left out.
	 */
	public VCIJButton[] getButtonsByTabPageId(String tabId, IRegionPanel regionPanel) {
		List<VCIJButton> res = new ArrayList<VCIJButton>();
		try {
			PLPageDefination page = regionPanel == null ? null : regionPanel.getPageDefinition();
			if (page == null) {
				PLPageDefination[] pages = Tool.getService().getPLPageDefinationsByPageContextOId(tabId);
				if (pages == null || pages.length == 0) {
					return new VCIJButton[0];
				}
				page = pages[0];
			}
			PLTabButton[] buttons = Tool.getService().getPLTabButtonsByTableOId(page.plOId);
			if (buttons == null) {
				return new VCIJButton[0];
			}
			for (PLTabButton button : buttons) {
				PLAction action = Tool.getService().getPLActionById(button.plActionOId);
				if (action != null && action.plOId != null && action.plOId.length() > 0) {
					res.add(getVCIJButton(button, regionPanel, action));
				}
			}
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return res.toArray(new VCIJButton[0]);
	}

	/** A button labelled by the PLTabButton, its action key as action command, the key's default icon. */
	public VCIJButton getVCIJButton(PLTabButton button, IRegionPanel regionPanel, PLAction action) {
		VCIJButton btn = new VCIJButton(button.plLabel);
		btn.setToolTipText(button.plDesc);
		btn.setActionCommand(action.plCode);
		String icon = BOAFactory.getActionIcon(action.plCode);
		if (icon.length() > 0) {
			btn.setIcon(VCISwingUtil.createImageIcon(icon));
		}
		String btnType = regionPanel == null ? type : regionPanel.getType();
		String btnContext = regionPanel == null ? context : regionPanel.getContext();
		btn.addActionListener(new ButtonActionListener(btnType, btnContext, button, action, regionPanel, btn));
		return btn;
	}
}
