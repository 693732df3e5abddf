/*
 * Callback contract: Result receives a status code and an untyped payload.
 */
package jp.aldanix.stafforder;

public interface CommonInterface {
	
	public void Result(int status,Object obj);
	
}
