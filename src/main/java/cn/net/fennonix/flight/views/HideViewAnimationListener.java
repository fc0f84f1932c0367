/*
 * Animation listener that, when a hide animation on a keyword TextView ends, detaches its click
 * listener, makes it unclickable and sets it GONE, so it takes no layout space.
 */
package cn.net.fennonix.flight.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideViewAnimationListener implements Animation.AnimationListener {
	
	final KeywordsFlow flow;

	private final TextView textView;

	HideViewAnimationListener(KeywordsFlow keywordsFlow, TextView view) {
		this.flow = keywordsFlow;
		this.textView = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		textView.setOnClickListener(null);
		textView.setClickable(false);
		textView.setVisibility(View.GONE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
