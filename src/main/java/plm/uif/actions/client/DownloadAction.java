/*
 * Collects an oid for each selected row, from the OID key of a map row or from the business object
 * of a data node, and skips rows that give none. It hands the list to a single download call, and
 * afterPost returns false so the inherited doAction skips the refresh.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.fm.filevisualization.FileObject;
import plm.uif.engine.common.IDataNode;

/**
 * Downloads the selected files (rows of a file list, or file objects) to a folder the user picks.
 */
public class DownloadAction extends AbstractBatchBusionessOperationAction {
	public DownloadAction() {
	}

	@Override
	public String getKey() {
		return DOWNLOAD;
	}

	@Override
	public boolean beforePost() {
		// Shows a message and stops when nothing is selected.
		return isSelectedObject();
	}

	@Override
	public boolean doPost() {
		List<String> oids = new ArrayList<String>();
		for (Object obj : getDataModel().getSelectObjects()) {
			String oid = "";
			if (obj instanceof Map) {
				oid = (String) ((Map<?, ?>) obj).get("OID");
			} else if (obj instanceof IDataNode && ((IDataNode) obj).getMaterObject() instanceof ClientBusinessObject) {
				oid = ((ClientBusinessObject) ((IDataNode) obj).getMaterObject()).getOid();
			}
			if (oid != null && oid.length() > 0) {
				oids.add(oid);
			}
		}
		try {
			// A null result counts as no download and is not reported as a success.
			FileObject[] fos = new FileOperation().downloadFile(ClientContextVariable.getFrame(), oids.toArray(new String[0]), "");
			if (fos == null) {
				return false;
			}
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "下载文件成功！");
			return true;
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
			return false;
		}
	}

	/** Downloading changes nothing to show again. */
	@Override
	public boolean afterPost() {
		return false;
	}
}
