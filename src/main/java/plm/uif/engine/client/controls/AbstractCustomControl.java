/*
 * Base Swing panel for form field controls: it holds the PRMItem describing the field, a parent
 * component used by dialogs, an editable flag and an IDataNode, all set from outside. Subclasses
 * supply getValue and setValue. After normal painting, paint draws a red dot in the top-right
 * corner whenever isRequired reports true, and that check reads the item.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.components.VCIJPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import plm.portal.utility.PRMItem;
import plm.uif.engine.common.IDataNode;

public abstract class AbstractCustomControl extends VCIJPanel implements
		ICustomControl {
	private static final long serialVersionUID = -2058786455116501248L;

	private PRMItem pRMItem = null;

	private boolean editable = true;

	public AbstractCustomControl() {
		super();
	}

	public AbstractCustomControl(PRMItem item) {
		super();
		this.pRMItem = item;
	}

	@Override
	public PRMItem getPRMItem() {
		return pRMItem;
	}

	@Override
	public void setPRMItem(PRMItem item) {
		this.pRMItem = item;
	}
	
	/**
	 * Uses padxy for all four insets and for both internal paddings; e.g. padxy 0 adds no space
	 * around or inside the component.
	 */
	public GridBagConstraints getGBC(int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int anchor,
			int fill, int padxy) {
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy,
						padxy), padxy, padxy);
	}
	
	private Component parentComponent = null;

	@Override
	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	@Override
	public Component getParentComponent() {
		return parentComponent;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	/**
	 * Needs a PRMItem whose required flag is non-null; only the string "1" counts as required.
	 */
	public boolean isRequired() {
		// 必填校验
		return this.getPRMItem().getItemIsRequired().equals("1");
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		drawRequiredFlag(g);
	}

	protected void drawRequiredFlag(Graphics g) {
		if (isRequired()) {
			// A 7-pixel dot placed 9 pixels from the right edge leaves a 2-pixel margin.
			int x = this.getWidth() - 9;
			int y = 1;
			g.setColor(Color.RED);
			g.fillArc(x, y, 7, 7, 0, 360);
		}
	}

	
	private IDataNode dataNode = null;
	/**
	 * 获取DataNode
	 * 
	 * @return
	 */
	public IDataNode getDataNode() {
		return dataNode;
	}

	/**
	 * 设置DataNode
	 * @param dataNode
	 */
	public void setDataNode(IDataNode dataNode) {
		this.dataNode = dataNode;
	}
	
}
