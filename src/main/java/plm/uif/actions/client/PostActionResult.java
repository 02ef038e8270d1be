package plm.uif.actions.client;

/**
 * 操作完成后处理的结果。
 *
 */
public class PostActionResult {
	/**
	 * 是否成功。
	 */
	private boolean success = false;
	/**
	 * 最后一次的错误信息
	 */
	private String lastErrorMessage = "";

	/**
	 * 默认构造函数.
	 */
	public PostActionResult() {
	}

	/**
	 * 带参构造函数。
	 * @param success 是否成功。
	 * @param lastErrorMessage 最后一次的错误信息.
	 */
	public PostActionResult(boolean success, String lastErrorMessage) {
		// With the default constructor success stays false and the message is an empty string.
		this.success = success;
		// The message is stored as given, so a null passed here replaces the empty-string default.
		this.lastErrorMessage = lastErrorMessage;
	}

	/**
	 * 获取是否成功。
	 * @return 是否成功。
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * 设置是否成功。
	 * @param success 是否成功。
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * 获取最后一次的错误信息.
	 * @return 最后一次的错误信息.
	 */
	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	/**
	 * 设置最后一次的错误信息。
	 * @param lastErrorMessage 最后一次的错误信息.
	 */
	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}
}
