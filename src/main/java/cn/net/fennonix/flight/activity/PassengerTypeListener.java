/*
 * Applies a pick from the passenger-type dialog: position 0 selects passengerType "1" and any
 * other position selects "2". A change of type updates the label and resets the document type to
 * "NI". The choice is also recorded for the selected passenger in AppConfig.passengerChecked, as
 * false for "1" and true for "2". The "2" branch ends by calling showChildRuleTip.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.net.fennonix.flight.utils.AppConfig;

class PassengerTypeListener implements AdapterView.OnItemClickListener {
    private final Dialog d;

    PassengerTypeListener(FlightPayActivity flightpayactivity, Dialog dialog) {
        super();
        activity = flightpayactivity;
        d = dialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i == 0) {
            // In both branches the dialog is closed before any state changes.
            d.dismiss();
            if (!activity.passengerType.equals("1")) {
                activity.passengerType = "1";
                activity.passengerTypeText.setText((new StringBuilder(
                        "\u4E58\u673A\u4EBA\u7C7B\u578B\uFF1A")).append(
                        "\u6210\u4EBA").toString());
                // An ID already under "NI" keeps its number; any other type, such as "BD", is
                // replaced by "NI" with an empty, enabled field.
                if (!activity.idType.equals("NI")) {
                    activity.idType = "NI";
                    activity.docTypeText.setText((new StringBuilder(
                            "\u8EAB\u4EFD\u8BC1")).toString());
                    // Re-enabling matters after "BD", which BirthdayTypeListener leaves disabled.
                    activity.cusIdEdit.setEnabled(true);
                    activity.cusIdEdit.setText("");
                }
            }
            try {
                // If selectedCusIndex is outside the array, the exception is only printed, and the
                // type change above still stands.
                AppConfig.passengerChecked[activity.selectedCusIndex] = false;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            d.dismiss();
            if (!activity.passengerType.equals("2")) {
                activity.passengerType = "2";
                activity.passengerTypeText.setText((new StringBuilder(
                        "\u4E58\u673A\u4EBA\u7C7B\u578B\uFF1A")).append(
                        "\u513F\u7AE5").toString());
                // Unlike the "1" branch, switching to "2" always resets the document to "NI" and
                // clears the field, even when "NI" was already set.
                activity.idType = "NI";
                activity.docTypeText.setText((new StringBuilder(
                        "\u8EAB\u4EFD\u8BC1")).toString());
                activity.cusIdEdit.setEnabled(true);
                activity.cusIdEdit.setText("");
            }
            try {
                AppConfig.passengerChecked[activity.selectedCusIndex] = true;
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            // This runs on every non-zero pick, including picking "2" again.
            activity.showChildRuleTip();
        }
    }

    final FlightPayActivity activity;
}
