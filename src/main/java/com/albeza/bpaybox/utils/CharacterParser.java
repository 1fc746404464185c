/*
 * Turns Chinese text into toneless pinyin through pinyin4j, using one shared output format built
 * when the class loads.
 */
package com.albeza.bpaybox.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（pinyin4j），城市列表按首字母分组用
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 全拼，非汉字原样保留 */
	public String getSelling(String chs) {
		try {
			// Syllables are joined with no separator and other characters are kept; on a format
			// error the input comes back unchanged.
			return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (Exception e) {
			return chs;
		}
	}
}
