/*
 * Passes every click to KitchenActivity.onButtonElapsClick, together with the five buttons fixed
 * at construction and the clicked view, so one instance can serve all five buttons.
 */
package jp.aldanix.stafforder;

import android.view.View;
import android.widget.Button;

public final class KitchenActivityClickListener implements View.OnClickListener {
    public final KitchenActivity activity;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public KitchenActivityClickListener(KitchenActivity activity, Button button1, Button button2, Button button3, Button button4, Button button5){
        this.activity = activity;
        this.button1=button1;
        this.button2=button2;
        this.button3=button3;
        this.button4=button4;
        this.button5=button5;
    }

    @Override
    public final void onClick(View v) {
        // The buttons are passed in constructor order.
        this.activity.onButtonElapsClick(this.button1, this.button2, this.button3, this.button4, this.button5, v);
    }
}
