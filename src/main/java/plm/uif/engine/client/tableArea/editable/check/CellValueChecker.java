package plm.uif.engine.client.tableArea.editable.check;

/**
 * 单元格值的合法性检查接口</br>
 *
 */
public interface CellValueChecker {
	/**
	 * 检测单元格的新值是否合法</br>
	 * @param cellNewValue 单元格的新值</br>
	 * @return 单元格的新值合法返回true；否则，返回false
	 */
	public abstract boolean isValidate(String cellNewValue);
}
