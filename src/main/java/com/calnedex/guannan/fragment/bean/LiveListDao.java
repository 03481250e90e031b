/*
 * Lombok supplies accessors and toString; livestate is a primitive, so an unset value reads 0, the
 * live state.
 */
package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 直播列表的一项：livestate 为 0 时直播中，其余为已结束；封面取 indexpic，没有时取 bg_image。
 */
@Getter
@Setter
@ToString
public class LiveListDao {
    private String key;
    private String title;
    private String source;
    private String createtime;
    private String click;
    private int livestate;
    private String indexpic;
    private String bg_image;
}
