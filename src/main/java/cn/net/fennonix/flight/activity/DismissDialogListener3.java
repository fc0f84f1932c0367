/*
 * Closes the confirmation dialog when its No button is pressed; the dialog is dismissed and
 * nothing else changes.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

//我的高飞页面小眼睛按钮点击弹出框Not点击响应类
class DismissDialogListener3 implements DialogInterface.OnClickListener{
	
	final OpenConfirmClickListener owner;
	
	DismissDialogListener3(OpenConfirmClickListener owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
