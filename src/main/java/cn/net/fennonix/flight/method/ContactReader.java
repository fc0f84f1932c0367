package cn.net.fennonix.flight.method;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 读取手机通讯录中的联系人号码，按索引字母排序（A-Z，其余归入 # 排在最后）
 */
public class ContactReader {
	private Context context;

	public ContactReader(Context context) {
		this.context = context;
	}

	public ArrayList readContacts() {
		ArrayList contacts = new ArrayList();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME);
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// 去掉号码中的空格和连字符
				number = number.replaceAll("[\\s-]", "");
				if (name == null) {
					name = number;
				}
				contacts.add(new ContactItem(name, number, letterOf(name)));
			}
		} finally {
			cursor.close();
		}
		// 同一字母的联系人必须相邻：列表标题和字母索引都按相邻分组
		Collections.sort(contacts, new Comparator() {
			public int compare(Object a, Object b) {
				String x = ((ContactItem) a).getSortLetter();
				String y = ((ContactItem) b).getSortLetter();
				if (x.equals(y)) {
					return 0;
				}
				if (x.equals("#")) {
					return 1;
				}
				if (y.equals("#")) {
					return -1;
				}
				return x.compareTo(y);
			}
		});
		return contacts;
	}

	/**
	 * 姓名首字的字母：英文取首字母，汉字取拼音首字母，其他为 #
	 */
	static String letterOf(String name) {
		if (name.length() == 0) {
			return "#";
		}
		char first = name.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
			first = pinyin[0].charAt(0);
		}
		first = Character.toUpperCase(first);
		if (first >= 'A' && first <= 'Z') {
			return String.valueOf(first);
		}
		return "#";
	}
}
