/*
 * Lombok generates accessors and toString at both levels. The outer object wraps a status and
 * message around a single DetailsBean, which stays null unless the reply sets it, so callers check
 * state and null before reading details.
 */
package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 直播详情（weilive-content 的回答）：state 为 1 时 details 为这场直播。
 */
@Getter
@Setter
@ToString
public class WeiliveContent {
    private int state;
    private String message;
    private DetailsBean details;

    /**
     * 一场直播的详情：标题、图片、图文内容（html）、开始时间，以及播放器播放的直播地址 live_url。
     */
    @Getter
    @Setter
    @ToString
    public static class DetailsBean {
        private String key;
        private String title;
        private String indexpic;
        private String bg_image;
        private String content;
        private String createtime;
        private String live_url;
    }
}
