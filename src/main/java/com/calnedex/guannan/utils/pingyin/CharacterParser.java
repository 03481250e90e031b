/*
 * Converts text to pinyin with pinyin4j: each character that has a reading contributes its first
 * reading in lowercase without tone, and any other character is appended unchanged. A single
 * lazily created instance holds the output format, whose settings are fixed in its constructor and
 * used for every character.
 */
package com.calnedex.guannan.utils.pingyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：把一串文字拼成不带声调的小写拼音（取每个字的第一个读音），
 * 非汉字原样保留；用来按拼音首字母给名字排序
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 整串文字的拼音；空串或 null 得到空串 */
    public String getSpelling(String chs) {
        StringBuilder spelling = new StringBuilder();
        if (chs == null) {
            return "";
        }
        // Walks the text one UTF-16 char at a time and joins readings with no separator, e.g. "张a"
        // gives "zhanga".
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式组合是固定的，不会出错
            }
            // A null or empty result marks a character with no pinyin reading, such as a letter,
            // digit or punctuation mark.
            if (readings != null && readings.length > 0) {
                // A character with several readings always takes the first one pinyin4j returns,
                // whatever the surrounding words.
                spelling.append(readings[0]);
            } else {
                spelling.append(c);
            }
        }
        return spelling.toString();
    }
}
