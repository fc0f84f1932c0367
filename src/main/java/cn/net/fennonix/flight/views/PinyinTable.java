package cn.net.fennonix.flight.views;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字拼音表，由 pinyin4j 提供
 */
public class PinyinTable {

	/**
	 * 一个汉字的全部读音（小写拼音加声调数字，如"xia4"）
	 * 
	 * @return 读音数组，不是汉字时为null
	 */
	public static String[] toPinyinArray(char c) {
		return PinyinHelper.toHanyuPinyinStringArray(c);
	}
}
