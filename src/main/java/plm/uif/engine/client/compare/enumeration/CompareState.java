package plm.uif.engine.client.compare.enumeration;

/**
 * States a comparison result can take, from an empty value through same to the kinds of
 * difference.
 */
public enum CompareState {
	/**
	 * 空值
	 * 
	 */
	ISNULL,
	/**
	 * 相同
	 */
	SAME,
	/**
	 * 不同
	 */
	DIFFERENT,
	/**
	 * 不同 单无子关系
	 */
	DIFFERENT_NORELATION,
	DIFFERENT_INFO;
}
