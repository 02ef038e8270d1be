/*
 * Fetches the page layout definitions related to a business type from Tool.getService and returns
 * the first whose plCode matches the context code, ignoring case.
 */
package plm.uif.engine.client.tableArea.editable;

import com.taltatro.corba.common.VCIError;

import plm.corba.portal.PLPageLayoutDefination;
import plm.portal.utility.Tool;

public class GetContextDefinationInterfaceImp    implements GetContextDefinationInterface{

	@Override
	public PLPageLayoutDefination getContextDefinationInterface(String btmName,
			String contextCode) {
		// Stays null when the service returns null, when nothing matches, or when a VCIError is
		// caught and printed.
		PLPageLayoutDefination retVal=null;
		try {
			PLPageLayoutDefination[] pl=Tool.getService().getPLPageLayoutDefinationsByRelatedType(btmName);
			
			if(pl==null) return retVal;
			
			int length=pl.length;
			for(int i=0;i<length;i++){
				if(pl[i].plCode.equalsIgnoreCase(contextCode)){
					retVal=pl[i];
					break;
				}
			}
		} catch (VCIError e) {
			
			e.printStackTrace();
		}
		return retVal;
	}

}
