/*
 * Click listener that keeps a SelfGoodsSetFragment, a view and five buttons given at construction.
 * On each click it passes all of them, with the clicked view last, to the fragment's
 * _lambda$buttonExecuting$5$jp_aldanix_stafforder_SelfGoodsSetFragment method. It holds no other
 * state, so that fragment method alone decides what the click does.
 */
package jp.aldanix.stafforder;

import android.view.View;
import android.widget.Button;

public final /* synthetic */ class SelfGoodsSetFragment$$ExternalSyntheticLambda2 implements View.OnClickListener {
    public final /* synthetic */ SelfGoodsSetFragment f$0;
    public final /* synthetic */ View f$1;
    public final /* synthetic */ Button f$2;
    public final /* synthetic */ Button f$3;
    public final /* synthetic */ Button f$4;
    public final /* synthetic */ Button f$5;
    public final /* synthetic */ Button f$6;

    public /* synthetic */ SelfGoodsSetFragment$$ExternalSyntheticLambda2(SelfGoodsSetFragment selfGoodsSetFragment, View view, Button button, Button button2, Button button3, Button button4, Button button5) {
        this.f$0 = selfGoodsSetFragment;
        this.f$1 = view;
        this.f$2 = button;
        this.f$3 = button2;
        this.f$4 = button3;
        this.f$5 = button4;
        this.f$6 = button5;
    }

    @Override
    public final void onClick(View view) {
        // Arguments are passed in the same order they were given to the constructor.
        this.f$0._lambda$buttonExecuting$5$jp_aldanix_stafforder_SelfGoodsSetFragment(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
