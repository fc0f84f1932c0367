/*
 * Follows the slide button's return animation started by SearchResultTask. At the start it marks
 * the button as animating. At the end it clears the animating and dragging states and sets the
 * left margin to 0.
 */
package cn.net.fennonix.flight.activity;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideAnimationListener
  implements Animation.AnimationListener
{
  SlideAnimationListener(SearchResultTask paramSearchResultTask)
  {
    this.task = paramSearchResultTask;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    this.task.activity.slideBtn.setAnimating(false);
    this.task.activity.slideBtn.setDragging(false);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.task.activity.slideBtn.getLayoutParams();
    // Setting the margin to 0 moves the button's real layout position to where the animation
    // finished drawing it.
    localLayoutParams.leftMargin = 0;
    this.task.activity.slideBtn.setLayoutParams(localLayoutParams);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
    this.task.activity.slideBtn.setAnimating(true);
  }

  final SearchResultTask task;
}
