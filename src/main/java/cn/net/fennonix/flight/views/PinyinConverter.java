package cn.net.fennonix.flight.views;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），多音字给出所有组合
 */
public class PinyinConverter {
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinConverter() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 文字的全部拼音写法，如"重庆"得到 chongqing、zhongqing；非汉字原样保留
	 */
	public Set<String> getPinyinSet(String text) {
		Set<String> spellings = new HashSet<String>();
		spellings.add("");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings == null) {
				readings = new String[] { String.valueOf(c) };
			}
			Set<String> next = new HashSet<String>();
			for (String head : spellings) {
				for (String reading : readings) {
					next.add(head + reading);
				}
			}
			spellings = next;
		}
		return spellings;
	}
}
