/*
 * Lists the attributes one type offers to the form and context generator, and starts the generator
 * with them. The constructor looks the name up first as a business type, then as a link type. For
 * a link type it adds a combo of the types the link's to end can show, and changing that combo
 * reloads the rows. loadAttributes rebuilds the shared attributes list, which the table's provider
 * returns whole. openBuilder hands the ticked rows, or a copy of all rows, to the builder dialog
 * along with the business type wrapper.
 */
package tool.panel;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;
import com.taltatro.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import plm.corba.attribpool.AttribItem;
import plm.corba.btm.BtmItem;
import plm.corba.linkTypeManager.LinkType;
import plm.uif.actions.client.UIFUtils;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.btm.ui.BtmClient;

import tool.FormAttrSettingPanel;
import tool.dialog.UIContexBuilderWrapperDialog;
import tool.wrapper.AttribItemWrapperEx;
import tool.wrapper.BtmItemWrapperEx;
import tool.wrapper.LinkTypeWrapperEx;

/**
 * The attributes of a business type, or of a link type and the type it shows, and the button
 * that opens the form/context generator with them (the ticked rows, or all when none is ticked).
 */
public class BtmItemAttrTablePanel extends VCIJPanel {

	private static final long serialVersionUID = 1L;

	private final FormAttrSettingPanel ownedPanel;
	/**
	 * Set in the constructor for a business type. For a link type, each reload replaces it with
	 * the type chosen in showTypeBox, or sets it to null when that name resolves to no business
	 * type.
	 */
	private BtmItemWrapperEx btmItemWrapper;
	/**
	 * Null for a business type; the owning panel reads it to tell the two kinds of type apart.
	 */
	private LinkTypeWrapperEx linkTypeWrapper;
	private final VCIJComboBox showTypeBox = new VCIJComboBox();
	/**
	 * The rows of the table, rebuilt by loadAttributes; the data provider returns this list as it
	 * stands.
	 */
	private final List<AttribItemWrapperEx> attributes = new ArrayList<>();
	private final VCIJTablePanel<AttribItemWrapperEx> tablePanel;

	public BtmItemAttrTablePanel(FormAttrSettingPanel ownedPanel, String typeName) throws VCIError {
		super(new BorderLayout());
		this.ownedPanel = ownedPanel;
		VCIJPanel north = new VCIJPanel(new FlowLayout(FlowLayout.LEADING));
		// A business type of this name wins. The link type lookup runs only when no business type
		// exists, and an unknown name ends the constructor with an exception.
		BtmItem btm = BtmClient.getService().getBtmItemByName(typeName);
		if (btm != null) {
			btmItemWrapper = new BtmItemWrapperEx(btm);
			north.add(new VCIJLabel("业务类型：" + typeName));
		} else {
			LinkType lt = BtmClient.getService().getLinkTypeByName(typeName);
			if (lt == null) {
				throw new IllegalArgumentException("没有业务类型或链接类型：" + typeName);
			}
			linkTypeWrapper = new LinkTypeWrapperEx(lt);
			// The combo offers the link type's to-end types. The listener is attached only after
			// the model is set, and its reload refreshes tablePanel, which is built further down.
			showTypeBox.setModel(new DefaultComboBoxModel<Object>(lt.toBtmTypes));
			north.add(new VCIJLabel("链接类型：" + typeName + "  显示类型："));
			north.add(showTypeBox);
			showTypeBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						loadAttributes();
					} catch (VCIError err) {
						UIFUtils.showErrorMessage(BtmItemAttrTablePanel.this, err);
					}
				}
			});
		}
		VCIJPanel top = new VCIJPanel(new BorderLayout());
		top.add(north, BorderLayout.CENTER);
		top.add(VCISwingUtil.createVCIJButton("build", "生成表单和上下文", "生成默认的表单和上下文", "add.png", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openBuilder();
			}
		}), BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		// The provider ignores the page arguments and returns every row, which matches paging
		// being switched off below.
		tablePanel = new VCIJTablePanel<>(new AbstractVCIJTableDataProvider<AttribItemWrapperEx>() {
			@Override
			public AttribItemWrapperEx[] getDatas(int pageIndex, int pageSize) {
				return attributes.toArray(new AttribItemWrapperEx[0]);
			}

			@Override
			public VCIJTableNode<AttribItemWrapperEx> getNewRowNode(AttribItemWrapperEx obj) {
				VCIJTableNode<AttribItemWrapperEx> node = new VCIJTableNode<>(obj);
				node.setPropertyValue("属性", obj.getAttribItem().name);
				node.setPropertyValue("名称", obj.getAttribItem().label);
				node.setPropertyValue("所属类型", obj.getOwnedType());
				return node;
			}

			// These names are the same keys getNewRowNode fills, one column each.
			@Override
			public String[] getSpecialColumns() {
				return new String[] { "属性", "名称", "所属类型" };
			}
		});
		tablePanel.setShowPaging(false);
		tablePanel.setShowColumnSetting(false);
		tablePanel.buildTablePanel();
		add(tablePanel, BorderLayout.CENTER);
		// Runs last, so the table exists by the time the rows are refreshed.
		loadAttributes();
	}

	/**
	 * Rows: the link type's attributes, then those of the shown type as fields of the link's to
	 * end ("t_oid.code"); for a business type its own attributes.
	 */
	private void loadAttributes() throws VCIError {
		// Clearing first keeps a change of shown type from adding its rows to those of the type
		// shown before.
		attributes.clear();
		String prefix = "";
		if (linkTypeWrapper != null) {
			addAttributes(linkTypeWrapper.linkType.name, linkTypeWrapper.linkType.apNameArray, "");
			// getShowType reads the combo; with nothing chosen it passes an empty name here.
			BtmItem shown = BtmClient.getService().getBtmItemByName(getShowType());
			btmItemWrapper = shown == null ? null : new BtmItemWrapperEx(shown);
			// For a link, the shown type's attribute names get this prefix, so code becomes
			// t_oid.code; a business type keeps bare names.
			prefix = "t_oid.";
		}
		if (btmItemWrapper != null) {
			addAttributes(btmItemWrapper.btmItem.name, btmItemWrapper.btmItem.apNameArray, prefix);
		}
		tablePanel.refreshTableData();
	}

	/**
	 * Looks each name up in the attribute pool, skips names the pool lacks, and records the owning
	 * type that the third column shows.
	 */
	private void addAttributes(String ownedType, String[] names, String prefix) {
		for (String name : names) {
			AttribItem ai = ApProvider.getInstance().getAbItemByName(name);
			if (ai != null) {
				ai.name = prefix + ai.name; // a copy of the pool's item
				attributes.add(new AttribItemWrapperEx(ownedType, ai));
			}
		}
	}

	private void openBuilder() {
		// The ticked rows win; with none ticked, every row goes to the dialog.
		List<AttribItemWrapperEx> chosen = tablePanel.getSelectedRowObjects();
		if (chosen == null || chosen.isEmpty()) {
			// A copy, so a later reload, which clears attributes, does not change the list the
			// dialog holds.
			chosen = new ArrayList<>(attributes);
		}
		// The setters all run before buildDialog, and the dialog is shown last.
		UIContexBuilderWrapperDialog dialog = new UIContexBuilderWrapperDialog(JOptionPane.getFrameForComponent(this));
		dialog.setBtmItemAttrItemTablePanel(this);
		dialog.setBtmItemWrapper(btmItemWrapper);
		dialog.setAttribItemWrapper(chosen);
		dialog.buildDialog();
		dialog.setVisible(true);
	}

	public LinkTypeWrapperEx getLinkTypeWrapper() {
		return linkTypeWrapper;
	}

	public FormAttrSettingPanel getOwnedPanel() {
		return ownedPanel;
	}

	/** The type a link type's forms show; for a business type, the type itself. */
	public String getShowType() {
		// For a business type, the name comes from the wrapper built in the constructor.
		if (linkTypeWrapper == null) {
			return btmItemWrapper.btmItem.name;
		}
		Object shown = showTypeBox.getSelectedItem();
		return shown == null ? "" : shown.toString();
	}
}
