/*
 * Handles a pick from a two-row document-type list shown in a dialog. Row 0 switches the
 * activity's idType to "NI" and keeps the ID field editable. Row 1 switches idType to "BD",
 * disables the field and opens the date picker on it. Each branch clears the field only when the
 * type actually changes, and the dialog is dismissed after every pick.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.net.fennonix.flight.utils.AppHelper;

class BirthdayTypeListener implements AdapterView.OnItemClickListener {
    private final Dialog d;
    private final AppHelper picker;

    BirthdayTypeListener(FlightPayActivity flightpayactivity, AppHelper appHelper,
            Dialog dialog) {
        super();
        activity = flightpayactivity;
        picker = appHelper;
        d = dialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
            default:
                break;

            case 0:
                // Picking the type that is already selected keeps the entered ID; only a change
                // clears the field.
                if (!activity.idType.equals("NI")) {
                    activity.idType = "NI";
                    activity.docTypeText
                            .setText((new StringBuilder("\u8EAB\u4EFD\u8BC1"))
                                    .toString());
                    activity.cusIdEdit.setText("");
                    activity.cusIdEdit.setEnabled(true);
                }
                break;

            case 1:
                if (!activity.idType.equals("BD")) {
                    activity.idType = "BD";
                    activity.docTypeText
                            .setText((new StringBuilder("\u51FA\u751F\u65E5\u671F"))
                                    .toString());
                    // In "BD" mode the field is disabled, so its value comes through the picker
                    // call below rather than from typing.
                    activity.cusIdEdit.setEnabled(false);
                    activity.cusIdEdit.setText("");
                }
                // This runs even when "BD" was already selected, so tapping row 1 again reopens
                // the picker and keeps the current value.
                picker.showDatePicker(activity.cusIdEdit);
                break;
        }
        // Positions other than 0 and 1 change nothing but still close the dialog.
        d.dismiss();
    }

    final FlightPayActivity activity;
}
