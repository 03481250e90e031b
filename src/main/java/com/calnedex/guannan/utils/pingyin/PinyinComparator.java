package com.calnedex.guannan.utils.pingyin;

import com.calnedex.guannan.fragment.bean.CommunityUserBean;

import java.util.Comparator;

/**
 * Orders users by their index letter. "@" entries always come first and "#" entries always come
 * last; anything else compares by String.compareTo on getLetters().
 */
public class PinyinComparator
        implements Comparator<CommunityUserBean> {
    public static PinyinComparator instance;

    public PinyinComparator() {

    }

    public static PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    /**
     * 复写比较方法。"@"排在最前，"#"排在最后，其余按字母排序
     */
    @Override
    public int compare(CommunityUserBean o1, CommunityUserBean o2) {
        // Equal letters (two "@" or two "#" too) are equal; the "@" and "#" checks run before the
        // plain comparison, so those two markers never take part in alphabetical order.
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
