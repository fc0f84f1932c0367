/*
 * Reads the payment result string carried in msg.obj and acts only on message code 1. For that
 * code it hides the activity's wait dialog and extracts the status code from the string. It then
 * shows an alert when ResultChecker's a() returns 1, calls onPaySuccess for status 9000 with
 * payStatus 8, and otherwise toasts the pay-failure text with the code appended.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.BaseHelper;
import com.alipay.ResultChecker;

import cn.net.fennonix.flight.utils.ToastUtil;

class AlipayResultHandler extends Handler {
    
	final PayActivity activity ;
	
	AlipayResultHandler(PayActivity activity )
	{
		this.activity=activity;
	}
	
	public void handleMessage(Message msg) {
		
		try
		{
		    
			String strRet = (String) msg.obj;
			Log.i("aliPay", strRet);
			switch (msg.what) {
			case 1: {
	
				activity.hideWaitDialog();
	
				BaseHelper.a("aliPay", strRet);
				try {
					// Status code sits between "resultStatus={" and "};memo="
					String tradeStatus = "resultStatus={";
					// Example: for "resultStatus={9000};memo=" the start index lands just after
					// "{" and the end index at "}", which gives "9000". If "};memo=" is missing,
					// indexOf returns -1 and substring throws; the catch below then shows the raw
					// string in an alert.
					int imemoStart = strRet.indexOf("resultStatus=");
					imemoStart += tradeStatus.length();
					int imemoEnd = strRet.indexOf("};memo=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);
	
					ResultChecker resultChecker = new ResultChecker(strRet);
					int retVal = resultChecker.a();
					// A result of 1 takes precedence over the status code, so neither the success
					// path nor the failure path runs.
					if (retVal == 1) {
						activity.showAlert(activity.resources.getString(R.string.hint_word), 
								activity.resources.getString(R.string.your_order_is_changed_illegally));
						
					} else {
						if (tradeStatus.equals("9000"))
						{
							
							// Status 9000 with any other payStatus ends here without any message.
							if(activity.payStatus == 8)
                            {
                                
                                activity.onPaySuccess();
                                
                            }
							
						}
						else
						{
	                        ToastUtil.showMessage(activity,
	                                activity.resources.getString(R.string.pay_fail)
	                                        + "(" + tradeStatus + ")");
						}
	
					}
	
				} catch (Exception e) {
					e.printStackTrace();
					activity.showAlert(activity.resources.getString(R.string.hint_word),
							strRet);
				}
	
				break;
			}
			default:
				break;
			}
	
			super.handleMessage(msg);
		
		}catch(Exception e)
		{
			e.printStackTrace();
		
		}
		
	}
}
