/*
 * Manages one full-screen LoadingDialog per helper. showDialog creates it on first use and
 * re-shows it afterwards, and dismissDialog closes it and drops the reference so the next show
 * builds a new one. The toast methods close the dialog, show a message and clear
 * AppConfig.requestInProgress.
 */
package cn.net.fennonix.flight.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.views.LoadingDialog;

public class LoadingDialogHelper {
	//显示loading
	public LoadingDialog dialog = null;
	
	public void dismissDialog() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	// show(Context)/dismiss(): the names that most screens call
	public void show(Context context) {
		showDialog(context);
	}

	public void dismiss() {
		dismissDialog();
	}

	public void showDialog(Context context) {
		// A dialog kept from an earlier show keeps the Context it was created with.
		if(dialog == null) {
	    	//创建覆盖整个屏幕的Dialog
			dialog = new LoadingDialog(context, R.style.Dialog_Fullscreen);
	    	Window window = dialog.getWindow();
	    	LayoutParams lp = window.getAttributes();
	    	window.setGravity(Gravity.TOP | Gravity.FILL);
	    	window.setAttributes(lp);
		}
		dialog.show();
		// Each show resets cancelable to true, so setDialogCancelable must be called after
		// showDialog to take effect.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 设置是否可以通过点击返回键取消
	 */
	public void setDialogCancelable(boolean cancelable) {
		// Throws if called before showDialog or after dismissDialog, when dialog is null.
		dialog.setCancelable(cancelable);
	}
	
	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}
	
	public void showTimeoutToast(Context context) {
		dismissDialog();
    	Toast.makeText(context, "服务器超时", Toast.LENGTH_SHORT).show();
    	AppConfig.requestInProgress = false;
	}
	
	public void showNoNetworkToast(Context context) {
		dismissDialog();
    	Toast.makeText(context, "没有网络, 请检查网络设置", Toast.LENGTH_SHORT).show();
    	AppConfig.requestInProgress = false;
	}
	
	public void showConnectingToast(Context context) {
		dismissDialog();
    	Toast.makeText(context, "连接中, 请稍等", Toast.LENGTH_SHORT).show();
    	AppConfig.requestInProgress = false;
	}
}
