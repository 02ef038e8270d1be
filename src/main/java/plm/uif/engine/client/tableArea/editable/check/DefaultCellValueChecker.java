package plm.uif.engine.client.tableArea.editable.check;

/**
 * 默认的可编辑表格的值校验实现</br>
 *
 */
public class DefaultCellValueChecker implements CellValueChecker {
	/**
	 * 未实现校验，始终返回false</br>
	 * @param cellNewValue 单元格的新值</br>
	 * @return false
	 */
	public boolean isValidate(String cellNewValue) {
		// Rejects every value, so BaseCellEditor reverts any changed cell that uses this checker.
		return false;
	}
}
