/*
 * Keeps the RefundTicketActivity's drag button in step with its slide animation. It marks the
 * button animating at the start; at the end it clears the animating and dragging states and puts
 * the button back at a zero left margin.
 */
package cn.net.fennonix.flight.activity;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideAnimationListener2 implements Animation.AnimationListener {
    final RefundTicketActivity activity;

    SlideAnimationListener2(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.btnDrag.setAnimating(false);
        activity.btnDrag.setDragging(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.btnDrag
                .getLayoutParams();
        params.leftMargin = 0;
        activity.btnDrag.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.btnDrag.setAnimating(true);
    }
}
