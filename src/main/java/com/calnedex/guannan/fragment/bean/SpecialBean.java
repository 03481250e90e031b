/*
 * A read-only response model: every field except scale has only a getter, so those values come
 * from the parsed reply. scale is the one value the app writes back, through setScale.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 专题分类的响应：state 为 1 表示成功，list 为分类，每个分类的封面在 info.cover 中。
 * scale 是封面的宽高比，由列表页在图片加载后填入。
 */
public class SpecialBean {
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
        private Info info;
        /**
         * Holds Java's default 0.0 until setScale is called, so any reader that runs before the
         * cover is measured sees zero.
         */
        private double scale;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public Info getInfo() {
            return info;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }

    public static class Info {
        private String cover;

        public String getCover() {
            return cover;
        }
    }
}
