/*
 * Dialog button listener that only dismisses the dialog it was clicked in; onClick never uses the
 * stored activity.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener
{

    final PayActivity activity;

    DialogDismissListener2(PayActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface arg0, int arg1)
    {

        arg0.dismiss();

    }
}
