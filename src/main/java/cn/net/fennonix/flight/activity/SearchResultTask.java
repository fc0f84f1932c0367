/*
 * Fetches an amount string through touchHelper.getAmount in the background, then parses it into
 * pointsBalance on the main thread. If the slide button has reached its end, it counts child and
 * adult passengers and either shows the child rule dialog or posts code 11. In every case it then
 * animates the slide button back to its start, and SlideAnimationListener resets the margin when
 * that animation ends.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.net.fennonix.flight.method.TravelInfo;
import cn.net.fennonix.flight.utils.AppConfig;

class SearchResultTask extends AsyncTask<String, Integer, String>
{
  SearchResultTask(FlightPayActivity paramFlightPayActivity)
  {
    super();
    this.activity = paramFlightPayActivity;
  }

  protected String doInBackground(String[] paramArrayOfString)
  {
    // The raw reply is also stored in pendingInfo.
    this.activity.pendingInfo = this.activity.touchHelper.getAmount(this.activity.userId, this.activity.serviceClient);
    return this.activity.pendingInfo;
  }

  protected void onPostExecute(String paramString)
  {
    super.onPostExecute(paramString);
    Log.e("result", "result = " + paramString);
    this.activity.pointsBalance = this.activity.parseAmountResponse(paramString);

    // Only a completed slide leads on to the passenger-ratio check; in both cases the button is
    // released and slid back below.
    if (this.activity.slideEndReached)
    {
      int adultNum = 0;
      int childNum = 0;
      // The loop runs passengerCount times, so passengerList must hold at least that many entries.
      // Entries whose getPassengerType is "2" count as children, and all others as adults.
      for (int i = 0; i < AppConfig.passengerCount; i++)
      {
        if (((TravelInfo)this.activity.passengerList.get(i)).getPassengerType().equals("2"))
          childNum++;
        else
          adultNum++;
      }
      Log.i("票数", new StringBuilder(String.valueOf(AppConfig.passengerCount)).toString());
      // Example: 1 adult and 3 children gives 3 > 2, so the dialog is shown; 1 adult and 2
      // children passes and posts 11; 0 adults with 1 child gives 1 > 0 and shows the dialog.
      Log.i("成儿票数", "childNum=" + childNum + ",adultNum=" + adultNum);
      // more than two children per adult needs the child rule dialog first
      if (childNum > adultNum * 2)
        this.activity.showChildRuleDialog();
      else
        this.activity.mainHandler.sendEmptyMessage(11);
    }

    this.activity.slideBtn.setDragging(false);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.activity.slideBtn.getLayoutParams();
    // X uses RELATIVE_TO_SELF 0 as its start and ABSOLUTE minus leftMargin as its end, so a
    // leftMargin of 180 draws the button moving from 0 to -180 pixels; Y stays at 0.
    TranslateAnimation localTranslateAnimation = new TranslateAnimation(1, 0.0F, 0, 0 - localLayoutParams.leftMargin, 1, 0.0F, 0, 0.0F);
    localTranslateAnimation.setStartOffset(0L);
    localTranslateAnimation.setDuration(500L);
    // The animation moves only the drawing; without the margin reset in SlideAnimationListener,
    // the button would reappear at its dragged position after the 500 ms animation.
    localTranslateAnimation.setFillBefore(true);
    localTranslateAnimation.setInterpolator(new AccelerateInterpolator());
    localTranslateAnimation.setAnimationListener(new SlideAnimationListener(this));
    this.activity.slideBtn.startAnimation(localTranslateAnimation);
  }

  final FlightPayActivity activity;
}
