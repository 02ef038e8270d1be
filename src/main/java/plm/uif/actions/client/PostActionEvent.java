/*
 * Carries what a PostActionListener receives after an action runs: the object that raised the
 * event and the BusinessOperationAction involved. Both can be set through the two-argument
 * constructor or the setters, and both are null by default.
 */
package plm.uif.actions.client;

/**
 * 操作执行后事件。
 *
 */
public class PostActionEvent {
	/**
	 * 事件激发源。
	 */
	private Object source = null;
	/**
	 * Business Operation Action。
	 */
	private BusinessOperationAction businessOperationAction = null;

	/**
	 * 默认构造函数。
	 */
	public PostActionEvent(){
	}

	/**
	 * 带参构造函数。
	 * @param source 事件激发源。
	 * @param businessOperationAction Business Operation Action。
	 */
	public PostActionEvent(Object source, BusinessOperationAction businessOperationAction) {
		this.source = source;
		this.businessOperationAction = businessOperationAction;
	}

	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public BusinessOperationAction getBusinessOperationAction() {
		return businessOperationAction;
	}

	public void setBusinessOperationAction(
			BusinessOperationAction businessOperationAction) {
		this.businessOperationAction = businessOperationAction;
	}
}
