/*
 * Applies a pick from a six-row document-type list in a dialog. Rows 0 to 5 map to the idType
 * codes "NI", "PP", "MC", "TW", "GA" and "OT", each with its own label for docTypeText. Changing
 * the type clears the ID field, picking the current type leaves everything as it is, and the
 * dialog is dismissed after every pick.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Unlike BirthdayTypeListener, this listener never changes the field's enabled state, so a field
 * disabled by "BD" mode stays disabled after a pick here.
 */
class IdTypeListener implements AdapterView.OnItemClickListener {
    /**
     * The dialog hosting the list; it is closed at the end of every onItemClick.
     */
    private final Dialog d;

    IdTypeListener(FlightPayActivity flightpayactivity,Dialog dialog) {
        super();
        activity = flightpayactivity;
        d = dialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Each position must match the row order of the list shown in the dialog; reordering the
        // rows without changing this switch would store the wrong code.
        switch (i) {
            default:
                break;

            case 0:
                // Every case follows the same pattern: compare, then set the code, the label and
                // the empty text together so the three stay in step.
                if (!activity.idType.equals("NI")) {
                    activity.idType = "NI";
                    activity.docTypeText
                            .setText((new StringBuilder("\u8EAB\u4EFD\u8BC1"))
                                    .toString());
                    // A number typed under the previous type is dropped; for example, an ID
                    // entered under "NI" is gone after picking "PP".
                    activity.cusIdEdit.setText("");
                }
                break;

            case 1:
                if (!activity.idType.equals("PP")) {
                    activity.idType = "PP";
                    activity.docTypeText
                            .setText((new StringBuilder("\u62A4\u7167"))
                                    .toString());
                    activity.cusIdEdit.setText("");
                }
                break;

            case 2:
                if (!activity.idType.equals("MC")) {
                    activity.idType = "MC";
                    activity.docTypeText
                            .setText((new StringBuilder("\u519B\u4EBA\u8BC1"))
                                    .toString());
                    activity.cusIdEdit.setText("");
                }
                break;

            case 3:
                if (!activity.idType.equals("TW")) {
                    activity.idType = "TW";
                    activity.docTypeText
                            .setText((new StringBuilder("\u53F0\u80DE\u8BC1"))
                                    .toString());
                    activity.cusIdEdit.setText("");
                }
                break;

            case 4:
                if (!activity.idType.equals("GA")) {
                    activity.idType = "GA";
                    activity.docTypeText
                            .setText((new StringBuilder("\u6E2F\u6FB3\u901A\u884C\u8BC1"))
                                    .toString());
                    activity.cusIdEdit.setText("");
                }
                break;

            case 5:
                if (!activity.idType.equals("OT")) {
                    activity.idType = "OT";
                    activity.docTypeText
                            .setText((new StringBuilder("\u5176\u4ED6"))
                                    .toString());
                    activity.cusIdEdit.setText("");
                }
                break;

        }
        // Positions above 5 fall to default and only close the dialog.
        d.dismiss();
    }

    final FlightPayActivity activity;
}
