/*
 * Picks a tree entry factory by the type of the given DataLoader. Each of the three recognised
 * loader types gets a BusinessTreeNodeObjectFactory wrapping that same loader. A null loader
 * raises IllegalArgumentException, and any other type raises InitializationException.
 */
package plm.uif.engine.client.compare.dialog.treenode;

import plm.uif.engine.client.compare.dataloader.BusinessObjectDataLoader;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.demo.pmbomgprcompare.ManuGPRDataLoader;
import plm.uif.engine.client.compare.demo.pmbomgprcompare.PBOMGPRDataLoader;
import plm.uif.engine.client.compare.exception.InitializationException;

public class TreeNodeObjectFactoryFactory {
	
	public static TreeNodeObjectFactory getTreeNodeObjectFactory(DataLoader dataloader){
		if(dataloader==null){
			throw new IllegalArgumentException("dataloader is null!");
		}
		// instanceof checks, so a subclass of any of these loader types also matches and is
		// handled the same way.
		if(dataloader instanceof BusinessObjectDataLoader){
			return new BusinessTreeNodeObjectFactory(dataloader);
		}else if(dataloader instanceof ManuGPRDataLoader){
			return new BusinessTreeNodeObjectFactory(dataloader);
		}else if(dataloader instanceof PBOMGPRDataLoader){
			return new BusinessTreeNodeObjectFactory(dataloader);
		}
		throw new InitializationException("位置的DataLoader类型，见TreeNodeObjectFactoryFactory类！");
	}
}
