/*
 * Unchecked exception that carries only a message for initialization failures.
 */
package plm.uif.engine.client.compare.exception;

/**
 * 初始化异常类
 * 
 */
public class InitializationException extends RuntimeException {
	public InitializationException(String message) {
		super(message);
	}
}
