/*
 * Handles the codes that CreditPaymentRunnable, DebitPaymentRunnable and OrderQueryRunnable2 send
 * to payHandler. Codes 2, 3 and 4 clear requestInProgress, dismiss loadingHelper and toast a
 * connect timeout. Codes 11, 12 and 13 do the same with waitDialog and a connect-timeout,
 * return-timeout or unknown-error toast. Codes 1 and 5 hand a successful answer to
 * handleCreditResult or handleDebitResult, and 7 dismisses loadingHelper. Code 14 switches to the
 * card-info layout, and 6 and 10 call onPayFinished and showExitDialog.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.ToastUtil;

class PayResultHandler2 extends Handler {

	final PayActivity activity;
	
	PayResultHandler2(PayActivity activity)
	{
		this.activity=activity;
	}
	
	public void handleMessage(Message msg) {
        
		super.handleMessage(msg);
         
        switch (msg.what) {
        
        case 4:

            AppConfig.requestInProgress = false;
            
            activity.loadingHelper.dismiss();
            
            ToastUtil.showConnectTimeout(activity.getApplicationContext());
           
            break;
            
        case 2:

            AppConfig.requestInProgress = false;
            activity.loadingHelper.dismiss();
            ToastUtil.showConnectTimeout(activity.getApplicationContext());

            break;

        case 3:

            AppConfig.requestInProgress = false;
            activity.loadingHelper.dismiss();
            ToastUtil.showConnectTimeout(activity.getApplicationContext());

            break;

        case 1:
            
            activity.handleCreditResult();
            
            break;

        case 7:
            
            // CreditPaymentRunnable sends 7 after its outcome code, so after a credit success this
            // runs once handleCreditResult has finished.
            activity.loadingHelper.dismiss();
            
            break;
            
        case 5:

            activity.handleDebitResult();

            break;
        case 14:
            
            activity.setContentView(R.layout.payment_cardinfo);
            // currentStep takes the same value, 14, as the message code, and the layout is set
            // before the three init calls.
            activity.currentStep = 14;
            activity.initPayViews();
            activity.initListeners();
            activity.loadCityData();
            
            
            break;

        case 6:
            activity.onPayFinished();
            break;
        case 10:
            
        	activity.showExitDialog();
            break;
            
        case 12:

            // 12 is the only code that shows the return-timeout toast. It comes from the
            // SocketTimeoutException path in OrderQueryRunnable2.
            AppConfig.requestInProgress = false;
            activity.waitDialog.dismiss();
            ToastUtil.showReturnTimeout(activity.getApplicationContext());

            break;
        case 11:

            AppConfig.requestInProgress = false;
            activity.waitDialog.dismiss();
            ToastUtil.showConnectTimeout(activity.getApplicationContext());

            break;
        case 13:

            AppConfig.requestInProgress = false;
            activity.waitDialog.dismiss();
            ToastUtil.showUnknownError(activity.getApplicationContext());

            break;

        }
    }
	
}
