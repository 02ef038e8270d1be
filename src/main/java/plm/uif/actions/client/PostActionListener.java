package plm.uif.actions.client;

/**
 * 操作完成后的事件处理方法。
 *
 */
public interface PostActionListener {
	/**
	 * 操作成功后要处理的方法。
	 * @param evt 操作完成后的事件信息。
	 * @return 处理结果。
	 */
	public PostActionResult actionPerformed(PostActionEvent evt)throws Exception;
}
