/*
 * After any change in a field it watches, copies all six pay inputs (name, id, phone, province,
 * city, number) into the activity's text fields. It enables the pay button only when none of them
 * is empty.
 */
package cn.net.fennonix.flight.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class PayInputWatcher implements TextWatcher
{

    final PayActivity activity;

    PayInputWatcher(PayActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable e)
    {
        // All six fields are re-read on every change, not only the field that fired, so the button
        // state reflects all inputs together.
        activity.nameText = activity.nameInput.getText().toString();
        activity.idText = activity.idInput.getText().toString();
        activity.phoneText = activity.phoneInput.getText().toString();

        activity.provinceText = activity.provinceInput.getText().toString();
        activity.cityText = activity.cityInput.getText().toString();
        activity.numberText = activity.numberInput.getText().toString();

        // Only the empty string counts as missing, so a single space passes. For example, all
        // fields filled but city empty keeps the button disabled with grey text.
        if (!activity.nameText.equals("") && !activity.idText.equals("")
                && !activity.provinceText.equals("")
                && !activity.phoneText.equals("")
                && !activity.cityText.equals("")
                && !activity.numberText.equals(""))
        {

            activity.payButton.setTextColor(Color.WHITE);
            activity.payButton.setBackgroundResource(R.drawable.choose_button_selector);
            activity.payButton.setEnabled(true);

        } else
        {

            activity.payButton.setTextColor(0xFF7E7E7E);
            activity.payButton.setEnabled(false);
            activity.payButton.setBackgroundResource(R.drawable.topbar_button_chosen);
        }
    }

    /**
     * Left empty: the check runs in afterTextChanged, once the edit has been applied.
     */
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }
}
