package plm.uif.engine.client;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Modal chooser: the page of a type and context (its main data region, else its tab or navigator
 * region) with OK and cancel. The constructor shows it and returns when it closes; isOk and
 * getSelectedData then tell the choice (the selected nodes of that region).
 */
public class ChooseBusinessObjectDialog extends VCIJDialog {
	private static final long serialVersionUID = 1L;

	private UILayoutPanel page = null;
	private boolean multiple = false;
	private boolean ok = false;
	private Object[] selectedData = null;

	/**
	 * @param multiple several rows may be chosen (else exactly one)
	 * @param title the dialog's title; empty gives the default one
	 */
	public ChooseBusinessObjectDialog(JFrame owner, String type, String context, boolean multiple, String title) {
		super(owner, true);
		this.multiple = multiple;
		setTitle(title == null || title.length() == 0 ? "选择对象" : title);
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("context", context);
		if (!multiple) {
			map.put("tableRowSelectType", "singleSelect");
		}
		page = new UILayoutPanel(map);
		page.prep();
		page.initMainPanel();
		setLayout(new BorderLayout());
		add(page, BorderLayout.CENTER);
		VCIJPanel south = new VCIJPanel();
		south.add(VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		}));
		south.add(VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		}));
		add(south, BorderLayout.SOUTH);
		setSize(800, 500);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** Takes the selection of the page's data region; none, or several in single mode, is told and the dialog stays. */
	private void ok() {
		Component region = page.getMainDataPanel();
		if (region == null) {
			region = page.getTabPanel() != null ? page.getTabPanel() : page.getNavigatorPanel();
		}
		Object[] objs = region instanceof IRegionPanel ? ((IRegionPanel) region).getDataModel().getSelectObjects() : null;
		if (objs == null || objs.length == 0) {
			VCIJOptionPane.showError(this, "请先选择数据！");
			return;
		}
		if (!multiple && objs.length > 1) {
			VCIJOptionPane.showError(this, "一次只能选择一条数据！");
			return;
		}
		selectedData = objs;
		close(true);
	}

	private void close(boolean ok) {
		this.ok = ok;
		setDialogResult(ok ? DialogResult.OK : DialogResult.CANCEL);
		setVisible(false);
		dispose();
	}

	public Object[] getSelectedData() {
		return selectedData;
	}

	public boolean isOk() {
		return ok;
	}
}
