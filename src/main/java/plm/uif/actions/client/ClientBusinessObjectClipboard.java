/*
 * Keeps one process-wide clipboard that actions share through getInstance. The current path stores
 * a whole ClipboardData with setContents(ClipboardData) and reads it back with getdata. The
 * deprecated path keeps its own operation and object array instead. clearClipboard resets both
 * kinds of state, so each set leaves only the contents it just stored.
 */
package plm.uif.actions.client;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;

/**
 * ClientBusinessObject的剪切板操作支持类
 * 
 * 
 */
public class ClientBusinessObjectClipboard {
	/**
	 * 本类对象的引用
	 */
	private static ClientBusinessObjectClipboard cboc = new ClientBusinessObjectClipboard();

	/**
	 * 1粘贴操作类型
	 */
	@Deprecated
	private ClipboardData.ClipboardOperation operation = null;

	/**
	 * 剪切板中的对象
	 */
	@Deprecated
	private Object[] objs = null;
	
	/**
	 * Contents for the non-deprecated path; null after clearClipboard or before anything is
	 * stored.
	 */
	private ClipboardData cd = null;

	/**
	 * 构造函数
	 */
	private ClientBusinessObjectClipboard() {
	}

	/**
	 * 取得本类对象的引用
	 * 
	 * @return 本类对象的引用
	 */
	public static ClientBusinessObjectClipboard getInstance() {
		return cboc;
	}
	
	
	/**
	 * 取得copy的对象，此方法已过期，请使用{@link #getdata()}
	 * @return copy的对象
	 */
	@Deprecated
	public Object[] getDates(){
		return objs;
	}
	
	/**
	 * 取得剪切板中粘贴操作类型
	 * 
	 * @return 剪切板中粘贴操作类型
	 * @see plm.uif.actions.client.ClipboardData.ClipboardOperation
	 */
	public ClipboardData.ClipboardOperation getOperation() {
		// Returns the deprecated operation field, not the one inside cd, so it is null after
		// setContents(ClipboardData), which clears that field.
		return operation;
	}

	/**
	 * 设置剪切板中的对象和粘贴操作类型
	 * 
	 * @param co
	 *            粘贴操作类型
	 * @param objs
	 *            粘贴对象，为null或空时不做任何处理
	 * @throws Exception
	 */
	@Deprecated
	public void setContents(ClipboardData.ClipboardOperation co, Object[] objs)
			throws Exception {
		// 1 没有粘贴对象？
		if (objs == null || objs.length < 1) {
			// Returning before clearClipboard leaves the previous contents in place when the array
			// is null or empty.
			return;
		}

		// 2 清空剪切板
		clearClipboard();

		// 3 建立剪切板支持信息
		this.operation = co;

		// 4 粘贴的对象是什么类型
		if (objs == null || objs.length < 1) {
			return;
		}
		// 4.1 是否是ClientBusinessObject类型
		if (objs instanceof ClientBusinessObject[]) {
			// 是ClientBusinessObject类型
		} else if (objs instanceof ClientLinkObject[]){
			// 是否是ClientLinkObject类型
		}else{
			// 其他类型
		}
		// 4.2 赋值
		this.objs = objs;

	}
	
	public void setContents(ClipboardData cd){
		// 清空剪切板
		clearClipboard();
		// Clearing first drops the deprecated fields; passing null leaves the clipboard empty.
		this.cd = cd;
	}
	
	public ClipboardData getdata(){
		return cd;
	}

	/**
	 * 清空剪切板中的对象
	 */
	public void clearClipboard() {
		this.operation = null;
		this.objs = null;
		cd = null;
	}

}
