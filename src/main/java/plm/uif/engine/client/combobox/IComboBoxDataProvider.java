/*
 * Supplies combo box entries and turns one stored value back into its display text.
 */
package plm.uif.engine.client.combobox;

import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;

public interface IComboBoxDataProvider {

	public abstract VCIJComboBoxModelValueObject[] getDatas();
	
	public abstract String getDataByCreateValue(String key);
}
