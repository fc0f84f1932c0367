/*
 * Callbacks for a Weibo authorization result from the order detail screen. The Bundle callback
 * wraps access_token and expires_in in an a_2 stored in AppConfig.imageLoader. When its a()
 * returns true, it saves that object through WeiboTokenSaver and opens ShareFlightMassageActivity
 * with shareTextAt and the values of b() and d(). The other three callbacks only show a long
 * toast: a no-network string, a fixed cancel text and a share-failed string.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.net.fennonix.flight.method.WeiboTokenSaver;
import cn.net.fennonix.flight.utils.AppConfig;
import com.a.a.a.a_2;
import com.a.a.a.d;
import com.a.a.a.h;
import com.a.a.a.i;

class WeiboAuthListener implements d
{

    final OrderDetailActivity activity;

    WeiboAuthListener(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    public void a(Bundle values)
    {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        
        // AppConfig.imageLoader is replaced on every call, even when the check below fails.
        AppConfig.imageLoader = new a_2(token, expires_in);
        if (AppConfig.imageLoader.a())
        {

            try
            {
                // The lookup result is discarded and a missing class only prints a trace, so the
                // token is saved either way.
                Class.forName("com.a.a.a.a.b");
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            

            WeiboTokenSaver.saveToken(activity, AppConfig.imageLoader);


            Intent intent = new Intent();
            intent.setClass(activity, ShareFlightMassageActivity.class);
            intent.putExtra("strShareFlightMessage", activity.shareTextAt);
            intent.putExtra("com.weibo.android.accesstoken",
                    AppConfig.imageLoader.b());
            intent.putExtra("com.weibo.android.token.expires",
                    AppConfig.imageLoader.d());
            activity.startActivity(intent);

        }
    }

    public void a(h e)
    {
        Toast.makeText(activity.getApplicationContext(),
                activity.resources.getString(R.string.no_connective_net),
                Toast.LENGTH_LONG).show();
    }

    public void a()
    {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel",
                Toast.LENGTH_LONG).show();
    }
    
    public void a(i arg0)
    {
        Toast.makeText(activity.getApplicationContext(),
                activity.resources.getString(R.string.weibo_share_failed),
                Toast.LENGTH_LONG).show();
    }
}
