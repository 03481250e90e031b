/*
 * A read-only nested response: the towns in list, each with its key, name and picture list, where
 * a Townpic wraps one picture address in pic.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 乡镇列表的响应：list 为乡镇，每个乡镇有名称和若干图片（townpic）。
 */
public class CountryList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String key;
        private String name;
        private List<Townpic> townpic;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        /**
         * May be null or empty, so check it before taking the first picture.
         */
        public List<Townpic> getTownpic() {
            return townpic;
        }
    }

    public static class Townpic {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
