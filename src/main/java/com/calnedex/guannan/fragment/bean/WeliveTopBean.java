package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 一场直播（置顶轮播、推荐、历史列表的一项）：key 与标题；timetype 为 0 预告、1 直播中、2 回顾；
 * classtype 为 weilive（视频直播，source_type 为 "3" 时在本地详情页播放）或图文直播；
 * 图片按状态取预告图 yugao_img、背景图 bg_image 或封面 indexpic。
 */
@Getter
@Setter
@ToString
public class WeliveTopBean {
    private String key;
    private String title;
    private String live_name;
    private String content;
    /**
     * 0 is a preview, 1 is live and 2 is a replay, which picks between yugao_img, bg_image and
     * indexpic.
     */
    private int timetype;
    private int livestate;
    private String classtype;
    /**
     * This is compared as the string "3", not a number.
     */
    private String source_type;
    private String yugao_img;
    private String bg_image;
    private String indexpic;
    private String createtime;
    private String click;
}
