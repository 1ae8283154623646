/*
 * Converts Chinese text to pinyin with the pinyin4j library so that contact names can be compared
 * alphabetically.
 */
package com.mivenix.android.app.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于联系人排序
 */
public class PinyinUtils {

	/**
	 * 把字符串中的汉字换成小写无声调的拼音（多音字取第一个读音），其他字符原样保留
	 */
	public static String getPingYin(String inputString) {
		// Output format is lowercase with no tone marks, and ü is written as v.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder output = new StringBuilder();
		// Example: "张三A" becomes "zhangsanA". Each character is replaced independently, so no
		// separators appear between syllables, and a null input throws NullPointerException.
		for (char c : inputString.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				output.append(pinyins[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
