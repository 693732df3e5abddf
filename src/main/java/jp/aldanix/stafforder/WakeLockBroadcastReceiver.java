/*
 * Records when the screen turns off and, when it turns on again, reports how long it was off to a
 * WakeLockListener. The off time is kept as date and time integers in the "Common" shared
 * preferences, so it survives a process restart. The screen-on branch reads them back and passes
 * on the difference that Bf.GetTimeDiff computes.
 */
package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class WakeLockBroadcastReceiver extends BroadcastReceiver {
    private static final String APP_TAG = "WakeLockBroadcastReceiver";

    private WakeLockListener listener;
    private SharedPreferences dateStore;

    public WakeLockBroadcastReceiver(final WakeLockListener listener_, Context context_) {
        Bf.writeLog(APP_TAG,"Constrator");
        listener = listener_;
        dateStore = context_.getSharedPreferences("Common", Context.MODE_PRIVATE);

    }

    /**
     * フィルタにあったIntnetのコールバック
     */
    @Override
    public void onReceive(Context context_, Intent intent) {
        try {
            String action = intent.getAction();

            Bf.writeLog(APP_TAG, "onReceive.Action=" + action);

            // If no screen-off was stored, both values read as 0.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {

                int savedDate = dateStore.getInt("ScreenOff Date", 0);
                int savedTime = dateStore.getInt("ScreenOff Time", 0);

                // GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, so that field
                // must be read right after this call.
                Bf.GetTimeDiff(savedDate, savedTime, Bf.getSystemDate(), Bf.getSystemTime());

                long timeCycle = Bf.GetTimeDiff_Elaps;
                listener.onScreenOn(timeCycle); // そこに飛ばす
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                SharedPreferences.Editor editor = dateStore.edit();
                editor.putInt("ScreenOff Date", Bf.getSystemDate());
                editor.putInt("ScreenOff Time", Bf.getSystemTime());

                editor.apply();

                listener.onScreenOff(); // そこに飛ばす
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onReceive Error", ex);
        }
    }

}
