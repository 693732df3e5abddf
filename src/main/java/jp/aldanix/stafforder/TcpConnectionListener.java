/*
 * Callbacks taking received bytes and signalling that a response was sent.
 */
package jp.aldanix.stafforder;

public interface TcpConnectionListener {
    void onReceive(byte[] buf);
    void onResponseSent();
}
