/*
 * Lets the user pick files to upload as attachments of the object shown in the region panel.
 * doPost takes the oid from the panel's source node and passes it to the file upload dialog. For a
 * business object this is its own oid; for a link it is the link's to-side oid. Without an oid it
 * shows an upload error and stops.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.fm.filevisualization.FileObject;
import plm.uif.engine.common.IDataNode;

public class ChooseDocAction extends DoseNotSelectDataHasRightCheckAction {
	private FileOperation fileOperation =  new FileOperation();
	public ChooseDocAction() {
		
	}
	
	@Override
	public String getKey(){
		return "choosedoc";
	}
	
	@Override
	public boolean checkHasRight() {
		setDataRightCheckType("B");
		return super.checkHasRight();
	}
	
	@Override
	public boolean doPost() {
		try {
			Object obj = getRegionPanel().getSourceData();		
			// Stays empty when the source is not an IDataNode or wraps another kind of object,
			// which leads to the error below.
			String fromoid = "";
			if (obj instanceof IDataNode) {
				if (((IDataNode) obj).getMaterObject() instanceof ClientBusinessObject) {
					ClientBusinessObject cbo = (ClientBusinessObject) ((IDataNode) obj).getMaterObject();
					fromoid = cbo.getBusinessObject().oid;
				}else if (((IDataNode) obj).getMaterObject() instanceof ClientLinkObject) {
					ClientLinkObject clo = (ClientLinkObject)((IDataNode) obj).getMaterObject();
					fromoid = clo.getLinkObject().toOid;
				}
			}
			if(fromoid==null||fromoid.equals("")){
				UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.uploadfileerror",new Exception("文件上传失败：需要添加附件的对象不存在！"));
				return false;
			}
			FileObject[] fos = fileOperation.selectUploadFile(ClientContextVariable.getFrame(), "",null, true,
					9, fromoid);	
			// A null or empty result still returns true, just without the success message.
			if (fos!=null&&fos.length > 0) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.uploadfilesuccessmsg");
			}
			return true;
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.uploadfileerror",e);
		}
		return false;
	}
	

}
