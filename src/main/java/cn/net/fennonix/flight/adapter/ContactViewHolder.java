/*
 * Holds one contact row's checkbox and text views, so ContactAdapter2 finds them once per inflated
 * row instead of on every bind.
 */
package cn.net.fennonix.flight.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 联系人列表项视图
 **/
public class ContactViewHolder {
	CheckBox checkBox;
	TextView nameText;
	TextView numberText;
	TextView alphaText;
	final ContactAdapter2 owner;

	protected ContactViewHolder(ContactAdapter2 owner) {
		super();
		this.owner = owner;
		checkBox = null;
		nameText = null;
		numberText = null;
	}

}
