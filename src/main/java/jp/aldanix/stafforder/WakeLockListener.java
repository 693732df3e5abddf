/*
 * Callbacks for screen off and for screen on with the elapsed value.
 */
package jp.aldanix.stafforder;

public interface WakeLockListener {
    void onScreenOff();

    void onScreenOn(long elaps);
}
