/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whatever
 * button was pressed.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class AltDialogDismissListener implements DialogInterface.OnClickListener
  {
    final FlightPayActivity activity;

    AltDialogDismissListener(FlightPayActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
  }
