/*
 * Keeps two search buttons and a clear icon in step with whether a text field is empty, swapping
 * which of searchButtonHuang and searchButtonHui is visible after each edit.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class ClearButtonTextWatcher2 implements TextWatcher {
    final FlightSearchActivity activity;
    private EditText editText;
    private ImageView clearIcon;

    public ClearButtonTextWatcher2(FlightSearchActivity activity, EditText view, ImageView imageView) {
        this.activity = activity;
        editText = view;
        clearIcon = imageView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the watched field itself rather than the editable argument; an empty field shows
        // searchButtonHui and hides the clear icon.
        if (editText.getText().toString().length() == 0) {
            activity.searchButtonHuang.setVisibility(View.GONE);
            activity.searchButtonHui.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.GONE);
        } else {
            // Non-empty text shows searchButtonHuang instead; clearIcon's visibility is left as it
            // was.
            activity.searchButtonHuang.setVisibility(View.VISIBLE);
            activity.searchButtonHui.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
};
