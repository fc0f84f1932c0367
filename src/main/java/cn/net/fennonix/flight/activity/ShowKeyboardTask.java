/*
 * TimerTask that asks the input method service to show the soft keyboard for the given field,
 * fetching InputMethodManager from the field's own context on each run and passing no flags.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final UsersActivationActivity activity;
	/**
	 * The field whose keyboard is requested, held apart from activity, which run never uses.
	 */
	private final EditText inputField;

	ShowKeyboardTask(UsersActivationActivity activity, EditText check) {
		this.activity = activity;
		inputField = check;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) inputField
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(inputField, 0);
	}
}
