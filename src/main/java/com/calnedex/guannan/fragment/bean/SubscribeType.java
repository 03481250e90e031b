/*
 * A read-only response listing account categories; both levels expose getters only, so every value
 * comes from the parsed reply.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 灌南号的分类（/plugin/subscribe-api/gettype）：list 为分类，key 作为分类列表的 type 参数，name 为标签名
 */
public class SubscribeType {
    /**
     * An int, unlike ResultDao's string state, so callers compare it with == 1.
     */
    private int state;
    private List<ListBean> list;

    public int getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
