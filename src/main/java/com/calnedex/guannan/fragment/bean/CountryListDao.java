/*
 * A read-only response for one town: its columns in detail, each a key with its listname.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 乡镇详情：detail 为乡镇下的栏目（每个栏目有自己的 key 和名称）。
 */
public class CountryListDao {
    private List<Detail> detail;

    public List<Detail> getDetail() {
        return detail;
    }

    /** 乡镇下的一个栏目 */
    public static class Detail {
        private String key;
        private String listname;

        public String getKey() {
            return key;
        }

        public String getListname() {
            return listname;
        }
    }
}
