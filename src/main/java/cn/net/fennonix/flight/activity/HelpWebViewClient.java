/*
 * Links the page loads of a WebView in CardPointHelpActivity to the activity's progress indicator.
 * The indicator is shown with a loading message when each page starts and dismissed when that page
 * finishes.
 */
package cn.net.fennonix.flight.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient
  {
    final CardPointHelpActivity activity;

    HelpWebViewClient(CardPointHelpActivity activity)
    {
      this.activity = activity;
    }

    public void onPageFinished(WebView view, String url)
    {
      this.activity.cardUtils.dismissProgress();
      super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      this.activity.cardUtils.showProgress("加载中...", true);
      super.onPageStarted(view, url, favicon);
    }
  }
