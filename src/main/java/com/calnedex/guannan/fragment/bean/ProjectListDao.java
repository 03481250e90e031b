/*
 * Server record of one special, read-only except scale, which a caller sets once the cover's size
 * is known. It is Serializable, and so is Detail, so the whole object can be put in a Bundle.
 */
package com.calnedex.guannan.fragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题：key 为专题标识，detail 为专题下的栏目（每个栏目有自己的 key 和名称）。
 * scale 是封面图的宽高比，由列表页在图片加载后算出填入。
 * 作为 "project" 放进 Bundle 传给详情页，所以可序列化。
 */
public class ProjectListDao implements Serializable {
    private String key;
    private String name;
    private String title;
    private String specialname;
    /**
     * pic and indexpic are two separate picture fields; either may be null.
     */
    private String pic;
    private String indexpic;
    private String desc;
    private List<Detail> detail;
    /**
     * Width divided by height, e.g. a 750 by 500 cover gives 1.5; it is 0 until setScale, so
     * divide by it only after it is set.
     */
    private double scale;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecialname() {
        return specialname;
    }

    public String getPic() {
        return pic;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getDesc() {
        return desc;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /** 专题下的一个栏目 */
    public static class Detail implements Serializable {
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
