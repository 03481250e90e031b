/*
 * A read-only list response for subscription accounts with getters only. The exception is ifsign,
 * which also has a setter, so a caller can flip a row's subscribed flag in place.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 灌南号列表（getsubscribelist、mylist）：每个灌南号的 key、名称、头像 indexpic、简介 content、
 * 分类 type；ifsign 为当前用户的订阅状态，1 已订阅 0 未订阅
 */
public class SubscribeListBean {
    private int state;
    /**
     * A server-side total, kept apart from list; nothing here checks it against list.size().
     */
    private int count;
    private List<ListBean> list;

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String key;
        private String name;
        private String indexpic;
        private String content;
        private String type;
        /**
         * 0 is also Java's default for an int, so a reply that omits ifsign reads as not
         * subscribed.
         */
        private int ifsign;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getIndexpic() {
            return indexpic;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public int getIfsign() {
            return ifsign;
        }

        public void setIfsign(int ifsign) {
            this.ifsign = ifsign;
        }
    }
}
