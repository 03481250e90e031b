/*
 * A read-only node of a two-level community tree: a town or street with its key and name, and the
 * communities under it as FidBean entries.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 社区列表的一级（镇、街道）：名称与其下的社区 fid
 */
public class ColumnBean {
    private String key;
    private String name;
    /**
     * Null when left unset; nothing here replaces it with an empty list.
     */
    private List<FidBean> fid;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<FidBean> getFid() {
        return fid;
    }

    /**
     * 一级下的一个社区
     */
    public static class FidBean {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Builds "key:name", e.g. key 12 and name Dongfeng give "12:Dongfeng"; a missing field
            // prints as null.
            return key + ":" + name;
        }
    }
}
