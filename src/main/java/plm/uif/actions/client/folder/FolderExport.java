/*
 * Action registered under the key folderExport, whose doPost returns false without doing any work.
 */
package plm.uif.actions.client.folder;

import plm.uif.actions.client.AbstractBusionessOperationAction;

public class FolderExport extends AbstractBusionessOperationAction {

	@Override
	public String getKey() {
		return "folderExport";
	}
	
	@Override
	public boolean doPost() {
		return false;
	}

}
