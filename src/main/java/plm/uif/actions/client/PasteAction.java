package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import javax.swing.JFrame;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.LinkObject;
import plm.uif.engine.common.IDataNode;

/**
 * 粘贴操作: the links on the clipboard (CopyAction, CutAction hold them from the source side to the
 * far side) become new links of the same type and attributes from the region's source object to
 * the same far objects. After a cut the original links are removed and the clipboard emptied.
 */
public class PasteAction extends DoseNotSelectDataHasRightCheckAction {
	private UIFUtils operation = new UIFUtils();

	public PasteAction() {
	}

	public String getKey() {
		return PASTE;
	}

	/** Adds links under the source object: its right is checked. */
	@Override
	public boolean checkHasRight() {
		setDataRightCheckType("FB");
		return super.checkHasRight();
	}

	/** Refuses when the clipboard holds no links. */
	@Override
	public boolean beforePost() {
		ClipboardData cd = ClientBusinessObjectClipboard.getInstance().getdata();
		if (cd == null || !cd.isFullData() || cd.getCt() != ClipboardData.ClipboardDataType.LO) {
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "剪切板中没有可粘贴的关联关系！");
			return false;
		}
		return true;
	}

	@Override
	public boolean doPost() {
		JFrame frame = ClientContextVariable.getFrame();
		ClipboardData cd = ClientBusinessObjectClipboard.getInstance().getdata();
		IDataNode source = getRegionPanel().getSourceData();
		ClientBusinessObject from = operation.reloadClientBusinessObject(frame,
				getRegionPanel().getBusinessObjectOid(source), getRegionPanel().getBusinessObjectType(source));
		if (UIFUtils.isNullOrEmpty(from.getOid())) {
			UIFUtils.showMessage(frame, "uifmodel.plm.uif.actions.createlinkerror.fromdelete");
			return false;
		}
		// links go only under a region of their own link type
		String linkType = getDefination() == null ? "" : getDefination().getLinkType();
		if (!UIFUtils.isNullOrEmpty(linkType) && !linkType.equals(cd.getSrcLoName())) {
			UIFUtils.showMessage(frame, "剪切板中的“" + cd.getSrcLoName() + "”关联关系不能粘贴到这里！");
			return false;
		}
		Object[] objs = cd.getData();
		ClientLinkObject[] olds = new ClientLinkObject[objs.length];
		ClientLinkObject[] clos = new ClientLinkObject[objs.length];
		for (int i = 0; i < objs.length; i++) {
			olds[i] = (ClientLinkObject) objs[i];
			LinkObject old = olds[i].getLinkObject();
			clos[i] = operation.createEmptyClientLinkObject(frame, cd.getSrcLoName());
			for (AttributeValue[] list : new AttributeValue[][] {old.hisAttrValList, old.newAttrValList}) {
				for (int j = 0; list != null && j < list.length; j++) {
					clos[i].setAttributeValue(list[j].attrName, list[j].attrVal);
				}
			}
			clos[i].setFromBO(from);
			LinkObject lo = clos[i].getLinkObject();
			lo.toOid = old.toOid;
			lo.toRevisionOid = old.toRevisionOid;
			lo.toNameOid = old.toNameOid;
			lo.toBTMName = old.toBTMName;
		}
		if (!new ClientBusinessObjectOperation().batchSaveCreateBuinessObject(new ClientBusinessObject[0], clos)) {
			UIFUtils.showMessage(frame, "uifmodel.plm.uif.actions.createlinkerror");
			return false;
		}
		if (cd.getCo() == ClipboardData.ClipboardOperation.cut) {
			if (!operation.deleteLinkObject(frame, olds)) {
				return false;
			}
			ClientBusinessObjectClipboard.getInstance().clearClipboard();
		}
		UIFUtils.showMessage(frame, "粘贴成功！");
		return true;
	}
}
