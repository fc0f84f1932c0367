/*
 * Handles a contact checkbox click. It stores the new checked state for its position, then appends
 * the contact's number to selectedPhones when checked, or removes every matching number when
 * unchecked.
 */
package cn.net.fennonix.flight.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import cn.net.fennonix.flight.method.ContactItem;

/**
 * 勾选按钮监听器
 */
class ContactCheckListener implements View.OnClickListener {

	private final int position;
	final ContactAdapter2 outer;

	ContactCheckListener(ContactAdapter2 outer, int position) {
		super();
		this.outer = outer;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox ch = (CheckBox) v;
		outer.checkedStates.set(position, ch.isChecked());
		if (((Boolean) outer.checkedStates.get(position))) {
			ContactAdapter2.selectedPhones.add(((ContactItem) outer.contacts
					.get(position % outer.contacts.size())).getNumber());
			Log.e("RRR", ContactAdapter2.selectedPhones.toString());
		} else {
			if (ContactAdapter2.selectedPhones.size() != 0) {
				for (int i = 0; i < ContactAdapter2.selectedPhones.size(); i++) {
					if (((ContactItem) outer.contacts.get(position
							% outer.contacts.size())).getNumber().equals(
							ContactAdapter2.selectedPhones.get(i))) {
						// i-- rechecks the index that the removal shifted into, so consecutive
						// duplicates are all removed; two contacts sharing a number both drop out.
						ContactAdapter2.selectedPhones.remove(i--);
					}
				}
				Log.e("iii", ContactAdapter2.selectedPhones.toString());
			}
		}
	}
}
