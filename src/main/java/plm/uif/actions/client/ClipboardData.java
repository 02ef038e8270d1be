package plm.uif.actions.client;

/**
 * 剪切板数据
 */
public class ClipboardData {
	/**
	 * 粘贴操作的类型
	 */
	public enum ClipboardOperation {
		/**
		 * 复制
		 */
		copy,
		
		/**
		 * 剪切
		 */
		cut
	}
	
	/**
	 * 剪切板内容类型
	 */
	public enum ClipboardDataType{
		/**
		 * 业务对象
		 */
		BO,
		/**
		 * 链接对象
		 */
		LO,
		
		/**
		 * 其他对象
		 */
		OO
	}
	
	/**
	 * 数据数组
	 */
	private Object[] objects = null;
	/**
	 * 操作类型
	 */
	private ClipboardOperation co = ClipboardOperation.copy;
	/**
	 * 类型
	 */
	private ClipboardDataType ct = ClipboardDataType.OO;
	/**
	 * 源业务对象名称或源树节点名
	 */
	private String srcLoName = "";
	
	/**
	 * 构造
	 * @param co 操作类型
	 * @param ct 类型
	 * @param srcLoName 源业务对象名称或源树节点名
	 * @param objs 数据数组
	 */
	public ClipboardData(ClipboardOperation co,ClipboardDataType ct,
			String srcLoName,Object[] objs){
		// Arguments are stored as given, so passing null for co or ct replaces the copy and OO
		// defaults; callers should check isFullData.
		setContents(co, ct, srcLoName, objs);
	}
	
	/**
	 * 取得item数组
	 * @return item数组
	 */
	public Object[] getData(){
		return objects;
	}
	
	/**
	 * 设定操作、类型、源名、数据
	 * @param co 操作类型
	 * @param ct 类型
	 * @param srcLoName 源名
	 * @param objs 数据
	 */
	public void setContents(ClipboardOperation co,ClipboardDataType ct,
			String srcLoName,Object[] objs){
		this.co = co;
		this.ct = ct;
		this.srcLoName = srcLoName;
		// The array is kept by reference; later changes to the caller's array show through
		// getData().
		objects = objs;
	}
	
	/**
	 * 判断是否是一个完整的ClipboardData（co，ct，srcLoName，objects不为NUll）
	 * @return true：是，false：否
	 */
	public boolean isFullData(){
		if(co == null) return false;
		if(ct == null) return false;
		// An empty source name counts as incomplete, so data built with loName "" fails this
		// check.
		if(srcLoName == null || srcLoName.equals("")) return false;
		// At least one element is required; null and zero-length arrays both fail.
		if(objects == null || objects.length < 1 ) return false;
		return true;
	}


	/**
	 * 取得co
	 * @return the co
	 */
	public ClipboardOperation getCo() {
		return co;
	}

	/**
	 * 设定co
	 * @param co the co to set
	 */
	public void setCo(ClipboardOperation co) {
		this.co = co;
	}

	/**
	 * 取得ct
	 * @return the ct
	 */
	public ClipboardDataType getCt() {
		return ct;
	}

	/**
	 * 设定ct
	 * @param ct the ct to set
	 */
	public void setCt(ClipboardDataType ct) {
		this.ct = ct;
	}

	/**
	 * 取得srcLoName
	 * @return the srcLoName
	 */
	public String getSrcLoName() {
		return srcLoName;
	}

	/**
	 * 设定srcLoName
	 * @param srcLoName the srcLoName to set
	 */
	public void setSrcLoName(String srcLoName) {
		this.srcLoName = srcLoName;
	}
}
