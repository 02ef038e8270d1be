/*
 * Holds a PRMItem so that it is displayed by its item name through toString.
 */
package tool.wrapper;

import plm.portal.utility.PRMItem;

/** 
* Description: 包装，优化prmitem的显示方式
 */
public class PRMItemWrapperEx {


	private PRMItem prmItem = null;
	
	public PRMItemWrapperEx(PRMItem prmItem) {
		this.prmItem = prmItem;
	}

	/**
	 * Reads the current item on every call, so setPrmItem changes what is shown.
	 */
	public String toString(){
		return getPrmItem().getItemName();
	}

	public PRMItem getPrmItem() {
		return prmItem;
	}

	public void setPrmItem(PRMItem prmItem) {
		this.prmItem = prmItem;
	}
	
	
}
