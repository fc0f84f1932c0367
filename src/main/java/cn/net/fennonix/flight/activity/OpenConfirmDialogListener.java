/*
 * Handles the Yes button of the open-info dialog. It starts a background thread that reports the
 * ticket as open, then hides the eye icon at once without waiting for the server reply.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

//我的高飞页面小眼睛按钮点击弹出框OK点击响应类
class OpenConfirmDialogListener implements DialogInterface.OnClickListener{
	
	private final ImageView eyeView;
	private final String ticketNumber;
	
	final OpenConfirmClickListener owner;
	
	OpenConfirmDialogListener(OpenConfirmClickListener owner,ImageView eyeView, String ticketNumber){
		this.owner = owner;
		this.eyeView = eyeView;
		this.ticketNumber = ticketNumber;
	}
	
		public void onClick(DialogInterface dialog, int which) {
			//更新网络服务器端APP，改为公开服务
			OpenTicketThread openTicketThread = new OpenTicketThread(this,ticketNumber);
			openTicketThread.start();
			eyeView.setVisibility(View.INVISIBLE);
		}

}
